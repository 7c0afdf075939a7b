// Part of the backend stand-in (see StandInServer): one chart's detail, data and edits (plot type, configuration,
// slicers, drill-down), the rows behind a chart point, and the columns and column values of a chart's data set.
//
// Store keys:
// - "charts": [{id, dashboard_id, chart_sort, name, plot_type, app_id, ds_id,
//               strbody: {condition:[C], dimension:{newGroup:[D], measure:D}} or {condition:[C], cols:[Col], size},
//               slicer: {condition:[C]}, drill: {drill_condition:[C]} or {}}]
//   (strbody as an object or as its JSON text). The dashboard routes list and move these rows.
// - "chart_datasets": [{app_id, ds_id, name, cols:[{col_name, col_desc, col_type}], rows:[[cell per col] or {col_name: cell}]}]:
//   the data every chart of that app (app_id > 0) or data source (ds_id > 0) is computed from.
// C = {col_name, col_desc, col_type, cond, value:[...], format, plot_type}; D = {col_name, col_desc, col_type, cond_second, method}.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

final class ChartRoutes {
    /** More categories than this cannot be drawn (hasData 2). */
    static final int MAX_CATEGORIES = 60;

    private ChartRoutes() {
    }

    static void register(final StandInServer server) {
        server.route("lae/dashboard/chart/detailnew2", request -> detail(chart(server, request.intParam("id", 0))));
        server.route("lae/dashboard/chart/edit", request -> {
            JsonObject chart = chart(server, request.intParam("id", 0));
            String name = request.param("name");
            if (name == null || name.trim().isEmpty()) {
                throw new StandInServer.Failure(1002, "图表名称不能为空");
            }
            JsonElement body = request.json();
            if (!body.isJsonObject()) {
                throw new StandInServer.Failure(1003, "图表配置错误");
            }
            chart.addProperty("name", name.trim());
            chart.addProperty("plot_type", request.intParam("type", chart.get("plot_type").getAsInt()));
            chart.add("strbody", body);
            return "";
        });
        server.route("lae/dashboard/chart/slicer/edit", request -> {
            JsonObject chart = chart(server, request.intParam("chart_id", 0));
            JsonObject body = request.json().getAsJsonObject();
            JsonObject slicer = new JsonObject();
            slicer.add("condition", body.has("condition") ? body.get("condition") : new JsonArray());
            chart.add("slicer", slicer);
            return "";
        });
        server.route("lae/dashboard/chart/drill/edit", request -> {
            JsonObject chart = chart(server, request.intParam("chart_id", 0));
            chart.add("drill", request.json().getAsJsonObject());
            return "";
        });
        server.route("lae/dashboard/chart/cols", request -> {
            JsonObject result = new JsonObject();
            result.add("cols", dataset(server, request.intParam("app_id", 0), request.intParam("ds_id", 0)).get("cols"));
            return result;
        });
        server.route("lae/org/app/col/values2", request -> columnValues(server, request));
        server.route("lae/cal/tasks/dashboardnew3", request -> {
            JsonObject chart = chart(server, request.intParam("id", 0));
            JsonObject body = request.body.isEmpty() ? new JsonObject() : request.json().getAsJsonObject();
            int page = Math.max(1, request.intParam("page", 1));
            int size = Math.max(1, request.intParam("size", 20));
            if (request.param("filter_key") != null) {
                return rowsBehindPoint(server, request, chart, body, page, size);
            }
            return canvas(server, chart, body, page, size);
        });
    }

    // ---------------------------------------------------------------------------------------------
    // replies

    /** The chart's configuration, with its query body as a JSON string as the app reads it. */
    private static JsonObject detail(JsonObject chart) {
        JsonObject result = new JsonObject();
        for (String key : new String[]{"id", "app_id", "ds_id", "dashboard_id", "name", "plot_type"}) {
            result.add(key, chart.get(key));
        }
        result.addProperty("app_name", "");
        result.addProperty("size", 20);
        result.add("slicer", slicer(chart));
        result.add("drill", drill(chart));
        result.addProperty("strbody", strbody(chart).toString());
        return result;
    }

