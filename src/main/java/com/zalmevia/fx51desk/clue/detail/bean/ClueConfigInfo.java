/*
 * Holds one clue configuration entry (a key, the key_zh text the adapter shows as the row label,
 * and a value) and parcels the three strings in a fixed order.
 */
package com.zalmevia.fx51desk.clue.detail.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClueConfigInfo implements Parcelable {
    public String key;
    public String key_zh;
    public String value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.key_zh);
        dest.writeString(this.value);
    }

    public ClueConfigInfo() {
    }

    /**
     * Reads key, key_zh and value in the order writeToParcel wrote them, so any change must be
     * made on both sides.
     */
    protected ClueConfigInfo(Parcel in) {
        this.key = in.readString();
        this.key_zh = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<ClueConfigInfo> CREATOR = new Parcelable.Creator<ClueConfigInfo>() {
        @Override
        public ClueConfigInfo createFromParcel(Parcel source) {
            return new ClueConfigInfo(source);
        }

        @Override
        public ClueConfigInfo[] newArray(int size) {
            return new ClueConfigInfo[size];
        }
    };
}
