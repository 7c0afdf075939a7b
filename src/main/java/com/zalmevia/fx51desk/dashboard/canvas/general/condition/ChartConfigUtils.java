/*
 * Static helpers that translate chart configuration between JSON strings, model beans and Chinese
 * display text. Codes and keys map to labels through index-aligned pairs of constant arrays, so
 * each pair must keep the same order and length or lookups return the wrong label. Parsers use
 * Gson and mostly fall back to empty objects or lists on malformed JSON. Serializers rebuild JSON
 * by hand with org.json and write only chosen fields. Plot type 4 is treated as a table with
 * column fields, while other types carry grouping and measure dimensions, and types 1 and 6 versus
 * 2, 3 and 7 swap which axis and description slot holds the measure.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.condition;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.ColInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.DimensionInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean.ChartCreateInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasConfigInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.Dimension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.vinpin.commonutils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartConfigUtils {

    /**
     * 聚合代码
     */
    public static final int[] aggregateCodes = new int[]{
            1, 2, 3, 4, 5
    };

    /**
     * 计数、总和、平均、最大值、最小值
     */
    public static final String[] aggregateLabels = new String[]{
            "计数", "总和", "平均", "最大值", "最小值"
    };

    /**
     * 年、季、月、周、日
     */
    public static final String[] periodLabels = new String[]{
            "年", "季", "月", "周", "日"
    };

    /**
     * year, quarter, month, week, day
     */
    public static final String[] periodKeys = new String[]{
            "year", "quarter", "month", "week", "day"
    };

    /**
     * 年 年-季 年-月 年-周 年-月-日
     */
    public static final String[] periodFullLabels = new String[]{
            "年", "年-季", "年-月", "年-周", "年-月-日"
    };

    /**
     * Y, Y-Q, Y-M, Y-W, Y-D
     */
    public static final String[] periodCodes = new String[]{
            "Y", "Y-Q", "Y-M", "Y-W", "Y-D"
    };

    /**
     * 介于、不介于、等于、不等于
     */
    public static final String[] rangeConditions = new String[]{
            "between", "notbetween", "equal", "notequal"
    };

    /**
     * 等于、不等于、包含（至少一个）、包含（所有）、不包含
     */
    public static final String[] filterConditions = new String[]{
            "equal", "notequal", "include", "includeAll", "exclude"
    };

    /**
     * scope时间范围, relative相对时间
     */
    public static final String[] dateConditionTypes = new String[]{
            "scope", "relative"
    };

    /**
     * 查询条件代码转label
     *
     * @param condition 代码
     * @return 条件label
     */
    public static String conditionToLabel(String condition) {
        // Null or empty input, and any code other than the seven handled, yields an empty string;
        // include and includeAll get distinct labels for at-least-one and all.
        String conditionLabel = "";
        if (!TextUtils.isEmpty(condition)) {
            switch (condition) {
                case "equal":
                    //等于
                    conditionLabel = "等于";
                    break;
                case "notequal":
                    //不等于
                    conditionLabel = "不等于";
                    break;
                case "between":
                    //介于
                    conditionLabel = "介于";
                    break;
                case "notbetween":
                    //不介于
                    conditionLabel = "不介于";
                    break;
                case "include":
                    //包含
                    conditionLabel = "包含(至少一个)";
                    break;
                case "includeAll":
                    //包含
                    conditionLabel = "包含(所有)";
                    break;
                case "exclude":
                    //不包含
                    conditionLabel = "不包含";
                    break;
                default:
                    break;
            }
        }

        return conditionLabel;
    }

    /**
     * 年、季、月、周、日时间维度关键字到label
     *
     * @param periodKey Key
     * @return Label
     */
    public static String periodKeyToLabel(String periodKey) {
        // Linear search over periodKeys with no break; the keys are distinct, so at most one index
        // matches, and the label is read from periodLabels at the same position, e.g. "month" is
        // index 2 and gives 月. A null or unknown key leaves index at -1 and returns an empty
        // string.
        int index = -1;
        for (int i = 0; i < periodKeys.length; i++) {
            if (periodKeys[i].equals(periodKey)) {
                index = i;
            }
        }

        return index >= 0 ? periodLabels[index] : "";
    }

    /**
     * 聚合维度代码到label
     *
     * @param aggregateCode
     * @return
     */
    public static String aggregateCodeToLabel(int aggregateCode) {
        // Same lookup over aggregateCodes: code 2 sits at index 1 and gives 总和, while 0 or any
        // value outside 1 to 5 returns an empty string, which the describe methods treat as no
        // method suffix.
        int index = -1;
        for (int i = 0; i < aggregateCodes.length; i++) {
            if (aggregateCodes[i] == aggregateCode) {
                index = i;
            }
        }

        return index >= 0 ? aggregateLabels[index] : "";
    }

    /**
     * 时间维度组合代码转完整label
     *
     * @param periodCode
     * @return
     */
    public static String periodCodeToFullLabel(String periodCode) {
        // Maps a combined period code through periodCodes and periodFullLabels, e.g. "Y-M" at
        // index 2 gives 年-月; null or unknown codes give an empty string.
        int index = -1;
        for (int i = 0; i < periodCodes.length; i++) {
            if (periodCodes[i].equals(periodCode)) {
                index = i;
            }
        }

        return index >= 0 ? periodFullLabels[index] : "";
    }

    /**
     * 从json串解析为DimensionInfo
     *
     * @param jsonStr
     * @return
     */
    public static DimensionInfo parseDimensionInfo(String jsonStr) {
        DimensionInfo dInfo;
        try {
            Gson gson = new Gson();
            // Gson returns null for null or empty input and no null check follows, so callers get
            // null then; only malformed JSON reaches the catch and yields a fresh DimensionInfo.
            dInfo = gson.fromJson(jsonStr, DimensionInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            dInfo = new DimensionInfo();
        }
        return dInfo;
    }

    /**
     * DimensionInfo序列化为json串
     *
     * @param dimensionInfo 维度配置信息
     * @return json串
     */
    public static String dimensionInfoToJson(DimensionInfo dimensionInfo) {
        // A null dimension yields "{}". org.json removes a key whose put value is null, so null
        // column fields are left out rather than written as null.
        JSONObject jo = new JSONObject();
        try {
            if (dimensionInfo != null) {
                //col_desc
                jo.put("col_desc", dimensionInfo.col_desc);
                //col_name
                jo.put("col_name", dimensionInfo.col_name);
                //col_type
                jo.put("col_type", dimensionInfo.col_type);
                //聚合维度（only measure）的关键字段
                if (dimensionInfo.method > 0) {
                    // A method of 0 or below is not written, so a dimension with no aggregate
                    // serializes without the method key.
                    jo.put("method", dimensionInfo.method);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }

    /**
     * 分组维度从json字符串解析
     *
     * @param jsonStr 分组维度json串
     * @return DimensionInfo数组
     */
    public static ArrayList<DimensionInfo> parseDimensionList(String jsonStr) {
        ArrayList<DimensionInfo> dimensionList;
        try {
            Gson gson = new Gson();
            dimensionList = gson.fromJson(jsonStr,
                    new TypeToken<ArrayList<DimensionInfo>>() {
                    }.getType()
            );

            // Gson returns null for null or empty input; replacing it means callers always get a
            // non-null list, as they also do after malformed JSON.
            if (dimensionList == null) {
                dimensionList = new ArrayList<>();
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            dimensionList = new ArrayList<>();
        }
        return dimensionList;
    }

    /**
     * 表格列维度-从json字符串
     *
     * @param jsonStr json串
     * @return 列信息数组
     */
    public static ArrayList<ColInfo> parseColInfoList(String jsonStr) {
        ArrayList<ColInfo> dimensionList;
        try {
            Gson gson = new Gson();
            dimensionList = gson.fromJson(jsonStr,
                    new TypeToken<ArrayList<ColInfo>>() {
                    }.getType());

            // Same null guard as parseDimensionList, so a null or empty string yields an empty
            // list.
            if (dimensionList == null) {
                dimensionList = new ArrayList<>();
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            dimensionList = new ArrayList<>();
        }
        return dimensionList;
    }

    /**
     * 表格列维度-ColInfo数组序列化为json字符串
     *
     * @param colInfoList 列信息数组
     * @return json串
     */
    public static String colInfoListToJson(ArrayList<ColInfo> colInfoList) {
        JSONArray dimensionArray = new JSONArray();

        // Only col_desc, col_name and col_type are written per column and any other ColInfo field
        // is dropped; a null or empty list yields "[]".
        if (CollectionUtils.isNotEmpty(colInfoList)) {
            for (ColInfo colInfo : colInfoList) {
                try {
                    // Each column has its own try, so a failing entry is skipped and the remaining
                    // columns still serialize.
                    JSONObject jo = new JSONObject();

                    jo.put("col_desc", colInfo.col_desc);
                    jo.put("col_name", colInfo.col_name);
                    jo.put("col_type", colInfo.col_type);

                    dimensionArray.put(jo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return dimensionArray.toString();
    }

    /**
     * 从json字符串解析ConstraintInfo列表
     *
     * @param jsonStr {@link ConstraintInfo}json字符串
     * @return 维度数组
     */
    public static ArrayList<ConstraintInfo> parseConstraintList(String jsonStr) {
        ArrayList<ConstraintInfo> constraintList;
        try {
            Gson gson = new Gson();
            constraintList = gson.fromJson(jsonStr,
                    new TypeToken<ArrayList<ConstraintInfo>>() {
                    }.getType()
            );

            if (constraintList == null) {
                constraintList = new ArrayList<>();
            }

            //日期格式需要转换
            for (ConstraintInfo constraintInfo : constraintList) {
                // Rewrites scope-condition dates in place from yyyy-MM-dd to yyyy/MM/dd;
                // constraintListToJson applies the reverse, so parsing then serializing restores
                // the JSON date format. Relative conditions and null value lists are left
                // untouched.
                List<String> values = constraintInfo.value;
                if (values != null) {
                    if (dateConditionTypes[0].equals(constraintInfo.cond)) {
                        for (int i = 0; i < values.size(); i++) {
                            String date = values.get(i);
                            values.set(i, TimeUtils.format(
                                    TimeUtils.parse(date, "yyyy-MM-dd"),
                                    "yyyy/MM/dd"));
                        }
                    }
                }
            }

        } catch (JsonSyntaxException e) {
            // Only JSON syntax errors are caught; on one the whole list is discarded and an empty
            // list returned.
            e.printStackTrace();
            constraintList = new ArrayList<>();
        }
        return constraintList;
    }

    /**
     * ArrayList<ConstraintInfo>序列化为json字符串
     *
     * @param list 全局筛选条件列表
     * @return json字符串
     */
    public static String constraintListToJson(ArrayList<ConstraintInfo> list) {
        // A null list yields "[]"; each constraint has its own try, so a failing one is dropped
        // while the rest are still written.
        JSONArray ja = new JSONArray();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Entries flagged isOperationItem are skipped entirely; every other entry is
                // written with a value array, which is empty when it has no values.
                ConstraintInfo constraintInfo = list.get(i);
                //剔除操作项
                if (!constraintInfo.isOperationItem) {
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("col_name", constraintInfo.col_name);
                        jo.put("col_desc", constraintInfo.col_desc);
                        jo.put("col_type", constraintInfo.col_type);
                        jo.put("cond", constraintInfo.cond);

                        //取值，日期格式需要转换
                        JSONArray jar = new JSONArray();
                        if (CollectionUtils.isNotEmpty(constraintInfo.value)) {
                            for (String item : constraintInfo.value) {
                                // For scope conditions each value is converted back from
                                // yyyy/MM/dd to yyyy-MM-dd before being added, mirroring
                                // parseConstraintList.
                                if (dateConditionTypes[0].equals(constraintInfo.cond)) {
                                    item = TimeUtils.format(
                                            TimeUtils.parse(item, "yyyy/MM/dd"),
                                            "yyyy-MM-dd");
                                }
                                jar.put(item);
                            }
                        }

                        jo.put("value", jar);
                        ja.put(jo);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return ja.toString();
    }

    /**
     * ArrayList<ConstraintInfo>序列化为json字符串
     *
     * @param list 全局筛选条件列表
     * @return json字符串
     */
    public static String constraintValuesToJson(ArrayList<ConstraintInfo> list) {
        JSONArray ja = new JSONArray();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Only constraints with at least one value are kept. Each is sent with cond fixed
                // to equal whatever its stored cond, plus its format, and values pass through
                // without the scope date conversion.
                ConstraintInfo constraintInfo = list.get(i);
                //剔除没有value的条件
                if (CollectionUtils.isNotEmpty(constraintInfo.value)) {
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("col_name", constraintInfo.col_name);
                        jo.put("col_desc", constraintInfo.col_desc);
                        jo.put("col_type", constraintInfo.col_type);
                        jo.put("cond", "equal");
                        jo.put("value", new JSONArray(constraintInfo.value));
                        jo.put("format", constraintInfo.format);

                        ja.put(jo);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return ja.toString();
    }

    /**
     * 构建查询json串
     *
     * @param plotType               图表类型
     * @param constraintListJsonStr  全局过滤条件列表json
     * @param colInfoListJsonStr     表格类型- 列维度字段列表
     * @param dimensionListJsonStr   分组维度字段列表
     * @param dimensionInfoJsonStr   度量维度字段
     * @return 查询json串
     */
    public static String buildQueryJson(int plotType,
                                        String constraintListJsonStr,
                                        String colInfoListJsonStr,
                                        String dimensionListJsonStr,
                                        String dimensionInfoJsonStr) {
        // Each section is put in its own try, so malformed JSON in one input drops only that key
        // and the rest of the query is still built.
        JSONObject jobSubmit = new JSONObject();

        //过滤条件
        try {
            jobSubmit.put("condition",
                    new JSONArray(constraintListJsonStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Plot type 4 is a table: it sends the column list and a fixed page size of 20 and ignores
        // the dimension inputs; every other type sends a dimension object and ignores the column
        // input.
        if (plotType == 4) {
            //表格类型
            try {
                //列维度
                jobSubmit.put("cols", new JSONArray(colInfoListJsonStr));

                //每页条数
                jobSubmit.put("size", 20);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //图表维度（分组+度量）
            JSONObject joDimension = new JSONObject();
            //分组
            try {
                // If the group JSON fails to parse, newGroup is missing but dimension is still
                // added with whatever measure parsed.
                joDimension.put("newGroup",
                        new JSONArray(dimensionListJsonStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //度量
            try {
                // The measure string must be a JSON object, the shape dimensionInfoToJson
                // produces, since it is parsed with JSONObject.
                joDimension.put("measure",
                        new JSONObject(dimensionInfoJsonStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //图表维度（分组+度量）
            try {
                jobSubmit.put("dimension", joDimension);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jobSubmit.toString();
    }

    /**
     * 模型转换,CanvasConfigInfo转ChartCreateInfo
     *
     * @return ChartCreateInfo
     */
    public static ChartCreateInfo toChartCreateInfo(CanvasConfigInfo canvasInfo){
        // A null canvas returns a ChartCreateInfo holding only its default field values.
        ChartCreateInfo chartCreateInfo = new ChartCreateInfo();

        if (canvasInfo != null) {
            //基本信息
            chartCreateInfo.id = canvasInfo.id;
            chartCreateInfo.dashboard_id = canvasInfo.dashboard_id;
            chartCreateInfo.name = canvasInfo.name;
            chartCreateInfo.app_id = canvasInfo.app_id;
            chartCreateInfo.ds_id = canvasInfo.ds_id;
            chartCreateInfo.plot_type = canvasInfo.plot_type;

            //条件json串
            chartCreateInfo.conditionJson = ChartConfigUtils.constraintListToJson(canvasInfo.condition);

            //strbody
            chartCreateInfo.bodyJson = canvasInfo.strbody;

            //查询条件
            chartCreateInfo.conditionJson =
                    ChartConfigUtils.constraintListToJson(canvasInfo.condition);

            // The strings set below match what buildQueryJson parses: cols and group as JSON
            // arrays and measure as a JSON object.
            if (canvasInfo.plot_type == 4) {
                //表格类型，列维度
                chartCreateInfo.colsJson =
                        ChartConfigUtils.colInfoListToJson(canvasInfo.cols);

            } else {
                //非表格类型，图表维度
                if (canvasInfo.dimension != null) {
                    // Grouping goes through dimensionListToJson, which keeps cond_second, and the
                    // measure through dimensionInfoToJson, which keeps a positive method.
                    chartCreateInfo.groupJson =
                            ChartConfigUtils.dimensionListToJson(canvasInfo.dimension.newGroup);

                    chartCreateInfo.measureJson =
                            ChartConfigUtils.dimensionInfoToJson(canvasInfo.dimension.measure);

                } else {
                    //默认空数组与空对象
                    chartCreateInfo.groupJson =
                            new JSONArray().toString();

                    // With no dimension the group and measure strings default to an empty array
                    // and an empty object, so they still parse as the expected types.
                    chartCreateInfo.measureJson =
                            new JSONObject().toString();
                }
            }
        }
        return chartCreateInfo;
    }

    /**
     * 分组维度列表序列化为json字符串
     *
     * @param list 分组维度列表
     * @return json字符串
     */
    public static String dimensionListToJson(ArrayList<DimensionInfo> list) {
        // A null or empty list yields "[]". Unlike colInfoListToJson each entry also carries
        // cond_second, written as an empty string when null or empty so the key is always present.
        JSONArray dimensionArray = new JSONArray();

        if (CollectionUtils.isNotEmpty(list)) {
            for (DimensionInfo dimensionInfo : list) {
                try {
                    JSONObject jo = new JSONObject();

                    //col_desc
                    jo.put("col_desc", dimensionInfo.col_desc);
                    //col_name
                    jo.put("col_name", dimensionInfo.col_name);
                    //col_type
                    jo.put("col_type", dimensionInfo.col_type);

                    jo.put("cond_second",
                            TextUtils.isEmpty(dimensionInfo.cond_second)
                            ? ""
                            : dimensionInfo.cond_second);

                    dimensionArray.put(jo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return dimensionArray.toString();
    }

    /**
     * 最近天数文本
     *
     * @param days 天数
     * @return 文本描述
     */
    public static String recentDaysLabel(String days) {
        // Plain concatenation with no checks: "7" gives 近7天, and a null argument puts the text
        // null inside.
        return "近" + days + "天";
    }

    /**
     * 度量维度标题
     *
     * @param plotType 图表样式
     * @return
     */
    public static String measureTitle(int plotType) {
        // Types 1 and 6 place the measure on the X axis and 2, 3 and 7 on the Y axis, the suffix
        // coming from the matching string resource; any other type gets the bare title.
        switch (plotType) {
            case 1:
            case 6:
                return "度量方式" + ResourceUtils.getString(R.string.chart_config_axis_x);

            case 2:
            case 3:
            case 7:
                return "度量方式" + ResourceUtils.getString(R.string.chart_config_axis_y);

            default:
                return "度量方式";

        }
    }

    /**
     * 分组维度标题
     *
     * @param plotType 图表样式
     * @return
     */
    public static String groupTitle(int plotType) {
        // Axes mirror measureTitle: types 1 and 6 group on Y, and 2, 3 and 7 group on X.
        switch (plotType) {
            case 1:
            case 6:
                return "分组方式" + ResourceUtils.getString(R.string.chart_config_axis_y);

            case 2:
            case 3:
            case 7:
                return "分组方式" + ResourceUtils.getString(R.string.chart_config_axis_x);

            default:
                return "分组方式";

        }
    }

    /**
     * 维度配置描述
     *
     * @param plotType  图表类型
     * @param dimension 维度配置（Dimension）
     * @return 配置描述，分组之间以" > "分隔
     */
    public static String describeDimension(int plotType, Dimension dimension) {
        // Describes the first slot: the measure for types 1 and 6 and the grouping chain for 2, 3
        // and 7, with describeGroupDimension covering the other slot with the roles swapped. A
        // null dimension or any other type gives an empty string.
        String describe = "";


        if (dimension != null) {
            String desc;
            switch (plotType) {
                case 1:
                case 6:
                    //度量维度
                    if (dimension.measure != null) {
                        //方法
                        String method = aggregateCodeToLabel(
                                dimension.measure.method);

                        // An unknown method adds no suffix; otherwise the label is wrapped in
                        // full-width brackets, e.g. col_desc A with method 2 gives A（总和）.
                        if (TextUtils.isEmpty(method)) {
                            method = "";
                        } else {
                            method = "（" + method + "）";
                        }

                        //拼装描述
                        desc = dimension.measure.col_desc + method;

                    } else {
                        desc = "";
                    }

                    break;

                case 2:
                case 3:
                case 7:

                    //分组维度
                    if (CollectionUtils.isNotEmpty(dimension.newGroup)) {

                        ArrayList<DimensionInfo> dimensionInfoList = dimension.newGroup;
                        StringBuilder sb = new StringBuilder("");
                        // Joins every group entry with " > ", adding the period label in brackets
                        // when cond_second is a known key, e.g. entry A with "year" and entry B
                        // with none give A（年） > B; no separator follows the last entry.
                        for (int i = 0; i < dimensionInfoList.size(); i++) {
                            DimensionInfo dimensionInfo = dimensionInfoList.get(i);
                            String condDesc = periodKeyToLabel(dimensionInfo.cond_second);
                            //item拼装
                            sb.append(dimensionInfo.col_desc)
                                    .append(TextUtils.isEmpty(condDesc)
                                            ? ""
                                            : "（" + condDesc + "）");
                            if (i != dimensionInfoList.size() - 1) {
                                //分隔符
                                sb.append(" > ");
                            }
                        }

                        //描述
                        desc = sb.toString();

                    } else {
                        desc = "";
                    }

                    break;

                default:
                    desc = "";
                    break;
            }

            describe = desc;
        }
        return describe;
    }

    /**
     * 维度配置描述（带前缀）
     *
     * @param plotType 图表类型
     * @param prefix   描述前缀
     * @return
     */
    public static String describeDimensionWithPrefix(int plotType, String prefix, Dimension dimension) {
        // Starts from prefix, which is returned unchanged only for types 2, 3 and 7 with fewer
        // than two group entries. Types 1 and 6 ignore prefix and return the measure text, and a
        // null dimension or any other type returns an empty string.
        String descPrefix = prefix;

        if (dimension != null) {
            switch (plotType) {
                case 1:
                case 6:
                    //度量维度
                    if (dimension.measure != null) {
                        String desc = dimension.measure.col_desc;
                        //方法
                        String method = aggregateCodeToLabel(
                                dimension.measure.method);

                        if (TextUtils.isEmpty(method)) {
                            method = "";
                        } else {
                            method = "（" + method + "）";
                        }

                        //拼装描述
                        descPrefix = desc + method;
                    } else {
                        descPrefix = "";
                    }
                    break;

                case 2:
                case 3:
                case 7:

                    //分组维度
                    if (dimension.newGroup != null && dimension.newGroup.size() > 1) {
                        // Only the second group entry, index 1, is appended, e.g. prefix P with
                        // entry B whose cond_second is "month" gives P > B（月）.
                        DimensionInfo dim = dimension.newGroup.get(1);
                        String desc = dim.col_desc;
                        //period
                        String periodLabel = periodKeyToLabel(dim.cond_second);
                        if (TextUtils.isEmpty(periodLabel)) {
                            periodLabel = "";
                        } else {
                            periodLabel = "（" + periodLabel + "）";
                        }

                        //拼装描述
                        descPrefix = prefix + " > " + desc + periodLabel;
                    }
                    break;

                default:
                    descPrefix = "";
                    break;
            }

        } else {
            descPrefix = "";
        }
        return descPrefix;
    }

    /**
     * 分组维度配置描述
     * @param plotType 图表类型
     * @param dimension 分组维度配置列表信息
     * @return
     */
    public static String describeGroupDimension(int plotType, Dimension dimension) {
        // Mirror of describeDimension with the slots swapped: types 1 and 6 give the grouping
        // chain and 2, 3 and 7 the measure text. A missing group or measure leaves the result
        // empty.
        String describe = "";

        if (dimension != null) {
            switch (plotType) {
                case 1:
                case 6:
                    //分组维度
                    if (CollectionUtils.isNotEmpty(dimension.newGroup)) {

                        ArrayList<DimensionInfo> dimensionInfoList = dimension.newGroup;
                        StringBuilder sb = new StringBuilder("");
                        // Same joining as describeDimension: entries separated by " > ", each
                        // followed by its bracketed period label when cond_second is known.
                        for (int i = 0; i < dimensionInfoList.size(); i++) {
                            DimensionInfo dimensionInfo = dimensionInfoList.get(i);
                            String condDesc = periodKeyToLabel(dimensionInfo.cond_second);
                            //item拼装
                            sb.append(dimensionInfo.col_desc)
                                    .append(TextUtils.isEmpty(condDesc)
                                            ? ""
                                            : "（" + condDesc + "）");
                            if (i != dimensionInfoList.size() - 1) {
                                //分隔符
                                sb.append(" > ");
                            }
                        }

                        //描述
                        describe = sb.toString();

                    }
                    break;

                case 2:
                case 3:
                case 7:

                    //度量维度
                    if (dimension.measure != null) {
                        //方法
                        String method = aggregateCodeToLabel(
                                dimension.measure.method);

                        if (TextUtils.isEmpty(method)) {
                            method = "";
                        } else {
                            method = "（" + method + "）";
                        }

                        //拼装描述
                        describe = dimension.measure.col_desc + method;
                    }

                    break;

                default:
                    describe = "";
                    break;
            }

        }
        return describe;
    }

    /**
     * 分组维度描述（带前缀）
     *
     * @param plotType 图表类型
     * @param prefix   描述前缀
     * @return
     */
    public static String describeGroupDimensionWithPrefix(int plotType, String prefix, Dimension dimension) {
        // Mirror of describeDimensionWithPrefix: types 1 and 6 append the second group entry to
        // prefix, returning prefix unchanged with fewer than two entries, while 2, 3 and 7 return
        // the measure text without prefix.
        String descPrefix = prefix;
        if (dimension != null) {
            switch (plotType) {
                case 1:
                case 6:
                    //分组维度
                    if (dimension.newGroup != null && dimension.newGroup.size() > 1) {
                        // Reading index 1 relies on the size check above guaranteeing at least two
                        // entries.
                        DimensionInfo dim = dimension.newGroup.get(1);

                        String desc = dim.col_desc;
                        //period
                        String periodLabel = periodKeyToLabel(dim.cond_second);
                        if (TextUtils.isEmpty(periodLabel)){
                            periodLabel = "";
                        }else {
                            periodLabel = "（"+periodLabel+"）";
                        }

                        //拼装描述
                        descPrefix = prefix + " > " + desc + periodLabel;
                    }
                    break;

                case 2:
                case 3:
                case 7:
                    //度量维度
                    if (dimension.measure != null) {
                        String desc = dimension.measure.col_desc;

                        //方法
                        String method = aggregateCodeToLabel(dimension.measure.method);
                        if (TextUtils.isEmpty(method)) {
                            method = "";
                        } else {
                            method = "（" + method + "）";
                        }

                        //拼装描述
                        descPrefix = desc + method;
                    } else {
                        descPrefix = "";
                    }
                    break;

                default:
                    descPrefix = "";
                    break;
            }

        } else {
            descPrefix = "";
        }
        return descPrefix;
    }

    /**
     * 条件/下钻条件序列化为json串
     *
     * @param list     条件/下钻条件
     * @return
     */
    public static String constraintsToDrillJson(@NonNull ArrayList<ConstraintInfo> list) {
        // The list must not be null, since the for-each loop would throw. Each entry carries
        // column fields, format and plot_type but no values, all wrapped under drill_condition.
        // One try wraps the whole loop, so a JSONException stops the remaining entries while those
        // already added are still sent.
        JSONObject jo = new JSONObject();
        JSONArray jar = new JSONArray();

        try {
            for (ConstraintInfo constrain : list) {
                JSONObject item = new JSONObject();
                item.put("col_name", constrain.col_name);
                item.put("col_desc", constrain.col_desc);
                item.put("col_type", constrain.col_type);
                //format(日期时间）
                item.put("format", constrain.format);

                item.put("plot_type", constrain.plot_type);

                jar.put(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jo.put("drill_condition", jar);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }
}
