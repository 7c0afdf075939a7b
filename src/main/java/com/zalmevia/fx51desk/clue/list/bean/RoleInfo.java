/*
 * A role's description, id, name and checked state, made Parcelable with paired write and read
 * methods so role objects can be passed between Android components.
 */
package com.zalmevia.fx51desk.clue.list.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RoleInfo implements Parcelable {
    public String desc;
    public int id;
    public String name;
    // 判断是否被选择状态
    public boolean checked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order desc, id, name, checked must match the constructor below; checked is stored as
        // byte 1 or 0 and read as true when nonzero.
        dest.writeString(this.desc);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public RoleInfo() {
    }

    protected RoleInfo(Parcel in) {
        this.desc = in.readString();
        this.id = in.readInt();
        this.name = in.readString();
        this.checked = in.readByte() != 0;
    }

    /**
     * Rebuilds instances and arrays from a Parcel by delegating to the protected constructor.
     */
    public static final Parcelable.Creator<RoleInfo> CREATOR = new Parcelable.Creator<RoleInfo>() {
        @Override
        public RoleInfo createFromParcel(Parcel source) {
            return new RoleInfo(source);
        }

        @Override
        public RoleInfo[] newArray(int size) {
            return new RoleInfo[size];
        }
    };
}
