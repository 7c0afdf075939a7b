/*
 * Carries the detail screen's arguments (chart id, filter key and values, and a request body
 * string) across an Intent or saved state as a Parcelable.
 */
package com.zalmevia.fx51desk.dashboard.canvas.preview;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChartPreviewDetailBean implements Parcelable {
  public int chartId;
  public String filterKey;
  public List<String> filterValue;
  public String bodyJson;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Fields are written in this order and read back in the same order by the Parcel constructor.
    // Changing one side alone misreads every later field.
    dest.writeInt(this.chartId);
    dest.writeString(this.filterKey);
    dest.writeStringList(this.filterValue);
    dest.writeString(this.bodyJson);
  }

  public ChartPreviewDetailBean() {
  }

  protected ChartPreviewDetailBean(Parcel in) {
    this.chartId = in.readInt();
    this.filterKey = in.readString();
    // Reads the list back as a new ArrayList, or null if a null list was written.
    this.filterValue = in.createStringArrayList();
    this.bodyJson = in.readString();
  }

  /**
   * CREATOR is the static field Android uses to rebuild instances and arrays from a Parcel.
   */
  public static final Parcelable.Creator<ChartPreviewDetailBean> CREATOR = new Parcelable.Creator<ChartPreviewDetailBean>() {
    @Override
    public ChartPreviewDetailBean createFromParcel(Parcel source) {
      return new ChartPreviewDetailBean(source);
    }

    @Override
    public ChartPreviewDetailBean[] newArray(int size) {
      return new ChartPreviewDetailBean[size];
    }
  };
}
