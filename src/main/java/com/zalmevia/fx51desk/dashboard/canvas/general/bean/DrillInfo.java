/*
 * Wraps the list of constraints that make up a drill-down and carries it through a Parcel. The
 * single list is written with writeTypedList and rebuilt with ConstraintInfo's CREATOR, so a null
 * list comes back null and an empty one comes back empty.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;

import java.util.ArrayList;

public class DrillInfo implements Parcelable {

    public ArrayList<ConstraintInfo> drill_condition;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.drill_condition);
    }

    public DrillInfo() {
    }

    protected DrillInfo(Parcel in) {
        this.drill_condition = in.createTypedArrayList(ConstraintInfo.CREATOR);
    }

    public static final Creator<DrillInfo> CREATOR = new Creator<DrillInfo>() {
        @Override
        public DrillInfo createFromParcel(Parcel source) {
            return new DrillInfo(source);
        }

        @Override
        public DrillInfo[] newArray(int size) {
            return new DrillInfo[size];
        }
    };
}
