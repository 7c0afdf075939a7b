/*
 * Parcelable holder for one data source entry, with a checked flag for selection state. Fields are
 * written and read back in a fixed matching sequence, and CREATOR rebuilds instances through the
 * Parcel constructor.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DataSourceInfo implements Parcelable {

    public String ds_table, ds_desc, created_at,ds_database;
    public int id;
    public String name;
    public boolean checked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.created_at);
        dest.writeString(this.ds_database);
        dest.writeString(this.ds_desc);
        dest.writeString(this.ds_table);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        // Parcel has no boolean write here, so checked is stored as one byte, 1 for true and 0 for
        // false.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public DataSourceInfo() {
    }

    /**
     * Must read in the same sequence writeToParcel writes: created_at, ds_database, ds_desc,
     * ds_table, id, name, checked.
     */
    protected DataSourceInfo(Parcel in) {
        this.created_at = in.readString();
        this.ds_database = in.readString();
        this.ds_desc = in.readString();
        this.ds_table = in.readString();
        this.id = in.readInt();
        this.name = in.readString();
        // Any nonzero byte reads as true.
        this.checked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DataSourceInfo> CREATOR = new Parcelable.Creator<DataSourceInfo>() {
        @Override
        public DataSourceInfo createFromParcel(Parcel source) {
            return new DataSourceInfo(source);
        }

        @Override
        public DataSourceInfo[] newArray(int size) {
            return new DataSourceInfo[size];
        }
    };
}
