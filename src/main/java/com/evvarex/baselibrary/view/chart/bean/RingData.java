/*
 * Describes one ring-chart segment: its start and sweep angles, label, raw value, display text,
 * total and percent. A flag marks it as an other entry, which can carry a nested list of RingData.
 * It can be passed through a Parcel, and the nested list is written and read recursively through
 * the same CREATOR.
 */
package com.evvarex.baselibrary.view.chart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RingData implements Parcelable {
    public float startAngle;
    public float sweepAngle;
    public String ringText;
    public double ringValue;
    public String decRingValue;
    public double total;
    public float percent;
    public boolean other = false;

    public List<RingData> others;
    public boolean isTouched = false;


    /**
     * No field is set here, so the strings and others stay null, the numbers 0, and the flags
     * false.
     */
    public RingData() {
    }

    protected RingData(Parcel in) {
        startAngle = in.readFloat();
        sweepAngle = in.readFloat();
        ringText = in.readString();
        ringValue = in.readDouble();
        decRingValue = in.readString();
        total = in.readDouble();
        percent = in.readFloat();
        other = in.readByte() != 0;
        // others sits between the other flag and the touched byte, matching the write order;
        // createTypedArrayList gives back null when a null list was written.
        others = in.createTypedArrayList(RingData.CREATOR);
        isTouched = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(startAngle);
        dest.writeFloat(sweepAngle);
        dest.writeString(ringText);
        dest.writeDouble(ringValue);
        dest.writeString(decRingValue);
        dest.writeDouble(total);
        dest.writeFloat(percent);
        dest.writeByte((byte) (other ? 1 : 0));
        dest.writeTypedList(others);
        dest.writeByte((byte) (isTouched ? 1 : 0));
    }

    public static final Creator<RingData> CREATOR = new Creator<RingData>() {
        @Override
        public RingData createFromParcel(Parcel in) {
            return new RingData(in);
        }

        @Override
        public RingData[] newArray(int size) {
            return new RingData[size];
        }
    };
}
