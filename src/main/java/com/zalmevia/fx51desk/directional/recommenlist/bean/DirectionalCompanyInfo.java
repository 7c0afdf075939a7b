/*
 * A recommended company row as returned by the list request, plus a local isChecked flag. It is
 * Parcelable so it can travel in Intents and Bundles.
 */
package com.zalmevia.fx51desk.directional.recommenlist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DirectionalCompanyInfo implements Parcelable {

    public int id;

    /**
     * 企业名称
     */
    public String name;


    /**
     * 地区
     */
    public String area;

    /**
     * 行业id
     */
    public int industry_id;

    public int score;

    public String type;

    /**
     * 时间，单位秒
     */
    public long time;

    public List<String> signal_name;

    public List<String> signal_value;

    public boolean isChecked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order, and the Parcel constructor reads them back in that
        // same order. Adding or reordering a field means changing both sides together.
        dest.writeString(this.area);
        dest.writeInt(this.industry_id);
        dest.writeInt(this.score);
        dest.writeString(this.type);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeStringList(this.signal_name);
        dest.writeStringList(this.signal_value);
        dest.writeLong(this.time);
        // The boolean is stored as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public DirectionalCompanyInfo() {
    }

    protected DirectionalCompanyInfo(Parcel in) {
        this.area = in.readString();
        this.industry_id = in.readInt();
        this.score = in.readInt();
        this.type = in.readString();
        this.id = in.readInt();
        this.name = in.readString();
        // A null list written by writeStringList reads back as null here.
        this.signal_name = in.createStringArrayList();
        this.signal_value = in.createStringArrayList();
        this.time = in.readLong();
        this.isChecked = in.readByte() != 0;
    }

    /**
     * The Creator Android uses to rebuild single instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<DirectionalCompanyInfo> CREATOR = new Parcelable.Creator<DirectionalCompanyInfo>() {
        @Override
        public DirectionalCompanyInfo createFromParcel(Parcel source) {
            return new DirectionalCompanyInfo(source);
        }

        @Override
        public DirectionalCompanyInfo[] newArray(int size) {
            return new DirectionalCompanyInfo[size];
        }
    };
}
