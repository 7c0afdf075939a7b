/*
 * Holds one indicator entry (its text, a rectangle, a width, a touched flag and a second block
 * rectangle) and can be passed through a Parcel. The CREATOR rebuilds it with the Parcel
 * constructor, which reads in the same order writeToParcel writes.
 */
package com.evvarex.baselibrary.view.chart.bean;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class GroupIndicatorData implements Parcelable {
    public String value;
    public RectF mRectf;
    public float width;
    public boolean isTouched;
    public RectF mBlockRectf;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeParcelable(mRectf, flags);
        dest.writeFloat(width);
        dest.writeByte((byte) (isTouched ? 1 : 0));
        // mBlockRectf is written last, after the touched byte, so the reader must also take it
        // last.
        dest.writeParcelable(mBlockRectf, flags);
    }

    public static final Creator<GroupIndicatorData> CREATOR = new Creator<GroupIndicatorData>() {
        @Override
        public GroupIndicatorData createFromParcel(Parcel in) {
            return new GroupIndicatorData(in);
        }

        @Override
        public GroupIndicatorData[] newArray(int size) {
            return new GroupIndicatorData[size];
        }
    };

    /**
     * The rectangles and text start non-null; width is 0 and isTouched false by field defaults.
     */
    public GroupIndicatorData() {
        mRectf=new RectF();
        mBlockRectf=new RectF();
        value="";
    }

    protected GroupIndicatorData(Parcel in) {
        value = in.readString();
        mRectf = in.readParcelable(RectF.class.getClassLoader());
        width = in.readFloat();
        isTouched = in.readByte() != 0;
        mBlockRectf = in.readParcelable(RectF.class.getClassLoader());
    }
}
