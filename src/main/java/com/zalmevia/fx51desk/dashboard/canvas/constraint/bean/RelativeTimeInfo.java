/*
 * Pairs an integer id with a ticked flag and makes the pair Parcelable, writing the id as an int
 * and the flag as one byte.
 */
package com.zalmevia.fx51desk.dashboard.canvas.constraint.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RelativeTimeInfo implements Parcelable{
    public int id;
    public boolean checked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public RelativeTimeInfo() {
    }

    /**
     * Reads id before checked, mirroring writeToParcel. Swapping the order would read the int from
     * the wrong position in the Parcel.
     */
    protected RelativeTimeInfo(Parcel in) {
        this.id = in.readInt();
        this.checked = in.readByte() != 0;
    }

    public static final Creator<RelativeTimeInfo> CREATOR = new Creator<RelativeTimeInfo>() {
        @Override
        public RelativeTimeInfo createFromParcel(Parcel source) {
            return new RelativeTimeInfo(source);
        }

        @Override
        public RelativeTimeInfo[] newArray(int size) {
            return new RelativeTimeInfo[size];
        }
    };
}