    /**
     * The chart's data: its rows filtered by the chart's conditions and the slicer values, narrowed by the drill path,
     * grouped by the chart's groups (or the drill level's field) and aggregated by its measure; tables are paged.
     */
    private static JsonObject canvas(StandInServer server, JsonObject chart, JsonObject body, int page, int size)
            throws StandInServer.Failure {
        JsonObject strbody = strbody(chart);
        JsonObject dataset = dataset(server, chart);
        List<String> drillValues = strings(body.get("drill_values"));
        JsonObject drillInfo = drill(chart);
        JsonArray drill = array(drillInfo.get("drill_condition"));
        if (drillValues.size() > 0 && drillValues.size() >= drill.size()) {
            throw new StandInServer.Failure(1004, "下钻层级错误");
        }
        List<Map<String, String>> rows = filteredRows(dataset, strbody, body, drill, drillValues);

        JsonObject result = new JsonObject();
        for (String key : new String[]{"id", "app_id", "ds_id", "name"}) {
            result.add(key, chart.get(key));
        }
        result.add("condition", array(strbody.get("condition")));
        result.add("slicer", slicer(chart));
        result.add("drill", drillInfo);
        result.add("drill_values", array(body.get("drill_values")));
        result.addProperty("filter_key", "chart-" + chart.get("id").getAsInt() + "-level-" + drillValues.size());

        int plotType = chart.get("plot_type").getAsInt();
        if (plotType == 4 && drillValues.isEmpty()) {
            JsonArray cols = array(strbody.get("cols"));
            result.addProperty("plot_type", 4);
            result.addProperty("groupNum", 0);
            result.add("title", descs(cols));
            result.add("list", page(rows, cols, page, size));
            result.addProperty("sum", rows.size());
            result.addProperty("hasData", rows.isEmpty() ? 1 : 0);
            result.add("legend", new JsonArray());
            return result;
        }

        JsonObject dimension = strbody.has("dimension") ? strbody.getAsJsonObject("dimension") : new JsonObject();
        JsonObject measure = dimension.has("measure") ? dimension.getAsJsonObject("measure") : new JsonObject();
        JsonArray groups = array(dimension.get("newGroup"));
        if (groups.size() == 0 && drillValues.isEmpty()) {
            throw new StandInServer.Failure(1003, "图表配置错误");
        }
        if (!drillValues.isEmpty()) {
            // A drill level groups by its own field, drawn as that level's plot type.
            JsonObject field = drill.get(drillValues.size()).getAsJsonObject();
            JsonObject group = new JsonObject();
            for (String key : new String[]{"col_desc", "col_name", "col_type"}) {
                group.add(key, field.get(key));
            }
            group.addProperty("cond_second", text(field, "format"));
            groups = new JsonArray();
            groups.add(group);
            plotType = field.get("plot_type").getAsInt();
        }
        JsonObject outDimension = new JsonObject();
        outDimension.add("newGroup", groups);
        outDimension.add("measure", measure);
        result.add("dimension", outDimension);
        result.addProperty("plot_type", plotType);
        result.addProperty("groupNum", groups.size());
        result.add("title", new JsonArray());

        // categories (first group) x series (second group, or one unnamed series)
        TreeSet<String> categories = new TreeSet<>();
        TreeSet<String> series = new TreeSet<>();
        Map<String, List<Map<String, String>>> cells = new LinkedHashMap<>();
        for (Map<String, String> row : rows) {
            String category = groupValue(row, groups.get(0).getAsJsonObject());
            String serie = groups.size() > 1 ? groupValue(row, groups.get(1).getAsJsonObject()) : "";
            categories.add(category);
            series.add(serie);
            cells.computeIfAbsent(category + "\u0000" + serie, k -> new ArrayList<>()).add(row);
        }
        List<String> categoryList = new ArrayList<>(categories);
        List<String> seriesList = new ArrayList<>(series);
        JsonArray values = new JsonArray();
        double max = 0;
        double[] stackTotals = new double[categoryList.size()];
        for (String serie : seriesList) {
            JsonArray line = new JsonArray();
            for (int c = 0; c < categoryList.size(); c++) {
                List<Map<String, String>> cell = cells.get(categoryList.get(c) + "\u0000" + serie);
                double value = cell == null ? 0 : aggregate(cell, measure);
                line.add(value);
                max = Math.max(max, value);
                stackTotals[c] += Math.max(0, value);
            }
            values.add(line);
        }
        if (plotType == 6 || plotType == 7) {
            for (double total : stackTotals) {
                max = Math.max(max, total);
            }
        }
        JsonArray legend = new JsonArray();
        if (groups.size() > 1) {
            seriesList.forEach(legend::add);
        }
        JsonArray labels = new JsonArray();
        categoryList.forEach(labels::add);

        String groupDesc = text(groups.get(0).getAsJsonObject(), "col_desc")
                + (groups.size() > 1 ? "," + text(groups.get(1).getAsJsonObject(), "col_desc") : "");
        String measureDesc = text(measure, "col_desc");
        result.add("legend", legend);
        result.addProperty("sum", rows.isEmpty() ? 0 : aggregate(rows, measure));
        result.addProperty("hasData", rows.isEmpty() ? 1 : categoryList.size() > MAX_CATEGORIES ? 2 : 0);
        result.add("x_axis", axis(max));
        if (plotType == 1 || plotType == 6) {
            result.add("y_value", labels);
            result.add("x_value", values);
            result.addProperty("x_name", measureDesc);
            result.addProperty("y_name", groupDesc);
        } else {
            result.add("x_value", labels);
            result.add("y_value", values);
            result.addProperty("x_name", groupDesc);
            result.addProperty("y_name", measureDesc);
        }
        return result;
    }

