/*
 * Holds one bar's drawing rectangle, anchor point, x label, numeric y value and display text, plus
 * a touched flag, and can be passed through a Parcel. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so the two must change together.
 */
package com.evvarex.baselibrary.view.chart.bean;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class BarData implements Parcelable {
    public RectF mRectf;
    public PointF mPointF;
    public String axisXValue;
    public double axisYValue;
    public String decAcxisYValue;
    public boolean isTouched=false;

    /**
     * Starts the geometry and labels non-null so callers can fill the rectangle and point in
     * place; axisYValue stays 0.
     */
    public BarData() {
        mRectf=new RectF();
        mPointF=new PointF();
        axisXValue="";
        decAcxisYValue="";
    }

    protected BarData(Parcel in) {
        mRectf = in.readParcelable(RectF.class.getClassLoader());
        mPointF = in.readParcelable(PointF.class.getClassLoader());
        axisXValue = in.readString();
        axisYValue = in.readDouble();
        decAcxisYValue = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isTouched = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mRectf, flags);
        dest.writeParcelable(mPointF, flags);
        dest.writeString(axisXValue);
        dest.writeDouble(axisYValue);
        dest.writeString(decAcxisYValue);
        dest.writeByte((byte) (isTouched ? 1 : 0));
    }

    public static final Creator<BarData> CREATOR = new Creator<BarData>() {
        @Override
        public BarData createFromParcel(Parcel in) {
            return new BarData(in);
        }

        @Override
        public BarData[] newArray(int size) {
            return new BarData[size];
        }
    };
}
