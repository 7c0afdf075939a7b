/*
 * A Parcelable region entry whose type field decides how it is shown: plain region, custom region
 * or parent header. A custom region can carry child regions in sub_areas. These children are
 * parcelled recursively, along with id, name, value and the on-screen checked flag.
 */
package com.zalmevia.fx51desk.operation.area.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 自定义Area类
 */

public class RegionInfo implements Parcelable {
    public static final int AREA = 1;// 地区项（常规地区）
    public static final int AREA_DIY = 2;// 地区项（自定义相关）
    public static final int AREA_PARENT = 3;// 地区项（省直辖市）

    /**
     * New instances default to a plain region row.
     */
    public int type = AREA;

    public int id;
    public String name;
    public List<RegionInfo> sub_areas;// 子级地区，自定义时存在多选

    // 在页面中的选中状态
    public boolean isChecked;

    public boolean isParent() {
        return type == AREA_PARENT;
    }

    public boolean isCustom() {
        return type == AREA_DIY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay identical to the read order in the Parcel constructor, because
        // the fields are matched by position, with no keys.
        dest.writeInt(this.type);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.sub_areas);
        dest.writeString(this.value);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public RegionInfo() {
    }

    protected RegionInfo(Parcel in) {
        this.type = in.readInt();
        this.id = in.readInt();
        this.name = in.readString();
        // Reads the nested list with this class's own CREATOR, so child regions are rebuilt
        // recursively; a list written as null comes back as null.
        this.sub_areas = in.createTypedArrayList(RegionInfo.CREATOR);
        this.value = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RegionInfo> CREATOR = new Parcelable.Creator<RegionInfo>() {
        @Override
        public RegionInfo createFromParcel(Parcel source) {
            return new RegionInfo(source);
        }

        @Override
        public RegionInfo[] newArray(int size) {
            return new RegionInfo[size];
        }
    };

    public String value;
}
