/*
 * Holds one signed-in account's details and passes them between Android components through a
 * Parcel. The parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * so the two must be changed together.
 */
package com.zalmevia.fx51desk.login.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Account details returned by the login request.
 */
public class UserInfo implements Parcelable {

    public static final int ADMIN = 1;
    public static final int USER = 2;
    public String account;
    public String username;
    public String token;
    public String email;
    public String lae_host;
    /**
     * Defaults to USER (2). An object built through the no-arg constructor without a user_type
     * value, such as from a JSON body lacking that key, therefore counts as a regular user rather
     * than ADMIN (1).
     */
    public int user_type = USER;
    public int uid;
    public int id;
    public int orgid;
    public boolean first_login;
    public boolean is_active;

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        this.account = in.readString();
        this.username = in.readString();
        this.token = in.readString();
        this.email = in.readString();
        this.lae_host = in.readString();
        this.user_type = in.readInt();
        this.uid = in.readInt();
        this.id = in.readInt();
        this.orgid = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false, so any nonzero byte reads back
        // as true.
        this.first_login = in.readByte() != 0;
        this.is_active = in.readByte() != 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.account);
        parcel.writeString(this.username);
        parcel.writeString(this.token);
        parcel.writeString(this.email);
        parcel.writeString(this.lae_host);
        parcel.writeInt(this.user_type);
        parcel.writeInt(this.uid);
        parcel.writeInt(this.id);
        parcel.writeInt(this.orgid);
        parcel.writeByte((byte) (first_login ? 1 : 0));
        parcel.writeByte((byte) (is_active ? 1 : 0));
    }
}
