/*
 * Groups a chart's dimension settings: a list of DimensionInfo entries plus a single group and a
 * single measure. As a Parcelable, the writer and the Parcel constructor both handle the list
 * first, then group, then measure.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.DimensionInfo;

import java.util.ArrayList;

public class Dimension implements Parcelable {

    public ArrayList<DimensionInfo> newGroup;
    public DimensionInfo group;
    public DimensionInfo measure;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.newGroup);
        dest.writeParcelable(this.group, flags);
        dest.writeParcelable(this.measure, flags);
    }

    public Dimension() {
    }

    protected Dimension(Parcel in) {
        this.newGroup = in.createTypedArrayList(DimensionInfo.CREATOR);
        // group and measure share one class loader because both are DimensionInfo; either may be
        // null and is then restored as null.
        this.group = in.readParcelable(DimensionInfo.class.getClassLoader());
        this.measure = in.readParcelable(DimensionInfo.class.getClassLoader());
    }

    public static final Creator<Dimension> CREATOR = new Creator<Dimension>() {
        @Override
        public Dimension createFromParcel(Parcel source) {
            return new Dimension(source);
        }

        @Override
        public Dimension[] newArray(int size) {
            return new Dimension[size];
        }
    };
}
