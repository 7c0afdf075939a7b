/*
 * Carries one update record (version code, package file name, version name and release notes)
 * between components as a Parcelable; Gson fills it from the update-check JSON and the update
 * dialogs read it.
 */
package com.zalmevia.fx51desk.appupdate;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    public int cvid;
    public String filename;
    public String cvname;
    public String desc;

    public AppInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cvid);
        dest.writeString(this.filename);
        dest.writeString(this.cvname);
        dest.writeString(this.desc);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other scrambles the values.
     */
    protected AppInfo(Parcel in) {
        this.cvid = in.readInt();
        this.filename = in.readString();
        this.cvname = in.readString();
        this.desc = in.readString();
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
