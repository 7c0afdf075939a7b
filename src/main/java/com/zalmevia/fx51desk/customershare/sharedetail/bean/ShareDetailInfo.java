/*
 * Holds one share-detail record that Gson fills from the server's list JSON by matching field
 * names, and that can travel in an Intent or Bundle as a Parcelable. writeToParcel and the Parcel
 * constructor, reached through CREATOR, form a pair: the first writes the seven fields and the
 * second reads them back.
 */
package com.zalmevia.fx51desk.customershare.sharedetail.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClassName: ShareDetailInfo <br/>
 * Function: 共享详情的数据对象(实现Parcelable).
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ShareDetailInfo implements Parcelable {
	//编号
	public int other_id;
	//创建时间
	public String created_at;
	//客户名字
	public String cust_name;
	//客户地区
	public String cust_area;
	//1表示自己分享,0表示别人分享
	public int sharer;
	//客户的编号
	public int cust_id;
	//共享人
	public String other_name;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in a fixed order that the Parcel constructor reads back in the same
		// order. Adding or reordering a field in only one of the two places shifts every later
		// read.
		dest.writeInt(this.other_id);
		dest.writeString(this.created_at);
		dest.writeString(this.cust_name);
		dest.writeString(this.cust_area);
		dest.writeInt(this.sharer);
		dest.writeInt(this.cust_id);
		dest.writeString(this.other_name);
	}

	public ShareDetailInfo() {
	}

	protected ShareDetailInfo(Parcel in) {
		this.other_id = in.readInt();
		this.created_at = in.readString();
		this.cust_name = in.readString();
		this.cust_area = in.readString();
		this.sharer = in.readInt();
		this.cust_id = in.readInt();
		this.other_name = in.readString();
	}

	public static final Parcelable.Creator<ShareDetailInfo> CREATOR = new Parcelable.Creator<ShareDetailInfo>() {
		@Override
		public ShareDetailInfo createFromParcel(Parcel source) {
			return new ShareDetailInfo(source);
		}

		@Override
		public ShareDetailInfo[] newArray(int size) {
			return new ShareDetailInfo[size];
		}
	};
}
