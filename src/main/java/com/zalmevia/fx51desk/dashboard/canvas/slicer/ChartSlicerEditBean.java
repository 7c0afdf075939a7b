/*
 * Carries what the slicer edit screen needs through intents and saved state: chart, app and
 * data-source ids, the column constraint and the drill-down filter values. Fields are written and
 * read in one fixed order, so a new field must take the same slot in writeToParcel and in the
 * Parcel constructor.
 */
package com.zalmevia.fx51desk.dashboard.canvas.slicer;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;

import java.util.List;

/**
 * 图表过滤器编辑参数及数据封装类
 */
public class ChartSlicerEditBean implements Parcelable {
    /**
     * Bundle.getParcelable uses this to rebuild the bean.
     */
    public static final Creator<ChartSlicerEditBean> CREATOR = new Creator<ChartSlicerEditBean>() {

        @Override
        public ChartSlicerEditBean createFromParcel(Parcel in) {
            return new ChartSlicerEditBean(in);
        }

        @Override
        public ChartSlicerEditBean[] newArray(int size) {
            return new ChartSlicerEditBean[size];
        }
    };

    public int chartId;
    public int appId;
    public int dsId;

    /**
     * Its value list is both the starting selection and, after confirming, the result.
     */
    public ConstraintInfo constraintInfo;
    public List<String> drillValues;//下钻过滤选项

    public ChartSlicerEditBean() {
    }

    /**
     * Reads in the order writeToParcel writes: three ints, the string list, then the constraint.
     */
    protected ChartSlicerEditBean(Parcel in) {
        this.chartId = in.readInt();
        this.appId = in.readInt();
        this.dsId = in.readInt();

        this.drillValues = in.createStringArrayList();

        this.constraintInfo = in.readParcelable(ConstraintInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.chartId);
        dest.writeInt(this.appId);
        dest.writeInt(this.dsId);

        dest.writeStringList(this.drillValues);

        dest.writeParcelable(this.constraintInfo, flags);
    }
}
