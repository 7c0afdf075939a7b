package com.zalmevia.fx51desk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.dashboard.canvas.copy.ChartCopyActivity;
import com.zalmevia.fx51desk.main.MainActivity;

import org.junit.Test;

/** The home tab (DashboardFragment): its dashboard, its charts as thumbnails or a list, and the chart menu. */
public class DashboardHomeTest extends AppTestCase {

    /** J1: with no dashboard remembered, the home tab opens the first one (own, newest first) and lists its charts. */
    @Test
    public void opensFirstDashboardAndListsItsCharts() throws Exception {
        MainActivity main = openMain();
        waitForText(main, "销售员订单数");
        assertTrue(texts(main.findViewById(R.id.title_bar)).stream().anyMatch(t -> t.contains("团队业绩")));
        assertEquals("2,团队业绩,0", SharedPreferenceUtils.getString("last_dashboard_info", "", app));
    }

    /** J1: the remembered dashboard (its name may hold commas) is reopened; a dashboard without charts says so. */
    @Test
    public void reopensRememberedDashboardAndShowsEmptyOne() throws Exception {
        stored("dashboards", 1).addProperty("name", "销售,概览");
        SharedPreferenceUtils.putString("last_dashboard_info", "1,销售,概览,0", app);
        MainActivity main = openMain();
        waitForText(main, "各地区销售额");
        assertTrue(texts(main.findViewById(R.id.title_bar)).stream().anyMatch(t -> t.contains("销售,概览")));

        JsonObject empty = new JsonObject();
        empty.addProperty("id", 9);
        empty.addProperty("name", "空看板");
        empty.addProperty("owner", 1);
        server.list("dashboards").add(empty);
        SharedPreferenceUtils.putString("last_dashboard_info", "9,空看板,0", app);
        MainActivity second = launch(MainActivity.class, null);
        waitUntil(() -> second.findViewById(R.id.rl_no_content).getVisibility() == View.VISIBLE
                && texts(second.findViewById(R.id.rl_no_content)).get(0).startsWith("暂无画布"));
    }

    /** J1: without any dashboard the home tab offers to create one. */
    @Test
    public void withoutDashboardsOffersToCreateOne() throws Exception {
        server.list("dashboards").remove(stored("dashboards", 3));
        server.list("dashboards").remove(stored("dashboards", 2));
        server.list("dashboards").remove(stored("dashboards", 1));
        MainActivity main = openMain();
        waitUntil(() -> main.findViewById(R.id.ll_no_dashboard).getVisibility() == View.VISIBLE);
        assertTrue(shows(main, "新建仪表板"));
    }

    /** J1: a remembered dashboard that is gone answers errcode 1119, which shows no tip, only the empty chart area. */
    @Test
    public void goneDashboardShowsNoTip() throws Exception {
        SharedPreferenceUtils.putString("last_dashboard_info", "99,旧看板,0", app);
        MainActivity main = openMain();
        waitUntil(() -> main.findViewById(R.id.rl_no_content).getVisibility() == View.VISIBLE);
        settle();
        assertFalse(shows(main, "仪表板不存在"));
    }

    /** J8: thumbnails load each chart's data from the server; the switch icon turns them into a plain list. */
    @Test
    public void thumbnailsShowChartDataAndSwitchToList() throws Exception {
        MainActivity main = openMain();
        waitUntil(() -> texts(main.findViewById(R.id.recycleview_list)).stream().anyMatch(t -> t.startsWith("总计：")));
        assertNull(main.findViewById(R.id.img_chart_type));

        main.findViewById(R.id.img_list_switch).performClick();
        waitUntil(() -> main.findViewById(R.id.img_chart_type) != null);
        assertTrue(shows(main, "销售员订单数"));
    }

    /** J10: a chart's more menu deletes it after the confirm dialog; the server drops it and so does the list. */
    @Test
    public void deletesChartFromItsMenu() throws Exception {
        MainActivity main = openMain();
        waitForText(main, "销售员订单数");
        row(main.findViewById(R.id.recycleview_list), "销售员订单数").findViewById(R.id.img_more).performClick();
        clickInPopup(R.id.ll_delete);
        confirm("\"销售员订单数\" 吗？");
        waitUntil(() -> !shows(main, "销售员订单数"));
        assertNull(stored("charts", 5));
    }

    /** J11: moving a chart to another dashboard takes it off this one, and the home tab says so. */
    @Test
    public void movesChartToAnotherDashboard() throws Exception {
        MainActivity main = openMain();
        waitForText(main, "销售员订单数");
        row(main.findViewById(R.id.recycleview_list), "销售员订单数").findViewById(R.id.img_more).performClick();
        clickInPopup(R.id.ll_move);
        ChartCopyActivity copy = follow(main, ChartCopyActivity.class);
        waitForText(copy, "销售概览");
        assertTrue(!shows(copy, "团队业绩") && !shows(copy, "华东区看板"));
        row(copy.findViewById(R.id.recyclerView_list), "销售概览").performClick();
        copy.findViewById(R.id.txt_titlebar_right).performClick();
        waitUntil(copy::isFinishing);
        assertEquals(1, stored("charts", 5).get("dashboard_id").getAsInt());
        waitForText(main, "移动成功");
        assertTrue(!shows(main, "销售员订单数"));
    }
}
