/*
 * Tests the achievement screens against the test server's seed data: the card list with its table
 * and chart, the filter screen, the detail screen with its industry picker, and chart-data
 * building on its own. Most tests reach the list through openList, which logs admin in, taps the
 * achievement entry on the application tab and waits for cards to bind. A chart is read by
 * touching its leftmost point and reading the indicator text it then shows.
 */
package com.zalmevia.fx51desk.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.achievement.details.AchievementDetailActivity;
import com.zalmevia.fx51desk.achievement.details.select.AchievementDetailSelectActivity;
import com.zalmevia.fx51desk.achievement.filter.AchievementFilterActivity;
import com.zalmevia.fx51desk.achievement.list.bean.AchivevmentInfo;
import com.zalmevia.fx51desk.achievement.list.chartdata.ChartDataBuilder;
import com.evvarex.baselibrary.view.chart.bean.ChartItem;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AchievementTest extends AppTestCase {

    private AchievementActivity openList() throws Exception {
        AchievementActivity list = openFromTab(R.id.rl_application, R.id.rl_achievement, AchievementActivity.class);
        // The list loads asynchronously, so this waits until at least two name cells are bound,
        // because the tests read the first two cards.
        waitUntil(() -> views(list.findViewById(R.id.recyclerview), R.id.txt_name).size() >= 2);
        return list;
    }

    private static List<String> cardNames(AchievementActivity list) {
        // Only visible views are collected, so names of cards that are not laid out yet are
        // missing from this list.
        return rows(list.findViewById(R.id.recyclerview), R.id.txt_name);
    }

    /** Puts a finger down on the left edge of a chart (its first point) and returns the read-out it shows. */
    private static String touchFirstPoint(View chartView) {
        View chart = chartView.findViewById(R.id.combineChart);
        // The down event sits at x 0 and half the chart's height, so it lands on the first point;
        // its down time, event time and meta state are all 0.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, chart.getHeight() / 2f, 0));
        return text(chartView.findViewById(R.id.txt_touch_indicator));
    }

    /** The list by product line, the first card open with its table of actual/predicted values. */
    @Test
    public void listsProductLinesWithTheirTables() throws Exception {
        AchievementActivity list = openList();
        // subList(0, 2) is used because more than two cards may already be visible.
        assertEquals(Arrays.asList("云服务器", "数据库"), cardNames(list).subList(0, 2));
        List<String> shown = texts(list.findViewById(R.id.recyclerview));
        // containsAll ignores order, so this checks that the values appear somewhere among the
        // shown texts, not which month each one is paired with.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2018年1月", "240/237", "2018年6月", "358")));
        // A single ll_content means only the first card is expanded.
        assertEquals(1, views(list.findViewById(R.id.recyclerview), R.id.ll_content).size());
        list.scrollToPosition2(2);
        // The wait covers the third card, at position 2, binding after the scroll.
        waitUntil(() -> cardNames(list).contains("安全服务"));
    }

    /** The table/chart switch, and opening another card closes the first. */
    @Test
    public void cardTogglesChartAndOpensOneAtATime() throws Exception {
        AchievementActivity list = openList();
        View rv = list.findViewById(R.id.recyclerview);
        // The looper is not run after this click, so the checks below rely on the switch taking
        // effect at once.
        views(rv, R.id.img_view_swtich).get(0).performClick();
        View chart = views(rv, R.id.combineChartView).get(0);
        // INVISIBLE, not GONE: the table keeps its place in the layout while the chart is shown.
        assertEquals(View.INVISIBLE, views(rv, R.id.ll_content).get(0).findViewById(R.id.ll_chartlist).getVisibility());
        assertTrue(touchFirstPoint(chart).contains("240"));

        views(rv, R.id.rl_title_content).get(1).performClick();
        // The wait passes only once a single content block remains and it shows the second card's
        // 90/94, proving the first card closed.
        waitUntil(() -> views(rv, R.id.ll_content).size() == 1 && texts(rv).contains("90/94"));
    }

    /** Filtering by one product line narrows the list to its card. */
    @Test
    public void filterNarrowsToChosenProductLine() throws Exception {
        AchievementActivity list = openList();
        list.findViewById(R.id.txt_titlebar_right).performClick();
        AchievementFilterActivity filter = follow(list, AchievementFilterActivity.class);
        filter.findViewById(R.id.rl_industry).performClick();
        // There are four rows: the 所有 row at index 0 plus the three product lines 云服务器, 数据库 and
        // 安全服务.
        waitUntil(() -> views(filter.findViewById(R.id.recyclerView), R.id.txt_industry_name).size() == 4);
        // The click goes to the name's parent row, as a tap on the row would; index 2 is 数据库,
        // after 所有 and 云服务器.
        View row = (View) views(filter.findViewById(R.id.recyclerView), R.id.txt_industry_name).get(2).getParent();
        row.performClick();
        assertEquals("数据库", text(filter.findViewById(R.id.rl_industry).findViewById(R.id.txt_industry_name)));
        filter.findViewById(R.id.txt_sure).performClick();
        // The whole visible name list is compared, so any other card still showing fails the wait.
        waitUntil(() -> Arrays.asList("数据库").equals(cardNames(list)));
    }

    /** A card's detail shows the industry chart and the area chart for all industries and areas. */
    @Test
    public void detailShowsIndustryAndAreaCharts() throws Exception {
        AchievementActivity list = openList();
        views(list.findViewById(R.id.recyclerview), R.id.rl_infomation).get(0).performClick();
        AchievementDetailActivity detail = follow(list, AchievementDetailActivity.class);
        // 所有 and 全国 are the detail's initial industry and area, shown beside the product name.
        assertTrue(shown(detail).containsAll(Arrays.asList("云服务器", "所有", "全国")));
        // Each chart loads on its own, so each gets its own wait; 240 and 237 are the same numbers
        // as the list's first table cell, 240/237.
        waitUntil(() -> touchFirstPoint(detail.findViewById(R.id.combineChartView_industry)).contains("240"));
        waitUntil(() -> touchFirstPoint(detail.findViewById(R.id.combineChartView_area)).contains("237"));
    }

    /** Picking an industry reloads the industry chart with that industry's series. */
    @Test
    public void pickingAnIndustryRedrawsItsChart() throws Exception {
        AchievementActivity list = openList();
        views(list.findViewById(R.id.recyclerview), R.id.rl_infomation).get(0).performClick();
        AchievementDetailActivity detail = follow(list, AchievementDetailActivity.class);
        detail.findViewById(R.id.txt_title_industry).performClick();
        AchievementDetailSelectActivity select = follow(detail, AchievementDetailSelectActivity.class);
        // Three rows: the 所有 header plus this card's two industries, as the one-industry case in
        // recreatedDetailKeepsOnePickerHeader gives two.
        waitUntil(() -> views(select.findViewById(R.id.recyclerview), R.id.txt_name).size() == 3);
        ((View) views(select.findViewById(R.id.recyclerview), R.id.txt_name).get(2).getParent()).performClick();
        select.findViewById(R.id.txt_titlebar_right).performClick();
        // Confirming must finish the picker at once, before the detail reloads its chart.
        assertTrue(select.isFinishing());
        waitUntil(() -> touchFirstPoint(detail.findViewById(R.id.combineChartView_industry)).contains("80"));
        assertEquals("金融业", text(detail.findViewById(R.id.txt_title_industry)));
    }

    /** Missing actuals (future months) become -1 and show only the predicted value. */
    @Test
    public void missingValuesBecomeMinusOne() {
        AchivevmentInfo info = new AchivevmentInfo();
        // The second month has empty strings and a null prediction, the form a month without data
        // takes.
        info.real = Arrays.asList("10", "");
        info.predicted = Arrays.asList(12.0, null);
        info.err = Arrays.asList("20", "");
        info.title = Arrays.asList("1月", "2月");
        ArrayList<ChartItem> items = ChartDataBuilder.buildChartData(info);
        assertEquals(2, items.size());
        assertEquals(10.0, items.get(0).axisYValue, 0);
        // For the empty month, both the plotted value and the total fall back to -1, while its
        // label 2月 is kept.
        assertEquals(-1.0, items.get(1).axisYValue, 0);
        assertEquals(-1.0, items.get(1).total, 0);
        assertEquals("2月", items.get(1).text);
    }

    /** The filter's "所有" row: picking a product unchecks it, unchecking the last product checks it again. */
    @Test
    public void filterAllRowExcludesProducts() throws Exception {
        // The filter is launched directly with the products A and B and the selection "all", so no
        // list screen or server data is involved.
        AchievementFilterActivity filter = launch(AchievementFilterActivity.class, AchievementFilterActivity.newIntent(app,
                new ArrayList<>(Arrays.asList("A", "B")), "all"));
        filter.toggleItem(1);
        filter.toggleItem(2);
        // Picking rows 1 and 2 (A and B) unchecks 所有; the label then shows the first pick followed
        // by 等.
        assertEquals("A等", text(filter.findViewById(R.id.txt_industry_name)));
        filter.toggleItem(1);
        filter.toggleItem(2);
        // Unchecking both products leaves nothing picked, so 所有 is checked again.
        assertEquals("所有", text(filter.findViewById(R.id.txt_industry_name)));
    }

    /** With no product lines at the server the list shows its empty text and the filter stays disabled. */
    @Test
    public void emptyListShowsNoContentAndNoFilter() throws Exception {
        // The seed series is replaced before openFromTab logs in and opens the list, so the first
        // load already sees an empty array.
        server.store().add("achievement_series", new JsonArray());
        AchievementActivity list = openFromTab(R.id.rl_application, R.id.rl_achievement, AchievementActivity.class);
        waitUntil(() -> list.findViewById(R.id.txt_no_content).getVisibility() == View.VISIBLE);
        // With no product lines there is nothing to filter, so the title bar's right button stays
        // disabled.
        assertFalse(list.findViewById(R.id.txt_titlebar_right).isEnabled());
    }

    /** A recreated detail screen keeps one "所有" at the head of its industry picker. */
    @Test
    public void recreatedDetailKeepsOnePickerHeader() throws Exception {
        logIn();
        AchivevmentInfo info = new AchivevmentInfo();
        info.name = "云服务器";
        // One industry and one area are set, so a correct picker has exactly one row beyond its
        // header.
        info.industry_list = new ArrayList<>(Arrays.asList("制造业"));
        info.area_list = new ArrayList<>(Arrays.asList("华东"));
        ActivityController<AchievementDetailActivity> controller =
                Robolectric.buildActivity(AchievementDetailActivity.class, AchievementDetailActivity.newIntent(app, info)).setup();
        // recreate destroys the activity and builds it again from its saved state, so its setup
        // runs a second time.
        controller.recreate();
        AchievementDetailActivity detail = controller.get();
        detail.findViewById(R.id.txt_title_industry).performClick();
        AchievementDetailSelectActivity select = follow(detail, AchievementDetailSelectActivity.class);
        // Two rows means one 所有 header plus the single industry, not a repeated header.
        waitUntil(() -> views(select.findViewById(R.id.recyclerview), R.id.txt_name).size() == 2);
    }
}
