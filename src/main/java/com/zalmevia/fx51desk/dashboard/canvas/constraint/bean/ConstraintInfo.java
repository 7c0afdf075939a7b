/*
 * Describes one filter constraint on a data column: the app and data source ids, the column's
 * name, label and type, the condition with its list of values, and a few display flags.
 * writeToParcel and the Parcel constructor move all eleven fields through an Android Parcel. The
 * pages in this document read col_name, app_id, ds_id, cond and value from it to load and prefill
 * the user's choices.
 */
package com.zalmevia.fx51desk.dashboard.canvas.constraint.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConstraintInfo implements Parcelable {
    public int     app_id;
    public int     ds_id;
    public String  col_desc;
    public String  col_name;
    public String  col_type;
    public List<String> value;
    public String  cond;
    public String  format;
    public int     plot_type;
    public boolean isOperationItem;
    public boolean checked;

    public ConstraintInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format. The Parcel constructor reads the same eleven values
        // in the same sequence, so add or move fields on both sides together.
        dest.writeInt(this.app_id);
        dest.writeInt(this.ds_id);
        dest.writeString(this.col_desc);
        dest.writeString(this.col_name);
        dest.writeString(this.col_type);
        // A null list is written as a negative length marker, and createStringArrayList then
        // returns null rather than an empty list.
        dest.writeStringList(this.value);
        dest.writeString(this.cond);
        dest.writeString(this.format);
        dest.writeInt(this.plot_type);
        dest.writeByte(this.isOperationItem ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    protected ConstraintInfo(Parcel in) {
        this.app_id = in.readInt();
        this.ds_id = in.readInt();
        this.col_desc = in.readString();
        this.col_name = in.readString();
        this.col_type = in.readString();
        this.value = in.createStringArrayList();
        this.cond = in.readString();
        this.format = in.readString();
        this.plot_type = in.readInt();
        // Booleans are rebuilt from single bytes: 0 gives false, and 1 or any other non-zero byte
        // gives true.
        this.isOperationItem = in.readByte() != 0;
        this.checked = in.readByte() != 0;
    }

    public static final Creator<ConstraintInfo> CREATOR = new Creator<ConstraintInfo>() {
        @Override
        public ConstraintInfo createFromParcel(Parcel source) {
            return new ConstraintInfo(source);
        }

        @Override
        public ConstraintInfo[] newArray(int size) {
            return new ConstraintInfo[size];
        }
    };
}
