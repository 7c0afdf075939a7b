/*
 * Adds long axis values, nested double x lists and string y labels.
 */
package com.zalmevia.fx51desk.clue.detail.bean;

import java.util.List;

public class ClueVerticalChartInfo extends ClueChartInfo {

    public List<Long> axis;
    public List<List<Double>> x;
    public List<String> y;
}
