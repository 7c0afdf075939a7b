/*
 * Holds one selectable display field and carries it through a Parcel. writeToParcel and the Parcel
 * constructor must read and write the four fields in the same order.
 */
package com.zalmevia.fx51desk.clue.clueinfofilter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DisplayFieldInfo implements Parcelable {
    // 字段描述
    public String col_desc;

    // 字段名称
    public String col_name;

    // 字段排序属性
    public int col_sort;

    // 该字段是否被选择
    public boolean checked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.col_desc);
        dest.writeString(this.col_name);
        dest.writeInt(this.col_sort);
        // The boolean is stored as a byte, 1 when checked. Any nonzero byte is read back as true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public DisplayFieldInfo() {
    }

    protected DisplayFieldInfo(Parcel in) {
        this.col_desc = in.readString();
        this.col_name = in.readString();
        this.col_sort = in.readInt();
        this.checked = in.readByte() != 0;
    }

    /**
     * Used by Parcel to rebuild single instances and arrays of this type.
     */
    public static final Parcelable.Creator<DisplayFieldInfo> CREATOR = new Parcelable.Creator<DisplayFieldInfo>() {
        @Override
        public DisplayFieldInfo createFromParcel(Parcel source) {
            return new DisplayFieldInfo(source);
        }

        @Override
        public DisplayFieldInfo[] newArray(int size) {
            return new DisplayFieldInfo[size];
        }
    };
}
