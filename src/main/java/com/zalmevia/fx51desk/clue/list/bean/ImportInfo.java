/*
 * One import setting (content, role, integer status and a checked flag) as a Parcelable;
 * getStatusText turns the status into a display label.
 */
package com.zalmevia.fx51desk.clue.list.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImportInfo implements Parcelable {
    public String content;
    public int role_id;
    public String role_name;
    public int status;
    public boolean checked;

    /**
     * Maps status 0 to "未配置", 1 to "导入" and 2 to "不导入"; any other value, such as 3 or -1, matches
     * no case and returns the initial "未配置".
     */
    public String getStatusText() {
        String text = "未配置";
        switch (status) {
            case 0:
                text = "未配置";
                break;
            case 1:
                text = "导入";
                break;
            case 2:
                text = "不导入";
                break;
        }
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five values go out in this order, the boolean as a single byte; the Parcel constructor
        // below must read them in the same order.
        dest.writeString(this.content);
        dest.writeInt(this.role_id);
        dest.writeString(this.role_name);
        dest.writeInt(this.status);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public ImportInfo() {
    }

    protected ImportInfo(Parcel in) {
        this.content = in.readString();
        this.role_id = in.readInt();
        this.role_name = in.readString();
        this.status = in.readInt();
        // Any nonzero byte reads back as true.
        this.checked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ImportInfo> CREATOR = new Parcelable.Creator<ImportInfo>() {
        @Override
        public ImportInfo createFromParcel(Parcel source) {
            return new ImportInfo(source);
        }

        @Override
        public ImportInfo[] newArray(int size) {
            return new ImportInfo[size];
        }
    };
}
