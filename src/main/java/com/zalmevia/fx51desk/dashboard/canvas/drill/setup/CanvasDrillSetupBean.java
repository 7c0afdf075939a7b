/*
 * Carries a chart's drill setup (chart, app and data source ids, a list of constraints and a
 * second group name) between Android components by flattening it into a Parcel and rebuilding it
 * through CREATOR.
 */
package com.zalmevia.fx51desk.dashboard.canvas.drill.setup;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;

import java.util.ArrayList;

/** 画布钻取：数据钻取字段bean */
public class CanvasDrillSetupBean implements Parcelable
{
    public int chartId;
    public int appId;
    public int dsId;
    public ArrayList<ConstraintInfo> constraintInfos;
    /** 第二分组名称字段 */
    public String secondGroupName;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Fields are written in a fixed order, and the Parcel constructor reads them back in that
        // same order. Adding or reordering a field here needs the same change there, or later
        // values are read from the wrong positions.
        dest.writeInt(this.chartId);
        dest.writeInt(this.appId);
        dest.writeInt(this.dsId);
        dest.writeTypedList(constraintInfos);
        dest.writeString(this.secondGroupName);
    }

    public CanvasDrillSetupBean() { }

    protected CanvasDrillSetupBean(Parcel in)
    {
        this.chartId = in.readInt();
        this.appId = in.readInt();
        this.dsId = in.readInt();
        this.constraintInfos = in.createTypedArrayList(ConstraintInfo.CREATOR);
        this.secondGroupName = in.readString();
    }

    public static final Parcelable.Creator<CanvasDrillSetupBean> CREATOR = new Parcelable.Creator<CanvasDrillSetupBean>()
    {
        @Override
        public CanvasDrillSetupBean createFromParcel(Parcel source) { return new CanvasDrillSetupBean(source); }

        @Override
        public CanvasDrillSetupBean[] newArray(int size) { return new CanvasDrillSetupBean[size]; }
    };
}
