/*
 * Parcelable bean holding a clue status's id, display name and checked flag, so lists of statuses
 * can travel in an Intent or Bundle. writeToParcel and the Parcel constructor must handle the
 * fields in the same order (id, name, checked), or values are read into the wrong fields.
 */
package com.zalmevia.fx51desk.clue.edit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClueStatusInfo implements Parcelable {
    public int id;
    public String name;
    public boolean checked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        // The boolean is written as the byte 1 or 0, and the constructor treats any nonzero byte
        // as true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public ClueStatusInfo() {
    }

    protected ClueStatusInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.checked = in.readByte() != 0;
    }

    public static final Creator<ClueStatusInfo> CREATOR = new Creator<ClueStatusInfo>() {
        @Override
        public ClueStatusInfo createFromParcel(Parcel source) {
            return new ClueStatusInfo(source);
        }

        @Override
        public ClueStatusInfo[] newArray(int size) {
            return new ClueStatusInfo[size];
        }
    };
}
