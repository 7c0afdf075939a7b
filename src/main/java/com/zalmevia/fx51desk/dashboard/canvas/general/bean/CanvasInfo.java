/*
 * Holds the data for one rendered chart: identifiers, plot type, a sum, filter and drill state, a
 * data-availability code, group count, conditions, dimension, legend, slicer and titles. It is
 * also the base type that the chart-shape classes in this package extend with their own axis or
 * table values. The Parcelable methods write and read only the fields declared here, in one fixed
 * order. A subclass instance sent through a Parcel therefore arrives as a plain CanvasInfo without
 * its extra values.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;

import java.util.ArrayList;
import java.util.List;

public class CanvasInfo implements Parcelable {

    public int id;
    public int app_id;
    public int ds_id;
    public String name;
    public int plot_type;
    public double sum;
    public String filter_key;
    public DrillInfo drill;
    public List<String> drill_values;
    public int hasData; //0 有数据  1 图表没数据 2 数据量大不能展示
    public int groupNum;
    public ArrayList<ConstraintInfo> condition;
    public Dimension dimension;
    public List<String> legend;
    public SlicerInfo slicer;
    public List<String> title;

    /**
     * These are the values used for hasData; a fresh instance starts at HASDATA because int fields
     * default to zero.
     */
    public static final int HASDATA = 0;
    public static final int NODATA = 1;
    public static final int TOOMUCHDATA = 2;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order. drill, dimension and slicer may
        // be null and come back null, and each string list also comes back null when written as
        // null.
        dest.writeInt(this.id);
        dest.writeInt(this.app_id);
        dest.writeInt(this.ds_id);
        dest.writeString(this.name);
        dest.writeInt(this.plot_type);
        dest.writeDouble(this.sum);
        dest.writeString(this.filter_key);
        // Unlike in CanvasConfigInfo, drill is parceled here, so drill state survives a parcel
        // round trip.
        dest.writeParcelable(this.drill, flags);
        dest.writeStringList(this.drill_values);
        dest.writeInt(this.hasData);
        dest.writeInt(this.groupNum);
        dest.writeTypedList(this.condition);
        dest.writeParcelable(this.dimension, flags);
        dest.writeStringList(this.legend);
        dest.writeParcelable(this.slicer, flags);
        dest.writeStringList(this.title);
    }

    public CanvasInfo() {
    }

    protected CanvasInfo(Parcel in) {
        this.id = in.readInt();
        this.app_id = in.readInt();
        this.ds_id = in.readInt();
        this.name = in.readString();
        this.plot_type = in.readInt();
        this.sum = in.readDouble();
        this.filter_key = in.readString();
        this.drill = in.readParcelable(DrillInfo.class.getClassLoader());
        this.drill_values = in.createStringArrayList();
        this.hasData = in.readInt();
        this.groupNum = in.readInt();
        this.condition = in.createTypedArrayList(ConstraintInfo.CREATOR);
        this.dimension = in.readParcelable(Dimension.class.getClassLoader());
        this.legend = in.createStringArrayList();
        this.slicer = in.readParcelable(SlicerInfo.class.getClassLoader());
        this.title = in.createStringArrayList();
    }

    public static final Creator<CanvasInfo> CREATOR = new Creator<CanvasInfo>() {
        @Override
        public CanvasInfo createFromParcel(Parcel source) {
            return new CanvasInfo(source);
        }

        @Override
        public CanvasInfo[] newArray(int size) {
            return new CanvasInfo[size];
        }
    };
}
