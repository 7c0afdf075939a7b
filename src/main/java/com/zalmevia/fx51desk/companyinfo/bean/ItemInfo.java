/*
 * Holds one row of block content as four strings, key, key_cn, value and type, and carries it
 * across a Parcel in that fixed order. CommonInfoActivity receives lists of these rows and
 * measures key_cn to set the width of the key column.
 */
package com.zalmevia.fx51desk.companyinfo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemInfo implements Parcelable {
    /**
     * The fields start non-null, so a row built with the no-argument constructor can be read
     * without null checks. A Parcel read can still put null back if null was written.
     */
    public String key = "";
    public String key_cn = "";
    public String value = "";
    public String type = "";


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
        out.writeString(key_cn);
        out.writeString(value);
        out.writeString(type);
    }

    protected ItemInfo(Parcel in) {
        key = in.readString();
        key_cn = in.readString();
        value = in.readString();
        type = in.readString();
    }

    public ItemInfo() {
    }

    public static final Creator<ItemInfo> CREATOR = new Creator<ItemInfo>() {
        @Override
        public ItemInfo createFromParcel(Parcel in) {
            return new ItemInfo(in);
        }

        @Override
        public ItemInfo[] newArray(int size) {
            return new ItemInfo[size];
        }
    };
}
