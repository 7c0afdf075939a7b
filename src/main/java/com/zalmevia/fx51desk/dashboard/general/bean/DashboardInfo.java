/*
 * Holds one dashboard's id, name, sharing state and checked flag, and writes them into an Android
 * Parcel so CREATOR can rebuild the object from an Intent or Bundle.
 */
package com.zalmevia.fx51desk.dashboard.general.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DashboardInfo implements Parcelable {

    public int id;
    public String name;
    public int beshared;
    public String beshared_name;
    public boolean checked;

    public boolean isShared() {
        // Only the value 1 counts as shared; 0, 2 or any other value gives false.
        return beshared==1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, name, beshared_name, beshared, checked) is not the field order; the
        // Parcel constructor must read in exactly this order.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.beshared_name);
        dest.writeInt(this.beshared);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public DashboardInfo() {
    }

    protected DashboardInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.beshared_name = in.readString();
        this.beshared = in.readInt();
        // Any nonzero byte reads back as true.
        this.checked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DashboardInfo> CREATOR = new Parcelable.Creator<DashboardInfo>() {
        @Override
        public DashboardInfo createFromParcel(Parcel source) {
            return new DashboardInfo(source);
        }

        @Override
        public DashboardInfo[] newArray(int size) {
            return new DashboardInfo[size];
        }
    };
}
