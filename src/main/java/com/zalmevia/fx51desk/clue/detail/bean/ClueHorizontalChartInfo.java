/*
 * Adds long axis values, nested double y lists and string x labels.
 */
package com.zalmevia.fx51desk.clue.detail.bean;

import java.util.List;

public class ClueHorizontalChartInfo extends ClueChartInfo {

    public List<Long> axis;
    public List<List<Double>> y;
    public List<String> x;
}
