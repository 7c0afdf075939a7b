/*
 * One cell of the bidding grid, passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must write and read the five fields in the same order, with isTitle
 * stored as a single byte.
 */
package com.zalmevia.fx51desk.bidding.list.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BiddingPaneInfo implements Parcelable {
    public String title;
    public String value;
    public String type;
    public String url;
    public boolean isTitle;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.value);
        dest.writeString(this.type);
        dest.writeString(this.url);
        // True is written as 1, and any non-zero byte is read back as true.
        dest.writeByte(this.isTitle ? (byte) 1 : (byte) 0);
    }

    public BiddingPaneInfo() {
    }

    protected BiddingPaneInfo(Parcel in) {
        this.title = in.readString();
        this.value = in.readString();
        this.type = in.readString();
        this.url = in.readString();
        this.isTitle = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when unparceling; single
     * instances go through the protected constructor.
     */
    public static final Parcelable.Creator<BiddingPaneInfo> CREATOR = new Parcelable.Creator<BiddingPaneInfo>() {
        @Override
        public BiddingPaneInfo createFromParcel(Parcel source) {
            return new BiddingPaneInfo(source);
        }

        @Override
        public BiddingPaneInfo[] newArray(int size) {
            return new BiddingPaneInfo[size];
        }
    };
}
