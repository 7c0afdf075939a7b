/*
 * Parcelable record of a job's status, start, elapsed time, id and type list, with two constants
 * holding the status strings finish and running.
 */
package com.zalmevia.fx51desk.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JobInfo implements Parcelable {
    public static final String TASK_FINISH = "finish";
    public static final String TASK_RUNNING = "running";

    public String status;
    public int started;
    public int elapsed;
    public String id;
    public List<String> type;

    public JobInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order and the Parcel constructor must read them back in the
        // same order; changing one side alone misreads every later field.
        dest.writeString(this.status);
        dest.writeInt(this.started);
        dest.writeInt(this.elapsed);
        dest.writeString(this.id);
        dest.writeStringList(this.type);
    }

    protected JobInfo(Parcel in) {
        this.status = in.readString();
        this.started = in.readInt();
        this.elapsed = in.readInt();
        this.id = in.readString();
        // A null type list written above comes back as null here, not as an empty list.
        this.type = in.createStringArrayList();
    }

    public static final Parcelable.Creator<JobInfo> CREATOR = new Parcelable.Creator<JobInfo>() {
        @Override
        public JobInfo createFromParcel(Parcel source) {
            return new JobInfo(source);
        }

        @Override
        public JobInfo[] newArray(int size) {
            return new JobInfo[size];
        }
    };
}
