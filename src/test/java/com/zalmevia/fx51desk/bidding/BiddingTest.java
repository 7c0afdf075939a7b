/*
 * Drives the bidding screens from the apps tab against the test server: the project grid, its
 * keyword search and its advanced retrieval. Each test first reaches the grid through openGrid,
 * which waits for the header cell 项目名称 so that later reads of the cells see loaded data. The
 * search and retrieval screens are reached by following the activity the grid starts from its
 * title-bar buttons. The retrieval test then checks both the reloaded grid and the query record
 * the server stored.
 */
package com.zalmevia.fx51desk.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.bidding.retrieve.BiddingRetrieveActivity;
import com.zalmevia.fx51desk.bidding.search.BiddingSearchActivity;
import com.zalmevia.fx51desk.intelligent.ProspectTestSupport;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * Inherits the screen helpers and the test server used below from ProspectTestSupport.
 */
public class BiddingTest extends ProspectTestSupport {
    /**
     * Project titles from the server's seeded data; the tests match grid cells against them by
     * exact text.
     */
    private static final String TRAFFIC = "杭州市智慧交通信号系统采购";
    private static final String HOSPITAL = "广州市医院医疗器械集中采购";
    private static final String WAREHOUSE = "上海浦东物流园仓储设备招标";
    private static final String MONITOR = "宁波港电子监控设备更新";

    /**
     * Opens the bidding grid from the apps tab and blocks until the title row's first cell
     * appears, since the grid fills only after its data loads.
     */
    private BiddingActivity openGrid() throws Exception {
        BiddingActivity grid = openFromTab(R.id.rl_application, R.id.rl_bidding, BiddingActivity.class);
        waitUntil(() -> rows(grid, R.id.txt_value).contains("项目名称"));
        return grid;
    }

    /**
     * The grid shows a title row and the projects newest first, with no loading row under its one
     * page; a project's first cell opens its link.
     */
    @Test
    public void showsProjectGrid() throws Exception {
        BiddingActivity grid = openGrid();
        // No load-more row means the whole project set fits on the first page.
        assertFalse(shows(grid, grid.getString(R.string.load_more_text)));
        List<String> cells = rows(grid, R.id.txt_value);
        // The first ten cells are the five column titles followed by the first project's five
        // cells, read row by row; 560 is the amount in the 万元 unit the header names.
        assertEquals(Arrays.asList("项目名称", "招标单位", "地区", "发布日期", "金额(万元)", TRAFFIC, "杭州市交通运输局", "杭州",
                "2024-03-02", "560"), cells.subList(0, 10));
        click(row(grid, R.id.txt_value, TRAFFIC));
        Intent link = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://bid.example.com/p/1", link.getDataString());
        // Clicking the warehouse project's first cell starts no activity, unlike the traffic
        // project's.
        click(row(grid, R.id.txt_value, WAREHOUSE));
        assertEquals(null, shadowOf(grid).getNextStartedActivity());
    }

    /** The keyword search shows the projects whose title or buyer holds the keyword. */
    @Test
    public void searchesByKeyword() throws Exception {
        BiddingActivity grid = openGrid();
        // The title bar's right text opens the keyword search.
        click(grid.findViewById(R.id.txt_titlebar_right));
        BiddingSearchActivity search = follow(grid, BiddingSearchActivity.class);
        type(search, "医院");
        waitUntil(() -> rows(search, R.id.txt_value).contains(HOSPITAL));
        // The traffic project holds 医院 in neither its title nor its buyer, so it must be filtered
        // out.
        assertFalse(rows(search, R.id.txt_value).contains(TRAFFIC));
    }

    /** An advanced retrieval by keywords is stored; the grid reloads with its result. */
    @Test
    public void retrievesByKeywords() throws Exception {
        BiddingActivity grid = openGrid();
        // The third child of the title bar's right group opens the advanced retrieval screen.
        click(((ViewGroup) grid.findViewById(R.id.ll_titlebar_right)).getChildAt(2));
        BiddingRetrieveActivity retrieve = follow(grid, BiddingRetrieveActivity.class);
        // Confirm is disabled while no keyword has been entered.
        assertFalse(retrieve.findViewById(R.id.txt_sure).isEnabled());
        // Keywords are typed separated by a full-width comma; the stored query checked below holds
        // them joined by a vertical bar.
        type(retrieve, R.id.et_keywords, "电子，物流");
        click(retrieve.findViewById(R.id.txt_sure));
        waitUntil(retrieve::isFinishing);
        // The grid must reload after the retrieval screen closes: 物流 brings in the warehouse
        // project, and the traffic project, matching neither word, drops out.
        waitUntil(() -> rows(grid, R.id.txt_value).contains(WAREHOUSE) && !rows(grid, R.id.txt_value).contains(TRAFFIC));
        assertTrue(rows(grid, R.id.txt_value).contains(MONITOR));
        // The query is stored in the server's bidding_queries under key 1, with its keywords
        // rejoined as 电子|物流.
        assertEquals("电子|物流", server.store().getAsJsonObject("bidding_queries").getAsJsonObject("1")
                .get("key_words").getAsString());
    }
}
