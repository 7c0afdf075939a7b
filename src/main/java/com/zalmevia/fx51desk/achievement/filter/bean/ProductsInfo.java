/*
 * Holds one product name with a checked flag so it can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order: name, then
 * checked.
 */
package com.zalmevia.fx51desk.achievement.filter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductsInfo implements Parcelable {
    public String name;
    public boolean checked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // The flag travels as one byte, 1 for true and 0 for false, and reading treats any
        // non-zero byte as true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public ProductsInfo() {
    }

    protected ProductsInfo(Parcel in) {
        this.name = in.readString();
        this.checked = in.readByte() != 0;
    }

    public static final Creator<ProductsInfo> CREATOR = new Creator<ProductsInfo>() {
        @Override
        public ProductsInfo createFromParcel(Parcel source) {
            return new ProductsInfo(source);
        }

        @Override
        public ProductsInfo[] newArray(int size) {
            return new ProductsInfo[size];
        }
    };
}
