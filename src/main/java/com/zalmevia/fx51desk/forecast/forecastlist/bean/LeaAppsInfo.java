/*
 * Carries an app id, a name and a checked flag through Android parcels. writeToParcel and the
 * Parcel constructor must keep the same field order, or values are read into the wrong fields.
 */
package com.zalmevia.fx51desk.forecast.forecastlist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaAppsInfo implements Parcelable {
    public int id;
    public String name;
    public boolean isChecked;
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.name);
        // The flag is stored as a single byte, 1 for true and 0 for false.
        parcel.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public LeaAppsInfo() {}

    protected LeaAppsInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // Reads in write order; any non-zero byte becomes true.
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LeaAppsInfo> CREATOR
            = new Parcelable.Creator<LeaAppsInfo>() {
        @Override
        public LeaAppsInfo createFromParcel(Parcel source) {
            return new LeaAppsInfo(source);
        }

        @Override
        public LeaAppsInfo[] newArray(int size) {
            return new LeaAppsInfo[size];
        }
    };

}
