/*
 * A Parcelable record for one achievement detail: three strings (name, industry, area), three
 * string lists and three numeric lists of Long and Double values. writeToParcel and the Parcel
 * constructor handle the same fields in the same order. CREATOR builds instances from a Parcel
 * through that constructor, so any field that is added or moved must change on both sides alike.
 */
package com.zalmevia.fx51desk.achievement.details.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AchievementDetailInfo implements Parcelable {

    public String name;
    public String industry;
    public String area;
    public List<String> real;
    public List<String> err;
    public List<Long> axis_err;
    public List<Long> axis_value;
    public List<Double> predicted;
    public List<String> title;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.industry);
        dest.writeString(this.area);
        dest.writeStringList(this.real);
        dest.writeStringList(this.err);
        // writeList stores each element with a type tag, so readList recovers the Long and Double
        // boxes from those tags rather than from the declared list types.
        dest.writeList(this.axis_err);
        dest.writeList(this.axis_value);
        dest.writeList(this.predicted);
        dest.writeStringList(this.title);
    }

    public AchievementDetailInfo() {
    }

    protected AchievementDetailInfo(Parcel in) {
        this.name = in.readString();
        this.industry = in.readString();
        this.area = in.readString();
        this.real = in.createStringArrayList();
        this.err = in.createStringArrayList();
        // Each numeric list is created empty and then filled by readList, which appends into the
        // list it is given.
        this.axis_err = new ArrayList<Long>();
        in.readList(this.axis_err, Integer.class.getClassLoader());
        this.axis_value = new ArrayList<Long>();
        in.readList(this.axis_value, Integer.class.getClassLoader());
        this.predicted = new ArrayList<Double>();
        in.readList(this.predicted, Double.class.getClassLoader());
        this.title = in.createStringArrayList();
    }

    public static final Creator<AchievementDetailInfo> CREATOR = new Creator<AchievementDetailInfo>() {
        @Override
        public AchievementDetailInfo createFromParcel(Parcel source) {
            return new AchievementDetailInfo(source);
        }

        @Override
        public AchievementDetailInfo[] newArray(int size) {
            return new AchievementDetailInfo[size];
        }
    };
}
