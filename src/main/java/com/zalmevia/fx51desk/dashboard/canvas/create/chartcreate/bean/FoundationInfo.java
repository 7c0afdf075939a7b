/*
 * Parcelable entry with an id, a name and two flags, isDataSource and checked. The flags are
 * stored as single bytes, and CREATOR rebuilds instances through the Parcel constructor.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FoundationInfo implements Parcelable {

    public int id;
    public String name;
    public boolean isDataSource,checked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        // Both booleans go in as bytes, isDataSource first and then checked; the constructor reads
        // them in that order and treats nonzero as true.
        dest.writeByte(this.isDataSource ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public FoundationInfo() {
    }

    protected FoundationInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.isDataSource = in.readByte() != 0;
        this.checked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FoundationInfo> CREATOR = new Parcelable.Creator<FoundationInfo>() {
        @Override
        public FoundationInfo createFromParcel(Parcel source) {
            return new FoundationInfo(source);
        }

        @Override
        public FoundationInfo[] newArray(int size) {
            return new FoundationInfo[size];
        }
    };
}
