/*
 * Holds one result entry: parallel string lists of real, predicted and error values with their
 * titles, two Long axis lists, and flags for whether its chart and content are shown and whether
 * it is checked. It moves between components as a Parcel, so the ten fields must be read in
 * exactly the order they are written. ChartDataConverter turns the real, predicted, err and title
 * lists into chart items.
 */
package com.zalmevia.fx51desk.forecast.forecastlist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LeaResultInfo implements Parcelable {
    public String name;
    public List<String> real;
    public List<String> predicted;
    public List<String> err;
    public List<Long> axis_err;
    public List<Long> axis_value;
    public List<String> title;
    public boolean showChart;
    public boolean showContent;
    public boolean isChecked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeStringList(this.real);
        dest.writeStringList(this.predicted);
        dest.writeStringList(this.err);
        dest.writeList(this.axis_err);
        dest.writeList(this.axis_value);
        dest.writeStringList(this.title);
        dest.writeByte(this.showChart ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showContent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public LeaResultInfo() {
    }

    protected LeaResultInfo(Parcel in) {
        this.name = in.readString();
        this.real = in.createStringArrayList();
        this.predicted = in.createStringArrayList();
        this.err = in.createStringArrayList();
        // Each axis list is created empty first because readList fills an existing list instead of
        // returning a new one.
        this.axis_err = new ArrayList<Long>();
        in.readList(this.axis_err, Integer.class.getClassLoader());
        this.axis_value = new ArrayList<Long>();
        in.readList(this.axis_value, Integer.class.getClassLoader());
        this.title = in.createStringArrayList();
        // The three flags come back in write order; any non-zero byte means true.
        this.showChart = in.readByte() != 0;
        this.showContent = in.readByte() != 0;
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<LeaResultInfo> CREATOR = new Creator<LeaResultInfo>() {
        @Override
        public LeaResultInfo createFromParcel(Parcel source) {return new LeaResultInfo(source);}

        @Override
        public LeaResultInfo[] newArray(int size) {return new LeaResultInfo[size];}
    };
}
