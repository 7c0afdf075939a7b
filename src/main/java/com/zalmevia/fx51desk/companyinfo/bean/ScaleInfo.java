/*
 * Carries a group of string fields about one entity, including rate values and a max, across a
 * Parcel. All seven fields are Strings written and read with writeString and readString in one
 * fixed order. Numbers such as the rates therefore travel as text, and a field that was never set
 * comes back as null.
 */
package com.zalmevia.fx51desk.companyinfo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScaleInfo implements Parcelable {
    public String entity_id;
    public String found_time_length;
    public String mas_show_style;
    public String industry_id;

    /**
     * These three values are plain text. Nothing in this class parses them or checks their range.
     */
    public String attention_rate;
    public String maturity_rate;
    public String max;


    /**
     * describeContents() 方法返回的信息描述了序列化对象中的 Parcelable的编列实例对象。
     *
     * @return A bitmask用来指示这个 Parcelable对象实例的特定的对象类型，其返回0或者是Parcelable.CONTENTS_FILE_DESCRIPTOR。
     */
    public int describeContents() {
        return 0;
    }

    /**
     * writeToParcel()负责写这个对象的描述，写属性的顺序必须和 Parcelable.Creator中的同名
     * 方法顺序一致（Parcelable.Creator中被重写的 createFromParcel()和newArray()方法）。
     *
     * @param out   对象将被写入的包
     * @param flags 附加标识位，这里用不到，暂不讨论
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(entity_id);
        out.writeString(found_time_length);
        out.writeString(mas_show_style);
        out.writeString(industry_id);
        // Inserting a field between existing writes shifts every later read. The constructor below
        // must therefore gain the matching read at the same position.
        out.writeString(attention_rate);
        out.writeString(maturity_rate);
        out.writeString(max);
    }

    public ScaleInfo() {
    }

    protected ScaleInfo(Parcel in) {
        entity_id = in.readString();
        found_time_length = in.readString();
        mas_show_style = in.readString();
        industry_id = in.readString();
        attention_rate = in.readString();
        maturity_rate = in.readString();
        max = in.readString();
    }

    public static final Creator<ScaleInfo> CREATOR = new Creator<ScaleInfo>() {
        @Override
        public ScaleInfo createFromParcel(Parcel in) {
            return new ScaleInfo(in);
        }

        @Override
        public ScaleInfo[] newArray(int size) {
            return new ScaleInfo[size];
        }
    };
}
