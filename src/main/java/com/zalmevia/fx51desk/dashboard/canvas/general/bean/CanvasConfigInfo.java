/*
 * Holds one chart's saved configuration (owning app, data source, dashboard, plot type, a raw body
 * string, slicer, filter conditions, dimension and column list) and carries it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor walk the same fields in the
 * same order, and that shared order is the only thing tying them together. CREATOR builds new
 * instances through that constructor.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.ColInfo;

import java.util.ArrayList;

public class CanvasConfigInfo implements Parcelable {

    // Not written to the parcel
    public DrillInfo drill;
    public int id;
    public int app_id;
    public int ds_id;
    public String app_name;
    public int dashboard_id;
    public String name;
    public int plot_type;
    public String strbody;
    public SlicerInfo slicer;
    public ArrayList<ConstraintInfo> condition;
    public Dimension dimension;
    public ArrayList<ColInfo> cols;
    public int size;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back one for one, so adding, removing or reordering a
        // field here needs the same change there, or every later value is read from the wrong
        // position.
        dest.writeInt(this.id);
        dest.writeInt(this.app_id);
        dest.writeInt(this.ds_id);
        dest.writeString(this.app_name);
        dest.writeInt(this.dashboard_id);
        dest.writeString(this.name);
        dest.writeInt(this.plot_type);
        dest.writeString(this.strbody);
        // A null slicer or dimension is written as a null marker and restored as null; a null
        // condition or cols list also comes back null rather than empty.
        dest.writeParcelable(this.slicer, flags);
        dest.writeTypedList(this.condition);
        dest.writeParcelable(this.dimension, flags);
        dest.writeTypedList(this.cols);
        dest.writeInt(this.size);
    }

    public CanvasConfigInfo() {
    }

    protected CanvasConfigInfo(Parcel in) {
        this.id = in.readInt();
        this.app_id = in.readInt();
        this.ds_id = in.readInt();
        this.app_name = in.readString();
        this.dashboard_id = in.readInt();
        this.name = in.readString();
        this.plot_type = in.readInt();
        this.strbody = in.readString();
        this.slicer = in.readParcelable(SlicerInfo.class.getClassLoader());
        this.condition = in.createTypedArrayList(ConstraintInfo.CREATOR);
        this.dimension = in.readParcelable(Dimension.class.getClassLoader());
        this.cols = in.createTypedArrayList(ColInfo.CREATOR);
        this.size = in.readInt();
    }

    public static final Creator<CanvasConfigInfo> CREATOR = new Creator<CanvasConfigInfo>() {
        @Override
        public CanvasConfigInfo createFromParcel(Parcel source) {
            return new CanvasConfigInfo(source);
        }

        @Override
        public CanvasConfigInfo[] newArray(int size) {
            return new CanvasConfigInfo[size];
        }
    };
}
