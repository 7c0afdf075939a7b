/*
 * Holds one stacked bar (its segment bars, an integer total, x label, display text and a
 * rectangle) and can be passed through a Parcel. writeToParcel and the Parcel constructor share a
 * fixed field order.
 */
package com.evvarex.baselibrary.view.chart.bean;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StackBarData implements Parcelable {
    public ArrayList<BarData> bars;
    /**
     * total is a long, unlike the double axisYValue of each segment, so it is written and read as
     * a long.
     */
    public long total;
    public String axisXValue;
    public String decAcxisXValue;
    public RectF mRectf;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(bars);
        dest.writeLong(total);
        dest.writeString(axisXValue);
        dest.writeString(decAcxisXValue);
        dest.writeParcelable(mRectf, flags);
    }

    public static final Creator<StackBarData> CREATOR = new Creator<StackBarData>() {
        @Override
        public StackBarData createFromParcel(Parcel in) {
            return new StackBarData(in);
        }

        @Override
        public StackBarData[] newArray(int size) {
            return new StackBarData[size];
        }
    };

    /**
     * Leaves every field null or 0, so callers must create bars and mRectf before use.
     */
    public StackBarData() {

    }

    protected StackBarData(Parcel in) {
        bars = in.createTypedArrayList(BarData.CREATOR);
        total = in.readLong();
        axisXValue = in.readString();
        decAcxisXValue = in.readString();
        mRectf = in.readParcelable(RectF.class.getClassLoader());
    }
}
