/*
 * Holds one achievement entry's series and category lists plus three view flags, and carries them
 * through a Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, so adding or reordering a field means changing both. The flags are written too, so
 * chart and expansion state travel with the object.
 */
package com.zalmevia.fx51desk.achievement.list.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AchivevmentInfo implements Parcelable {



    public String name;
    public List<String> real;
    public List<String> err;
    public List<Long> axis_err;
    public List<Long> axis_value;
    public List<String> industry_list;
    public List<String> area_list;

    public List<Double> predicted;
    public List<String> title;

    public boolean showChart;
    public boolean showContent;

    public boolean isChecked;


    public AchivevmentInfo() {

    }

    protected AchivevmentInfo(Parcel in) {
        name = in.readString();
        // A null string list written by writeStringList comes back as null here.
        real = in.createStringArrayList();
        err = in.createStringArrayList();

        axis_err = new ArrayList<Long>();
        // Unlike the string lists, a null list written by writeList comes back as an empty list,
        // because readList adds nothing when the stored count is negative. Long values keep their
        // Long type whatever loader is passed.
        in.readList(axis_err, Integer.class.getClassLoader());
        axis_value = new ArrayList<Long>();
        in.readList(axis_value, Integer.class.getClassLoader());

        industry_list = in.createStringArrayList();
        area_list = in.createStringArrayList();

        predicted = new ArrayList<Double>();
        in.readList(predicted, Double.class.getClassLoader());
        title = in.createStringArrayList();

        // Each flag takes one byte, and any nonzero byte reads as true.
        showChart = in.readByte() != 0;
        showContent = in.readByte() != 0;
        isChecked = in.readByte() != 0;
    }

    public static final Creator<AchivevmentInfo> CREATOR = new Creator<AchivevmentInfo>() {
        @Override
        public AchivevmentInfo createFromParcel(Parcel in) {
            return new AchivevmentInfo(in);
        }

        @Override
        public AchivevmentInfo[] newArray(int size) {
            return new AchivevmentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(real);
        dest.writeStringList(err);

        dest.writeList(axis_err);
        dest.writeList(axis_value);

        dest.writeStringList(industry_list);
        dest.writeStringList(area_list);

        dest.writeList(predicted);
        dest.writeStringList(title);

        dest.writeByte((byte)(showChart ? 1 : 0));
        dest.writeByte((byte)(showContent ? 1 : 0));
        dest.writeByte((byte)(isChecked ? 1 : 0));
    }
}
