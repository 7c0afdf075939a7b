/*
 * Holds a table payload: a mas_show_style string, column titles, and rows of string cells. The
 * outer type uses Java serialization only. Its nested TitleBean is a separate class from
 * RadarInfo.TitleBean, though it does the same thing: it writes type and then name to a Parcel and
 * reads them back in that order.
 */
package com.zalmevia.fx51desk.companyinfo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TablesInfo implements Serializable {

    public String mas_show_style;
    public List<TitleBean> title;

    /**
     * Rows are lists of cell strings. The code does not require each row to match the length of
     * title.
     */
    public List<List<String>> data;

    public static class TitleBean implements Parcelable {
        public String type;
        public String name;

        /**
         * describeContents() 方法返回的信息描述了序列化对象中的 Parcelable的编列实例对象。
         *
         * @return A bitmask用来指示这个 Parcelable对象实例的特定的对象类型，其返回0或者是Parcelable.CONTENTS_FILE_DESCRIPTOR。
         */
        public int describeContents() {
            return 0;
        }

        /**
         * writeToParcel()负责写这个对象的描述，写属性的顺序必须和 Parcelable.Creator中的同名
         * 方法顺序一致（Parcelable.Creator中被重写的 createFromParcel()和newArray()方法）。
         *
         * @param out   对象将被写入的包
         * @param flags 附加标识位，这里用不到，暂不讨论
         */
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(type);
            out.writeString(name);
        }

        public TitleBean() {
        }

        protected TitleBean(Parcel in) {
            type = in.readString();
            name = in.readString();
        }

        /**
         * Parcel calls CREATOR to rebuild a TitleBean, through the protected Parcel constructor.
         */
        public static final Parcelable.Creator<TitleBean> CREATOR = new Parcelable.Creator<TitleBean>() {
            @Override
            public TitleBean createFromParcel(Parcel in) {
                return new TitleBean(in);
            }

            @Override
            public TitleBean[] newArray(int size) {
                return new TitleBean[size];
            }
        };
    }
}
