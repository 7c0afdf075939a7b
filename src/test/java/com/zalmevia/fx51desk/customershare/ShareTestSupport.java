package com.zalmevia.fx51desk.customershare;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.favorites.FavoritesActivity;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the favorites, company and sharing tests: the favorites list and the store's favorites and shares. */
public abstract class ShareTestSupport extends AppTestCase {

    /** The personal tab's favorites row, followed to the list, waiting until its rows are shown. */
    protected FavoritesActivity openFavorites() throws Exception {
        FavoritesActivity favorites = openFromTab(R.id.rl_personal, R.id.rl_favorite, FavoritesActivity.class);
        waitUntil(() -> !rows(favorites, R.id.tv_company_name).isEmpty());
        return favorites;
    }

    /** Customer ids of a user's favorites in the store. */
    protected List<Integer> favoriteIds(int userId) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement element : server.list("favorites")) {
            if (element.getAsJsonObject().get("user_id").getAsInt() == userId) {
                ids.add(element.getAsJsonObject().get("cust_id").getAsInt());
            }
        }
        return ids;
    }

    /** "from>to:cust" for each share in the store, in order. */
    protected List<String> shares() {
        List<String> out = new ArrayList<>();
        for (JsonElement element : server.list("shares")) {
            JsonObject share = element.getAsJsonObject();
            out.add(share.get("from").getAsInt() + ">" + share.get("to").getAsInt() + ":" + share.get("cust_id").getAsInt());
        }
        return out;
    }
}
