/*
 * Carries one column chosen as a dimension, with its name, description, type, cond_second value
 * and an int method, as a Parcelable for passing between screens.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DimensionInfo implements Parcelable {
    public String col_name;
    public String col_desc;
    public String col_type;
    public String cond_second;
    public int method;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is col_desc, col_name, col_type, cond_second, then method as an int; the
        // Parcel constructor reads the same sequence, so a new field must go at the same place in
        // both.
        dest.writeString(this.col_desc);
        dest.writeString(this.col_name);
        dest.writeString(this.col_type);
        dest.writeString(this.cond_second);
        dest.writeInt(this.method);
    }

    public DimensionInfo() {
    }

    protected DimensionInfo(Parcel in) {
        this.col_desc = in.readString();
        this.col_name = in.readString();
        this.col_type = in.readString();
        this.cond_second = in.readString();
        this.method = in.readInt();
    }

    public static final Creator<DimensionInfo> CREATOR = new Creator<DimensionInfo>() {
        @Override
        public DimensionInfo createFromParcel(Parcel source) {
            return new DimensionInfo(source);
        }

        @Override
        public DimensionInfo[] newArray(int size) {
            return new DimensionInfo[size];
        }
    };
}
