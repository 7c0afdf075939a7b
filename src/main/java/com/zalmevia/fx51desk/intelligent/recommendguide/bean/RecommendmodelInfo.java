/*
 * Parcelable holder for one recommendation-mode row, made of a display name and a checked flag.
 */
package com.zalmevia.fx51desk.intelligent.recommendguide.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendmodelInfo implements Parcelable{

    public String name;
    public boolean isChecked;

    public RecommendmodelInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as name, then one byte; the Parcel constructor must read them back in
        // this same order.
        dest.writeString(this.name);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected RecommendmodelInfo(Parcel in) {
        this.name = in.readString();
        // Any nonzero byte reads back as true, which matches the 1/0 written above.
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<RecommendmodelInfo> CREATOR = new Creator<RecommendmodelInfo>() {
        @Override
        public RecommendmodelInfo createFromParcel(Parcel source) {
            return new RecommendmodelInfo(source);
        }

        @Override
        public RecommendmodelInfo[] newArray(int size) {
            return new RecommendmodelInfo[size];
        }
    };
}
