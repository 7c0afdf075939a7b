/*
 * Robolectric tests that drive the home tab's chart screens (search, copy to another dashboard,
 * reorder) through the UI and then check both the server's stored charts and what the home tab
 * shows. Each test opens the main screen and waits for a known chart title. It then follows the
 * activity the tap starts, acts on it, and waits for that activity to finish or for its results to
 * appear. Only then does it read the store, because the requests complete asynchronously.
 */
package com.zalmevia.fx51desk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.vinpin.adapter.RecyclerAdapter;
import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ItemMoveCallback;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.dashboard.canvas.copy.ChartCopyActivity;
import com.zalmevia.fx51desk.dashboard.canvas.search.ChartSearchActivity;
import com.zalmevia.fx51desk.dashboard.canvas.sort.CanvasSortActivity;
import com.zalmevia.fx51desk.main.MainActivity;

import org.junit.Test;

/** The screens the home tab opens for its charts: search, copy to another dashboard, reorder. */
public class ChartListScreensTest extends AppTestCase {

    /** The home tab showing the dashboard "销售概览" (four charts). */
    private MainActivity openSalesOverview() throws Exception {
        // Written before openMain so the home tab starts on dashboard 1, not on the default first
        // dashboard (团队业绩, id 2) that it opens when nothing is remembered.
        SharedPreferenceUtils.putString("last_dashboard_info", "1,销售概览,0", app);
        MainActivity main = openMain();
        // Waiting for a chart known to be on dashboard 1 ensures callers act on loaded rows, not
        // an empty list.
        waitForText(main, "各地区销售额");
        return main;
    }

    /** J9: the search screen lists the dashboard's charts whose name holds the keyword (sent encoded, so "&" works). */
    @Test
    public void searchesChartsOfDashboard() throws Exception {
        MainActivity main = openSalesOverview();
        main.findViewById(R.id.title_bar).findViewById(R.id.img_titlebar_right).performClick();
        ChartSearchActivity search = follow(main, ChartSearchActivity.class);
        type(search, "销售");
        waitForText(search, "各地区销售额");
        // Once in the list layout, both charts whose names hold 销售 are shown, and the two without
        // it must be absent.
        search.findViewById(R.id.img_list_switch).performClick();
        waitForText(search, "月度销售趋势");
        assertFalse(shows(search, "产品销量占比") || shows(search, "订单明细"));

        // The keyword 额& matches 金额&明细 but not 各地区销售额, where 额 is not followed by &. So the next
        // assertion holds only if the whole keyword, & included, reached the server.
        stored("charts", 4).addProperty("name", "金额&明细");
        type(search, "额&");
        waitForText(search, "金额&明细");
        assertFalse(shows(search, "各地区销售额"));
    }

    /** J11: copying a chart puts a copy on the chosen dashboard and keeps the original. */
    @Test
    public void copiesChartToAnotherDashboard() throws Exception {
        MainActivity main = openMain();
        waitForText(main, "销售员订单数");
        row(main.findViewById(R.id.recycleview_list), "销售员订单数").findViewById(R.id.img_more).performClick();
        clickInPopup(R.id.ll_copy);
        ChartCopyActivity copy = follow(main, ChartCopyActivity.class);
        waitForText(copy, "销售概览");
        assertTrue(shows(copy, "复制到"));
        // The confirm button stays disabled until a target dashboard row is tapped.
        assertFalse(copy.findViewById(R.id.txt_titlebar_right).isEnabled());
        row(copy.findViewById(R.id.recyclerView_list), "销售概览").performClick();
        assertTrue(copy.findViewById(R.id.txt_titlebar_right).isEnabled());
        copy.findViewById(R.id.txt_titlebar_right).performClick();
        waitUntil(copy::isFinishing);

        // The copy is stored as chart 6 on dashboard 1, while chart 5 stays on dashboard 2, so the
        // original is kept rather than moved.
        JsonObject copied = stored("charts", 6);
        assertEquals("销售员订单数", copied.get("name").getAsString());
        assertEquals(1, copied.get("dashboard_id").getAsInt());
        assertEquals(2, stored("charts", 5).get("dashboard_id").getAsInt());
        waitForText(main, "复制成功");
        assertTrue(shows(main, "销售员订单数"));
    }

    /** J12: dragging a chart and saving stores the new order, and the home tab reloads in that order. */
    @Test
    public void reordersCharts() throws Exception {
        MainActivity main = openSalesOverview();
        ViewGroup titleRight = main.findViewById(R.id.title_bar).findViewById(R.id.ll_titlebar_right);
        // The last child of the title bar's right area opens the popup that holds the sort entry.
        titleRight.getChildAt(titleRight.getChildCount() - 1).performClick();
        clickInPopup(R.id.ll_sort);
        CanvasSortActivity sort = follow(main, CanvasSortActivity.class);
        waitForText(sort, "订单明细");
        assertEquals(java.util.Arrays.asList("各地区销售额", "产品销量占比", "月度销售趋势", "订单明细"),
                texts(sort.findViewById(R.id.recyclerView_list)));

        RecyclerView list = sort.findViewById(R.id.recyclerView_list);
        // Calling the callback's onMove directly swaps adapter positions 0 and 1 without
        // simulating a touch drag. settle() lets the list rebind before the order is saved.
        new ItemMoveCallback((RecyclerAdapter) list.getAdapter())
                .onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        settle();
        sort.findViewById(R.id.txt_titlebar_right).performClick();
        waitUntil(sort::isFinishing);

        // After the swap, chart 2 (产品销量占比) takes sort index 0 and chart 1 takes index 1, which is
        // why the reloaded home tab lists 产品销量占比 first.
        assertEquals(0, stored("charts", 2).get("chart_sort").getAsInt());
        assertEquals(1, stored("charts", 1).get("chart_sort").getAsInt());
        waitForText(main, "画布排序成功");
        waitUntil(() -> texts(main.findViewById(R.id.recycleview_list)).get(0).equals("产品销量占比"));
    }
}
