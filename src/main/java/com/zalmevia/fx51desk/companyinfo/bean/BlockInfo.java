/*
 * Describes one block as an id, a display name, a style and an optional list of child blocks, and
 * moves that tree between components through a Parcel. writeToParcel and the Parcel constructor
 * handle the same four fields, and the child list reuses CREATOR, so a tree of any depth can make
 * the round trip.
 */
package com.zalmevia.fx51desk.companyinfo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BlockInfo implements Parcelable {
    public String id;
    public String name;
    public String style;
    public ArrayList<BlockInfo> subs;

    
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
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(style);
        // Each child is written by its own writeToParcel, so the tree is flattened depth-first. A
        // null list is written as a marker and read back as null, not as an empty list.
        out.writeTypedList(subs);

    }

    public BlockInfo() {
    }

    protected BlockInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        style = in.readString();
        // CREATOR rebuilds each child, and each child then reads its own subs, matching the
        // recursion in writeToParcel.
        subs = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<BlockInfo> CREATOR = new Creator<BlockInfo>() {
        @Override
        public BlockInfo createFromParcel(Parcel in) {
            return new BlockInfo(in);
        }

        @Override
        public BlockInfo[] newArray(int size) {
            return new BlockInfo[size];
        }
    };
}
