package com.zalmevia.fx51desk.customershare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.customershare.search.CustomerShareSearchActivity;
import com.zalmevia.fx51desk.customershare.share.directionalshare.DirectionalShareActivity;
import com.zalmevia.fx51desk.customershare.share.favoriteshare.FavoriteShareActivity;
import com.zalmevia.fx51desk.customershare.share.intelligentshare.IntelligentShareActivity;
import com.zalmevia.fx51desk.customershare.share.search.directionalsharesearch.DirectionShareSearchActivity;
import com.zalmevia.fx51desk.customershare.share.search.favoritesharesearch.FavoriteShareSearchActivity;
import com.zalmevia.fx51desk.customershare.share.search.intelligentsharesearch.IntelligentShareSearchActivity;
import com.zalmevia.fx51desk.customershare.share.search.selectusersearch.SelectUserSearchActivity;
import com.zalmevia.fx51desk.customershare.share.selectuser.SelectUserActivity;
import com.zalmevia.fx51desk.customershare.sharedetail.CustomerShareDetailActivity;
import com.zalmevia.fx51desk.customershare.sharelist.CustomerShareListActivity;
import com.zalmevia.fx51desk.favorites.FavoritesActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@Config(qualifiers = "w360dp-h2000dp") // tall enough to lay out every row of a conversation
public class CustomerShareTest extends ShareTestSupport {

    private FavoritesActivity favorites;
    private CustomerShareListActivity list;

    /** The user picker, opened by sharing the first favorite (code 1006). */
    private SelectUserActivity openPicker() throws Exception {
        favorites = openFavorites();
        row(favorites, R.id.tv_company_name, YUNFAN).performLongClick();
        popup().findViewById(R.id.rl_share).performClick();
        SelectUserActivity picker = follow(favorites, SelectUserActivity.class);
        waitUntil(() -> rows(picker, R.id.txt_name).size() == 2);
        return picker;
    }

    /** The dynamic tab's 客户分享 row, followed to the conversations list, waiting for its rows. */
    private CustomerShareListActivity openList() throws Exception {
        list = openFromTab(R.id.rl_dynamic, R.id.rl_customer_share, CustomerShareListActivity.class);
        waitUntil(() -> !rows(list, R.id.txt_name).isEmpty());
        return list;
    }

    /** The conversation with 李销售 (user 2), waiting for its rows. */
    private CustomerShareDetailActivity openDetail() throws Exception {
        row(openList(), R.id.txt_name, "李销售").performClick();
        CustomerShareDetailActivity detail = follow(list, CustomerShareDetailActivity.class);
        waitUntil(() -> rows(detail, R.id.txt_customer_name).size() == 2);
        return detail;
    }

    /** Taps a row of a share screen opened from the conversation, confirms, and waits for the conversation to show it. */
    private void shareFromConversation(CustomerShareDetailActivity detail, Activity screen, int nameId, String name) {
        waitUntil(() -> rows(screen, nameId).contains(name));
        row(screen, nameId, name).performClick();
        confirm("\"" + name + "\" 吗？");
        waitUntil(screen::isFinishing);
        waitUntil(() -> tip(detail).contains("分享成功") && rows(detail, R.id.txt_customer_name).size() == 3);
        assertEquals(name, rows(detail, R.id.txt_customer_name).get(2));
    }

    /** Opens a share screen's search (title right), finds one customer by keyword, shares it; both screens close. */
    private void shareThroughSearch(CustomerShareDetailActivity detail, int button, Class<? extends Activity> screenType,
                                    Class<? extends Activity> searchType, int nameId, String keyword, String name) {
        int before = rows(detail, R.id.txt_customer_name).size();
        detail.findViewById(button).performClick();
        Activity screen = follow(detail, screenType);
        waitUntil(() -> !rows(screen, nameId).isEmpty()); // its search opens once the list has loaded
        screen.findViewById(R.id.txt_titlebar_right).performClick();
        Activity search = follow(screen, searchType);
        type(search, keyword);
        waitUntil(() -> rows(search, nameId).equals(Collections.singletonList(name)));
        row(search, nameId, name).performClick();
        confirm("\"" + name + "\" 吗？");
        waitUntil(() -> search.isFinishing() && screen.isFinishing());
        waitUntil(() -> rows(detail, R.id.txt_customer_name).size() == before + 1);
        assertEquals(name, rows(detail, R.id.txt_customer_name).get(before));
    }

    /** The picker lists colleagues A to Z; 多选, two checks and 确定 share with both, and the caller shows 分享成功. */
    @Test
    public void pickSeveralUsers() throws Exception {
        SelectUserActivity picker = openPicker();
        assertEquals(Arrays.asList("李销售", "张经理"), rows(picker, R.id.txt_name));
        assertEquals(Arrays.asList("L", "Z"), rows(picker, R.id.txt_index_header));
        View select = ((ViewGroup) picker.findViewById(R.id.ll_titlebar_right)).getChildAt(2);
        select.performClick();
        assertFalse(select.isEnabled());
        waitUntil(() -> views(picker.getWindow().getDecorView(), R.id.ck_select).size() == 2); // laid out again
        row(picker, R.id.txt_name, "李销售").findViewById(R.id.rl_item_parent).performClick();
        waitUntil(select::isEnabled);
        row(picker, R.id.txt_name, "张经理").findViewById(R.id.rl_item_parent).performClick();
        waitUntil(() -> true);
        select.performClick();
        confirm("\"李销售\" 等2个客户吗？");
        waitUntil(() -> shares().containsAll(Arrays.asList("1>2:101", "1>3:101")) && picker.isFinishing());
        assertTrue(tip(favorites).contains("分享成功"));
    }

