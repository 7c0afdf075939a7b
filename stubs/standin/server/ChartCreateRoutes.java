// Part of the backend stand-in (see StandInServer): what the chart-creation wizard asks for — the chart name check,
// the apps and data sources a chart can be built on, and the chart add. The columns and column values of an app or
// data source are answered by ChartRoutes.
//
// Store keys (shared with ChartRoutes, which describes them): "chart_datasets" — an entry with app_id > 0 is an app,
// one with ds_id > 0 a data source (which may also carry ds_table, ds_desc, created_at, ds_database); "charts" — a
// new chart is added there in the shape ChartRoutes reads; "dashboards" (see DashboardRoutes) — a chart goes to a
// dashboard the user owns.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class ChartCreateRoutes {
    private ChartCreateRoutes() {
    }

    static void register(final StandInServer server) {
        server.route("lae/server/dashboard/chart/namecheck", request -> {
            checkName(server, request, request.intParam("dashboard_id", 0), request.param("name"));
            return "";
        });
        server.route("lae/dashboard/chart/apps", request -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("list", foundations(server, "app_id"));
            return result;
        });
        server.route("lae/org/datasource/list", request -> {
            JsonArray all = foundations(server, "ds_id");
            int size = Math.max(1, request.intParam("size", 20));
            int from = (Math.max(1, request.intParam("page", 1)) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < all.size() && i < from + size; i++) {
                page.add(all.get(i));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("list", page);
            return result;
        });
        server.route("lae/dashboard/chart/add", request -> {
            int dashboardId = request.intParam("dashboard_id", 0);
            String name = request.param("name");
            checkName(server, request, dashboardId, name);
            int appId = request.intParam("app_id", 0);
            int dsId = request.intParam("ds_id", 0);
            ChartRoutes.dataset(server, appId, dsId);
            JsonElement body = request.json();
            if (!body.isJsonObject()) {
                throw new StandInServer.Failure(1003, "图表配置错误");
            }
            int id = 1;
            int sort = 0;
            for (JsonElement element : server.list("charts")) {
                JsonObject other = element.getAsJsonObject();
                id = Math.max(id, other.get("id").getAsInt() + 1);
                if (other.get("dashboard_id").getAsInt() == dashboardId && other.has("chart_sort")) {
                    sort = Math.max(sort, other.get("chart_sort").getAsInt() + 1);
                }
            }
            JsonObject chart = new JsonObject();
            chart.addProperty("id", id);
            chart.addProperty("dashboard_id", dashboardId);
            chart.addProperty("chart_sort", sort);
            chart.addProperty("name", name.trim());
            chart.addProperty("plot_type", request.intParam("type", 1));
            chart.addProperty("app_id", appId);
            chart.addProperty("ds_id", dsId);
            chart.add("strbody", body);
            JsonObject slicer = new JsonObject();
            slicer.add("condition", new JsonArray());
            chart.add("slicer", slicer);
            chart.add("drill", new JsonObject());
            server.list("charts").add(chart);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("id", id);
            return result;
        });
    }

    /** Fails for an empty name, a dashboard the user does not own, or a name another chart of it already has. */
    private static void checkName(StandInServer server, StandInServer.Request request, int dashboardId, String name)
            throws StandInServer.Failure {
        if (name == null || name.trim().isEmpty()) {
            throw new StandInServer.Failure(1002, "图表名称不能为空");
        }
        boolean own = false;
        for (JsonElement dashboard : server.list("dashboards")) {
            own |= dashboard.getAsJsonObject().get("id").getAsInt() == dashboardId
                    && dashboard.getAsJsonObject().get("owner").getAsInt() == request.user.get("id").getAsInt();
        }
        if (!own) {
            throw new StandInServer.Failure(1102, "仪表板不存在");
        }
        for (JsonElement element : server.list("charts")) {
            JsonObject chart = element.getAsJsonObject();
            if (chart.get("dashboard_id").getAsInt() == dashboardId && name.trim().equals(chart.get("name").getAsString())) {
                throw new StandInServer.Failure(1008, "图表名称已存在");
            }
        }
    }

    /** The apps (idKey "app_id") or data sources ("ds_id") of the data sets: id, name and the data source fields. */
    private static JsonArray foundations(StandInServer server, String idKey) {
        JsonArray list = new JsonArray();
        for (JsonElement element : server.list("chart_datasets")) {
            JsonObject dataset = element.getAsJsonObject();
            if (dataset.has(idKey) && dataset.get(idKey).getAsInt() > 0) {
                JsonObject item = new JsonObject();
                item.add("id", dataset.get(idKey));
                item.add("name", dataset.get("name"));
                for (String key : new String[]{"ds_table", "ds_desc", "created_at", "ds_database"}) {
                    if (dataset.has(key)) {
                        item.add(key, dataset.get(key));
                    }
                }
                list.add(item);
            }
        }
        return list;
    }
}
