/*
 * Carries one industry attribute row between screens as a Parcelable: the attribute data loaded
 * for the row, plus its selection state (isOpen, checkedOptions, checkedOptionsPageName). Rows
 * whose type equals PARENT act as group headers, and the rows after them belong to that group when
 * TradeDetailJson serializes selections. Each option of a row is an OptionsBean, parceled inside
 * the row through its own CREATOR.
 */
package com.zalmevia.fx51desk.operation.industry.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * feature：客户管理：所属行业信息实体类
 */

public class TradeDetailInfo implements Parcelable {
    /**
     * Type value that marks a group header row; TradeDetailJson and the attribute fragment compare
     * type against this and treat every other type as a selectable child.
     */
    public static final String PARENT = "parent";
    public static final String NUMBER = "number";
    public static final String NUMBER_OP = "number_op";
    public static final String YEAR = "year";
    public static final String SELECT = "select";
    public static final String SELECT_MAL = "select_mal";

    public String dis_name;
    public boolean filter;
    public String max;
    public int min;
    public String name;
    public String type;
    public String unit;
    public List<OptionsBean> options;

    /**
     * Set to true when saved choices are restored onto this row after loading.
     */
    public boolean isOpen;
    /**
     * Selected options as one string; toJson writes it under the child name inside its parent
     * group, and fromJson reads it back.
     */
    public String checkedOptions;
    /**
     * Display text for the selection; toJson puts it under the page_name object, but fromJson
     * never reads it back.
     */
    public String checkedOptionsPageName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly,
        // because a Parcel is read by position. A new field must be added at the same position in
        // both.
        dest.writeString(this.dis_name);
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.filter ? (byte) 1 : (byte) 0);
        dest.writeString(this.max);
        dest.writeInt(this.min);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.unit);
        dest.writeTypedList(this.options);
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        dest.writeString(this.checkedOptions);
        dest.writeString(this.checkedOptionsPageName);
    }

    public TradeDetailInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, and rebuilds options through
     * OptionsBean.CREATOR.
     */
    protected TradeDetailInfo(Parcel in) {
        this.dis_name = in.readString();
        this.filter = in.readByte() != 0;
        this.max = in.readString();
        this.min = in.readInt();
        this.name = in.readString();
        this.type = in.readString();
        this.unit = in.readString();
        this.options = in.createTypedArrayList(OptionsBean.CREATOR);
        this.isOpen = in.readByte() != 0;
        this.checkedOptions = in.readString();
        this.checkedOptionsPageName = in.readString();
    }

    public static final Creator<TradeDetailInfo> CREATOR = new Creator<TradeDetailInfo>() {
        @Override
        public TradeDetailInfo createFromParcel(Parcel source) {
            return new TradeDetailInfo(source);
        }

        @Override
        public TradeDetailInfo[] newArray(int size) {
            return new TradeDetailInfo[size];
        }
    };

    public static class OptionsBean implements Parcelable {
        public int id;
        public String dis_name;
        public String values;
        public List<Long> scope;
        public boolean isChecked;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.dis_name);
            dest.writeString(this.values);
            dest.writeList(this.scope);
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        }

        public OptionsBean() {
        }

        protected OptionsBean(Parcel in) {
            this.id = in.readInt();
            this.dis_name = in.readString();
            this.values = in.readString();
            // The reader always starts from a fresh list, so a scope that was null when written
            // comes back as an empty list rather than null.
            this.scope = new ArrayList<>();
            in.readList(this.scope, Long.class.getClassLoader());
            this.isChecked = in.readByte() != 0;
        }

        public static final Creator<OptionsBean> CREATOR = new Creator<OptionsBean>() {
            @Override
            public OptionsBean createFromParcel(Parcel source) {
                return new OptionsBean(source);
            }

            @Override
            public OptionsBean[] newArray(int size) {
                return new OptionsBean[size];
            }
        };
    }
}
