/*
 * Carries the state of one drill-down layer between screens by writing it into a Parcel and
 * reading it back: the sharing flag, source, chart, app and data set ids, the drill values chosen
 * so far and the slicer constraints.
 */
package com.zalmevia.fx51desk.dashboard.canvas.drill.drilldown;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;

import java.util.ArrayList;
import java.util.List;

public class CanvasDrillLayerBean implements Parcelable {
  public boolean beShared = false;
  public int source = 0;
  public int chartId;
  public int appId;
  public int dsId;
  public List<String> drillValues;
  public ArrayList<ConstraintInfo> slicers;


  @Override
  public int describeContents() {
    return 0;
  }


  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order here must match the read order in the Parcel constructor exactly, and the
    // boolean is stored as one byte, 1 for true and 0 for false.
    dest.writeByte(this.beShared ? (byte) 1 : (byte) 0);
    dest.writeInt(this.source);
    dest.writeInt(this.chartId);
    dest.writeInt(this.appId);
    dest.writeInt(this.dsId);
    dest.writeStringList(this.drillValues);
    dest.writeTypedList(this.slicers);
  }


  public CanvasDrillLayerBean() {
    // do nothing
  }


  protected CanvasDrillLayerBean(Parcel in) {
    this.beShared = in.readByte() != 0;
    this.source = in.readInt();
    this.chartId = in.readInt();
    this.appId = in.readInt();
    this.dsId = in.readInt();
    // A null list written on the other side reads back as null, so drillValues is non-null here
    // only if it was set before parceling.
    this.drillValues = in.createStringArrayList();
    this.slicers = in.createTypedArrayList(ConstraintInfo.CREATOR);
  }


  public static final Parcelable.Creator<CanvasDrillLayerBean> CREATOR = new Parcelable.Creator<CanvasDrillLayerBean>() {
    @Override
    public CanvasDrillLayerBean createFromParcel(Parcel source) {
      return new CanvasDrillLayerBean(source);
    }


    @Override
    public CanvasDrillLayerBean[] newArray(int size) {
      return new CanvasDrillLayerBean[size];
    }
  };
}
