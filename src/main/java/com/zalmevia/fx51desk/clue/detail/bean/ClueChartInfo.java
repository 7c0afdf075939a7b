/*
 * Carries the shared header of a clue chart result and can be written to and read back from an
 * Android Parcel. writeToParcel and the Parcel constructor handle the seven fields in the same
 * order. CREATOR routes unparcelling to that constructor.
 */
package com.zalmevia.fx51desk.clue.detail.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClueChartInfo implements Parcelable {
    public String filter_key;
    public int plot_type;
    public double sum;
    public int hasData;  // “0”:有销售线索，“1”，无销售线索，"2","线索太多不能分析"
    public List<String> legend; //图例
    public String x_name; //x轴
    public String y_name; //y轴

    /**
     * These are the values compared against hasData, and they match the codes in its comment.
     */
    public static final int HASDATA = 0;
    public static final int NODATA = 1;
    public static final int TOOMUCHDATA = 2;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.filter_key);
        dest.writeInt(this.plot_type);
        dest.writeDouble(this.sum);
        dest.writeInt(this.hasData);
        dest.writeStringList(this.legend);
        dest.writeString(this.x_name);
        dest.writeString(this.y_name);
    }

    public ClueChartInfo() {
    }

    /**
     * Reads must follow writeToParcel field for field. Reordering either side shifts every later
     * value.
     */
    protected ClueChartInfo(Parcel in) {
        this.filter_key = in.readString();
        this.plot_type = in.readInt();
        this.sum = in.readDouble();
        this.hasData = in.readInt();
        // Gives back an ArrayList of the written strings.
        this.legend = in.createStringArrayList();
        this.x_name = in.readString();
        this.y_name = in.readString();
    }

    public static final Parcelable.Creator<ClueChartInfo> CREATOR = new Parcelable.Creator<ClueChartInfo>() {
        @Override
        public ClueChartInfo createFromParcel(Parcel source) {
            return new ClueChartInfo(source);
        }

        @Override
        public ClueChartInfo[] newArray(int size) {
            return new ClueChartInfo[size];
        }
    };
}
