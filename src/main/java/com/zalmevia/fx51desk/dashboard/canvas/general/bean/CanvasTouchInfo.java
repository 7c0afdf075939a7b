/*
 * Records what a touch on a chart selected, as x-axis and y-axis keys, the x value and a list of
 * y-axis items, and passes it as a Parcelable. reset() returns an instance to a blank state so one
 * object can be reused.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CanvasTouchInfo implements Parcelable {

    public String xAxisKey;

    public String xAxisValue;

    public String yAxisKey;

    public ArrayList<CanvasTouchItemInfo> yAxisValues;

    public boolean isOther;

    public CanvasTouchInfo() {
    }

    /**
     * Sets the strings to "" rather than null and clears an existing list in place, so yAxisValues
     * is non-null afterwards. Any other holder of the same list reference sees it emptied too.
     */
    public void reset(){
        xAxisKey = "";
        xAxisValue = "";
        yAxisKey = "";
        isOther = false;
        if(yAxisValues != null){
            yAxisValues.clear();
        }else{
            yAxisValues = new ArrayList<>();
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.xAxisKey);
        dest.writeString(this.xAxisValue);
        dest.writeString(this.yAxisKey);
        dest.writeTypedList(this.yAxisValues);
        // The boolean is stored as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.isOther ? (byte) 1 : (byte) 0);
    }

    protected CanvasTouchInfo(Parcel in) {
        this.xAxisKey = in.readString();
        this.xAxisValue = in.readString();
        this.yAxisKey = in.readString();
        this.yAxisValues = in.createTypedArrayList(CanvasTouchItemInfo.CREATOR);
        this.isOther = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CanvasTouchInfo> CREATOR = new Parcelable.Creator<CanvasTouchInfo>() {
        @Override
        public CanvasTouchInfo createFromParcel(Parcel source) {
            return new CanvasTouchInfo(source);
        }

        @Override
        public CanvasTouchInfo[] newArray(int size) {
            return new CanvasTouchInfo[size];
        }
    };
}