    /**
     * The data rows behind a touched point: the chart's rows (conditions, slicers, drill path) whose group values
     * equal the filter values in order, in the columns that the user shows of the data set, paged; the conditions that applied come back for the header.
     */
    private static JsonObject rowsBehindPoint(StandInServer server, StandInServer.Request request, JsonObject chart,
                                              JsonObject body, int page, int size) throws StandInServer.Failure {
        JsonObject strbody = strbody(chart);
        JsonObject dataset = dataset(server, chart);
        List<String> drillValues = strings(body.get("drill_values"));
        JsonArray drill = drillConditions(chart);
        if (drillValues.size() > 0 && drillValues.size() >= drill.size()) {
            throw new StandInServer.Failure(1004, "下钻层级错误");
        }
        List<Map<String, String>> rows = filteredRows(dataset, strbody, body, drill, drillValues);

        JsonArray groups;
        if (drillValues.isEmpty()) {
            JsonObject dimension = strbody.has("dimension") ? strbody.getAsJsonObject("dimension") : new JsonObject();
            groups = array(dimension.get("newGroup"));
        } else {
            JsonObject field = drill.get(drillValues.size()).getAsJsonObject().deepCopy();
            field.addProperty("cond_second", text(field, "format"));
            groups = new JsonArray();
            groups.add(field);
        }
        JsonArray conditions = new JsonArray();
        array(strbody.get("condition")).forEach(conditions::add);
        array(body.get("condition")).forEach(conditions::add);
        List<String> filterValues = strings(body.get("filter_value"));
        List<Map<String, String>> matching = new ArrayList<>();
        for (Map<String, String> row : rows) {
            boolean match = true;
            for (int i = 0; i < filterValues.size() && i < groups.size(); i++) {
                match &= filterValues.get(i).equals(groupValue(row, groups.get(i).getAsJsonObject()));
            }
            if (match) {
                matching.add(row);
            }
        }
        for (int i = 0; i < filterValues.size() && i < groups.size(); i++) {
            JsonObject group = groups.get(i).getAsJsonObject();
            JsonObject condition = new JsonObject();
            for (String key : new String[]{"col_name", "col_desc", "col_type"}) {
                condition.add(key, group.get(key));
            }
            condition.addProperty("cond", "equal");
            JsonArray value = new JsonArray();
            value.add(filterValues.get(i));
            condition.add("value", value);
            conditions.add(condition);
        }
        JsonArray cols = new JsonArray();
        for (String colName : ClueRoutes.displayedCols(server, request.user.get("id").getAsInt(), intOf(chart, "app_id"),
                intOf(chart, "ds_id"), dataset.getAsJsonArray("cols"))) {
            for (JsonElement col : dataset.getAsJsonArray("cols")) {
                if (text(col.getAsJsonObject(), "col_name").equals(colName)) {
                    cols.add(col);
                }
            }
        }
        JsonObject result = new JsonObject();
        for (String key : new String[]{"id", "app_id", "ds_id", "name"}) {
            result.add(key, chart.get(key));
        }
        result.addProperty("plot_type", 4);
        result.addProperty("hasData", matching.isEmpty() ? 1 : 0);
        result.add("condition", conditions);
        result.add("title", descs(cols));
        result.add("list", page(matching, cols, page, size));
        return result;
    }

