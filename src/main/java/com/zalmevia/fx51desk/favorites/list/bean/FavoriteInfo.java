/*
 * Holds one favorite entry (customer name, customer id, area and entry id) plus the selection flag
 * the list's checkbox shows, and can be written to and rebuilt from a Parcel.
 */
package com.zalmevia.fx51desk.favorites.list.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Des 我的关注列表的信息
 */

public class FavoriteInfo implements Parcelable {

    public String cust_name;//客户名称
    public int cust_id;//客户ID
    public String cust_area;//客户所属地区
    public int id;//关注列表ID

    public boolean isChecked;//选中状态

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cust_name);
        dest.writeInt(cust_id);
        // The write order is name, customer id, entry id, area, then the flag, which differs from
        // the field order. The Parcel constructor reads in this exact sequence, so both must
        // change together.
        dest.writeInt(id);
        dest.writeString(cust_area);
        // The boolean goes out as one byte, 1 or 0. Reading treats any non-zero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public FavoriteInfo() {
    }

    protected FavoriteInfo(Parcel in) {
        cust_name = in.readString();
        cust_id = in.readInt();
        id = in.readInt();
        cust_area = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FavoriteInfo> CREATOR = new Parcelable.Creator<FavoriteInfo>() {
        @Override
        public FavoriteInfo createFromParcel(Parcel source) {
            return new FavoriteInfo(source);
        }

        @Override
        public FavoriteInfo[] newArray(int size) {
            return new FavoriteInfo[size];
        }
    };
}
