/*
 * Holds one table row as key, value and type strings plus isColor and isHeader flags, and carries
 * it across a Parcel. The strings start non-null and the flags start false until they are set.
 */
package com.zalmevia.fx51desk.companyinfo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TableItemInfo implements Parcelable {
    /**
     * Because the defaults are non-null, callers can read the strings of a row built with the
     * no-argument constructor without null checks.
     */
    public String key = "";
    public String value = "";
    public String type = "";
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
        out.writeString(key);
        out.writeString(value);
        out.writeString(type);
        // The flags follow the three strings as one byte each, 1 or 0, matching the byte reads in
        // the Parcel constructor.
        out.writeByte(this.isColor ? (byte) 1 : (byte) 0);
        out.writeByte(this.isHeader ? (byte) 1 : (byte) 0);
    }

    public TableItemInfo() {
    }

    protected TableItemInfo(Parcel in) {
        key = in.readString();
        value = in.readString();
        type = in.readString();
        // A byte of 0 gives false and any other value gives true.
        this.isColor = in.readByte() != 0;
        this.isHeader = in.readByte() != 0;
    }

    public static final Creator<TableItemInfo> CREATOR = new Creator<TableItemInfo>() {
        @Override
        public TableItemInfo createFromParcel(Parcel in) {
            return new TableItemInfo(in);
        }

        @Override
        public TableItemInfo[] newArray(int size) {
            return new TableItemInfo[size];
        }
    };
}
