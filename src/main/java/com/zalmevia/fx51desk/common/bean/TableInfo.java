/*
 * Parcelable key and value pair for one table cell, with a flag that TableInfoAdapter2 turns into
 * an alternate background color.
 */
package com.zalmevia.fx51desk.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TableInfo implements Parcelable {
    public String key;
    public String value;
    public boolean isColor;//隔行变色

    public TableInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
        // The boolean is stored as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.isColor ? (byte) 1 : (byte) 0);
    }

    protected TableInfo(Parcel in) {
        // Reads follow the write order key, value, flag; the two sides must change together.
        this.key = in.readString();
        this.value = in.readString();
        this.isColor = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TableInfo> CREATOR = new Parcelable.Creator<TableInfo>() {
        @Override
        public TableInfo createFromParcel(Parcel source) {
            return new TableInfo(source);
        }

        @Override
        public TableInfo[] newArray(int size) {
            return new TableInfo[size];
        }
    };
}
