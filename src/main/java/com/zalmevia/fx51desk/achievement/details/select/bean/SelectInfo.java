/*
 * One row of the single-choice list: the shown name and whether it carries the check mark, made
 * Parcelable so it can be written into a Parcel.
 */
package com.zalmevia.fx51desk.achievement.details.select.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectInfo implements Parcelable {

    public String name;
    public boolean checked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // The flag is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public SelectInfo() {
    }

    protected SelectInfo(Parcel in) {
        this.name = in.readString();
        this.checked = in.readByte() != 0;
    }

    public static final Creator<SelectInfo> CREATOR = new Creator<SelectInfo>() {
        @Override
        public SelectInfo createFromParcel(Parcel source) {
            return new SelectInfo(source);
        }

        @Override
        public SelectInfo[] newArray(int size) {
            return new SelectInfo[size];
        }
    };
}