    /** The distinct values of one column (formatted for a date slicer), narrowed by the chart and the search text. */
    private static JsonObject columnValues(StandInServer server, StandInServer.Request request)
            throws StandInServer.Failure {
        JsonObject dataset = dataset(server, request.intParam("app_id", 0), request.intParam("ds_id", 0));
        String colName = request.param("col_name");
        String format = request.param("format");
        String query = request.param("query") == null ? "" : request.param("query").toLowerCase(Locale.ROOT);
        if (!hasColumn(dataset, colName)) {
            throw new StandInServer.Failure(1005, "字段不存在");
        }
        List<Map<String, String>> rows;
        int chartId = request.intParam("id", 0);
        if (chartId > 0) {
            JsonObject chart = chart(server, chartId);
            List<String> drillValues = request.param("drill_values") == null ? new ArrayList<>()
                    : strings(JsonParser.parseString(request.param("drill_values")));
            rows = filteredRows(dataset, strbody(chart), new JsonObject(), drillConditions(chart), drillValues);
        } else {
            rows = rows(dataset);
        }
        TreeSet<String> values = new TreeSet<>();
        for (Map<String, String> row : rows) {
            String value = formatted(row.get(colName), format);
            if (!value.isEmpty() && value.toLowerCase(Locale.ROOT).contains(query)) {
                values.add(value);
            }
        }
        JsonArray list = new JsonArray();
        values.forEach(list::add);
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    // ---------------------------------------------------------------------------------------------
    // store

    static JsonObject chart(StandInServer server, int id) throws StandInServer.Failure {
        for (JsonElement element : server.list("charts")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.Failure(1001, "图表不存在");
    }

    /** The chart's query body, stored as an object (or as a JSON string). */
    static JsonObject strbody(JsonObject chart) {
        JsonElement body = chart.get("strbody");
        if (body == null || body.isJsonNull()) {
            return new JsonObject();
        }
        return body.isJsonPrimitive() ? JsonParser.parseString(body.getAsString()).getAsJsonObject() : body.getAsJsonObject();
    }

    private static JsonObject slicer(JsonObject chart) {
        if (chart.has("slicer") && chart.get("slicer").isJsonObject()) {
            return chart.getAsJsonObject("slicer");
        }
        JsonObject slicer = new JsonObject();
        slicer.add("condition", new JsonArray());
        return slicer;
    }

    private static JsonArray drillConditions(JsonObject chart) {
        return array(drill(chart).get("drill_condition"));
    }

    /**
     * The chart's drill as the app saved it; a chart (not a table) with no saved drill condition drills from its
     * first group, which the app shows as the drill's fixed first field.
     */
    private static JsonObject drill(JsonObject chart) {
        JsonElement saved = chart.get("drill");
        if (saved != null && saved.isJsonObject() && array(saved.getAsJsonObject().get("drill_condition")).size() > 0) {
            return saved.getAsJsonObject();
        }
        JsonObject drill = new JsonObject();
        JsonObject strbody = strbody(chart);
        JsonArray groups = strbody.has("dimension") ? array(strbody.getAsJsonObject("dimension").get("newGroup")) : new JsonArray();
        if (chart.get("plot_type").getAsInt() != 4 && groups.size() > 0) {
            JsonObject group = groups.get(0).getAsJsonObject();
            JsonObject first = new JsonObject();
            for (String key : new String[]{"col_name", "col_desc", "col_type"}) {
                first.add(key, group.get(key));
            }
            first.addProperty("format", text(group, "cond_second"));
            first.add("plot_type", chart.get("plot_type"));
            JsonArray conditions = new JsonArray();
            conditions.add(first);
            drill.add("drill_condition", conditions);
        }
        return drill;
    }

    private static JsonObject dataset(StandInServer server, JsonObject chart) throws StandInServer.Failure {
        return dataset(server, chart.get("app_id").getAsInt(), chart.get("ds_id").getAsInt());
    }

    /** The data set of an app (app_id > 0), or else of a data source. */
    static JsonObject dataset(StandInServer server, int appId, int dsId) throws StandInServer.Failure {
        for (JsonElement element : server.list("chart_datasets")) {
            JsonObject dataset = element.getAsJsonObject();
            if (appId > 0 ? intOf(dataset, "app_id") == appId : dsId > 0 && intOf(dataset, "ds_id") == dsId) {
                return dataset;
            }
        }
        throw new StandInServer.Failure(1006, appId > 0 ? "应用不存在" : "数据源不存在");
    }

    private static boolean hasColumn(JsonObject dataset, String colName) {
        for (JsonElement col : dataset.getAsJsonArray("cols")) {
            if (col.getAsJsonObject().get("col_name").getAsString().equals(colName)) {
                return true;
            }
        }
        return false;
    }

    /** The data set's rows (cells in column order, or by column name) as column name to cell text. */
    private static List<Map<String, String>> rows(JsonObject dataset) {
        JsonArray cols = dataset.getAsJsonArray("cols");
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonElement element : dataset.getAsJsonArray("rows")) {
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < cols.size(); i++) {
                String name = cols.get(i).getAsJsonObject().get("col_name").getAsString();
                JsonElement cell = element.isJsonArray()
                        ? (i < element.getAsJsonArray().size() ? element.getAsJsonArray().get(i) : null)
                        : element.getAsJsonObject().get(name);
                row.put(name, cellText(cell));
            }
            rows.add(row);
        }
        return rows;
    }

