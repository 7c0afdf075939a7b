/*
 * Carries one company row of the clue list, with its checked flag, between Android components by
 * parceling its fields. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.zalmevia.fx51desk.intelligent.list.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CombineCompanyInfo implements Parcelable {

    /** id */
    public int id;
    /** 名称 */
    public String name;
    /** 区域 */
    public String area;
    /** 行业 */
    public int industry_id;
    /** 评分 */
    public Double score;
    /** 线索名称 */
    public String clue_names;
    public String type;
    public long time;

    public boolean isChecked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.area);
        dest.writeInt(this.industry_id);
        // writeValue tags the value with its type, so a null score survives the round trip, which
        // a primitive double write could not carry.
        dest.writeValue(this.score);
        dest.writeString(this.type);
        dest.writeLong(this.time);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        // clue_names is written last rather than in declaration order; the Parcel constructor also
        // reads it last, and moving it on only one side would shift the values read back.
        dest.writeString(this.clue_names);
    }

    public CombineCompanyInfo() {
    }

    protected CombineCompanyInfo(Parcel parcel) {
        this.id = parcel.readInt();
        this.name = parcel.readString();
        this.area = parcel.readString();
        this.industry_id = parcel.readInt();
        // readValue returns null when null was written, matching the nullable Double field.
        this.score = (Double) parcel.readValue(Double.class.getClassLoader());
        this.type = parcel.readString();
        this.time = parcel.readLong();
        this.isChecked = parcel.readByte() != 0;
        this.clue_names = parcel.readString();
    }

    public static final Parcelable.Creator<CombineCompanyInfo> CREATOR = new Parcelable.Creator<CombineCompanyInfo>() {
        @Override
        public CombineCompanyInfo createFromParcel(Parcel source) {
            return new CombineCompanyInfo(source);
        }

        @Override
        public CombineCompanyInfo[] newArray(int size) {
            return new CombineCompanyInfo[size];
        }
    };
}
