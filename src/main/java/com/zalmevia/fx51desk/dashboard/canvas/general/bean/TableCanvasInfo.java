/*
 * Adds table rows, each a list of cell strings, to CanvasInfo; these rows are not parceled.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.bean;

import java.util.List;

public class TableCanvasInfo extends CanvasInfo {

    public List<List<String>> list;
}