    /** A cell as text: whole numbers without ".0", no cell as "". */
    private static String cellText(JsonElement cell) {
        if (cell == null || cell.isJsonNull()) {
            return "";
        }
        if (cell.getAsJsonPrimitive().isNumber()) {
            double number = cell.getAsDouble();
            return number == Math.rint(number) ? String.valueOf((long) number) : String.valueOf(number);
        }
        return cell.getAsString();
    }

    /** Rows that pass the chart's conditions, the request's slicer values and the drill path so far. */
    private static List<Map<String, String>> filteredRows(JsonObject dataset, JsonObject strbody, JsonObject body,
                                                          JsonArray drill, List<String> drillValues) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows(dataset)) {
            boolean keep = true;
            for (JsonElement condition : array(strbody.get("condition"))) {
                keep &= matches(row, condition.getAsJsonObject());
            }
            for (JsonElement condition : array(body.get("condition"))) {
                keep &= matches(row, condition.getAsJsonObject());
            }
            for (int i = 0; i < drillValues.size() && i < drill.size(); i++) {
                JsonObject field = drill.get(i).getAsJsonObject();
                keep &= drillValues.get(i).equals(formatted(row.get(text(field, "col_name")), text(field, "format")));
            }
            if (keep) {
                out.add(row);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------------
    // conditions, groups, measures

    /** Whether a row passes one condition C (a filter of the chart, or a slicer with its period format). */
    static boolean matches(Map<String, String> row, JsonObject condition) {
        String cell = row.get(text(condition, "col_name"));
        if (cell == null) {
            return true;
        }
        List<String> values = strings(condition.get("value"));
        String value = formatted(cell, text(condition, "format"));
        switch (text(condition, "cond")) {
            case "equal":
                return values.isEmpty() || containsValue(values, value);
            case "notequal":
                return !containsValue(values, value);
            case "between":
                return values.size() < 2 || inRange(value, values.get(0), values.get(1));
            case "notbetween":
                return values.size() < 2 || !inRange(value, values.get(0), values.get(1));
            case "include":
                return values.isEmpty() || values.stream().anyMatch(value::contains);
            case "includeAll":
                return values.stream().allMatch(value::contains);
            case "exclude":
                return values.stream().noneMatch(value::contains);
            case "scope":
                if (values.size() < 2) {
                    return true;
                }
                String day = cell.length() >= 10 ? cell.substring(0, 10) : cell;
                return day.compareTo(values.get(0).replace('/', '-')) >= 0 && day.compareTo(values.get(1).replace('/', '-')) <= 0;
            case "relative":
                if (values.isEmpty()) {
                    return true;
                }
                if (cell.length() < 10) {
                    return false;
                }
                LocalDate date = LocalDate.parse(cell.substring(0, 10));
                LocalDate today = LocalDate.now();
                return !date.isAfter(today) && !date.isBefore(today.minusDays(Long.parseLong(values.get(0))));
            default:
                return true;
        }
    }

    private static boolean containsValue(List<String> values, String value) {
        for (String candidate : values) {
            if (candidate.equals(value) || (isNumber(candidate) && isNumber(value)
                    && Double.parseDouble(candidate) == Double.parseDouble(value))) {
                return true;
            }
        }
        return false;
    }

    private static boolean inRange(String value, String start, String end) {
        return isNumber(value) && isNumber(start) && isNumber(end) && Double.parseDouble(value) >= Double.parseDouble(start)
                && Double.parseDouble(value) <= Double.parseDouble(end);
    }

    private static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A row's value for a group D: the cell, or its period when cond_second is set. */
    private static String groupValue(Map<String, String> row, JsonObject group) {
        String cell = row.get(text(group, "col_name"));
        return formatted(cell == null ? "" : cell, text(group, "cond_second"));
    }

    /**
     * A date cell as its period: year/Y "2024", quarter/Y-Q "2024-Q1", month/Y-M "2024-03", week/Y-W "2024-W09"
     * (ISO week), day/Y-D "2024-03-05"; other cells, or no format, as they are; no cell as "".
     */
    static String formatted(String cell, String format) {
        if (cell == null) {
            return "";
        }
        if (format == null || format.isEmpty() || !cell.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return cell;
        }
        LocalDate date = LocalDate.parse(cell.substring(0, 10));
        switch (format) {
            case "year":
            case "Y":
                return String.valueOf(date.getYear());
            case "quarter":
            case "Y-Q":
                return date.getYear() + "-Q" + date.get(IsoFields.QUARTER_OF_YEAR);
            case "month":
            case "Y-M":
                return cell.substring(0, 7);
            case "week":
            case "Y-W":
                return String.format(Locale.ROOT, "%d-W%02d", date.get(IsoFields.WEEK_BASED_YEAR),
                        date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
            default:
                return cell.substring(0, 10);
        }
    }

    /** The measure D over some rows: method 1 count, 2 sum, 3 average, 4 maximum, 5 minimum. */
    static double aggregate(List<Map<String, String>> rows, JsonObject measure) {
        int method = measure.has("method") ? measure.get("method").getAsInt() : 1;
        String column = text(measure, "col_name");
        if (method == 1) {
            return rows.size();
        }
        List<Double> numbers = new ArrayList<>();
        for (Map<String, String> row : rows) {
            String cell = row.get(column);
            if (cell != null && isNumber(cell)) {
                numbers.add(Double.parseDouble(cell));
            }
        }
        if (numbers.isEmpty()) {
            return 0;
        }
        switch (method) {
            case 3:
                return numbers.stream().mapToDouble(Double::doubleValue).average().orElse(0);
            case 4:
                return numbers.stream().mapToDouble(Double::doubleValue).max().orElse(0);
            case 5:
                return numbers.stream().mapToDouble(Double::doubleValue).min().orElse(0);
            default:
                return numbers.stream().mapToDouble(Double::doubleValue).sum();
        }
    }

    /** Five even axis marks from a round step up to at least max, e.g. max 3400 gives 1000..5000. */
    static JsonArray axis(double max) {
        long step = 1;
        long target = (long) Math.ceil(max / 5);
        while (step < target) {
            if (step * 2 >= target) {
                step *= 2;
            } else if (step * 5 >= target) {
                step *= 5;
            } else {
                step *= 10;
            }
        }
        JsonArray marks = new JsonArray();
        for (int i = 1; i <= 5; i++) {
            marks.add(step * i);
        }
        return marks;
    }

    // ---------------------------------------------------------------------------------------------
    // JSON helpers

    private static JsonArray page(List<Map<String, String>> rows, JsonArray cols, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            JsonArray cells = new JsonArray();
            for (JsonElement col : cols) {
                String cell = rows.get(i).get(text(col.getAsJsonObject(), "col_name"));
                cells.add(cell == null ? "" : cell);
            }
            list.add(cells);
        }
        return list;
    }

    private static JsonArray descs(JsonArray cols) {
        JsonArray titles = new JsonArray();
        for (JsonElement col : cols) {
            titles.add(text(col.getAsJsonObject(), "col_desc"));
        }
        return titles;
    }

    private static JsonArray array(JsonElement element) {
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static List<String> strings(JsonElement element) {
        List<String> out = new ArrayList<>();
        for (JsonElement item : array(element)) {
            out.add(item.isJsonNull() ? "" : item.getAsString());
        }
        return out;
    }

    private static int intOf(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
