/*
 * Groups several BarData bars under one x-axis label with a shared rectangle, width and touched
 * flag, and can be passed through a Parcel. The nested bars are written as a typed list and
 * rebuilt through BarData.CREATOR, so each bar's own field order also applies.
 */
package com.evvarex.baselibrary.view.chart.bean;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GroupBarData implements Parcelable {

    public ArrayList<BarData> bars;
    public String axisXValue;
    public String decAcxisXValue;
    public RectF mRectf;
    public float mWidth;
    public boolean isTouched=false;

    /**
     * bars is left null here, so callers must create the list before adding bars; mWidth starts at
     * 0.
     */
    public GroupBarData() {
        mRectf=new RectF();
        axisXValue="";
        decAcxisXValue="";
        mWidth=0;
    }

    protected GroupBarData(Parcel in) {
        bars = in.createTypedArrayList(BarData.CREATOR);
        axisXValue = in.readString();
        decAcxisXValue = in.readString();
        mRectf = in.readParcelable(RectF.class.getClassLoader());
        mWidth = in.readFloat();
        isTouched = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, because reordering
        // either side shifts every later read.
        dest.writeTypedList(bars);
        dest.writeString(axisXValue);
        dest.writeString(decAcxisXValue);
        dest.writeParcelable(mRectf, flags);
        dest.writeFloat(mWidth);
        dest.writeByte((byte) (isTouched ? 1 : 0));
    }

    public static final Creator<GroupBarData> CREATOR = new Creator<GroupBarData>() {
        @Override
        public GroupBarData createFromParcel(Parcel in) {
            return new GroupBarData(in);
        }

        @Override
        public GroupBarData[] newArray(int size) {
            return new GroupBarData[size];
        }
    };
}
