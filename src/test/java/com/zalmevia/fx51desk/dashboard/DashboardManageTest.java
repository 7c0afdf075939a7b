/*
 * Drives the dashboard list and every screen it opens through the app's own views, then checks
 * both what the screens show and what the stored dashboard rows hold afterwards. openList is the
 * shared entry: it waits for the home tab's dashboard, taps the title-bar title, follows the list
 * activity that starts and waits for its rows. Most tests reach the list from openMain;
 * sharesWithSearchedUser instead logs in and launches the share screen directly. Assertions lean
 * on stored ids: dashboard 1 is 销售概览, dashboard 2 is 团队业绩 with chart 5, and users 2 and 3 are 李销售
 * and 张经理.
 */
package com.zalmevia.fx51desk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.dashboard.create.DashboardCreateActivity;
import com.zalmevia.fx51desk.dashboard.dashboardshare.home.DashboardShareUserActivity;
import com.zalmevia.fx51desk.dashboard.dashboardshare.search.DashboardShareUserSearchActivity;
import com.zalmevia.fx51desk.dashboard.edit.DashboardEditActivity;
import com.zalmevia.fx51desk.dashboard.list.DashboardListActivity;
import com.zalmevia.fx51desk.dashboard.unshare.DashboardUnShareActivity;
import com.zalmevia.fx51desk.main.MainActivity;

import org.junit.Test;

/** The dashboard list (DashboardListActivity) and what it opens: create, rename, delete, share and cancel shares. */
public class DashboardManageTest extends AppTestCase {

    /** Opens the list from the home tab's title, once the home tab shows its dashboard. */
    private DashboardListActivity openList(MainActivity main) {
        // The title is tapped only after a chart of the shown dashboard appears, so the title bar
        // already names a loaded dashboard when later steps compare it.
        waitForText(main, "销售员订单数");
        main.findViewById(R.id.title_bar).findViewById(R.id.txt_titlebar_title).performClick();
        // The tap starts the list from main; follow hands back that started screen typed as
        // DashboardListActivity.
        DashboardListActivity list = follow(main, DashboardListActivity.class);
        // Waiting for a row that is always listed lets callers read the list at once without their
        // own wait.
        waitForText(list, "华东区看板");
        return list;
    }

    /** J2: the list shows own and shared dashboards, filters by keyword, and a tap switches the home tab. */
    @Test
    public void picksAndSearchesDashboards() throws Exception {
        MainActivity main = openMain();
        DashboardListActivity list = openList(main);
        // Own dashboards and one shared by another user are listed together, the shared one marked
        // with its owner.
        assertTrue(shows(list, "团队业绩") && shows(list, "销售概览") && shows(list, "来自李销售分享"));

        // "销售" matches 销售概览 only, so 华东区看板 and 团队业绩 must drop out.
        type(list, R.id.et_search, "销售");
        // The wait on a row vanishing makes sure the filter has run before the next assertion
        // reads the list.
        waitUntil(() -> !shows(list, "华东区看板"));
        assertTrue(shows(list, "销售概览") && !shows(list, "团队业绩"));

        row(list.findViewById(R.id.recycleview_list), "销售概览").performClick();
        // Picking a dashboard closes the list and starts no new screen.
        assertTrue(list.isFinishing());
        // 各地区销售额 is a chart of 销售概览, so its appearance shows the home tab reloaded the picked
        // dashboard.
        waitForText(main, "各地区销售额");
        assertTrue(texts(main.findViewById(R.id.title_bar)).stream().anyMatch(t -> t.contains("销售概览")));
    }

