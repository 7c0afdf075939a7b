// Part of the backend stand-in (see StandInServer): customer prospecting — the intelligent recommendation (latest
// sample-group results, clue results, delete, recommendation jobs, industries, sample groups), the directional
// recommendation (orient results, query, commit job) and its pickers (system and custom areas, industry tree with
// custom industries, attribute groups).
//
// Store: "prospect_profiles" [{company_id, industry_id, area_id, type, score, attrs:{key: number}}] (the prospecting
// data of the companies of "companies", which gives their names and areas); "prospect_industries" [{id, name, status,
// sub:[{id, name, status}]}]; "prospect_sg" [{dis_name, name, keys:[{name, dis_name, type, unit, min, max, filter,
// options:[{id, dis_name, values:"a,b"}]}]}] (the attribute groups; a key's name is an attrs key); "prospect_areas"
// [{id, name, sub_areas:[{id, name}]}]; "prospect_user_areas" [{id, user_id, name, area_ids:[...]}];
// "prospect_user_industries" [{pz_id, user_id, id, name, values:{key: checked}}]; "prospect_sample_groups" [{id, name,
// industry_ids:[...]}]; "prospect_recommend_types" {"<user>": type}; "prospect_results" {"<user>": {"sample"|"clue"|
// "orient": {date, ids:[company ids], clue_ids:[...] (clue), query:{...} (orient)}}}; "prospect_jobs" [{id, user_id,
// kind, params, polls, started}]. A job reports "running" on its first poll and "finish" on the next, when its result
// replaces the user's result of that kind. "app_actions" {"5": [{operation, path, role_id, role_name, user_ids}]} holds
// the rights of the recommendation models (app 5), which ClueRoutes' "lae/app/action" answers.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProspectRoutes {
    /** errcode of the clue results when the user has none yet (the app shows no tip for it). */
    static final int NO_CLUE_RESULT = 1119;

    private ProspectRoutes() {
    }

    static void register(final StandInServer server) {
        // ---- intelligent recommendation
        server.route("WEBAPI/appserver/clients/commit/type", request -> {
            Map<String, Object> result = new LinkedHashMap<>();
            JsonObject types = object(server, "prospect_recommend_types");
            result.put("recommend_type", types.has(user(request)) ? types.get(user(request)).getAsString() : "");
            return result;
        });
        server.route("WEBAPI/appserver/prediction/clients/results/latest/", request -> {
            boolean orient = "1".equals(request.param("orient"));
            JsonObject found = results(server, request).getAsJsonObject(orient ? "orient" : "sample");
            int start = request.intParam("start", 0);
            int limit = request.intParam("limit", 20);
            return companyList(server, found, request, orient, start, limit);
        });
        server.route("WEBAPI/appserver/clue/cust/result", request -> {
            JsonObject found = results(server, request).getAsJsonObject("clue");
            if (found == null) {
                throw new StandInServer.Failure(NO_CLUE_RESULT, "暂无推荐结果");
            }
            int size = request.intParam("size", 20);
            return companyList(server, found, request, false, (request.intParam("page", 1) - 1) * size, size);
        });
        server.route("WEBAPI/appserver/prediction/clients/del/", request -> {
            JsonObject found = results(server, request).getAsJsonObject("1".equals(request.param("source")) ? "clue" : "sample");
            List<String> ids = csv(request.param("ids"));
            if (found == null || ids.isEmpty()) {
                throw new StandInServer.Failure(1001, "请选择要删除的客户");
            }
            JsonArray kept = new JsonArray();
            for (JsonElement id : found.getAsJsonArray("ids")) {
                if (!ids.contains(id.getAsString())) {
                    kept.add(id);
                }
            }
            found.add("ids", kept);
            return "";
        });
        server.route("WEBAPI/appserver/prediction/clients/industries", request -> {
            JsonArray industries = new JsonArray();
            for (JsonElement parent : server.list("prospect_industries")) {
                for (JsonElement sub : parent.getAsJsonObject().getAsJsonArray("sub")) {
                    JsonObject industry = new JsonObject();
                    industry.add("id", sub.getAsJsonObject().get("id"));
                    industry.add("name", sub.getAsJsonObject().get("name"));
                    industries.add(industry);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("industry", industries);
            return result;
        });
        server.route("WEBAPI/appserver/sample/group/names", request -> {
            JsonArray groups = new JsonArray();
            for (JsonElement element : server.list("prospect_sample_groups")) {
                JsonObject group = new JsonObject();
                group.add("id", element.getAsJsonObject().get("id"));
                group.add("name", element.getAsJsonObject().get("name"));
                groups.add(group);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("group", groups);
            return result;
        });
        server.route("WEBAPI/appserver/prediction/clients/commit_job/", request -> {
            if (csv(request.param("gids")).isEmpty()) {
                throw new StandInServer.Failure(1001, "请选择样本组");
            }
            return newJob(server, request, "sample", params(request));
        });
        server.route("WEBAPI/appserver/clue/cust/commit_job/", request -> {
            if (csv(request.param("ids")).isEmpty()) {
                throw new StandInServer.Failure(1001, "请选择销售线索");
            }
            return newJob(server, request, "clue", params(request));
        });
        server.route("WEBAPI/appserver/prediction/jobs/", request -> {
            // The user's jobs, oldest first; orient=1 keeps the directional ones.
            boolean orient = "1".equals(request.param("orient"));
            JsonArray jobs = new JsonArray();
            for (JsonElement element : server.list("prospect_jobs")) {
                JsonObject job = element.getAsJsonObject();
                if (job.get("user_id").getAsString().equals(user(request))
                        && (!orient || "orient".equals(job.get("kind").getAsString()))) {
                    JsonObject out = jobInfo(job);
                    out.add("id", job.get("id"));
                    JsonArray type = new JsonArray();
                    type.add(job.get("kind"));
                    out.add("type", type);
                    jobs.add(out);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("jobs", jobs);
            return result;
        });
        server.route("WEBAPI/appserver/prediction/jobs/*", request -> {
            String id = request.path.substring("WEBAPI/appserver/prediction/jobs/".length()).replaceAll("/+$", "");
            for (JsonElement element : server.list("prospect_jobs")) {
                JsonObject job = element.getAsJsonObject();
                if (job.get("id").getAsString().equals(id) && job.get("user_id").getAsString().equals(user(request))) {
                    int polls = job.get("polls").getAsInt() + 1;
                    job.addProperty("polls", polls);
                    if (polls == 2) {
                        finish(server, job);
                    }
                    return jobInfo(job);
                }
            }
            throw new StandInServer.Failure(1404, "任务不存在");
        });

        // ---- directional recommendation
        server.route("WEBAPI/webserver/prediction/clients/query", request -> {
            JsonObject found = results(server, request).getAsJsonObject("orient");
            int size = request.intParam("size", 20);
            return companyList(server, found, request, true, (Math.max(request.intParam("page", 1), 1) - 1) * size, size);
        });
        server.route("WEBAPI/webserver/prediction/orient/commit_job/", request -> {
            JsonObject body = request.json().getAsJsonObject();
            if (csv(string(body, "areas")).isEmpty()) {
                throw new StandInServer.Failure(1001, "请选择区域");
            }
            return newJob(server, request, "orient", body);
        });

        // ---- area picker (directional)
        server.route("WEBAPI/appserver/prediction/arealist/", request -> {
            JsonArray userAreas = new JsonArray();
            for (JsonElement element : server.list("prospect_user_areas")) {
                JsonObject area = element.getAsJsonObject();
                if (area.get("user_id").getAsString().equals(user(request))) {
                    JsonObject out = new JsonObject();
                    out.add("id", area.get("id"));
                    out.add("name", area.get("name"));
                    JsonArray subs = new JsonArray();
                    for (JsonElement areaId : area.getAsJsonArray("area_ids")) {
                        JsonObject sub = findArea(server, areaId.getAsInt());
                        if (sub != null) {
                            subs.add(sub);
                        }
                    }
                    out.add("sub_areas", subs);
                    userAreas.add(out);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("xt_areas", server.list("prospect_areas"));
            result.put("user_areas", userAreas);
            return result;
        });
        server.route("WEBAPI/appserver/prediction/userarea/add/", request -> {
            String name = value(request.param("name"));
            List<String> ids = csv(request.param("ids"));
            if (name.isEmpty() || ids.isEmpty()) {
                throw new StandInServer.Failure(1001, "名称和区域不能为空");
            }
            JsonArray areaIds = new JsonArray();
            for (String id : ids) {
                if (findArea(server, Integer.parseInt(id)) == null) {
                    throw new StandInServer.Failure(1001, "区域不存在: " + id);
                }
                areaIds.add(Integer.parseInt(id));
            }
            JsonObject area = new JsonObject();
            area.addProperty("id", nextId(server.list("prospect_user_areas"), "id", 9001));
            area.addProperty("user_id", Integer.parseInt(user(request)));
            area.addProperty("name", name);
            area.add("area_ids", areaIds);
            server.list("prospect_user_areas").add(area);
            return "";
        });
        server.route("WEBAPI/appserver/prediction/userarea/del/", request -> {
            removeOwned(server.list("prospect_user_areas"), "id", request.param("id"), user(request));
            return "";
        });

        // ---- industry picker (directional)
        server.route("WEBAPI/appserver/prediction/userindustry/", request -> {
            JsonArray custom = new JsonArray();
            for (JsonElement element : server.list("prospect_user_industries")) {
                JsonObject industry = element.getAsJsonObject();
                if (industry.get("user_id").getAsString().equals(user(request))) {
                    JsonObject out = trade(industry);
                    out.add("pz_id", industry.get("pz_id"));
                    custom.add(out);
                }
            }
            Map<String, Object> result = industryTree(server);
            result.put("sub_diy", custom);
            return result;
        });
        server.route("WEBAPI/appserver/prediction/orient/sg/", request -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("sg", server.list("prospect_sg"));
            // A custom industry restores the choices saved with it.
            for (JsonElement element : server.list("prospect_user_industries")) {
                JsonObject industry = element.getAsJsonObject();
                if (industry.get("pz_id").getAsString().equals(request.param("pz_id"))
                        && industry.get("user_id").getAsString().equals(user(request))) {
                    result.put("values", industry.get("values"));
                }
            }
            return result;
        });
        server.route("WEBAPI/appserver/prediction/userindustry/add/", request -> {
            String name = value(request.param("name"));
            if (name.isEmpty()) {
                throw new StandInServer.Failure(1001, "名称不能为空");
            }
            JsonObject values = new JsonObject();
            for (Map.Entry<String, String> entry : request.params.entrySet()) {
                if (!"name".equals(entry.getKey()) && !"industry_id".equals(entry.getKey()) && !entry.getValue().isEmpty()) {
                    values.addProperty(entry.getKey(), entry.getValue());
                }
            }
            JsonObject industry = new JsonObject();
            industry.addProperty("pz_id", nextId(server.list("prospect_user_industries"), "pz_id", 501));
            industry.addProperty("user_id", Integer.parseInt(user(request)));
            industry.addProperty("id", request.intParam("industry_id", 0));
            industry.addProperty("name", name);
            industry.add("values", values);
            server.list("prospect_user_industries").add(industry);
            return "";
        });
        server.route("WEBAPI/appserver/prediction/userindustry/del/", request -> {
            removeOwned(server.list("prospect_user_industries"), "pz_id", request.param("pz_id"), user(request));
            return "";
        });

        BiddingRoutes.register(server);
    }

    // ---------------------------------------------------------------- jobs

    private static Map<String, Object> newJob(StandInServer server, StandInServer.Request request, String kind,
                                              JsonObject params) {
        JsonArray jobs = server.list("prospect_jobs");
        JsonObject job = new JsonObject();
        job.addProperty("id", "job-" + (jobs.size() + 1));
        job.addProperty("user_id", Integer.parseInt(user(request)));
        job.addProperty("kind", kind);
        job.add("params", params);
        job.addProperty("polls", 0);
        job.addProperty("started", now());
        jobs.add(job);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("job_id", job.get("id").getAsString());
        return result;
    }

    private static JsonObject jobInfo(JsonObject job) {
        boolean finished = job.get("polls").getAsInt() >= 2;
        JsonObject info = new JsonObject();
        info.addProperty("status", finished ? "finish" : "running");
        info.addProperty("started", job.get("started").getAsLong());
        info.addProperty("message", finished ? "推荐完成" : "正在推荐");
        info.addProperty("elapsed", now() - job.get("started").getAsLong());
        return info;
    }

    /** Computes the job's companies and makes them the user's result of that kind. */
    private static void finish(StandInServer server, JsonObject job) {
        String kind = job.get("kind").getAsString();
        JsonObject params = job.getAsJsonObject("params");
        JsonObject result = new JsonObject();
        result.addProperty("date", now());
        JsonArray ids = new JsonArray();
        if ("sample".equals(kind)) {
            List<String> industries = new ArrayList<>();
            for (JsonElement element : server.list("prospect_sample_groups")) {
                JsonObject group = element.getAsJsonObject();
                if (csv(string(params, "gids")).contains(group.get("id").getAsString())) {
                    for (JsonElement industry : group.getAsJsonArray("industry_ids")) {
                        industries.add(industry.getAsString());
                    }
                }
            }
            for (JsonObject profile : profiles(server)) {
                if (industries.contains(profile.get("industry_id").getAsString())) {
                    ids.add(profile.get("company_id"));
                }
            }
        } else if ("clue".equals(kind)) {
            // "0" stands for every clue.
            List<String> chosen = csv(string(params, "ids"));
            List<String> industries = new ArrayList<>();
            JsonArray clueIds = new JsonArray();
            for (JsonElement element : server.list("clues")) {
                JsonObject clue = element.getAsJsonObject();
                if (chosen.contains("0") || chosen.contains(clue.get("id").getAsString())) {
                    industries.add(clue.get("industry_id").getAsString());
                    clueIds.add(clue.get("id"));
                }
            }
            for (JsonObject profile : profiles(server)) {
                if (industries.contains(profile.get("industry_id").getAsString())) {
                    ids.add(profile.get("company_id"));
                }
            }
            result.add("clue_ids", clueIds);
        } else {
            for (JsonObject profile : profiles(server)) {
                if (matchesOrient(server, profile, params)) {
                    ids.add(profile.get("company_id"));
                }
            }
            result.add("query", params);
        }
        result.add("ids", ids);
        JsonObject all = object(server, "prospect_results");
        String user = job.get("user_id").getAsString();
        if (!all.has(user)) {
            all.add(user, new JsonObject());
        }
        all.getAsJsonObject(user).add(kind, result);
        if (!"orient".equals(kind)) {
            object(server, "prospect_recommend_types").addProperty(user, "clue".equals(kind) ? "clue_recommend" : "client_recommend");
        }
    }

    /** Areas (a province or city id), industry ("" or "0" for any) and the attribute choices of each group. */
    private static boolean matchesOrient(StandInServer server, JsonObject profile, JsonObject query) {
        List<String> areas = csv(string(query, "areas"));
        String areaId = profile.get("area_id").getAsString();
        if (!areas.isEmpty() && !areas.contains(areaId) && !areas.contains(String.valueOf(provinceOf(server, areaId)))) {
            return false;
        }
        String industry = string(query, "industry_id");
        if (!industry.isEmpty() && !"0".equals(industry) && !industry.equals(profile.get("industry_id").getAsString())) {
            return false;
        }
        for (Map.Entry<String, JsonElement> group : query.entrySet()) {
            if (group.getValue().isJsonObject()) {
                for (Map.Entry<String, JsonElement> key : group.getValue().getAsJsonObject().entrySet()) {
                    if (!matchesKey(server.list("prospect_sg"), profile.getAsJsonObject("attrs"), key.getKey(),
                            key.getValue().getAsString())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * One attribute choice: option ids ("1,3") for select, select_mal and number_op keys, a range ("start,end") for
     * number and year keys. An empty choice or a key no group defines matches everything.
     */
    static boolean matchesKey(JsonArray groups, JsonObject attrs, String name, String checked) {
        JsonObject key = null;
        for (JsonElement group : groups) {
            for (JsonElement element : group.getAsJsonObject().getAsJsonArray("keys")) {
                if (element.getAsJsonObject().get("name").getAsString().equals(name)) {
                    key = element.getAsJsonObject();
                }
            }
        }
        if (key == null || checked.isEmpty()) {
            return true;
        }
        if (!attrs.has(name)) {
            return false;
        }
        double value = attrs.get(name).getAsDouble();
        List<String> ranges = new ArrayList<>();
        String type = key.get("type").getAsString();
        if ("number".equals(type) || "year".equals(type)) {
            ranges.add(checked);
        } else {
            for (JsonElement option : key.getAsJsonArray("options")) {
                if (csv(checked).contains(option.getAsJsonObject().get("id").getAsString())) {
                    ranges.add(option.getAsJsonObject().get("values").getAsString());
                }
            }
        }
        for (String range : ranges) {
            String[] bounds = range.split(",", -1);
            boolean above = bounds[0].isEmpty() || value >= Double.parseDouble(bounds[0]);
            boolean below = bounds.length < 2 || bounds[1].isEmpty() || "now".equals(bounds[1])
                    || value <= Double.parseDouble(bounds[1]);
            if (above && below) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- company lists

    /**
     * {"clients": rows, "date": seconds} of the stored result, filtered by industry_id (csv, "0" = all) and name,
     * then cut to [start, start + limit).
     */
    private static Map<String, Object> companyList(StandInServer server, JsonObject found, StandInServer.Request request,
                                                   boolean orient, int start, int limit) {
        Map<String, Object> result = new LinkedHashMap<>();
        JsonArray rows = new JsonArray();
        List<String> industries = csv(request.param("industry_id"));
        industries.remove("0");
        String name = value(request.param("name"));
        if (found != null) {
            List<JsonObject> matched = new ArrayList<>();
            for (JsonElement id : found.getAsJsonArray("ids")) {
                JsonObject row = orient ? directionalRow(server, id.getAsInt(), found) : companyRow(server, id.getAsInt(), found);
                if (row != null && (industries.isEmpty() || industries.contains(row.get("industry_id").getAsString()))
                        && row.get("name").getAsString().contains(name)) {
                    matched.add(row);
                }
            }
            for (int i = Math.max(start, 0); i < matched.size() && i < start + limit; i++) {
                rows.add(matched.get(i));
            }
        }
        result.put("clients", rows);
        result.put("date", found == null ? now() : found.get("date").getAsLong());
        return result;
    }

    private static JsonObject companyRow(StandInServer server, int id, JsonObject found) {
        JsonObject profile = profile(server, id);
        JsonObject company = company(server, id);
        if (profile == null || company == null) {
            return null;
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.add("name", company.get("name"));
        row.add("area", company.get("area"));
        row.add("industry_id", profile.get("industry_id"));
        row.addProperty("score", profile.get("score").getAsDouble());
        // The clues of the result whose industry the company is in.
        List<String> clueNames = new ArrayList<>();
        if (found.has("clue_ids")) {
            for (JsonElement element : server.list("clues")) {
                JsonObject clue = element.getAsJsonObject();
                if (found.getAsJsonArray("clue_ids").contains(clue.get("id"))
                        && clue.get("industry_id").getAsString().equals(profile.get("industry_id").getAsString())) {
                    clueNames.add(clue.get("name").getAsString());
                }
            }
        }
        row.addProperty("clue_names", String.join(",", clueNames));
        row.add("type", profile.get("type"));
        return row;
    }

    /** A directional row: score as an integer, plus the name and the company's value of each attribute queried. */
    private static JsonObject directionalRow(StandInServer server, int id, JsonObject found) {
        JsonObject row = companyRow(server, id, found);
        if (row == null) {
            return null;
        }
        row.remove("clue_names");
        row.addProperty("score", Math.round(row.get("score").getAsDouble()));
        JsonArray names = new JsonArray();
        JsonArray values = new JsonArray();
        JsonObject attrs = profile(server, id).getAsJsonObject("attrs");
        JsonObject query = found.has("query") ? found.getAsJsonObject("query") : new JsonObject();
        for (Map.Entry<String, JsonElement> group : query.entrySet()) {
            if (group.getValue().isJsonObject()) {
                for (String name : group.getValue().getAsJsonObject().keySet()) {
                    JsonObject key = sgKey(server.list("prospect_sg"), name);
                    if (key != null && attrs.has(name)) {
                        names.add(key.get("dis_name"));
                        values.add(attrs.get(name).getAsString() + (key.has("unit") ? key.get("unit").getAsString() : ""));
                    }
                }
            }
        }
        row.add("signal_name", names);
        row.add("signal_value", values);
        return row;
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> industryTree(StandInServer server) {
        JsonArray parents = new JsonArray();
        JsonArray subs = new JsonArray();
        for (JsonElement element : server.list("prospect_industries")) {
            JsonObject parent = element.getAsJsonObject();
            JsonObject out = trade(parent);
            out.addProperty("pz_id", 0);
            parents.add(out);
            JsonArray children = new JsonArray();
            for (JsonElement sub : parent.getAsJsonArray("sub")) {
                JsonObject child = trade(sub.getAsJsonObject());
                child.addProperty("pz_id", 0);
                children.add(child);
            }
            subs.add(children);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("parent", parents);
        result.put("sub", subs);
        return result;
    }

    private static JsonObject trade(JsonObject industry) {
        JsonObject out = new JsonObject();
        out.add("id", industry.get("id"));
        out.add("name", industry.get("name"));
        out.addProperty("status", industry.has("status") ? industry.get("status").getAsInt() : 1);
        out.addProperty("type", 1);
        return out;
    }

    static JsonObject sgKey(JsonArray groups, String name) {
        for (JsonElement group : groups) {
            for (JsonElement key : group.getAsJsonObject().getAsJsonArray("keys")) {
                if (key.getAsJsonObject().get("name").getAsString().equals(name)) {
                    return key.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The city or province of the area tree with that id, as {id, name}. */
    static JsonObject findArea(StandInServer server, int id) {
        for (JsonElement element : server.list("prospect_areas")) {
            JsonObject province = element.getAsJsonObject();
            if (province.get("id").getAsInt() == id) {
                JsonObject out = new JsonObject();
                out.add("id", province.get("id"));
                out.add("name", province.get("name"));
                return out;
            }
            for (JsonElement sub : province.getAsJsonArray("sub_areas")) {
                if (sub.getAsJsonObject().get("id").getAsInt() == id) {
                    return sub.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    /** The province id holding the city id, or 0. */
    static int provinceOf(StandInServer server, String cityId) {
        for (JsonElement element : server.list("prospect_areas")) {
            for (JsonElement sub : element.getAsJsonObject().getAsJsonArray("sub_areas")) {
                if (sub.getAsJsonObject().get("id").getAsString().equals(cityId)) {
                    return element.getAsJsonObject().get("id").getAsInt();
                }
            }
        }
        return 0;
    }

    private static List<JsonObject> profiles(StandInServer server) {
        List<JsonObject> profiles = new ArrayList<>();
        for (JsonElement element : server.list("prospect_profiles")) {
            profiles.add(element.getAsJsonObject());
        }
        return profiles;
    }

    private static JsonObject profile(StandInServer server, int companyId) {
        for (JsonObject profile : profiles(server)) {
            if (profile.get("company_id").getAsInt() == companyId) {
                return profile;
            }
        }
        return null;
    }

    private static JsonObject company(StandInServer server, int id) {
        for (JsonElement element : server.list("companies")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The signed-in user's results ({"sample"|"clue"|"orient": ...}), created empty if absent. */
    private static JsonObject results(StandInServer server, StandInServer.Request request) {
        JsonObject all = object(server, "prospect_results");
        if (!all.has(user(request))) {
            all.add(user(request), new JsonObject());
        }
        return all.getAsJsonObject(user(request));
    }

    static JsonObject object(StandInServer server, String name) {
        if (!server.store().has(name)) {
            server.store().add(name, new JsonObject());
        }
        return server.store().getAsJsonObject(name);
    }

    private static void removeOwned(JsonArray list, String field, String id, String user) throws StandInServer.Failure {
        for (int i = 0; i < list.size(); i++) {
            JsonObject item = list.get(i).getAsJsonObject();
            if (item.get(field).getAsString().equals(id) && item.get("user_id").getAsString().equals(user)) {
                list.remove(i);
                return;
            }
        }
        throw new StandInServer.Failure(1404, "记录不存在");
    }

    private static int nextId(JsonArray list, String field, int first) {
        int next = first;
        for (JsonElement element : list) {
            next = Math.max(next, element.getAsJsonObject().get(field).getAsInt() + 1);
        }
        return next;
    }

    private static JsonObject params(StandInServer.Request request) {
        JsonObject params = new JsonObject();
        for (Map.Entry<String, String> entry : request.params.entrySet()) {
            params.add(entry.getKey(), new JsonPrimitive(entry.getValue()));
        }
        return params;
    }

    static String user(StandInServer.Request request) {
        return request.user.get("id").getAsString();
    }

    static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    static String value(String text) {
        return text == null ? "" : text.trim();
    }

    static List<String> csv(String text) {
        List<String> items = new ArrayList<>();
        if (text != null) {
            for (String item : Arrays.asList(text.split(","))) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
