/*
 * Adds the same kinds of fields as the horizontal variant to CanvasInfo; the inherited parcel
 * methods skip all of them.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.bean;

import java.util.List;

public class RingCanvasInfo extends CanvasInfo {

    public List<Long> x_axis;
    public List<String> x_value; //值
    public List<List<Double>> y_value;

    public String x_name;    //图表X轴名字
    public String y_name;
}