    /** J3: the name rule switches the buttons; a created dashboard is stored, the screen closes and the list shows it. */
    @Test
    public void createsDashboard() throws Exception {
        DashboardListActivity list = openList(openMain());
        list.findViewById(R.id.img_titlebar_create).performClick();
        DashboardCreateActivity create = follow(list, DashboardCreateActivity.class);

        // A name with a space and "!" breaks the rule: the hint turns on and the complete button
        // turns off.
        type(create, R.id.et_name, "季度 复盘!");
        assertTrue(create.findViewById(R.id.txt_hint).isEnabled());
        assertFalse(create.findViewById(R.id.txt_cpmplete_btn).isEnabled());
        // The same words without the space and "!" pass, which flips both views back.
        type(create, R.id.et_name, "季度复盘");
        assertFalse(create.findViewById(R.id.txt_hint).isEnabled());
        assertTrue(create.findViewById(R.id.txt_cpmplete_btn).isEnabled());

        create.findViewById(R.id.txt_cpmplete_btn).performClick();
        waitUntil(create::isFinishing);
        // The new dashboard is stored under id 4, after the ids already stored.
        assertEquals("季度复盘", stored("dashboards", 4).get("name").getAsString());
        waitForText(list, "季度复盘");
        assertTrue(shows(list, "创建成功"));
    }

    /** J4: renaming the shown dashboard updates the server, the list row and the home tab's title. */
    @Test
    public void renamesDashboard() throws Exception {
        MainActivity main = openMain();
        DashboardListActivity list = openList(main);
        // A long press opens the row's popup; clickInPopup picks one of its entries by view id.
        row(list.findViewById(R.id.recycleview_list), "团队业绩").performLongClick();
        clickInPopup(R.id.txt_edit);
        DashboardEditActivity edit = follow(list, DashboardEditActivity.class);
        // The edit screen starts filled with the current name.
        assertEquals("团队业绩", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());

        type(edit, R.id.et_name, "团队月度业绩");
        edit.findViewById(R.id.txt_cpmplete_btn).performClick();
        waitUntil(edit::isFinishing);
        // Dashboard 2 is 团队业绩, so its stored row must carry the new name.
        assertEquals("团队月度业绩", stored("dashboards", 2).get("name").getAsString());
        waitForText(list, "团队月度业绩");
        // 团队业绩 is the dashboard the home tab shows, so its title bar must follow the rename.
        assertTrue(texts(main.findViewById(R.id.title_bar)).stream().anyMatch(t -> t.contains("团队月度业绩")));
    }

    /** J5: deleting the shown dashboard (after the dialog) removes it and its charts; the home tab moves to the next one. */
    @Test
    public void deletesDashboard() throws Exception {
        MainActivity main = openMain();
        DashboardListActivity list = openList(main);
        row(list.findViewById(R.id.recycleview_list), "团队业绩").performLongClick();
        clickInPopup(R.id.txt_delete);
        // The confirm dialog is matched by its text, which quotes the dashboard's name.
        confirm("\"团队业绩\" 吗？");

        waitUntil(() -> !shows(list, "团队业绩"));
        assertNull(stored("dashboards", 2));
        // Chart 5 belongs to dashboard 2 and is removed with it.
        assertNull(stored("charts", 5));
        // With 团队业绩 gone the home tab moves on to 销售概览, whose chart 各地区销售额 appears.
        waitForText(main, "各地区销售额");
        assertTrue(texts(main.findViewById(R.id.title_bar)).stream().anyMatch(t -> t.contains("销售概览")));
    }

