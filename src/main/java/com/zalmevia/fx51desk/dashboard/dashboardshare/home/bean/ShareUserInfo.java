/*
 * Carries one share-target user between screens as a Parcelable: id, name, email and a shared flag
 * holding SHARED or NOTSHARE, plus list-display state for an index header and a checkbox. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR
 * rebuilds instances from that stream.
 */
package com.zalmevia.fx51desk.dashboard.dashboardshare.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareUserInfo implements Parcelable {

    /**
     * The search presenter keeps only users whose shared equals NOTSHARE, so any other value,
     * including null, is left out of search.
     */
    public static final String SHARED = "1";//已分享
    public static final String NOTSHARE = "0";// 未分享

    public int id;
    public String name;
    public String email;
    public String  shared;   //SHARED   NOTSHARE

    /**
     *跟索引
     */

    public boolean showIndex = false;
    public String indexText = "";

    public boolean isChecked = false;


    public ShareUserInfo(){ }

    /**
     * Reads must follow writeToParcel's order exactly; swapping two reads of the same type would
     * silently swap values rather than fail.
     */
    protected ShareUserInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        email = in.readString();
        shared = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, so any nonzero byte reads back
        // as true.
        showIndex = in.readByte() != 0;
        indexText = in.readString();
        isChecked = in.readByte() != 0;

    }

    public static final Creator<ShareUserInfo> CREATOR = new Creator<ShareUserInfo>() {
        @Override
        public ShareUserInfo createFromParcel(Parcel in) {
            return new ShareUserInfo(in);
        }

        @Override
        public ShareUserInfo[] newArray(int size) {
            return new ShareUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(shared);
        dest.writeByte((byte) (showIndex ? 1 : 0));
        dest.writeString(indexText);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
