/*
 * Reverses the horizontal layout, with x_value holding nested Double series and y_value holding
 * strings; these fields are not parceled.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.bean;

import java.util.List;

public class VerticalCanvasInfo extends CanvasInfo {
    public List<List<Double>> x_value;
    public List<String> y_value;
    public List<Long> x_axis;
    public String x_name;
    public String y_name;
}
