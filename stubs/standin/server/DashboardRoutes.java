// Part of the backend stand-in (see StandInServer): the dashboards (list with keyword, share filter and pages; add,
// rename, delete; share with users and cancel shares) and the charts as the dashboard screens see them (the sort list,
// the paged chart list and its search; delete, copy, move and reorder). One chart's data, detail and edits are in
// ChartRoutes.
//
// Store keys:
// - "dashboards": [{id, name, owner: user id, shared_with: [user id]}]. A user sees the dashboards he owns (newest
//   first) and then those shared with him (beshared 1, beshared_name = the owner's username).
// - "charts" (shared with ChartRoutes): [{id, dashboard_id, chart_sort, name, plot_type, app_id, ds_id, ...}].
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each route that register installs on the server reads its request parameters, finds rows in the
 * server's shared JSON lists, and changes those same row objects in place. Before any change,
 * ownDashboard, visibleDashboard or ownChart checks who may act and throws a Failure if the check
 * fails; delete routes check every id before removing anything. Loops that remove rows go through
 * a copy made by objects, so the shared list can shrink while they run.
 */
final class DashboardRoutes {
    /** The chart-list error the home tab shows no tip for (the dashboard is gone or no longer shared). */
    static final int NO_DASHBOARD = 1119;

    private DashboardRoutes() {
    }

