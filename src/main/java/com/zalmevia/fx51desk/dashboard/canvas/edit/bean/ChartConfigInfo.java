/*
 * Holds one chart's configuration in six public fields and lets Android pass it between components
 * as a Parcelable. writeToParcel writes plot_type first and then the five strings, and the Parcel
 * constructor reads them back in that same order, so any change to one method must be mirrored in
 * the other.
 */
package com.zalmevia.fx51desk.dashboard.canvas.edit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChartConfigInfo implements Parcelable {
  public ChartConfigInfo() {}
  public String dispalyfield;
  public String measure;
  public int plot_type;
  public String group;
  public String condition;
  public String filter;

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.plot_type);
    dest.writeString(this.dispalyfield);
    dest.writeString(this.measure);
    dest.writeString(this.group);
    dest.writeString(this.condition);
    dest.writeString(this.filter);
  }

  /**
   * Reads fields in exactly the order writeToParcel wrote them; a mismatch would shift every later
   * string into the wrong field.
   */
  protected ChartConfigInfo(Parcel in) {
    this.plot_type = in.readInt();
    this.dispalyfield = in.readString();
    this.measure = in.readString();
    this.group = in.readString();
    this.condition = in.readString();
    this.filter = in.readString();
  }

  public static final Parcelable.Creator<ChartConfigInfo> CREATOR =
      new Parcelable.Creator<ChartConfigInfo>() {
        @Override public ChartConfigInfo createFromParcel(Parcel source) {
          return new ChartConfigInfo(source);
        }

        @Override public ChartConfigInfo[] newArray(int size) {
          return new ChartConfigInfo[size];
        }
      };
}
