/*
 * Describes one entry in a chart list: chart identifiers, app and data source, two sharing values,
 * the dashboard, an optional attached CanvasInfo and a checked flag. It is a Parcelable whose
 * writer and Parcel constructor handle the fields in matching order.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChartListInfo implements Parcelable {

    public int id;
    public String name;
    public int plot_type;


    public int app_id;

    public int ds_id;
    public int beshared;
    public int shared;
    public int dashboard_id;

    public CanvasInfo canvasInfo;

    public boolean checked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.plot_type);
        dest.writeInt(this.app_id);
        dest.writeInt(this.ds_id);
        dest.writeInt(this.beshared);
        dest.writeInt(this.shared);
        dest.writeInt(this.dashboard_id);
        // The nested CanvasInfo is written with its class name, so a null one is restored as null.
        // Only CanvasInfo's own fields are carried, not those of a subclass.
        dest.writeParcelable(this.canvasInfo, flags);
        // checked is stored as a byte and written last, so it has to be the last value the
        // constructor reads.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public ChartListInfo() {
    }

    protected ChartListInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.plot_type = in.readInt();
        this.app_id = in.readInt();
        this.ds_id = in.readInt();
        this.beshared = in.readInt();
        this.shared = in.readInt();
        this.dashboard_id = in.readInt();
        this.canvasInfo = in.readParcelable(CanvasInfo.class.getClassLoader());
        this.checked = in.readByte() != 0;
    }

    public static final Creator<ChartListInfo> CREATOR = new Creator<ChartListInfo>() {
        @Override
        public ChartListInfo createFromParcel(Parcel source) {
            return new ChartListInfo(source);
        }

        @Override
        public ChartListInfo[] newArray(int size) {
            return new ChartListInfo[size];
        }
    };
}
