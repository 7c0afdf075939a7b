// Part of the backend stand-in (see StandInServer): the achievement report (list by product line, detail by industry or
// area) and the sales forecast (groups and their models), all on lae/org/data/task/result, told apart by app_id
// (4 achievement, 2 forecast). Every answer is summed from the monthly series in the store.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class ReportRoutes {
    static final int ACHIEVEMENT_APP = 4;
    static final int FORECAST_APP = 2;

    private ReportRoutes() {
    }

    static void register(final StandInServer server) {
        server.route("lae/org/data/task/result", request -> {
            int app = request.intParam("app_id", 0);
            if (app == ACHIEVEMENT_APP) {
                if (request.param("industry") != null || request.param("area") != null) {
                    return achievementDetail(server, request);
                }
                return achievementList(server, request);
            }
            if (app == FORECAST_APP) {
                return forecastList(server, request);
            }
            throw new StandInServer.Failure(1, "unknown app_id: " + app);
        });
    }

    /** S1: one card per product line (narrowed by product=A,B unless "all"), paged by size and page. */
    private static JsonObject achievementList(StandInServer server, StandInServer.Request request) {
        List<JsonObject> rows = rows(server, "achievement_series");
        Set<String> products = distinct(rows, "product");
        String wanted = request.param("product");
        List<String> chosen = wanted == null || wanted.isEmpty() || "all".equals(wanted)
                ? new ArrayList<>(products) : Arrays.asList(wanted.split(","));
        JsonArray cards = new JsonArray();
        for (String product : products) {
            if (chosen.contains(product)) {
                List<JsonObject> own = filter(rows, "product", product);
                JsonObject card = series(server, "achievement_titles", own, product, true);
                card.add("industry_list", strings(distinct(own, "industry")));
                card.add("area_list", strings(distinct(own, "area")));
                cards.add(card);
            }
        }
        JsonObject result = new JsonObject();
        result.add("title", server.store().get("achievement_titles"));
        result.add("product", strings(products));
        result.add("list", page(cards, request));
        return result;
    }

    /** S2: a product's series for one industry or one area; "all" answers in the list shape. */
    private static JsonObject achievementDetail(StandInServer server, StandInServer.Request request)
            throws StandInServer.Failure {
        String product = request.param("product");
        String key = request.param("industry") != null ? "industry" : "area";
        String value = request.param(key);
        List<JsonObject> rows = filter(rows(server, "achievement_series"), "product", product);
        if ("all".equals(value)) {
            JsonArray list = new JsonArray();
            if (!rows.isEmpty()) {
                list.add(series(server, "achievement_titles", rows, product, true));
            }
            JsonObject result = new JsonObject();
            result.add("title", server.store().get("achievement_titles"));
            result.add("list", list);
            return result;
        }
        List<JsonObject> own = filter(rows, key, value);
        if (own.isEmpty()) {
            throw new StandInServer.Failure(1, "暂无数据");
        }
        JsonObject result = series(server, "achievement_titles", own, product, true);
        result.addProperty("industry", "industry".equals(key) ? value : "all");
        result.addProperty("area", "area".equals(key) ? value : "all");
        result.add("title", server.store().get("achievement_titles"));
        return result;
    }

    /** S3: without group, one card per model group; with group, one card per model of that group. */
    private static JsonObject forecastList(StandInServer server, StandInServer.Request request) {
        List<JsonObject> rows = rows(server, "forecast_models");
        String group = request.param("group");
        JsonArray cards = new JsonArray();
        if (group == null || group.isEmpty()) {
            group = "";
            for (String name : distinct(rows, "group")) {
                cards.add(series(server, "forecast_titles", filter(rows, "group", name), name, false));
            }
        } else {
            for (JsonObject model : filter(rows, "group", group)) {
                List<JsonObject> one = new ArrayList<>();
                one.add(model);
                cards.add(series(server, "forecast_titles", one, model.get("name").getAsString(), false));
            }
        }
        JsonObject result = new JsonObject();
        result.add("title", server.store().get("forecast_titles"));
        result.add("list", page(cards, request));
        result.addProperty("group", group);
        result.addProperty("open_sku", server.store().get("forecast_open_sku").getAsInt());
        return result;
    }

    /**
     * Sums the rows month by month: real (null where no row has an actual yet), predicted, and the error rate
     * |real - predicted| / real in percent; axis_value and axis_err are the labels of a 0-based axis of 4 even steps
     * reaching the largest value. Achievement sends predicted as numbers, the forecast as texts.
     */
    private static JsonObject series(StandInServer server, String titles, List<JsonObject> rows, String name,
                                     boolean numericPredicted) {
        int months = server.store().getAsJsonArray(titles).size();
        JsonArray real = new JsonArray();
        JsonArray predicted = new JsonArray();
        JsonArray err = new JsonArray();
        double maxValue = 0;
        double maxErr = 0;
        for (int i = 0; i < months; i++) {
            Double realSum = sum(rows, "real", i);
            Double predictedSum = sum(rows, "predicted", i);
            real.add(realSum == null ? "" : plain(realSum));
            if (numericPredicted) {
                predicted.add(predictedSum);
            } else {
                predicted.add(predictedSum == null ? "" : plain(predictedSum));
            }
            if (realSum != null && predictedSum != null && realSum > 0) {
                double rate = Math.abs(realSum - predictedSum) * 100 / realSum;
                err.add(plain(rate));
                maxErr = Math.max(maxErr, rate);
            } else {
                err.add("");
            }
            maxValue = Math.max(maxValue, Math.max(realSum == null ? 0 : realSum, predictedSum == null ? 0 : predictedSum));
        }
        JsonObject card = new JsonObject();
        card.addProperty("name", name);
        card.add("real", real);
        card.add("predicted", predicted);
        card.add("err", err);
        card.add("axis_value", axis(maxValue));
        card.add("axis_err", axis(maxErr));
        return card;
    }

    /** The sum of the rows' values at index i, or null when none of them has one. */
    private static Double sum(List<JsonObject> rows, String key, int i) {
        Double total = null;
        for (JsonObject row : rows) {
            JsonArray values = row.getAsJsonArray(key);
            if (values != null && i < values.size() && !values.get(i).isJsonNull()) {
                total = (total == null ? 0 : total) + values.get(i).getAsDouble();
            }
        }
        return total;
    }

    /** Axis labels 0, s, 2s, 3s, 4s with s the smallest 1, 2 or 5 times a power of ten such that 4s >= max. */
    private static JsonArray axis(double max) {
        long step = 1;
        while (step * 4 < max) {
            // 1, 2, 5, 10, 20, 50, ...
            step = Long.toString(step).startsWith("2") ? step / 2 * 5 : step * 2;
        }
        JsonArray labels = new JsonArray();
        for (int i = 0; i <= 4; i++) {
            labels.add(step * i);
        }
        return labels;
    }

    private static String plain(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static JsonArray page(JsonArray all, StandInServer.Request request) {
        int size = request.intParam("size", 20);
        int page = request.intParam("page", 1);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static List<JsonObject> rows(StandInServer server, String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.list(name)) {
            rows.add(element.getAsJsonObject());
        }
        return rows;
    }

    private static List<JsonObject> filter(List<JsonObject> rows, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            if (row.get(key).getAsString().equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    private static Set<String> distinct(List<JsonObject> rows, String key) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject row : rows) {
            out.add(row.get(key).getAsString());
        }
        return out;
    }

    private static JsonArray strings(Set<String> values) {
        JsonArray out = new JsonArray();
        for (String value : values) {
            out.add(value);
        }
        return out;
    }
}
