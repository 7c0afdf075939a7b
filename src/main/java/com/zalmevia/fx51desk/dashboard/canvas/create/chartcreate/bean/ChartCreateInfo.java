/*
 * Parcelable holder for the settings of a chart being created: its ids, name, plot type and
 * several JSON strings. writeToParcel and the Parcel constructor must move the fields in the same
 * sequence, and CREATOR uses that constructor to rebuild copies when an instance is passed through
 * an Intent or Bundle.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChartCreateInfo implements Parcelable {

    public int id;
    //仪表盘ID
    public int dashboard_id;
    public String name;
    public int app_id;
    //数据源ID
    public int ds_id;
    public String groupJson, measureJson, conditionJson;
    public String bodyJson;
    public String colsJson;
    //图表类型
    public int plot_type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence (id, dashboard_id, name, app_id, ds_id, plot_type, then the five JSON
        // strings) differs from the field declaration order. Each field must be read back at the
        // same position, so any new field has to be added at the same point in both methods.
        dest.writeInt(this.id);
        dest.writeInt(this.dashboard_id);
        dest.writeString(this.name);
        dest.writeInt(this.app_id);
        dest.writeInt(this.ds_id);
        dest.writeInt(this.plot_type);
        dest.writeString(this.bodyJson);
        dest.writeString(this.measureJson);
        dest.writeString(this.groupJson);
        dest.writeString(this.colsJson);
        dest.writeString(this.conditionJson);
    }

    public ChartCreateInfo() {
    }

    /**
     * Reads in exactly the write sequence above; a mismatch would put values into the wrong fields
     * rather than fail.
     */
    protected ChartCreateInfo(Parcel in) {
        this.id = in.readInt();
        this.dashboard_id = in.readInt();
        this.name = in.readString();
        this.app_id = in.readInt();
        this.ds_id = in.readInt();
        this.plot_type = in.readInt();
        this.bodyJson = in.readString();
        this.measureJson = in.readString();
        this.groupJson = in.readString();
        this.colsJson = in.readString();
        this.conditionJson = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<ChartCreateInfo> CREATOR = new Creator<ChartCreateInfo>() {

        @Override
        public ChartCreateInfo createFromParcel(Parcel source) {
            return new ChartCreateInfo(source);
        }

        @Override
        public ChartCreateInfo[] newArray(int size) {
            return new ChartCreateInfo[size];
        }
    };
}
