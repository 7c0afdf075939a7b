/*
 * Models one colleague's entry in the customer-share list, with that colleague's id, name and
 * unread share count, and passes it through Parcels. writeToParcel flattens the three fields, and
 * CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.zalmevia.fx51desk.customershare.sharelist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClassName: ShareListInfo <br/>
 * Function: 客户共享列表的数据对象(实现Parcelable), 一个同事一条.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ShareListInfo implements Parcelable {
	//共享人的编号
	public int other_id;
	//共享人
	public String other_name;
	//未读的分享个数
	public int unread;

	@Override
	public int describeContents() {
		return 0;
	}

	// The write order must match the read order in ShareListInfo(Parcel).
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.other_id);
		dest.writeString(this.other_name);
		dest.writeInt(this.unread);
	}

	public ShareListInfo() {
	}

	protected ShareListInfo(Parcel in) {
		// Reads int, string, int, in that order; a null name written by writeString comes back as
		// null.
		this.other_id = in.readInt();
		this.other_name = in.readString();
		this.unread = in.readInt();
	}

	public static final Parcelable.Creator<ShareListInfo> CREATOR = new Parcelable.Creator<ShareListInfo>() {
		@Override
		public ShareListInfo createFromParcel(Parcel source) {
			return new ShareListInfo(source);
		}

		@Override
		public ShareListInfo[] newArray(int size) {
			return new ShareListInfo[size];
		}
	};
}
