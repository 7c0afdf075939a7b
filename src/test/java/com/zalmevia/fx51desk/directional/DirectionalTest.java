/*
 * Drives the directional prospect list and its share, search, batch-manage and retrieval screens
 * against the test server, checking both the rows shown and what the server stores. Most tests
 * start from openList, which opens the list from the apps tab and waits for company rows.
 * managesResult instead logs in a second user and launches the list directly, after seeding that
 * user's result. Rows are read and picked by their company-name label, and menus and popups are
 * reached through shared helpers.
 */
package com.zalmevia.fx51desk.directional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.google.gson.JsonObject;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.directional.manage.DirectionalManageActivity;
import com.zalmevia.fx51desk.directional.retrieve.DirectionRetrieveActivity;
import com.zalmevia.fx51desk.directional.search.DirectionalSearchActivity;
import com.zalmevia.fx51desk.intelligent.ProspectTestSupport;
import com.zalmevia.fx51desk.operation.area.SelectAreaActivity;
import com.zalmevia.fx51desk.operation.industry.SelectIndustryActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class DirectionalTest extends ProspectTestSupport {

    /**
     * Opens the list through the apps tab's directional entry and returns only once at least one
     * company row is shown.
     */
    private DirectionalActivity openList() throws Exception {
        DirectionalActivity list = openFromTab(R.id.rl_application, R.id.rl_directional, DirectionalActivity.class);
        waitUntil(() -> !rows(list, R.id.tv_recommcompany_name).isEmpty());
        return list;
    }

    /** The list shows the latest directional result; 分享 from a row's menu opens the picker for it. */
    @Test
    public void listsDirectionalResult() throws Exception {
        DirectionalActivity list = openList();
        // Rows follow the order of the stored result.
        assertEquals(Arrays.asList(YUNFAN, MINGDE), rows(list, R.id.tv_recommcompany_name));
        // A long press opens the row's menu, and its 分享 entry starts the user picker, which the
        // test inspects without entering.
        row(list, R.id.tv_recommcompany_name, MINGDE).performLongClick();
        click(popup().findViewById(R.id.rl_share));
        // The picker's intent carries the row's company id as cids, along with a share-source
        // code.
        android.content.Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals("102", pick.getStringExtra("cids"));
        assertEquals(1004, pick.getIntExtra("shareSource", 0));
    }

    /** The search screen queries the result by name. */
    @Test
    public void searchesResult() throws Exception {
        DirectionalActivity list = openList();
        // The title bar's right button opens the search screen.
        click(list.findViewById(R.id.txt_titlebar_right));
        DirectionalSearchActivity search = follow(list, DirectionalSearchActivity.class);
        type(search, "苏州");
        // Only the company matching 苏州 remains.
        waitUntil(() -> rows(search, R.id.tv_recommcompany_name).equals(Collections.singletonList(MINGDE)));
    }

    /** Manage: 全选 then 收藏 adds the companies to the user's favorites. */
    @Test
    public void managesResult() throws Exception {
        logIn("zhang@example.com", "zhang123");
        // User 1's stored result is copied under key 3, so this account sees the same two
        // companies. Gson's deepCopy keeps the copy separate from the original.
        server.store().getAsJsonObject("prospect_results").add("3",
                server.store().getAsJsonObject("prospect_results").getAsJsonObject("1").deepCopy());
        DirectionalActivity list = launch(DirectionalActivity.class, DirectionalActivity.newIntent(app));
        waitUntil(() -> rows(list, R.id.tv_recommcompany_name).size() == 2);
        menu(list, R.id.ll_manage);
        DirectionalManageActivity manage = follow(list, DirectionalManageActivity.class);
        waitUntil(() -> rows(manage, R.id.tv_recommcompany_name).size() == 2);
        // 全选 and then 收藏 favorite both rows, so the favorites list must hold one entry per company
        // for user 3.
        click(manage.findViewById(R.id.tv_select));
        click(manage.findViewById(R.id.tv_favorite));
        waitUntil(() -> tip(manage).contains("收藏成功"));
        assertTrue(server.list("favorites").toString().contains("\"user_id\":3,\"cust_id\":101"));
        assertTrue(server.list("favorites").toString().contains("\"user_id\":3,\"cust_id\":102"));
    }

    /**
     * A retrieval of areas and an industry with an attribute, saved as a custom industry and used at once, runs
     * a job; the list then shows its result.
     */
    @Test
    public void submitsRetrieval() throws Exception {
        DirectionalActivity list = openList();
        menu(list, R.id.ll_retrieve);
        DirectionRetrieveActivity retrieve = follow(list, DirectionRetrieveActivity.class);
        click(retrieve.findViewById(R.id.scv_area));
        SelectAreaActivity areas = follow(retrieve, SelectAreaActivity.class);
        waitUntil(() -> rows(areas, R.id.txt_area_name).contains("广东"));
        // Two areas are ticked, and the retrieval field lists them in tap order, joined by a
        // comma.
        click(row(areas, R.id.txt_area_name, "浙江"));
        click(row(areas, R.id.txt_area_name, "广东"));
        click(areas.findViewById(R.id.txt_titlebar_right));
        waitForText(retrieve, "浙江,广东");
        click(retrieve.findViewById(R.id.scv_industry));
        SelectIndustryActivity industry = follow(retrieve, SelectIndustryActivity.class);
        waitUntil(() -> rows(industry, R.id.txt_industry_name).contains("电子制造"));
        // Tapping an industry shows its attributes. The attribute's title row then expands its
        // options, and one option is picked.
        click(row(industry, R.id.txt_industry_name, "电子制造"));
        waitUntil(() -> rows(industry, R.id.txt_industry_name).contains("员工人数"));
        click(row(industry, R.id.txt_industry_name, "员工人数").findViewById(R.id.rl_industry_title));
        click(cell(industry, R.id.txt_option, "100-1000人"));
        // The selection is saved as a custom industry under the given name, which the retrieval
        // field then shows.
        click(industry.findViewById(R.id.txt_operate_save));
        saveName("中型电子");
        waitForText(retrieve, "中型电子");
        // Submitting runs the job. The list then reloads with its result, a single company.
        click(retrieve.findViewById(R.id.txt_sure));
        waitUntil(() -> rows(list, R.id.tv_recommcompany_name).equals(Collections.singletonList(YUNFAN)));
        // The submitted query is read back from user 1's stored result. The industry id and the
        // staff scale are compared as strings.
        JsonObject query = server.store().getAsJsonObject("prospect_results").getAsJsonObject("1")
                .getAsJsonObject("orient").getAsJsonObject("query");
        assertEquals("12", query.get("industry_id").getAsString());
        assertEquals("{\"staff\":\"2\"}", query.get("scale").toString());
    }
}
