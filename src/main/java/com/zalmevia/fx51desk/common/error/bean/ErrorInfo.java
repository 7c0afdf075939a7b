/*
 * Holds an error message and a numeric code, and carries them between Android components as a
 * Parcelable by writing the string and then the int.
 */
package com.zalmevia.fx51desk.common.error.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 错误信息封装类
 */

public class ErrorInfo implements Parcelable {
    public String errorMsg;
    public int errorCode;

    public ErrorInfo() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, message first and code second.
     * Changing one order without the other corrupts both values.
     */
    protected ErrorInfo(Parcel in) {
        this.errorMsg = in.readString();
        this.errorCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.errorMsg);
        dest.writeInt(this.errorCode);
    }

    /**
     * Required by Parcelable so the platform can rebuild single instances and typed arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<ErrorInfo> CREATOR = new Parcelable.Creator<ErrorInfo>() {
        @Override
        public ErrorInfo createFromParcel(Parcel source) {
            return new ErrorInfo(source);
        }

        @Override
        public ErrorInfo[] newArray(int size) {
            return new ErrorInfo[size];
        }
    };


}
