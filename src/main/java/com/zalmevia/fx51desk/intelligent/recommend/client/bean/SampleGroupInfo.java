/*
 * Parcelable bean for one sample group: name and id, as parsed from the server's group list, plus
 * a local checked flag.
 */
package com.zalmevia.fx51desk.intelligent.recommend.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配置样本群
 */

public class SampleGroupInfo implements Parcelable {
    public String name;
    public int id;
    /**
     * Selection state set by the UI; it is not written to a Parcel, so a copy rebuilt from one
     * starts unchecked.
     */
    public boolean checked = false;

    public static final Parcelable.Creator<SampleGroupInfo> CREATOR
            = new Parcelable.Creator<SampleGroupInfo>() {

        public SampleGroupInfo createFromParcel(Parcel in) {
            return new SampleGroupInfo(in);
        }

        public SampleGroupInfo[] newArray(int size) {
            return new SampleGroupInfo[size];
        }
    };

    public SampleGroupInfo() {
    }

    protected SampleGroupInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, id then name, must match the read order in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }
}
