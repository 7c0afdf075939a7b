/*
 * Describes one y-axis item picked by a chart touch, with its name, filter values, display texts,
 * index and two flags. It is copied through a Parcel, and its CREATOR lets CanvasTouchInfo rebuild
 * a whole list of these items.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CanvasTouchItemInfo implements Parcelable {

    public String name;
    public List<String> filter_value;
    public String name_desc;
    public String percent_desc;
    public int index;
    public boolean isOther;
    public boolean checked;

    public CanvasTouchItemInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeStringList(this.filter_value);
        dest.writeString(this.name_desc);
        dest.writeString(this.percent_desc);
        dest.writeInt(this.index);
        // Both booleans go out as single bytes, isOther then checked, and the Parcel constructor
        // must read them back in that same order; a null filter_value list is restored as null.
        dest.writeByte(this.isOther ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    protected CanvasTouchItemInfo(Parcel in) {
        this.name = in.readString();
        this.filter_value = in.createStringArrayList();
        this.name_desc = in.readString();
        this.percent_desc = in.readString();
        this.index = in.readInt();
        this.isOther = in.readByte() != 0;
        this.checked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CanvasTouchItemInfo> CREATOR = new Parcelable.Creator<CanvasTouchItemInfo>() {
        @Override
        public CanvasTouchItemInfo createFromParcel(Parcel source) {
            return new CanvasTouchItemInfo(source);
        }

        @Override
        public CanvasTouchItemInfo[] newArray(int size) {
            return new CanvasTouchItemInfo[size];
        }
    };
}
