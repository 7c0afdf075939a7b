/*
 * Holds one app's id and name and flattens them into an Android Parcel, so the object can be put
 * into an Intent or Bundle and rebuilt on the other side.
 */
package com.zalmevia.fx51desk.forecast.forecastlist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaAppInfo implements Parcelable {
    public int app_id;
    public String app_name;
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.app_id);
        parcel.writeString(this.app_name);
    }

    public LeaAppInfo() {
    }

    /**
     * Reads app_id and then app_name, the same order writeToParcel writes them; any change in
     * order would shift every later value.
     */
    protected LeaAppInfo(Parcel in) {
        this.app_id = in.readInt();
        this.app_name = in.readString();
    }

    public static final Creator<LeaAppInfo> CREATOR = new Creator<LeaAppInfo>() {
        @Override
        public LeaAppInfo createFromParcel(Parcel source) {return new LeaAppInfo(source);}

        @Override
        public LeaAppInfo[] newArray(int size) {return new LeaAppInfo[size];}
    };

}
