/*
 * Holds one data column's name, description, type and a checked flag, and makes it a Parcelable so
 * it can travel in an Intent or Bundle.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ColInfo implements Parcelable {
    public String col_name;
    public String col_desc;
    public String col_type;
    public boolean checked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written col_desc first, then col_name, then col_type; the Parcel constructor
        // must read them in exactly this order or the values land in the wrong fields.
        dest.writeString(this.col_desc);
        dest.writeString(this.col_name);
        dest.writeString(this.col_type);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public ColInfo() {
    }

    protected ColInfo(Parcel in) {
        this.col_desc = in.readString();
        this.col_name = in.readString();
        this.col_type = in.readString();
        this.checked = in.readByte() != 0;
    }

    public static final Creator<ColInfo> CREATOR = new Creator<ColInfo>() {
        @Override
        public ColInfo createFromParcel(Parcel source) {
            return new ColInfo(source);
        }

        @Override
        public ColInfo[] newArray(int size) {
            return new ColInfo[size];
        }
    };
}
