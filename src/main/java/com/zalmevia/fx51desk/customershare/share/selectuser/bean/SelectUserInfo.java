/*
 * One selectable user entry: Gson builds it from the server's JSON, and it travels between
 * components through a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order, with each boolean stored as a single byte.
 */
package com.zalmevia.fx51desk.customershare.share.selectuser.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectUserInfo implements Parcelable{

    public int id;
    public String name;
    public String email;
    /**
     * showIndex and indexText drive the header of a row in SelectUserAdapter, and isChecked drives
     * its checkbox.
     */
    public boolean showIndex = false;
    public String indexText = "";
    public boolean isChecked = false;

    public SelectUserInfo() {
    }

    protected SelectUserInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        email = in.readString();
        // Any non-zero byte reads as true, which matches the 1/0 written by writeToParcel.
        showIndex = in.readByte() != 0;
        indexText = in.readString();
        isChecked = in.readByte() != 0;
    }

    public static final Creator<SelectUserInfo> CREATOR = new Creator<SelectUserInfo>() {
        @Override
        public SelectUserInfo createFromParcel(Parcel in) {
            return new SelectUserInfo(in);
        }

        @Override
        public SelectUserInfo[] newArray(int size) {
            return new SelectUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeByte((byte) (showIndex ? 1 : 0));
        dest.writeString(indexText);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