    /** The user search finds a colleague by part of the name; the share reaches the caller and both pickers close. */
    @Test
    public void searchUsersAndShare() throws Exception {
        SelectUserActivity picker = openPicker();
        picker.findViewById(R.id.txt_titlebar_right).performClick();
        SelectUserSearchActivity search = follow(picker, SelectUserSearchActivity.class);
        type(search, "张");
        waitUntil(() -> rows(search, R.id.txt_name).equals(Collections.singletonList("张经理")));
        row(search, R.id.txt_name, "张经理").findViewById(R.id.rl_item_parent).performClick();
        confirm("\"张经理\" 吗？");
        waitUntil(() -> shares().contains("1>3:101") && search.isFinishing() && picker.isFinishing());
        assertTrue(tip(favorites).contains("分享成功"));
    }

    /** The conversations list, latest first, with the unread count of the colleague who shared last. */
    @Test
    public void conversationsWithUnreadCounts() throws Exception {
        openList();
        assertEquals(Arrays.asList("张经理", "李销售"), rows(list, R.id.txt_name));
        assertEquals(Collections.singletonList("1"), rows(list, R.id.txt_unread));
        assertTrue(row(list, R.id.txt_name, "李销售").findViewById(R.id.txt_unread).isShown());
    }

    /** Searching the list matches a colleague's name or a customer shared with them. */
    @Test
    public void searchConversations() throws Exception {
        openList().findViewById(R.id.txt_titlebar_right).performClick();
        CustomerShareSearchActivity search = follow(list, CustomerShareSearchActivity.class);
        type(search, "张");
        waitUntil(() -> rows(search, R.id.txt_name).equals(Collections.singletonList("张经理")));
        type(search, "恒信");
        waitUntil(() -> rows(search, R.id.txt_name).equals(Collections.singletonList("李销售")));
    }

    /** A conversation shows theirs on the left and mine on the right, oldest first, and marks theirs read. */
    @Test
    public void conversationDetail() throws Exception {
        CustomerShareDetailActivity detail = openDetail();
        assertEquals(Arrays.asList(HENGXIN, YUNFAN), rows(detail, R.id.txt_customer_name));
        assertEquals(Arrays.asList("李销售", "王管理"), rows(detail, R.id.txt_header));
        assertTrue(detail.findViewById(R.id.rl_operation).isShown());
        JsonObject first = server.list("shares").get(0).getAsJsonObject();
        assertTrue(first.get("read").getAsBoolean());
        assertTrue(rows(list, R.id.txt_unread).isEmpty());
    }

    /** Searching inside a conversation keeps the customers whose names match. */
    @Test
    public void searchInsideConversation() throws Exception {
        CustomerShareDetailActivity detail = openDetail();
        detail.findViewById(R.id.txt_titlebar_right).performClick();
        CustomerShareSearchActivity search = follow(detail, CustomerShareSearchActivity.class);
        type(search, "杭州");
        waitUntil(() -> rows(search, R.id.txt_customer_name).equals(Collections.singletonList(YUNFAN)));
    }

    /** Sharing one of my favorites from the conversation adds it there. */
    @Test
    public void shareMyFavorites() throws Exception {
        CustomerShareDetailActivity detail = openDetail();
        detail.findViewById(R.id.img_sharetail_favorite).performClick();
        FavoriteShareActivity screen = follow(detail, FavoriteShareActivity.class);
        shareFromConversation(detail, screen, R.id.tv_company_name, MINGDE);
        assertTrue(shares().contains("1>2:102"));
    }

    /** Sharing an intelligent recommendation from the conversation adds it there. */
    @Test
    public void shareIntelligentRecommendation() throws Exception {
        CustomerShareDetailActivity detail = openDetail();
        detail.findViewById(R.id.img_sharetail_intelligent).performClick();
        IntelligentShareActivity screen = follow(detail, IntelligentShareActivity.class);
        shareFromConversation(detail, screen, R.id.txt_name, NANFANG);
        assertTrue(shares().contains("1>2:104"));
    }

    /** Sharing a directional recommendation from the conversation adds it there. */
    @Test
    public void shareDirectionalRecommendation() throws Exception {
        CustomerShareDetailActivity detail = openDetail();
        detail.findViewById(R.id.img_sharetail_directional).performClick();
        DirectionalShareActivity screen = follow(detail, DirectionalShareActivity.class);
        shareFromConversation(detail, screen, R.id.tv_recommcompany_name, MINGDE);
        assertTrue(shares().contains("1>2:102"));
    }

    /** Each share screen's search finds a customer by keyword and shares it into the conversation. */
    @Test
    public void shareThroughEachSearchScreen() throws Exception {
        CustomerShareDetailActivity detail = openDetail();
        shareThroughSearch(detail, R.id.img_sharetail_favorite, FavoriteShareActivity.class, FavoriteShareSearchActivity.class,
                R.id.tv_company_name, "苏州", MINGDE);
        shareThroughSearch(detail, R.id.img_sharetail_intelligent, IntelligentShareActivity.class,
                IntelligentShareSearchActivity.class, R.id.txt_name, "广州", NANFANG);
        shareThroughSearch(detail, R.id.img_sharetail_directional, DirectionalShareActivity.class,
                DirectionShareSearchActivity.class, R.id.tv_recommcompany_name, "杭州", YUNFAN);
        assertTrue(shares().containsAll(Arrays.asList("1>2:102", "1>2:104", "1>2:101")));
    }
}
