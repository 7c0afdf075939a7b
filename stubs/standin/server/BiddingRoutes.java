// Part of the backend stand-in (see StandInServer): the bidding (tender) search — the latest advanced-query result,
// the keyword query, the advanced query itself and its area, industry and attribute lists.
//
// Store: "bidding_projects" [{id, title, buyer, area_id, industry_id, date:"yyyy-MM-dd", amount, url ("-" = none)}];
// "bidding_sg" [attribute groups as in "prospect_sg"; a key's name is a project field]; "bidding_queries" {"<user>":
// the user's last advanced query}. Areas and industries are those of "prospect_areas" and "prospect_industries".
// Results are {total, date, headers:[{name, type}], data:[[title, buyer, area, date, amount, url]]}, newest first;
// the last column is the link.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;

final class BiddingRoutes {
    private static final String[][] HEADERS = {
            {"项目名称", "text"}, {"招标单位", "text"}, {"地区", "text"}, {"发布日期", "date"}, {"金额(万元)", "number"},
            {"链接", "url"}};

    private BiddingRoutes() {
    }

    static void register(final StandInServer server) {
        server.route("WEBAPI/appserver/bidding/investor/advquery/result/latest/", request -> {
            JsonObject queries = ProspectRoutes.object(server, "bidding_queries");
            JsonObject query = queries.has(ProspectRoutes.user(request))
                    ? queries.getAsJsonObject(ProspectRoutes.user(request)) : new JsonObject();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject project : projects(server)) {
                if (matches(server, project, query)) {
                    found.add(project);
                }
            }
            return page(server, found, request);
        });
        server.route("WEBAPI/appserver/bidding/investor/query/", request -> {
            List<String> words = words(request.param("key_words"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject project : projects(server)) {
                if (!words.isEmpty() && containsAny(project, words)) {
                    found.add(project);
                }
            }
            return page(server, found, request);
        });
        server.route("WEBAPI/appserver/bidding/investor/advquery/", request -> {
            JsonObject query = request.json().getAsJsonObject();
            ProspectRoutes.object(server, "bidding_queries").add(ProspectRoutes.user(request), query);
            return "";
        });
        server.route("WEBAPI/appserver/bidding/arealist/", request -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("xt_areas", server.list("prospect_areas"));
            return result;
        });
        server.route("WEBAPI/appserver/bidding/investor/industrylist/", request -> ProspectRoutes.industryTree(server));
        server.route("WEBAPI/appserver/bidding/sg/", request -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("sg", server.list("bidding_sg"));
            return result;
        });
    }

    /** key_words ("a|b", any of them), industry_id, date ("start,end", inclusive), areas (ids) and attribute choices. */
    private static boolean matches(StandInServer server, JsonObject project, JsonObject query) {
        List<String> words = words(ProspectRoutes.string(query, "key_words"));
        if (!words.isEmpty() && !containsAny(project, words)) {
            return false;
        }
        String industry = ProspectRoutes.string(query, "industry_id");
        if (!industry.isEmpty() && !industry.equals(project.get("industry_id").getAsString())) {
            return false;
        }
        String[] dates = ProspectRoutes.string(query, "date").split(",");
        String date = project.get("date").getAsString();
        if (dates.length == 2 && (date.compareTo(dates[0]) < 0 || date.compareTo(dates[1]) > 0)) {
            return false;
        }
        List<String> areas = ProspectRoutes.csv(ProspectRoutes.string(query, "areas"));
        String areaId = project.get("area_id").getAsString();
        if (!areas.isEmpty() && !areas.contains(areaId)
                && !areas.contains(String.valueOf(ProspectRoutes.provinceOf(server, areaId)))) {
            return false;
        }
        for (Map.Entry<String, JsonElement> group : query.entrySet()) {
            if (group.getValue().isJsonObject()) {
                for (Map.Entry<String, JsonElement> key : group.getValue().getAsJsonObject().entrySet()) {
                    if (!ProspectRoutes.matchesKey(server.list("bidding_sg"), project, key.getKey(),
                            key.getValue().getAsString())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static boolean containsAny(JsonObject project, List<String> words) {
        for (String word : words) {
            if (project.get("title").getAsString().contains(word) || project.get("buyer").getAsString().contains(word)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : (text == null ? "" : text).split("\\|")) {
            if (!word.trim().isEmpty()) {
                words.add(word.trim());
            }
        }
        return words;
    }

    /** The projects, newest first. */
    private static List<JsonObject> projects(StandInServer server) {
        List<JsonObject> projects = new ArrayList<>();
        for (JsonElement element : server.list("bidding_projects")) {
            projects.add(element.getAsJsonObject());
        }
        projects.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        return projects;
    }

    private static Map<String, Object> page(StandInServer server, List<JsonObject> found, StandInServer.Request request) {
        int size = request.intParam("size", 20);
        int start = (Math.max(request.intParam("page", 1), 1) - 1) * size;
        JsonArray headers = new JsonArray();
        for (String[] header : HEADERS) {
            JsonObject out = new JsonObject();
            out.addProperty("name", header[0]);
            out.addProperty("type", header[1]);
            headers.add(out);
        }
        JsonArray data = new JsonArray();
        for (int i = start; i < found.size() && i < start + size; i++) {
            JsonObject project = found.get(i);
            JsonObject area = ProspectRoutes.findArea(server, project.get("area_id").getAsInt());
            JsonArray row = new JsonArray();
            row.add(project.get("title"));
            row.add(project.get("buyer"));
            row.add(area == null ? "" : area.get("name").getAsString());
            row.add(project.get("date"));
            row.add(project.get("amount").getAsString());
            row.add(project.get("url"));
            data.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("total", found.size());
        result.put("date", ProspectRoutes.now());
        result.put("headers", headers);
        result.put("data", data);
        return result;
    }
}
