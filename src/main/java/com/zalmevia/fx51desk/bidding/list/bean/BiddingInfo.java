/*
 * Holds one result table: typed, named header columns and rows of string cells in data, plus total
 * and date fields.
 */
package com.zalmevia.fx51desk.bidding.list.bean;

import java.io.Serializable;
import java.util.List;

public class BiddingInfo implements Serializable {

    public int total;
    public Long date;
    public List<List<String>> data;
    public List<HeadersBean> headers;


    public static class HeadersBean implements Serializable  {

        public String name;
        public String type;

    }
}
