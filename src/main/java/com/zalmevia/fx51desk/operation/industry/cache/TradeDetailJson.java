/*
 * Converts attribute selections between a list of TradeDetailInfo rows and a JSON string, through
 * one shared instance. toJson groups each child row under the nearest PARENT row before it.
 * fromJson and parseMap read that layout back and skip the page_name and fx_condition keys. The
 * attribute fragment uses toJson to hand out its selections and fromJson to restore checked
 * options on reload.
 */
package com.zalmevia.fx51desk.operation.industry.cache;

import android.text.TextUtils;

import com.zalmevia.fx51desk.operation.industry.bean.TradeDetailInfo;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * feature :线索管理：行业属性json管理类
 */

public class TradeDetailJson {

    /**
     * The holder class delays creating the instance until getInstance first runs, and JVM class
     * initialization makes that creation happen only once, even across threads.
     */
    private static class SingletonHolder {
        private static final TradeDetailJson INSTANCE = new TradeDetailJson();
    }

    private TradeDetailJson() {
    }

    public static TradeDetailJson getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String toJson(ArrayList<TradeDetailInfo> details) {
        // Both maps are keyed by parent name and map child name to a value: pageNameMap feeds the
        // page_name object, and selOptionsMap feeds the top-level groups.
        HashMap<String, HashMap<String, String>> pageNameMap = new HashMap<>();
        HashMap<String, HashMap<String, String>> selOptionsMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(details)) {
            // Tracks the most recent PARENT row. Child rows that come before any parent are
            // dropped, and a parent name seen twice reuses its existing group, so the children
            // merge.
            TradeDetailInfo parentDetail = null;
            for (TradeDetailInfo detail : details) {
                if (TradeDetailInfo.PARENT.equals(detail.type)) {
                    parentDetail = detail;
                    if (!pageNameMap.containsKey(parentDetail.name)) {
                        pageNameMap.put(parentDetail.name, new HashMap<String, String>());
                    }
                    if (!selOptionsMap.containsKey(parentDetail.name)) {
                        selOptionsMap.put(parentDetail.name, new HashMap<String, String>());
                    }
                } else {
                    if (parentDetail != null && pageNameMap.containsKey(parentDetail.name)) {
                        HashMap<String, String> nameMap = pageNameMap.get(parentDetail.name);
                        // Null or empty values are skipped, so a child without a selection leaves
                        // no key; if a child name repeats within a group, the last value wins.
                        if (!TextUtils.isEmpty(detail.checkedOptionsPageName)) {
                            nameMap.put(detail.name, detail.checkedOptionsPageName);
                        }
                    }

                    if (parentDetail != null && selOptionsMap.containsKey(parentDetail.name)) {
                        HashMap<String, String> optionsMap = selOptionsMap.get(parentDetail.name);
                        if (!TextUtils.isEmpty(detail.checkedOptions)) {
                            optionsMap.put(detail.name, detail.checkedOptions);
                        }
                    }
                }
            }
        }

        // For rows [PARENT A, child x with checkedOptions o and checkedOptionsPageName p, child y
        // with nothing set], the result is {"page_name":{"A":{"x":"p"}},"A":{"x":"o"}}, with key
        // order not guaranteed.
        JSONObject jsonObject = new JSONObject();
        JSONObject pageNameObject = new JSONObject();
        try {
            if (!pageNameMap.isEmpty()) {
                Set<Map.Entry<String, HashMap<String, String>>> pageNameMapEntrySet = pageNameMap.entrySet();
                for (Map.Entry<String, HashMap<String, String>> pageNameMapEntry : pageNameMapEntrySet) {
                    String parentName = pageNameMapEntry.getKey();
                    HashMap<String, String> pageNamesMap = pageNameMapEntry.getValue();
                    if (!pageNamesMap.isEmpty()) {
                        JSONObject pageNamesObject = new JSONObject();
                        Set<Map.Entry<String, String>> pageNamesMapEntrySet = pageNamesMap.entrySet();
                        for (Map.Entry<String, String> nameEntry : pageNamesMapEntrySet) {
                            pageNamesObject.put(nameEntry.getKey(), nameEntry.getValue());
                        }
                        pageNameObject.put(parentName, pageNamesObject);
                    }
                }
            }
            // page_name is always written, as an empty object when no child has a page name; a
            // group with no entries is left out.
            jsonObject.put("page_name", pageNameObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!selOptionsMap.isEmpty()) {
            try {
                Set<Map.Entry<String, HashMap<String, String>>> optionsEntrySet = selOptionsMap.entrySet();
                for (Map.Entry<String, HashMap<String, String>> optionsEntry : optionsEntrySet) {
                    String parentName = optionsEntry.getKey();
                    HashMap<String, String> optionsMap = optionsEntry.getValue();
                    if (!optionsMap.isEmpty()) {
                        JSONObject optionsObject = new JSONObject();
                        Set<Map.Entry<String, String>> nameEntrySet = optionsMap.entrySet();
                        for (Map.Entry<String, String> nameEntry : nameEntrySet) {
                            optionsObject.put(nameEntry.getKey(), nameEntry.getValue());
                        }
                        // Each group sits at the top level beside page_name, which is why the
                        // readers must skip that key.
                        jsonObject.put(parentName, optionsObject);
                    }
                }
            } catch (JSONException e) {
                // A JSONException stops the remaining groups but keeps what was already put, and
                // the method still returns a string.
                e.printStackTrace();
            }
        }

        return jsonObject.toString();
    }

    /**
     * Returns one row per child key, carrying only name and checkedOptions. The parent grouping
     * and the type are not restored, so the same child name under two parents yields two rows.
     */
    public ArrayList<TradeDetailInfo> fromJson(String jsonStr) {
        ArrayList<TradeDetailInfo> result = new ArrayList<>();
        try {
            // A null or empty input is replaced by an Object's toString text, which is not a JSON
            // object, so parsing throws and an empty list comes back.
            JSONObject jsonObject = new JSONObject(TextUtils.isEmpty(jsonStr)?(new Object()).toString():jsonStr);
            Iterator<String> pIterator = jsonObject.keys();
            while (pIterator.hasNext()) {
                String parentName = pIterator.next();
                if ("page_name".equals(parentName) || "fx_condition".equals(parentName)) {
                    continue;
                }
                // Each remaining value must itself be a JSON object; a value of any other kind
                // throws and ends the walk with only the rows gathered so far.
                JSONObject optionsObject = new JSONObject(jsonObject.getString(parentName));
                Iterator<String> cIterator = optionsObject.keys();
                while (cIterator.hasNext()) {
                    TradeDetailInfo detail = new TradeDetailInfo();
                    detail.name = cIterator.next();
                    detail.checkedOptions = optionsObject.getString(detail.name);
                    result.add(detail);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same walk as fromJson, but flattened into a map from child name to options string; when two
     * parents share a child name, the one read last wins.
     */
    public HashMap<String, String> parseMap(String jsonStr) {
        HashMap<String, String> result = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(TextUtils.isEmpty(jsonStr)?(new Object()).toString():jsonStr);
            Iterator<String> pIterator = jsonObject.keys();
            while (pIterator.hasNext()) {
                String parentName = pIterator.next();
                if ("page_name".equals(parentName) || "fx_condition".equals(parentName)) {
                    continue;
                }
                JSONObject optionsObject = new JSONObject(jsonObject.getString(parentName));
                Iterator<String> cIterator = optionsObject.keys();
                while (cIterator.hasNext()) {
                    String key = cIterator.next();
                    String value = optionsObject.getString(key);
                    result.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