    static void register(final StandInServer server) {
        server.route("lae/server/dashboard/list", request -> {
            String keyword = request.param("name") == null ? "" : request.param("name");
            boolean ownOnly = request.intParam("share_filter", 0) == 1;
            int me = userId(request);
            List<JsonObject> own = new ArrayList<>();
            List<JsonObject> sharedToMe = new ArrayList<>();
            for (JsonObject dashboard : objects(server.list("dashboards"))) {
                if (!dashboard.get("name").getAsString().contains(keyword)) {
                    continue;
                }
                if (owner(dashboard) == me) {
                    own.add(dashboard);
                } else if (!ownOnly && sharedWith(dashboard).contains(me)) {
                    sharedToMe.add(dashboard);
                }
            }
            Comparator<JsonObject> newestFirst = Comparator.comparingInt((JsonObject d) -> d.get("id").getAsInt()).reversed();
            own.sort(newestFirst);
            sharedToMe.sort(newestFirst);
            JsonArray rows = new JsonArray();
            for (JsonObject dashboard : own) {
                rows.add(listRow(server, dashboard, me));
            }
            for (JsonObject dashboard : sharedToMe) {
                rows.add(listRow(server, dashboard, me));
            }
            return listResult(page(rows, request));
        });
        server.route("lae/server/dashboard/add", request -> {
            String name = checkedName(request.param("name"));
            JsonObject dashboard = new JsonObject();
            dashboard.addProperty("id", nextId(server.list("dashboards")));
            dashboard.addProperty("name", name);
            dashboard.addProperty("owner", userId(request));
            dashboard.add("shared_with", new JsonArray());
            server.list("dashboards").add(dashboard);
            return "";
        });
        server.route("lae/server/dashboard/edit", request -> {
            JsonObject dashboard = ownDashboard(server, request, request.intParam("id", 0));
            dashboard.addProperty("name", checkedName(request.param("name")));
            return "";
        });
        server.route("lae/server/dashboard/del", request -> {
            String ids = request.param("ids") != null ? request.param("ids") : request.param("id");
            List<JsonObject> doomed = new ArrayList<>();
            for (String id : ids(ids)) {
                doomed.add(ownDashboard(server, request, Integer.parseInt(id)));
            }
            for (JsonObject dashboard : doomed) {
                server.list("dashboards").remove(dashboard);
                int dashboardId = dashboard.get("id").getAsInt();
                for (JsonObject chart : objects(server.list("charts"))) {
                    if (chart.get("dashboard_id").getAsInt() == dashboardId) {
                        server.list("charts").remove(chart);
                    }
                }
            }
            return "";
        });
        server.route("lae/server/dashboard/share/users", request -> {
            JsonObject dashboard = ownDashboard(server, request, request.intParam("id", 0));
            List<Integer> sharedWith = sharedWith(dashboard);
            JsonArray users = new JsonArray();
            JsonArray shared = new JsonArray();
            for (JsonObject user : objects(server.list("users"))) {
                int id = user.get("id").getAsInt();
                if (id == owner(dashboard) || !isActive(user)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", id);
                row.addProperty("name", user.get("username").getAsString());
                row.addProperty("email", user.get("email").getAsString());
                row.addProperty("shared", sharedWith.contains(id) ? "1" : "0");
                users.add(row);
                if (sharedWith.contains(id)) {
                    shared.add(row);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("users", users);
            result.put("shared", shared);
            return result;
        });
        server.route("lae/server/dashboard/share", request -> {
            JsonObject dashboard = ownDashboard(server, request, request.intParam("id", 0));
            boolean cancel = request.intParam("cancel", 0) == 1;
            List<String> uids = ids(request.param("uids"));
            if (uids.isEmpty()) {
                throw new StandInServer.Failure(1201, cancel ? "请选择要取消分享的用户" : "请选择要分享的用户");
            }
            JsonArray sharedWith = dashboard.getAsJsonArray("shared_with");
            for (String uid : uids) {
                int id = Integer.parseInt(uid);
                JsonObject user = user(server, id);
                if (user == null || id == owner(dashboard)) {
                    throw new StandInServer.Failure(1202, "用户不存在");
                }
                JsonElement entry = new com.google.gson.JsonPrimitive(id);
                if (cancel) {
                    sharedWith.remove(entry);
                } else if (!sharedWith.contains(entry)) {
                    sharedWith.add(entry);
                }
            }
            return "";
        });

        server.route("lae/server/dashboard/chart/list", request -> {
            JsonObject dashboard = visibleDashboard(server, request, request.intParam("dashboard_id", 0));
            JsonArray rows = new JsonArray();
            for (JsonObject chart : charts(server, dashboard, "")) {
                rows.add(chartRow(dashboard, chart, userId(request)));
            }
            return listResult(rows);
        });
        server.route("lae/dashboard/chart/list", request -> {
            JsonObject dashboard = visibleDashboard(server, request, request.intParam("dashboard_id", 0));
            String keyword = request.param("name") == null ? "" : request.param("name");
            JsonArray rows = new JsonArray();
            for (JsonObject chart : charts(server, dashboard, keyword)) {
                rows.add(chartRow(dashboard, chart, userId(request)));
            }
            return listResult(page(rows, request));
        });
        server.route("lae/server/dashboard/chart/sort/", request -> {
            JsonObject dashboard = ownDashboard(server, request, request.intParam("dashboard_id", 0));
            JsonArray order = request.json().getAsJsonObject().getAsJsonArray("list");
            List<JsonObject> own = charts(server, dashboard, "");
            Map<JsonObject, Integer> sorts = new LinkedHashMap<>();
            for (JsonElement element : order) {
                JsonObject item = element.getAsJsonObject();
                JsonObject chart = null;
                for (JsonObject candidate : own) {
                    if (candidate.get("id").getAsInt() == item.get("chart_id").getAsInt()) {
                        chart = candidate;
                    }
                }
                if (chart == null) {
                    throw new StandInServer.Failure(1301, "画布不存在");
                }
                sorts.put(chart, item.get("chart_sort").getAsInt());
            }
            sorts.forEach((chart, sort) -> chart.addProperty("chart_sort", sort));
            return "";
        });
        server.route("lae/dashboard/chart/del", request -> {
            List<JsonObject> doomed = new ArrayList<>();
            for (String id : ids(request.param("ids"))) {
                doomed.add(ownChart(server, request, Integer.parseInt(id)));
            }
            if (doomed.isEmpty()) {
                throw new StandInServer.Failure(1301, "画布不存在");
            }
            for (JsonObject chart : doomed) {
                server.list("charts").remove(chart);
            }
            return "";
        });
        server.route("lae/server/dashboard/chart/copy/", request -> {
            JsonObject chart = ownChart(server, request, request.intParam("id", 0));
            JsonObject target = ownDashboard(server, request, request.intParam("dashboard_id", 0));
            JsonObject copy = chart.deepCopy();
            copy.addProperty("id", nextId(server.list("charts")));
            copy.addProperty("dashboard_id", target.get("id").getAsInt());
            copy.addProperty("chart_sort", nextSort(server, target));
            server.list("charts").add(copy);
            return "";
        });
        server.route("lae/server/dashboard/chart/move/", request -> {
            JsonObject chart = ownChart(server, request, request.intParam("id", 0));
            JsonObject target = ownDashboard(server, request, request.intParam("dashboard_id", 0));
            if (target.get("id").getAsInt() == chart.get("dashboard_id").getAsInt()) {
                throw new StandInServer.Failure(1302, "画布已在该仪表板中");
            }
            chart.addProperty("chart_sort", nextSort(server, target));
            chart.addProperty("dashboard_id", target.get("id").getAsInt());
            return "";
        });
    }

    // ---------------------------------------------------------------------------------------------
    // dashboards

    private static JsonObject listRow(StandInServer server, JsonObject dashboard, int me) {
        JsonObject row = new JsonObject();
        row.add("id", dashboard.get("id"));
        row.add("name", dashboard.get("name"));
        boolean beshared = owner(dashboard) != me;
        row.addProperty("beshared", beshared ? 1 : 0);
        JsonObject owner = user(server, owner(dashboard));
        row.addProperty("beshared_name", beshared && owner != null ? owner.get("username").getAsString() : "");
        return row;
    }

    /** A dashboard name: trimmed, 1 to 15 characters. */
    private static String checkedName(String name) throws StandInServer.Failure {
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.isEmpty() || trimmed.length() > 15) {
            throw new StandInServer.Failure(1101, "仪表板名称须为1-15个字符");
        }
        return trimmed;
    }

    /** The dashboard with this id that the user owns. */
    private static JsonObject ownDashboard(StandInServer server, StandInServer.Request request, int id)
            throws StandInServer.Failure {
        JsonObject dashboard = dashboard(server, id);
        if (dashboard == null || owner(dashboard) != userId(request)) {
            throw new StandInServer.Failure(1102, "仪表板不存在");
        }
        return dashboard;
    }

    /** The dashboard with this id that the user owns or that is shared with him. */
    private static JsonObject visibleDashboard(StandInServer server, StandInServer.Request request, int id)
            throws StandInServer.Failure {
        JsonObject dashboard = dashboard(server, id);
        int me = userId(request);
        if (dashboard == null || (owner(dashboard) != me && !sharedWith(dashboard).contains(me))) {
            throw new StandInServer.Failure(NO_DASHBOARD, "仪表板不存在");
        }
        return dashboard;
    }

    private static JsonObject dashboard(StandInServer server, int id) {
        for (JsonObject dashboard : objects(server.list("dashboards"))) {
            if (dashboard.get("id").getAsInt() == id) {
                return dashboard;
            }
        }
        return null;
    }

    private static int owner(JsonObject dashboard) {
        return dashboard.get("owner").getAsInt();
    }

    private static List<Integer> sharedWith(JsonObject dashboard) {
        List<Integer> ids = new ArrayList<>();
        if (dashboard.has("shared_with")) {
            for (JsonElement id : dashboard.getAsJsonArray("shared_with")) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------------------------------------
    // charts

    /** The dashboard's charts whose name contains the keyword, in their sort order. */
    private static List<JsonObject> charts(StandInServer server, JsonObject dashboard, String keyword) {
        int dashboardId = dashboard.get("id").getAsInt();
        List<JsonObject> charts = new ArrayList<>();
        for (JsonObject chart : objects(server.list("charts"))) {
            if (chart.get("dashboard_id").getAsInt() == dashboardId && chart.get("name").getAsString().contains(keyword)) {
                charts.add(chart);
            }
        }
        charts.sort(Comparator.comparingInt((JsonObject c) -> sort(c)).thenComparingInt(c -> c.get("id").getAsInt()));
        return charts;
    }

    private static JsonObject chartRow(JsonObject dashboard, JsonObject chart, int me) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "name", "plot_type", "app_id", "ds_id", "dashboard_id"}) {
            row.add(key, chart.get(key));
        }
        row.addProperty("beshared", owner(dashboard) != me ? 1 : 0);
        row.addProperty("shared", sharedWith(dashboard).isEmpty() ? 0 : 1);
        return row;
    }

    /** The chart with this id on a dashboard the user owns. */
    private static JsonObject ownChart(StandInServer server, StandInServer.Request request, int id)
            throws StandInServer.Failure {
        for (JsonObject chart : objects(server.list("charts"))) {
            if (chart.get("id").getAsInt() == id) {
                JsonObject dashboard = dashboard(server, chart.get("dashboard_id").getAsInt());
                if (dashboard != null && owner(dashboard) == userId(request)) {
                    return chart;
                }
            }
        }
        throw new StandInServer.Failure(1301, "画布不存在");
    }

    private static int sort(JsonObject chart) {
        return chart.has("chart_sort") ? chart.get("chart_sort").getAsInt() : Integer.MAX_VALUE;
    }

    /** One past the largest sort number on the dashboard: a chart put there comes last. */
    private static int nextSort(StandInServer server, JsonObject dashboard) {
        int next = 0;
        for (JsonObject chart : charts(server, dashboard, "")) {
            if (chart.has("chart_sort")) {
                next = Math.max(next, chart.get("chart_sort").getAsInt() + 1);
            }
        }
        return next;
    }

    // ---------------------------------------------------------------------------------------------
    // helpers

    private static int userId(StandInServer.Request request) {
        return request.user.get("id").getAsInt();
    }

    private static JsonObject user(StandInServer server, int id) {
        for (JsonObject user : objects(server.list("users"))) {
            if (user.get("id").getAsInt() == id) {
                return user;
            }
        }
        return null;
    }

    private static boolean isActive(JsonObject user) {
        return !user.has("is_active") || user.get("is_active").getAsBoolean();
    }

    private static int nextId(JsonArray list) {
        int next = 1;
        for (JsonObject row : objects(list)) {
            next = Math.max(next, row.get("id").getAsInt() + 1);
        }
        return next;
    }

    /** The non-empty parts of a comma-separated id list. */
    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        if (text != null) {
            for (String part : text.split(",")) {
                if (!part.trim().isEmpty()) {
                    ids.add(part.trim());
                }
            }
        }
        return ids;
    }

    /** A copy of the list's objects, so the list may be changed while going through them. */
    private static List<JsonObject> objects(JsonArray list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : list) {
            out.add(element.getAsJsonObject());
        }
        return out;
    }

    private static JsonArray page(JsonArray all, StandInServer.Request request) {
        int size = Math.max(1, request.intParam("size", 20));
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static Map<String, Object> listResult(JsonArray list) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", list);
        return result;
    }
}
