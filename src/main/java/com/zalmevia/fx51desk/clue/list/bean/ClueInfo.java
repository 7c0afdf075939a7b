/*
 * Carries one clue's fields plus an isChecked selection flag, and flattens to and from a Parcel
 * through writeToParcel and the matching protected constructor. ClueManageActivity receives lists
 * of these in showClues and hands them to its list adapter.
 */
package com.zalmevia.fx51desk.clue.list.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClueInfo implements Parcelable {
    public int id;

    public String name;

    public String created_at;

    public String area_ids;

    public String area_names;

    public String created_by_name;

    public int status;

    public String status_name;

    public int industry_id;

    public String industry_name;

    public long cn_dict;

    public int ontop;

    public boolean isChecked; // 是否被选中
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order differs from field order, with area_ids and area_names near the end; only
        // the match with the constructor's read order matters, so a new field must go at the same
        // position in both.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.created_at);
        dest.writeString(this.created_by_name);
        dest.writeInt(this.status);
        dest.writeString(this.status_name);
        dest.writeInt(this.industry_id);
        dest.writeString(this.industry_name);
        dest.writeLong(this.cn_dict);
        dest.writeInt(this.ontop);
        dest.writeString(this.area_ids);
        dest.writeString(this.area_names);
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }
    
    public ClueInfo() {
    }

    /**
     * Reads back in exactly the sequence writeToParcel wrote; isChecked becomes true for any
     * nonzero byte.
     */
    protected ClueInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.created_at = in.readString();
        this.created_by_name = in.readString();
        this.status = in.readInt();
        this.status_name = in.readString();
        this.industry_id = in.readInt();
        this.industry_name = in.readString();
        this.cn_dict = in.readLong();
        this.ontop = in.readInt();
        this.area_ids = in.readString();
        this.area_names = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ClueInfo> CREATOR = new Parcelable.Creator<ClueInfo>() {
        @Override
        public ClueInfo createFromParcel(Parcel source) {
            return new ClueInfo(source);
        }

        @Override
        public ClueInfo[] newArray(int size) {
            return new ClueInfo[size];
        }
    };
}
