/*
 * Holds one value of a column for a pick list (its text, whether it is ticked, and a special flag)
 * and carries these across Android components as a Parcelable.
 */
package com.zalmevia.fx51desk.dashboard.canvas.constraint.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ColValueInfo implements Parcelable{
    public String  name;
    public boolean  checked;
    public boolean  special;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.special ? (byte) 1 : (byte) 0);
    }

    public ColValueInfo() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them: name, checked, special.
     * Changing one side alone shifts every later field. Each boolean travels as one byte, and any
     * non-zero byte reads back as true.
     */
    protected ColValueInfo(Parcel in) {
        this.name = in.readString();
        this.checked = in.readByte() != 0;
        this.special = in.readByte() != 0;
    }

    public static final Creator<ColValueInfo> CREATOR = new Creator<ColValueInfo>() {
        @Override
        public ColValueInfo createFromParcel(Parcel source) {
            return new ColValueInfo(source);
        }

        @Override
        public ColValueInfo[] newArray(int size) {
            return new ColValueInfo[size];
        }
    };
}
