/*
 * Holds one industry filter option (an id, a name and a selection flag) and lets it be written to
 * and rebuilt from a Parcel. writeToParcel and the Parcel constructor must handle the fields in
 * the same order: int, then string, then one byte for the boolean.
 */
package com.zalmevia.fx51desk.intelligent.filter.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 行业信息
 */

public class IndustryInfo implements Parcelable {

    public int id;
    public String name;
    public boolean checked = false;

    public IndustryInfo() {
    }

    protected IndustryInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // Any nonzero byte reads as checked; writeToParcel only ever writes 1 or 0.
        checked = in.readByte() != 0;
    }

    public static final Creator<IndustryInfo> CREATOR
            = new Creator<IndustryInfo>() {
        @Override
        public IndustryInfo createFromParcel(Parcel in) {
            return new IndustryInfo(in);
        }

        @Override
        public IndustryInfo[] newArray(int size) {
            return new IndustryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
