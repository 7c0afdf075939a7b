/*
 * Parcelable entry of the industry list. Its type marks it as a group title (INDUSTRY_PARENT), a
 * custom entry (INDUSTRY_DIY) or a plain industry, and its status decides whether it may be
 * picked. New instances default to an enabled plain industry; id and pz_id are what the attribute
 * fragment sends when it loads details.
 */
package com.zalmevia.fx51desk.operation.industry.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * feature：客户管理：所属行业信息实体类
 */

public class TradeInfo implements Parcelable {
    public static final int STATUS_DISABLE = 0;
    public static final int STATUS_ENABLE = 1;
    public static final int INDUSTRY = 1;
    public static final int INDUSTRY_DIY = 2;
    public static final int INDUSTRY_PARENT = 3;

    public int id;
    public int pz_id;
    public int status = STATUS_ENABLE;
    public String name;
    public int type = INDUSTRY;
    public boolean isChecked;

    public boolean isTitle() {
        return type == INDUSTRY_PARENT;
    }

    public boolean isCustom() {
        return type == INDUSTRY_DIY;
    }

    /**
     * Only STATUS_ENABLE counts, so any other status value, not just STATUS_DISABLE, makes the
     * entry unselectable.
     */
    public boolean isSelectable() {
        return status == STATUS_ENABLE;
    }

    public TradeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write and read order must stay the same; status and type are parceled too, so
        // unparceling overwrites their defaults.
        dest.writeInt(this.id);
        dest.writeInt(this.pz_id);
        dest.writeInt(this.status);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected TradeInfo(Parcel in) {
        this.id = in.readInt();
        this.pz_id = in.readInt();
        this.status = in.readInt();
        this.name = in.readString();
        this.type = in.readInt();
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<TradeInfo> CREATOR = new Creator<TradeInfo>() {
        @Override
        public TradeInfo createFromParcel(Parcel source) {
            return new TradeInfo(source);
        }

        @Override
        public TradeInfo[] newArray(int size) {
            return new TradeInfo[size];
        }
    };
}
