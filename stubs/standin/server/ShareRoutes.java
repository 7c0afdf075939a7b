// Part of the backend stand-in (see StandInServer): favorites (list, add, delete), the company page (block list and each
// block's info, paged for tables), the organisation's users, and customer sharing (add, conversations, one
// conversation, unread count). Store: "companies" [{id, name, area, info:{block id: block data}}], "company_blocks" (the
// block catalogue, tabs with subs), "company_dict" {key: display name}, "favorites" [{id, user_id, cust_id}], "shares"
// [{id, from, to, cust_id, created_at, read}]. Favorites and shares belong to the logged-in user.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ShareRoutes {
    private ShareRoutes() {
    }

    static void register(final StandInServer server) {
        server.route("WEBAPI/webserver/cust/favorite/list", request -> favoriteList(server, request));
        server.route("WEBAPI/appserver/cust/favorite/add/", request -> {
            int me = me(request);
            JsonArray favorites = server.list("favorites");
            for (int custId : ids(request.param("ids"))) {
                customer(server, custId);
                if (favorite(server, me, custId) == null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", nextId(favorites));
                    row.addProperty("user_id", me);
                    row.addProperty("cust_id", custId);
                    favorites.add(row);
                }
            }
            return "";
        });
        server.route("WEBAPI/appserver/cust/favorite/del/", request -> {
            int me = me(request);
            for (int custId : ids(request.param("ids"))) {
                JsonObject row = favorite(server, me, custId);
                if (row != null) {
                    server.list("favorites").remove(row);
                }
            }
            return "";
        });
        server.route("WEBAPI/appserver/prediction/clients/blocks", request -> blocks(server, request));
        server.route("WEBAPI/appserver/prediction/clients/blockinfo", request -> blockInfo(server, request));
        server.route("WEBAPI/webserver/org/user/list", request -> users(server, request));
        server.route("WEBAPI/appserver/cust/share/add/", request -> {
            int me = me(request);
            List<Integer> custIds = ids(request.param("cids"));
            List<Integer> userIds = ids(request.param("uids"));
            if (custIds.isEmpty() || userIds.isEmpty()) {
                throw new StandInServer.Failure(1, "请选择要分享的客户和同事");
            }
            for (int custId : custIds) {
                customer(server, custId);
            }
            for (int userId : userIds) {
                user(server, userId);
            }
            JsonArray shares = server.list("shares");
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            for (int userId : userIds) {
                for (int custId : custIds) {
                    JsonObject share = new JsonObject();
                    share.addProperty("id", nextId(shares));
                    share.addProperty("from", me);
                    share.addProperty("to", userId);
                    share.addProperty("cust_id", custId);
                    share.addProperty("created_at", now);
                    share.addProperty("read", false);
                    shares.add(share);
                }
            }
            return "";
        });
        server.route("WEBAPI/appserver/cust/share/list", request -> shareList(server, request));
        server.route("WEBAPI/appserver/cust/share/user", request -> shareDetail(server, request));
    }

    /** The logged-in user's favorites, newest last, filtered by customer name when name is given. */
    private static JsonObject favoriteList(StandInServer server, StandInServer.Request request) throws StandInServer.Failure {
        int me = me(request);
        String keyword = request.param("name");
        JsonArray list = new JsonArray();
        for (JsonElement element : server.list("favorites")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("user_id").getAsInt() != me) {
                continue;
            }
            JsonObject customer = customer(server, row.get("cust_id").getAsInt());
            if (!contains(customer.get("name").getAsString(), keyword)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", row.get("id").getAsInt());
            item.addProperty("cust_id", row.get("cust_id").getAsInt());
            item.addProperty("cust_name", customer.get("name").getAsString());
            item.addProperty("cust_area", text(customer, "area"));
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    /** The blocks the company has info for (a tabs block keeps the subs that have info), and whether it is a favorite. */
    private static JsonObject blocks(StandInServer server, StandInServer.Request request) throws StandInServer.Failure {
        int custId = Integer.parseInt(request.param("id"));
        JsonObject info = info(customer(server, custId));
        JsonArray blocks = new JsonArray();
        for (JsonElement element : server.list("company_blocks")) {
            JsonObject block = element.getAsJsonObject().deepCopy();
            if (block.has("subs")) {
                JsonArray subs = new JsonArray();
                for (JsonElement sub : block.getAsJsonArray("subs")) {
                    if (info.has(sub.getAsJsonObject().get("id").getAsString())) {
                        subs.add(sub);
                    }
                }
                block.add("subs", subs);
                if (subs.size() > 0) {
                    blocks.add(block);
                }
            } else if (info.has(block.get("id").getAsString())) {
                blocks.add(block);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("favorite", favorite(server, me(request), custId) == null ? 0 : 1);
        result.add("blocks", blocks);
        return result;
    }

    /** One block's info under its id, with the key names in dict; with page and size, one page of a table's rows. */
    private static JsonObject blockInfo(StandInServer server, StandInServer.Request request) throws StandInServer.Failure {
        String blockId = request.param("block_id");
        JsonObject info = info(customer(server, Integer.parseInt(request.param("id"))));
        if (blockId == null || !info.has(blockId)) {
            throw new StandInServer.Failure(1119, "暂无数据");
        }
        JsonObject block = info.getAsJsonObject(blockId).deepCopy();
        if (request.param("page") != null && block.has("data")) {
            int page = request.intParam("page", 1);
            int size = request.intParam("size", 20);
            JsonArray rows = block.getAsJsonArray("data");
            JsonArray pageRows = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
                pageRows.add(rows.get(i));
            }
            block.add("data", pageRows);
        }
        JsonObject result = new JsonObject();
        result.add(blockId, block);
        result.add("dict", server.store().has("company_dict") ? server.store().get("company_dict") : new JsonObject());
        return result;
    }

    /** The organisation's active users other than the caller, filtered by name when name is given. */
    private static JsonObject users(StandInServer server, StandInServer.Request request) throws StandInServer.Failure {
        int me = me(request);
        JsonArray users = new JsonArray();
        for (JsonElement element : server.list("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("id").getAsInt() == me || (user.has("is_active") && !user.get("is_active").getAsBoolean())
                    || !contains(user.get("username").getAsString(), request.param("name"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", user.get("id").getAsInt());
            item.addProperty("name", user.get("username").getAsString());
            item.addProperty("email", user.get("email").getAsString());
            users.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("users", users);
        return result;
    }

    /**
     * One row per colleague the caller has shared with or received from, latest conversation first, with the count
     * of received shares not yet read. name matches the colleague's name or a shared customer's name.
     */
    private static JsonObject shareList(StandInServer server, StandInServer.Request request) throws StandInServer.Failure {
        int me = me(request);
        String keyword = request.param("name");
        Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        Map<Integer, Boolean> matched = new LinkedHashMap<>();
        List<JsonElement> shares = new ArrayList<>();
        server.list("shares").forEach(shares::add);
        for (int i = shares.size() - 1; i >= 0; i--) {
            JsonObject share = shares.get(i).getAsJsonObject();
            int from = share.get("from").getAsInt();
            int to = share.get("to").getAsInt();
            if (from != me && to != me) {
                continue;
            }
            int other = from == me ? to : from;
            JsonObject row = rows.get(other);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("other_id", other);
                row.addProperty("other_name", user(server, other).get("username").getAsString());
                row.addProperty("unread", 0);
                rows.put(other, row);
                matched.put(other, contains(row.get("other_name").getAsString(), keyword));
            }
            if (to == me && !share.get("read").getAsBoolean()) {
                row.addProperty("unread", row.get("unread").getAsInt() + 1);
            }
            if (contains(customer(server, share.get("cust_id").getAsInt()).get("name").getAsString(), keyword)) {
                matched.put(other, true);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, JsonObject> entry : rows.entrySet()) {
            if (matched.get(entry.getKey())) {
                list.add(entry.getValue());
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    /** The shares between the caller and one colleague, oldest first; the received ones are marked read. */
    private static JsonObject shareDetail(StandInServer server, StandInServer.Request request) throws StandInServer.Failure {
        int me = me(request);
        int other = Integer.parseInt(request.param("id"));
        String otherName = user(server, other).get("username").getAsString();
        JsonArray list = new JsonArray();
        for (JsonElement element : server.list("shares")) {
            JsonObject share = element.getAsJsonObject();
            int from = share.get("from").getAsInt();
            int to = share.get("to").getAsInt();
            if (!(from == me && to == other) && !(from == other && to == me)) {
                continue;
            }
            JsonObject customer = customer(server, share.get("cust_id").getAsInt());
            JsonObject item = new JsonObject();
            item.addProperty("other_id", other);
            item.addProperty("other_name", otherName);
            item.addProperty("sharer", from == me ? 1 : 0);
            item.addProperty("cust_id", share.get("cust_id").getAsInt());
            item.addProperty("cust_name", customer.get("name").getAsString());
            item.addProperty("cust_area", text(customer, "area"));
            item.addProperty("created_at", share.get("created_at").getAsString());
            list.add(item);
            if (to == me) {
                share.addProperty("read", true);
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    private static int me(StandInServer.Request request) {
        return request.user.get("id").getAsInt();
    }

    /** The comma-separated ids ("12,15"); an absent or empty value gives none. */
    private static List<Integer> ids(String value) throws StandInServer.Failure {
        List<Integer> ids = new ArrayList<>();
        if (value != null) {
            for (String part : value.split(",")) {
                if (!part.trim().isEmpty()) {
                    try {
                        ids.add(Integer.parseInt(part.trim()));
                    } catch (NumberFormatException e) {
                        throw new StandInServer.Failure(1, "无效的编号: " + part);
                    }
                }
            }
        }
        return ids;
    }

    private static JsonObject favorite(StandInServer server, int userId, int custId) {
        for (JsonElement element : server.list("favorites")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("user_id").getAsInt() == userId && row.get("cust_id").getAsInt() == custId) {
                return row;
            }
        }
        return null;
    }

    /** The customer with this id, from the store's companies (which the prospecting lists also name). */
    static JsonObject customer(StandInServer server, int id) throws StandInServer.Failure {
        for (JsonElement element : server.list("companies")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.Failure(1, "客户不存在: " + id);
    }

    private static JsonObject user(StandInServer server, int id) throws StandInServer.Failure {
        for (JsonElement element : server.list("users")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.Failure(1, "用户不存在: " + id);
    }

    /** The company's block info; a company without any has only its name as base info. */
    private static JsonObject info(JsonObject customer) {
        if (customer.has("info")) {
            return customer.getAsJsonObject("info");
        }
        JsonObject base = new JsonObject();
        base.addProperty("company_name", customer.get("name").getAsString());
        JsonObject info = new JsonObject();
        info.add("sg_base_info", base);
        return info;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    /** Case-insensitive substring match; an absent or empty keyword matches everything. */
    private static boolean contains(String value, String keyword) {
        return keyword == null || keyword.isEmpty() || value.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private static int nextId(JsonArray rows) {
        int max = 0;
        for (JsonElement element : rows) {
            max = Math.max(max, element.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }
}
