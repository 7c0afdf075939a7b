package com.zalmevia.fx51desk.intelligent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.util.OutUtils;
import com.zalmevia.fx51desk.customershare.ShareTestSupport;
import com.zalmevia.fx51desk.login.login.bean.UserInfo;
import com.zalmevia.fx51desk.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Shared steps of the prospecting tests: a user's apps tab, and the user's results in the store. */
public abstract class ProspectTestSupport extends ShareTestSupport {
    protected static final String YUNFAN = "杭州云帆科技有限公司";
    protected static final String MINGDE = "苏州明德制造股份有限公司";
    protected static final String HENGXIN = "上海恒信物流有限公司";
    protected static final String NANFANG = "广州南方食品有限公司";

    /** Logs the account in at the server stand-in, keeps the session the way the app does, and opens the apps tab. */
    protected MainActivity openApps(String account, String password) throws Exception {
        Request login = new Request.Builder().url(server.baseUrl() + "WEBAPI/auth/accessToken/")
                .post(new FormBody.Builder().add("user", account).add("password", password).build()).build();
        try (Response response = new OkHttpClient().newCall(login).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            OutUtils.save(app, new Gson().fromJson(reply.get("result"), UserInfo.class), password);
        }
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.rl_application).performClick();
        waitUntil(() -> main.findViewById(R.id.rl_intelligent) != null);
        return main;
    }

    protected MainActivity openApps() throws Exception {
        return openApps("admin@example.com", "admin123");
    }

    /** The company ids of a user's stored result of one kind ("sample", "clue", "orient"). */
    protected List<Integer> resultIds(int user, String kind) {
        List<Integer> ids = new ArrayList<>();
        JsonObject result = server.store().getAsJsonObject("prospect_results").getAsJsonObject(String.valueOf(user))
                .getAsJsonObject(kind);
        for (JsonElement id : result.getAsJsonArray("ids")) {
            ids.add(id.getAsInt());
        }
        return ids;
    }
}