    /** J6: users are listed under their pinyin initial; one tap shares with one, multi-select with several. */
    @Test
    public void sharesDashboardWithUsers() throws Exception {
        DashboardListActivity list = openList(openMain());
        row(list.findViewById(R.id.recycleview_list), "销售概览").performLongClick();
        clickInPopup(R.id.txt_share);
        DashboardShareUserActivity share = follow(list, DashboardShareUserActivity.class);
        waitForText(share, "张经理");
        // Each initial is a header row above its users, in letter order, and each user shows a
        // name and an email.
        assertEquals(java.util.Arrays.asList("L", "李销售", "li@example.com", "Z", "张经理", "zhang@example.com"),
                texts(share.findViewById(R.id.recyclerView_list)));

        // In single-select mode a tap on a user's row goes straight to the confirm dialog.
        row(share.findViewById(R.id.recyclerView_list), "李销售").findViewById(R.id.rl_item_parent).performClick();
        confirm("\"李销售\" 吗？");
        waitUntil(share::isFinishing);
        // Only 李销售 (user 2) is added; ids builds the JSON text the stored array must equal.
        assertEquals(ids(2), stored("dashboards", 1).getAsJsonArray("shared_with").toString());
        waitForText(list, "分享成功");

        row(list.findViewById(R.id.recycleview_list), "团队业绩").performLongClick();
        clickInPopup(R.id.txt_share);
        DashboardShareUserActivity multi = follow(list, DashboardShareUserActivity.class);
        waitForText(multi, "李销售");
        // 张经理 already has 团队业绩, so only users not yet shared with are offered.
        assertFalse(shows(multi, "张经理"));
        // "多选" switches the screen to multi-select, where taps only mark rows and "确定" sends them.
        find(multi.findViewById(R.id.title_bar), "多选").performClick();
        settle();
        row(multi.findViewById(R.id.recyclerView_list), "李销售").findViewById(R.id.rl_item_parent).performClick();
        find(multi.findViewById(R.id.title_bar), "确定").performClick();
        confirm("\"李销售\" 吗？");
        // The stored array grows from one entry to two: the earlier 张经理 share plus 李销售.
        waitUntil(() -> stored("dashboards", 2).getAsJsonArray("shared_with").size() == 2);
    }

    /** J6: the search screen filters the users not yet shared with, and shares with the one tapped. */
    @Test
    public void sharesWithSearchedUser() throws Exception {
        logIn();
        // The share screen is launched straight for dashboard "1", skipping the list.
        DashboardShareUserActivity share = launch(DashboardShareUserActivity.class,
                DashboardShareUserActivity.newIntent(app, "1", 1000));
        share.findViewById(R.id.img_titlebar_right).performClick();
        DashboardShareUserSearchActivity search = follow(share, DashboardShareUserSearchActivity.class);
        // type without a view id is used here to enter the keyword into the search screen.
        type(search, "张");
        waitForText(search, "张经理");
        assertFalse(shows(search, "李销售"));
        row(search.findViewById(R.id.lv_search), "张经理").findViewById(R.id.rl_item_parent).performClick();
        confirm("\"张经理\" 吗？");
        waitUntil(search::isFinishing);
        // Dashboard 1 starts with no shares, so after this the array holds just 张经理 (user 3).
        assertEquals(ids(3), stored("dashboards", 1).getAsJsonArray("shared_with").toString());
        // Sharing from the search screen also closes the share screen beneath it.
        waitUntil(share::isFinishing);
    }

    /** J7: the shares of a dashboard are listed; select all and cancel removes them. */
    @Test
    public void cancelsShares() throws Exception {
        DashboardListActivity list = openList(openMain());
        row(list.findViewById(R.id.recycleview_list), "团队业绩").performLongClick();
        clickInPopup(R.id.txt_share_info);
        DashboardUnShareActivity unshare = follow(list, DashboardUnShareActivity.class);
        waitForText(unshare, "张经理");
        // Cancelling is off while nothing is selected.
        assertFalse(unshare.findViewById(R.id.txt_unshare).isEnabled());

        // txt_select selects every share, and its label turns into "取消全选".
        unshare.findViewById(R.id.txt_select).performClick();
        assertTrue(shows(unshare, "取消全选"));
        settle();
        unshare.findViewById(R.id.txt_unshare).performClick();
        confirm("\"张经理\" 分享吗？");
        // Once every share is removed the screen shows its empty text.
        waitForText(unshare, "暂未分享给任何用户");
        assertEquals(0, stored("dashboards", 2).getAsJsonArray("shared_with").size());
    }

    /**
     * Builds the JSON text of the given ids, e.g. ids(2) gives "[2]"; it is compared as a string
     * with shared_with, so order and number form must match exactly.
     */
    private static String ids(int... ids) {
        JsonArray array = new JsonArray();
        for (int id : ids) {
            array.add(id);
        }
        return array.toString();
    }
}
