/*
 * One authority record (operation, path, role id and name) that Android can move between
 * components as a Parcelable, using the paired writeToParcel and Parcel constructor.
 */
package com.zalmevia.fx51desk.clue.list.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthorityInfo implements Parcelable {
    public String operation;
    public String path;
    public int role_id;
    public String role_name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is operation, path, role_id, role_name; the Parcel constructor must read the
        // same types in the same order, or values land in the wrong fields.
        dest.writeString(operation);
        dest.writeString(path);
        dest.writeInt(role_id);
        dest.writeString(role_name);
    }

    public AuthorityInfo() {
    }

    protected AuthorityInfo(Parcel in) {
        operation = in.readString();
        path = in.readString();
        role_id = in.readInt();
        role_name = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel; it delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<AuthorityInfo> CREATOR = new Parcelable.Creator<AuthorityInfo>() {
        @Override
        public AuthorityInfo createFromParcel(Parcel source) {
            return new AuthorityInfo(source);
        }

        @Override
        public AuthorityInfo[] newArray(int size) {
            return new AuthorityInfo[size];
        }
    };
}
