package com.zalmevia.fx51desk.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.customershare.ShareTestSupport;
import com.zalmevia.fx51desk.customershare.share.selectuser.SelectUserActivity;
import com.zalmevia.fx51desk.favorites.manager.FavoriteManagerActivity;
import com.zalmevia.fx51desk.favorites.search.FavoriteSearchActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class FavoritesTest extends ShareTestSupport {

    /** The personal tab's favorites row lists my favorites with their areas, and only mine. */
    @Test
    public void listsMyFavorites() throws Exception {
        FavoritesActivity favorites = openFavorites();
        assertEquals(Arrays.asList(YUNFAN, MINGDE), rows(favorites, R.id.tv_company_name));
        assertEquals(Arrays.asList("浙江 杭州", "江苏 苏州"), rows(favorites, R.id.tv_area));
    }

    /** 取消收藏 from a row's menu removes it at the server and from the list. */
    @Test
    public void unfavoriteFromRowMenu() throws Exception {
        FavoritesActivity favorites = openFavorites();
        row(favorites, R.id.tv_company_name, YUNFAN).performLongClick();
        assertTrue(texts(popup()).contains("取消收藏"));
        popup().findViewById(R.id.rl_favorite).performClick();
        waitUntil(() -> rows(favorites, R.id.tv_company_name).equals(Collections.singletonList(MINGDE)));
        assertEquals(Collections.singletonList(102), favoriteIds(1));
        assertTrue(tip(favorites).contains("取消收藏成功"));
    }

    /** 分享 from a row's menu opens the user picker; a tap and 确定 share it, and the list shows 分享成功. */
    @Test
    public void shareOneFavorite() throws Exception {
        FavoritesActivity favorites = openFavorites();
        row(favorites, R.id.tv_company_name, MINGDE).performLongClick();
        popup().findViewById(R.id.rl_share).performClick();
        SelectUserActivity picker = follow(favorites, SelectUserActivity.class);
        waitUntil(() -> rows(picker, R.id.txt_name).size() == 2);
        row(picker, R.id.txt_name, "李销售").findViewById(R.id.rl_item_parent).performClick();
        confirm("\"李销售\" 吗？");
        waitUntil(picker::isFinishing);
        assertTrue(shares().contains("1>2:102"));
        assertTrue(tip(favorites).contains("分享成功"));
    }

    /** The search screen asks the server with the keyword and shows only the matches. */
    @Test
    public void searchFavorites() throws Exception {
        FavoritesActivity favorites = openFavorites();
        favorites.findViewById(R.id.txt_titlebar_right).performClick();
        FavoriteSearchActivity search = follow(favorites, FavoriteSearchActivity.class);
        type(search, "苏州");
        waitUntil(() -> rows(search, R.id.tv_company_name).equals(Collections.singletonList(MINGDE)));
        type(search, "北京");
        waitUntil(() -> search.findViewById(R.id.rl_no_data).isShown());
    }

    /** Batch manage: 全选, then 分享 hands both ids to the picker, and 取消收藏 empties both lists. */
    @Test
    public void batchUnfavorite() throws Exception {
        FavoritesActivity favorites = openFavorites();
        ((android.view.ViewGroup) favorites.findViewById(R.id.ll_titlebar_right)).getChildAt(2).performClick();
        FavoriteManagerActivity manager = follow(favorites, FavoriteManagerActivity.class);
        waitUntil(() -> rows(manager, R.id.tv_company_name).size() == 2);
        manager.findViewById(R.id.tv_select).performClick();
        waitUntil(() -> true); // ButterKnife takes one click per frame
        assertEquals("取消全选", text(manager.findViewById(R.id.tv_select)));
        manager.findViewById(R.id.tv_share).performClick();
        android.content.Intent pick = shadowOf(manager).getNextStartedActivity();
        assertEquals("101,102", pick.getStringExtra("cids"));
        assertEquals(1008, pick.getIntExtra("shareSource", 0));
        waitUntil(() -> true);
        manager.findViewById(R.id.tv_favorite).performClick();
        waitUntil(() -> favoriteIds(1).isEmpty() && manager.findViewById(R.id.txt_no_content).isShown());
        waitUntil(() -> favorites.findViewById(R.id.txt_no_content).isShown());
    }
}
