/*
 * Parcelable record of a job's start, status, message and elapsed time, written to and read from a
 * Parcel field by field.
 */
package com.zalmevia.fx51desk.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JobInfo1 implements Parcelable {
    public int started;
    public String status;
    public String message;
    public int elapsed;

    public JobInfo1() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order started, status, message, elapsed must match the reads in the Parcel
        // constructor exactly.
        dest.writeInt(this.started);
        dest.writeString(this.status);
        dest.writeString(this.message);
        dest.writeInt(this.elapsed);
    }

    protected JobInfo1(Parcel in) {
        this.started = in.readInt();
        this.status = in.readString();
        this.message = in.readString();
        this.elapsed = in.readInt();
    }

    /**
     * CREATOR is the static field the Parcelable mechanism looks up to rebuild instances through
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<JobInfo1> CREATOR = new Parcelable.Creator<JobInfo1>() {
        @Override
        public JobInfo1 createFromParcel(Parcel source) {
            return new JobInfo1(source);
        }

        @Override
        public JobInfo1[] newArray(int size) {
            return new JobInfo1[size];
        }
    };
}
