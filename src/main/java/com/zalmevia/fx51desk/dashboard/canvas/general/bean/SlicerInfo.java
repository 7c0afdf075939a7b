/*
 * Holds a slicer's filter conditions as a list of ConstraintInfo and parcels them with
 * writeTypedList. The field is declared as a List but is rebuilt as an ArrayList through
 * ConstraintInfo's CREATOR, and a null list is restored as null.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;

import java.util.List;

public class SlicerInfo implements Parcelable {

    public List<ConstraintInfo> condition;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.condition);
    }

    public SlicerInfo() {
    }

    protected SlicerInfo(Parcel in) {
        this.condition = in.createTypedArrayList(ConstraintInfo.CREATOR);
    }

    public static final Parcelable.Creator<SlicerInfo> CREATOR = new Parcelable.Creator<SlicerInfo>() {
        @Override
        public SlicerInfo createFromParcel(Parcel source) {
            return new SlicerInfo(source);
        }

        @Override
        public SlicerInfo[] newArray(int size) {
            return new SlicerInfo[size];
        }
    };
}
