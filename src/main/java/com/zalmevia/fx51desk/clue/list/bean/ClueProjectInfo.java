/*
 * Serializable holder of two ids, a total count, a list of strings and a list of string lists.
 */
package com.zalmevia.fx51desk.clue.list.bean;

import java.io.Serializable;
import java.util.List;

public class ClueProjectInfo implements Serializable {
    public int ds_id;
    public int app_id;
    public int total;
    public List<String> title;
    public List<List<String>> list;
}
