/*
 * Holds a condition's name, its cond_second value and a checked flag as a Parcelable, so it can be
 * passed between Android components.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CondInfo implements Parcelable {
    public String name;
    public String cond_second;
    public boolean checked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.cond_second);
        // The boolean goes in as one byte, 1 or 0, and the constructor treats any nonzero byte as
        // true; the field order here must match the reads below.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public CondInfo() {
    }

    protected CondInfo(Parcel in) {
        this.name = in.readString();
        this.cond_second = in.readString();
        this.checked = in.readByte() != 0;
    }

    public static final Creator<CondInfo> CREATOR = new Creator<CondInfo>() {
        @Override
        public CondInfo createFromParcel(Parcel source) {
            return new CondInfo(source);
        }

        @Override
        public CondInfo[] newArray(int size) {
            return new CondInfo[size];
        }
    };
}
