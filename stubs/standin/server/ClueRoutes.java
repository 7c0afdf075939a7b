// Part of the backend stand-in (see StandInServer): the sales-lead (clue) paths — the rights list, the clue list
// with its filters and pages, detail, add, edit, delete and pin, the status list, roles and import decisions, the
// project table with its displayed columns, the clue chart, and the area and industry lists of the clue form.
//
// Store: "clues" holds the clues, each {id, name, created_at, created_by, area_ids:"31,32", status, industry_id,
// ontop:0|n (n-th pin), keywords:[...], sg_info:{page_name:{...}, fx_condition:[...], ...}, imports:[{role_id, status,
// content}]}. "clue_statuses" [{id, name}], "clue_roles" [{id, name, desc}], "clue_dict" {field: label} and
// "clue_user_cols" {"<user>:<app>:<ds>": [col_name, ...]} (written when a user saves the displayed columns). The
// clues' projects are the rows of the clue app's data set in "chart_datasets" (app_id 3, see ChartRoutes), each row
// {clue_id, <col_name>: cell, ...}; its cols are the project table's columns and the clue conditions'. Shared with
// the prospect routes: "app_actions" {"<app_id>": [{operation, path, role_id, role_name, user_ids}]} (the rights of
// each app, each granted to the listed users; the clue list is app 3, the recommendation models app 5),
// "prospect_industries" (the org's industries, parents with their "sub" industries), "prospect_sg" (the industry
// attribute groups) and "prospect_areas" (the areas).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ClueRoutes {
    /** The clue app, whose data set holds the clues' projects. */
    private static final int APP_ID = 3;
    private static final int DS_ID = 0;

    private ClueRoutes() {
    }

    static void register(final StandInServer server) {
        server.route("lae/app/action", request -> {
            int userId = userId(request);
            JsonArray granted = new JsonArray();
            JsonArray actions = ProspectRoutes.object(server, "app_actions").getAsJsonArray(String.valueOf(request.intParam("app_id", 0)));
            if (actions != null) {
                for (JsonElement element : actions) {
                    JsonObject action = element.getAsJsonObject();
                    if (contains(action.getAsJsonArray("user_ids"), userId)) {
                        JsonObject out = action.deepCopy();
                        out.remove("user_ids");
                        granted.add(out);
                    }
                }
            }
            return listResult(granted);
        });
        server.route("lae/org/clue/list", request -> {
            String name = value(request.param("name"));
            List<String> industries = csv(request.param("industry_ids"));
            List<String> statuses = csv(request.param("status"));
            List<String> imports = csv(request.param("simport"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : server.list("clues")) {
                JsonObject clue = element.getAsJsonObject();
                if (clue.get("name").getAsString().contains(name)
                        && (industries.isEmpty() || industries.contains(clue.get("industry_id").getAsString()))
                        && (statuses.isEmpty() || statuses.contains(clue.get("status").getAsString()))
                        && (imports.isEmpty() || imports.contains(String.valueOf(importState(clue))))) {
                    found.add(clue);
                }
            }
            // Pinned clues first, then the newest.
            found.sort((a, b) -> a.get("ontop").getAsInt() != b.get("ontop").getAsInt()
                    ? b.get("ontop").getAsInt() - a.get("ontop").getAsInt()
                    : b.get("id").getAsInt() - a.get("id").getAsInt());
            int size = request.intParam("size", 20);
            int from = (request.intParam("page", 1) - 1) * size;
            JsonArray page = new JsonArray();
            JsonObject counts = new JsonObject();
            for (int i = Math.max(from, 0); i < found.size() && i < from + size; i++) {
                JsonObject clue = found.get(i);
                page.add(row(server, clue));
                counts.addProperty(clue.get("id").getAsString(), projects(server, clue.get("id").getAsInt()).size());
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("list", page);
            result.put("cn_dict", counts);
            result.put("total", found.size());
            return result;
        });
        server.route("lae/org/clue/detail", request -> {
            JsonObject clue = clue(server, request.intParam("id", 0));
            JsonObject detail = row(server, clue);
            detail.add("keywords", clue.get("keywords"));
            detail.add("sg_info", clue.get("sg_info"));
            JsonArray imports = new JsonArray();
            for (JsonElement element : clue.getAsJsonArray("imports")) {
                JsonObject record = element.getAsJsonObject();
                imports.add(importInfo(server, record.get("role_id").getAsInt(), record));
            }
            detail.add("imports", imports);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("clue", detail);
            result.put("dict", server.store().get("clue_dict"));
            return result;
        });
        server.route("lae/org/clue/add", request -> {
            String name = checkName(server, request.param("name"), 0);
            int id = 1;
            for (JsonElement element : server.list("clues")) {
                id = Math.max(id, element.getAsJsonObject().get("id").getAsInt() + 1);
            }
            JsonObject clue = new JsonObject();
            clue.addProperty("id", id);
            clue.addProperty("name", name);
            clue.addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            clue.addProperty("created_by", userId(request));
            clue.addProperty("ontop", 0);
            clue.add("imports", new JsonArray());
            applyForm(server, clue, request);
            server.list("clues").add(clue);
            return "";
        });
        server.route("lae/org/clue/edit", request -> {
            JsonObject clue = clue(server, request.intParam("id", 0));
            if (request.param("name") != null) {
                clue.addProperty("name", checkName(server, request.param("name"), clue.get("id").getAsInt()));
                applyForm(server, clue, request);
            } else {
                // Only the keywords are edited; none sent means none kept.
                clue.add("keywords", keywords(request.param("keywords")));
            }
            return "";
        });
        server.route("lae/org/clue/del", request -> {
            List<String> ids = csv(request.param("ids"));
            JsonArray clues = server.list("clues");
            int before = clues.size();
            for (int i = clues.size() - 1; i >= 0; i--) {
                if (ids.contains(clues.get(i).getAsJsonObject().get("id").getAsString())) {
                    clues.remove(i);
                }
            }
            if (clues.size() == before) {
                throw new StandInServer.Failure(1201, "线索不存在");
            }
            return "";
        });
        server.route("lae/server/clue/top", request -> {
            JsonObject clue = clue(server, request.intParam("id", 0));
            // A pin is numbered after the pins before it, so the latest pinned clue lists first.
            int latest = 0;
            for (JsonElement element : server.list("clues")) {
                latest = Math.max(latest, element.getAsJsonObject().get("ontop").getAsInt());
            }
            clue.addProperty("ontop", "1".equals(request.param("on")) ? latest + 1 : 0);
            return "";
        });
        server.route("lae/system/status/desc", request ->
                listResult(request.intParam("skey", 0) == APP_ID ? server.list("clue_statuses") : new JsonArray()));
        server.route("lae/server/role/list", request -> listResult(server.list("clue_roles")));
        server.route("lae/server/clue/role/import", request -> {
            JsonObject clue = clue(server, request.intParam("clue_id", 0));
            int roleId = request.intParam("role_id", 0);
            return importInfo(server, roleId, importRecord(clue, roleId));
        });
        server.route("lae/server/clue/import/edit", request -> {
            JsonObject clue = clue(server, request.intParam("clue_id", 0));
            int roleId = request.intParam("role_id", 0);
            role(server, roleId);
            int status = request.intParam("status", 0);
            String content = value(request.param("content"));
            if (status != 1 && status != 2) {
                throw new StandInServer.Failure(1203, "请选择是否导入");
            }
            if (content.isEmpty() || content.length() > 1000) {
                throw new StandInServer.Failure(1204, "内容须为1-1000个字");
            }
            JsonObject record = importRecord(clue, roleId);
            if (record == null) {
                record = new JsonObject();
                record.addProperty("role_id", roleId);
                clue.getAsJsonArray("imports").add(record);
            }
            record.addProperty("status", status);
            record.addProperty("content", content);
            return "";
        });
        server.route("lae/server/clue/import/all", request -> {
            JsonObject clue = clue(server, request.intParam("id", 0));
            JsonArray all = new JsonArray();
            for (JsonElement element : server.list("clue_roles")) {
                int roleId = element.getAsJsonObject().get("id").getAsInt();
                all.add(importInfo(server, roleId, importRecord(clue, roleId)));
            }
            return listResult(page(all, request));
        });
        server.route("lae/org/clue/user/cols", request -> {
            JsonArray cols = cols(server, request);
            List<String> shown = displayedCols(server, request, cols);
            JsonArray display = new JsonArray();
            JsonArray hidden = new JsonArray();
            for (String colName : shown) {
                display.add(col(cols, colName, display.size()));
            }
            for (JsonElement element : cols) {
                String colName = element.getAsJsonObject().get("col_name").getAsString();
                if (!shown.contains(colName)) {
                    hidden.add(col(cols, colName, hidden.size()));
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("cols_display", display);
            result.put("cols_hidden", hidden);
            return result;
        });
        server.route("lae/org/clue/user/cols/add", request -> {
            List<JsonObject> cols = new ArrayList<>();
            for (JsonElement element : request.json().getAsJsonObject().getAsJsonArray("list")) {
                cols.add(element.getAsJsonObject());
            }
            if (cols.isEmpty()) {
                throw new StandInServer.Failure(1205, "至少显示一个字段");
            }
            cols.sort((a, b) -> a.get("col_sort").getAsInt() - b.get("col_sort").getAsInt());
            JsonArray datasetCols = cols(server, request);
            JsonArray names = new JsonArray();
            for (JsonObject col : cols) {
                col(datasetCols, col.get("col_name").getAsString(), 0);
                names.add(col.get("col_name").getAsString());
            }
            if (!server.store().has("clue_user_cols")) {
                server.store().add("clue_user_cols", new JsonObject());
            }
            server.store().getAsJsonObject("clue_user_cols").add(colsKey(request), names);
            return "";
        });
        server.route("lae/org/tasks/plotnew", request -> chart(server, clue(server, request.intParam("id", 0))));
        server.route("lae/org/data/task/result2", request -> {
            clue(server, request.intParam("leads", 0));
            JsonArray cols = cols(server, request);
            List<String> shown = displayedCols(server, request, cols);
            String filterKey = value(request.param("filter_key"));
            JsonArray filterValues = request.param("filter_value") == null || request.param("filter_value").isEmpty()
                    ? new JsonArray() : JsonParser.parseString(request.param("filter_value")).getAsJsonArray();
            List<String> range = csv(request.param("project_created_at"));
            JsonArray rows = new JsonArray();
            for (JsonObject project : projects(server, request.intParam("leads", 0))) {
                String date = value(text(project.get("publish_date"))).replace('-', '/');
                if ((filterKey.isEmpty() || filterValues.size() == 0 || filterValues.contains(project.get(filterKey)))
                        && (range.size() != 2 || (date.compareTo(range.get(0)) >= 0 && date.compareTo(range.get(1)) <= 0))) {
                    JsonArray cells = new JsonArray();
                    for (String colName : shown) {
                        cells.add(value(text(project.get(colName))));
                    }
                    rows.add(cells);
                }
            }
            JsonArray title = new JsonArray();
            for (String colName : shown) {
                title.add(col(cols, colName, 0).get("col_desc"));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("ds_id", DS_ID);
            result.put("app_id", APP_ID);
            result.put("total", rows.size());
            result.put("title", title);
            result.put("list", page(rows, request));
            return result;
        });
        server.route("lae/system/arealist", request -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("xt_areas", server.list("prospect_areas"));
            return result;
        });
        server.route("lae/org/industry/list", request -> {
            JsonArray parents = new JsonArray();
            JsonArray subs = new JsonArray();
            for (JsonElement element : server.list("prospect_industries")) {
                JsonObject parent = element.getAsJsonObject().deepCopy();
                subs.add(parent.remove("sub"));
                parents.add(parent);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("parent", parents);
            result.put("sub", subs);
            return result;
        });
        server.route("lae/system/industry/sg", request -> {
            industry(server, request.intParam("industry_id", 0));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("sg", server.list("prospect_sg"));
            return result;
        });
    }

    /** The list row of a clue: the ClueInfo fields the app reads. */
    private static JsonObject row(StandInServer server, JsonObject clue) throws StandInServer.Failure {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "name", "created_at", "area_ids", "status", "industry_id", "ontop"}) {
            row.add(field, clue.get(field));
        }
        row.addProperty("area_names", areaNames(server, clue.get("area_ids").getAsString()));
        row.addProperty("created_by_name", userName(server, clue.get("created_by").getAsInt()));
        row.addProperty("status_name", named(server.list("clue_statuses"), clue.get("status").getAsInt()).get("name").getAsString());
        JsonObject industry = clue.get("industry_id").getAsInt() == 0 ? null : industry(server, clue.get("industry_id").getAsInt());
        row.addProperty("industry_name", industry == null ? "" : industry.get("name").getAsString());
        return row;
    }

    /** Name, status, industry, areas, keywords and the JSON body (the clue's sg_info) of an add or a full edit. */
    private static void applyForm(StandInServer server, JsonObject clue, StandInServer.Request request) throws StandInServer.Failure {
        int status = request.intParam("status", 0);
        if (named(server.list("clue_statuses"), status) == null) {
            throw new StandInServer.Failure(1202, "请选择执行状态");
        }
        clue.addProperty("status", status);
        int industryId = request.intParam("industry_id", 0);
        if (industryId != 0) {
            industry(server, industryId);
        }
        clue.addProperty("industry_id", industryId);
        String areaIds = value(request.param("area_ids"));
        areaNames(server, areaIds);
        clue.addProperty("area_ids", areaIds);
        clue.add("keywords", keywords(request.param("keywords")));
        JsonObject sgInfo = request.body == null || request.body.trim().isEmpty() ? new JsonObject() : request.json().getAsJsonObject();
        if (!sgInfo.has("fx_condition")) {
            sgInfo.add("fx_condition", new JsonArray());
        }
        clue.add("sg_info", sgInfo);
    }

    private static String checkName(StandInServer server, String name, int ownId) throws StandInServer.Failure {
        name = value(name).trim();
        if (name.isEmpty()) {
            throw new StandInServer.Failure(1206, "线索名称不能为空");
        }
        for (JsonElement element : server.list("clues")) {
            JsonObject other = element.getAsJsonObject();
            if (other.get("id").getAsInt() != ownId && other.get("name").getAsString().equals(name)) {
                throw new StandInServer.Failure(1207, "线索名称已存在");
            }
        }
        return name;
    }

    /** The clue's chart: its projects counted by province, as horizontal bars (plot_type 2). */
    private static JsonObject chart(StandInServer server, JsonObject clue) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject project : projects(server, clue.get("id").getAsInt())) {
            counts.merge(value(text(project.get("province"))), 1, Integer::sum);
        }
        JsonObject chart = new JsonObject();
        chart.addProperty("hasData", counts.isEmpty() ? 1 : 0);
        chart.addProperty("plot_type", 2);
        chart.addProperty("filter_key", "province");
        chart.addProperty("x_name", "省份");
        chart.addProperty("y_name", "项目数");
        JsonArray legend = new JsonArray();
        legend.add("项目数");
        chart.add("legend", legend);
        JsonArray labels = new JsonArray();
        JsonArray series = new JsonArray();
        int sum = 0;
        int max = 0;
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            labels.add(entry.getKey());
            series.add(entry.getValue().doubleValue());
            sum += entry.getValue();
            max = Math.max(max, entry.getValue());
        }
        JsonArray values = new JsonArray();
        values.add(series);
        chart.add("x", labels);
        chart.add("y", values);
        chart.addProperty("sum", sum);
        // Five ticks from 0 past the largest bar.
        int step = Math.max(1, (max + 3) / 4);
        JsonArray axis = new JsonArray();
        for (int i = 0; i < 5; i++) {
            axis.add((long) i * step);
        }
        chart.add("axis", axis);
        return chart;
    }

    /** The clue's import state for the list's simport filter: its latest decision, 0 when none was made. */
    private static int importState(JsonObject clue) {
        JsonArray imports = clue.getAsJsonArray("imports");
        return imports.size() == 0 ? 0 : imports.get(imports.size() - 1).getAsJsonObject().get("status").getAsInt();
    }

    private static JsonObject importRecord(JsonObject clue, int roleId) {
        for (JsonElement element : clue.getAsJsonArray("imports")) {
            if (element.getAsJsonObject().get("role_id").getAsInt() == roleId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** An ImportInfo: the role's decision, or an unconfigured one (status 0, no content). */
    private static JsonObject importInfo(StandInServer server, int roleId, JsonObject record) throws StandInServer.Failure {
        JsonObject info = new JsonObject();
        info.addProperty("content", record == null ? "" : record.get("content").getAsString());
        info.addProperty("role_id", roleId);
        info.addProperty("role_name", role(server, roleId).get("name").getAsString());
        info.addProperty("status", record == null ? 0 : record.get("status").getAsInt());
        return info;
    }

    /** The clue's projects: the rows of the clue app's data set that name the clue. */
    private static List<JsonObject> projects(StandInServer server, int clueId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject dataset = dataset(server);
        if (dataset != null) {
            for (JsonElement element : dataset.getAsJsonArray("rows")) {
                if (element.isJsonObject() && element.getAsJsonObject().has("clue_id")
                        && element.getAsJsonObject().get("clue_id").getAsInt() == clueId) {
                    out.add(element.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static JsonObject dataset(StandInServer server) {
        for (JsonElement element : server.list("chart_datasets")) {
            if (element.getAsJsonObject().get("app_id").getAsInt() == APP_ID) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The columns of the data set that the request's app_id and ds_id name; without them, the clue projects'. */
    private static JsonArray cols(StandInServer server, StandInServer.Request request) throws StandInServer.Failure {
        return ChartRoutes.dataset(server, request.intParam("app_id", APP_ID), request.intParam("ds_id", DS_ID))
                .getAsJsonArray("cols");
    }

    /** The columns (of cols, the request's data set's) that the user shows, in order: what they saved, else all. */
    private static List<String> displayedCols(StandInServer server, StandInServer.Request request, JsonArray cols) {
        return displayedCols(server, userId(request), request.intParam("app_id", APP_ID),
                request.intParam("ds_id", DS_ID), cols);
    }

    /** The columns (of cols, a data set's) that the user shows, in order: what they saved for the data set, else all. */
    static List<String> displayedCols(StandInServer server, int userId, int appId, int dsId, JsonArray cols) {
        List<String> out = new ArrayList<>();
        JsonObject saved = server.store().getAsJsonObject("clue_user_cols");
        String key = userId + ":" + appId + ":" + dsId;
        if (saved != null && saved.has(key)) {
            for (JsonElement element : saved.getAsJsonArray(key)) {
                out.add(element.getAsString());
            }
        } else {
            for (JsonElement element : cols) {
                out.add(element.getAsJsonObject().get("col_name").getAsString());
            }
        }
        return out;
    }

    private static String colsKey(StandInServer.Request request) {
        return userId(request) + ":" + request.intParam("app_id", APP_ID) + ":" + request.intParam("ds_id", DS_ID);
    }

    private static JsonObject col(JsonArray cols, String colName, int sort) throws StandInServer.Failure {
        for (JsonElement element : cols) {
            JsonObject col = element.getAsJsonObject();
            if (col.get("col_name").getAsString().equals(colName)) {
                JsonObject out = new JsonObject();
                out.add("col_desc", col.get("col_desc"));
                out.add("col_name", col.get("col_name"));
                out.addProperty("col_sort", sort);
                return out;
            }
        }
        throw new StandInServer.Failure(1208, "字段不存在: " + colName);
    }

    private static JsonObject clue(StandInServer server, int id) throws StandInServer.Failure {
        JsonObject clue = named(server.list("clues"), id);
        if (clue == null) {
            throw new StandInServer.Failure(1201, "线索不存在");
        }
        return clue;
    }

    private static JsonObject role(StandInServer server, int id) throws StandInServer.Failure {
        JsonObject role = named(server.list("clue_roles"), id);
        if (role == null) {
            throw new StandInServer.Failure(1209, "角色不存在");
        }
        return role;
    }

    /** A parent or sub industry of the org's industry list. */
    private static JsonObject industry(StandInServer server, int id) throws StandInServer.Failure {
        for (JsonElement element : server.list("prospect_industries")) {
            JsonObject parent = element.getAsJsonObject();
            JsonObject sub = named(parent.getAsJsonArray("sub"), id);
            if (sub != null) {
                return sub;
            }
            if (parent.get("id").getAsInt() == id) {
                return parent;
            }
        }
        throw new StandInServer.Failure(1210, "行业不存在");
    }

    /** The names of the area ids, comma-joined; no ids is the whole country. */
    private static String areaNames(StandInServer server, String areaIds) throws StandInServer.Failure {
        List<String> names = new ArrayList<>();
        for (String id : csv(areaIds)) {
            JsonObject area = findArea(server.list("prospect_areas"), id);
            if (area == null) {
                throw new StandInServer.Failure(1211, "区域不存在");
            }
            names.add(area.get("name").getAsString());
        }
        return names.isEmpty() ? "全国" : String.join(",", names);
    }

    private static JsonObject findArea(JsonArray areas, String id) {
        for (JsonElement element : areas) {
            JsonObject area = element.getAsJsonObject();
            if (area.get("id").getAsString().equals(id)) {
                return area;
            }
            if (area.has("sub_areas") && area.get("sub_areas").isJsonArray()) {
                JsonObject sub = findArea(area.getAsJsonArray("sub_areas"), id);
                if (sub != null) {
                    return sub;
                }
            }
        }
        return null;
    }

    private static String userName(StandInServer server, int id) {
        JsonObject user = named(server.list("users"), id);
        return user == null ? "" : user.get("username").getAsString();
    }

    private static JsonObject named(JsonArray list, int id) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray keywords(String csv) {
        JsonArray out = new JsonArray();
        for (String keyword : csv(csv)) {
            out.add(keyword);
        }
        return out;
    }

    private static JsonArray page(JsonArray all, StandInServer.Request request) {
        int size = request.intParam("size", 20);
        int from = (request.intParam("page", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static Map<String, Object> listResult(JsonArray list) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", list);
        return result;
    }

    private static int userId(StandInServer.Request request) {
        return request.user.get("id").getAsInt();
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement element : ids) {
            if (element.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static List<String> csv(String text) {
        List<String> out = new ArrayList<>();
        for (String part : value(text).split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String value(String text) {
        return text == null ? "" : text;
    }
}
