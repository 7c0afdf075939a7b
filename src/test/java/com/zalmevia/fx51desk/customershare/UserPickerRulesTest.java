package com.zalmevia.fx51desk.customershare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.customershare.share.search.selectusersearch.SelectUserSearchActivity;
import com.zalmevia.fx51desk.customershare.share.selectuser.SelectUserActivity;
import com.zalmevia.fx51desk.favorites.FavoritesActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** The rules the user picker rests on: its A-to-Z order, the name search, and a refused share. */
@Config(qualifiers = "w360dp-h8000dp") // tall enough to lay out every colleague
public class UserPickerRulesTest extends ShareTestSupport {

    private void addUser(int id, String name) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("username", name);
        user.addProperty("email", "u" + id + "@example.com");
        server.list("users").add(user);
    }

    private SelectUserActivity openPicker(FavoritesActivity favorites) {
        row(favorites, R.id.tv_company_name, YUNFAN).performLongClick();
        popup().findViewById(R.id.rl_share).performClick();
        return follow(favorites, SelectUserActivity.class);
    }

    /** Names without a letter go under "#" after Z, in an org big enough for the sort to check its comparator. */
    @Test
    public void namesWithoutALetterSortLast() throws Exception {
        // First letters in server order; '#' is a name without one. This order makes an inconsistent "#" comparison throw.
        String order = "H#YWKXF#G##EAESZPQX####XR#####PPL#KMOG#QYUOC###PE#G#ZJ###";
        for (int i = 0; i < order.length(); i++) {
            addUser(100 + i, order.charAt(i) == '#' ? i + "号" : order.charAt(i) + "ee" + i);
        }
        SelectUserActivity picker = openPicker(openFavorites());
        waitUntil(() -> !rows(picker, R.id.txt_name).isEmpty());
        assertEquals(Arrays.asList("A", "C", "E", "F", "G", "H", "J", "K", "L", "M", "O", "P", "Q", "R", "S", "U", "W", "X",
                "Y", "Z", "#"), rows(picker, R.id.txt_index_header));
        assertEquals(order.length() + 2, rows(picker, R.id.txt_name).size());
    }

    /** The user search matches a part of the name whatever its case. */
    @Test
    public void searchIgnoresCase() throws Exception {
        addUser(99, "Ada Chen");
        SelectUserActivity picker = openPicker(openFavorites());
        picker.findViewById(R.id.txt_titlebar_right).performClick();
        SelectUserSearchActivity search = follow(picker, SelectUserSearchActivity.class);
        type(search, "ada");
        waitUntil(() -> rows(search, R.id.txt_name).equals(Collections.singletonList("Ada Chen")));
        type(search, "CHEN");
        waitUntil(() -> rows(search, R.id.txt_name).equals(Collections.singletonList("Ada Chen")));
    }

    /** A share the server refuses leaves the picker open with the server's message, and nothing is stored. */
    @Test
    public void refusedShareKeepsThePickerOpen() throws Exception {
        FavoritesActivity favorites = openFavorites();
        SelectUserActivity picker = openPicker(favorites);
        waitUntil(() -> rows(picker, R.id.txt_name).size() == 2);
        server.list("companies").remove(0); // the customer is gone by the time the share arrives
        row(picker, R.id.txt_name, "李销售").findViewById(R.id.rl_item_parent).performClick();
        confirm("\"李销售\" 吗？");
        waitUntil(() -> tip(picker).contains("客户不存在: 101"));
        assertFalse(picker.isFinishing());
        assertEquals(3, server.list("shares").size());
        assertTrue(tip(favorites).isEmpty());
    }
}
