/*
 * Carries a measure's int method, name and checked flag as a Parcelable so it can be put in an
 * Intent or Bundle.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MeasureInfo implements Parcelable {
    public int method;
    public String name;
    public boolean checked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int is written first, then the name, then checked as a single byte; reading must
        // follow this order, and any nonzero byte is read back as true.
        dest.writeInt(this.method);
        dest.writeString(this.name);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public MeasureInfo() {
    }

    protected MeasureInfo(Parcel in) {
        this.method = in.readInt();
        this.name = in.readString();
        this.checked = in.readByte() != 0;
    }

    public static final Creator<MeasureInfo> CREATOR = new Creator<MeasureInfo>() {
        @Override
        public MeasureInfo createFromParcel(Parcel source) {
            return new MeasureInfo(source);
        }

        @Override
        public MeasureInfo[] newArray(int size) {
            return new MeasureInfo[size];
        }
    };
}
