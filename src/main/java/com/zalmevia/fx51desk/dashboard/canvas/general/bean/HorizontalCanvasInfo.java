/*
 * Adds x labels, nested y series, an x_axis list and axis names to CanvasInfo; the inherited
 * parcel methods do not write them.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.bean;

import java.util.List;

public class HorizontalCanvasInfo extends CanvasInfo{
    public List<String> x_value;
    public List<List<Double>> y_value;
    public List<Long> x_axis;

    public String x_name;
    public String y_name;
}
