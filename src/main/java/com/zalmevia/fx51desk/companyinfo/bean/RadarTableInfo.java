/*
 * Holds one display row of three text cells, plus flags for colouring and for marking a header
 * row, and carries it across a Parcel. The three strings go first and the two flags follow as
 * single bytes. The Parcel constructor reads them back in exactly that sequence.
 */
package com.zalmevia.fx51desk.companyinfo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RadarTableInfo implements Parcelable {
    public String table1;
    public String table2;
    public String table3;
    public boolean isColor;
    public boolean isHeader;// 是否是表头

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
        out.writeString(table1);
        out.writeString(table2);
        out.writeString(table3);
        // Each flag becomes one byte, 1 for true and 0 for false. isColor must come before
        // isHeader on both the write side and the read side.
        out.writeByte(this.isColor ? (byte) 1 : (byte) 0);
        out.writeByte(this.isHeader ? (byte) 1 : (byte) 0);
    }

    public RadarTableInfo() {
    }

    protected RadarTableInfo(Parcel in) {
        table1 = in.readString();
        table2 = in.readString();
        table3 = in.readString();
        // Any nonzero byte reads back as true, so the 1 and 0 written above make the round trip
        // exactly.
        this.isColor = in.readByte() != 0;
        this.isHeader = in.readByte() != 0;
    }

    public static final Creator<RadarTableInfo> CREATOR = new Creator<RadarTableInfo>() {
        @Override
        public RadarTableInfo createFromParcel(Parcel in) {
            return new RadarTableInfo(in);
        }

        @Override
        public RadarTableInfo[] newArray(int size) {
            return new RadarTableInfo[size];
        }
    };
}
