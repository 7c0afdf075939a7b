/*
 * Assembles condition JSON, either building an object from a condition array plus filter and drill
 * value lists, or adding filter values to an existing condition object.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.condition;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryJsonBuilder {

    /**
     * 精简条件json生成
     * @param condition 图表查询条件(json)
     * @param filterList 筛选值
     * @param drillConditionList 钻取值
     * @return json串
     */
    public static String buildConditionJson(String condition, List<String> filterList, List<String> drillConditionList){
        // Each key is set in its own try, so a malformed condition string leaves out only
        // condition while filter_value and drill_values are still written.
        JSONObject job = new JSONObject();
        try {
            job.put("condition", new JSONArray(condition));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //filter_value
        try {
            job.put("filter_value", new JSONArray(filterList));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //drill_values
        try {
            job.put("drill_values", new JSONArray(drillConditionList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return job.toString();
    }

    /**
     * 将筛选值add进condition
     * @param condition 条件json串
     * @param filterList 筛选值
     * @return json串，解析失败时为空对象
     */
    public static String addFilterValue(String condition,List<String> filterList){
        try {
            // Here condition must be a JSON object, not an array as in buildConditionJson; any
            // existing filter_value is replaced.
            JSONObject jsonCondition = new JSONObject(condition);
            jsonCondition.put("filter_value", new JSONArray(filterList));
            return jsonCondition.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a parse or put failure, returning "{}" instead of the input.
        return new JSONObject().toString();
    }

}
