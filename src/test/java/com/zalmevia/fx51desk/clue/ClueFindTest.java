/*
 * Checks the clue list's search, its filter screen and its manage screen against the seeded clues.
 * Each test opens the list as admin, reaches the screen through the title bar or its menu, and
 * waits on row counts before comparing names, since the lists fill asynchronously. Filter choices
 * are made through clickRow, which taps the row holding a given name and fails with the list's
 * texts when none does. After confirming, the list behind must narrow, and deletion is also
 * checked by the server store no longer holding the clues.
 */
package com.zalmevia.fx51desk.clue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.clue.filter.ClueFilterActivity;
import com.zalmevia.fx51desk.clue.manage.ClueManageActivity;
import com.zalmevia.fx51desk.clue.search.ClueSearchActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** Search, filter and batch delete of the clue list. */
public class ClueFindTest extends ClueTestSupport {

    @Test
    public void searchShowsTheCluesWhoseNameHasTheText() throws Exception {
        CluesActivity list = openList();
        list.findViewById(R.id.txt_titlebar_right).performClick();
        ClueSearchActivity search = follow(list, ClueSearchActivity.class);
        type(search, "华");
        // Two of the three seeded clues contain 华; the search returns them in this order.
        waitUntil(() -> rows(search).size() == 2);
        assertEquals(Arrays.asList("华南电子元件", "华东汽车零部件"), rows(search));

        // A text that matches nothing leaves no rows and shows the empty notice.
        type(search, "无此线索");
        waitUntil(() -> rows(search).isEmpty());
        assertTrue(shows(search, "暂无线索"));
    }

    @Test
    public void filterByStatusNarrowsTheList() throws Exception {
        CluesActivity list = openList();
        ClueFilterActivity filter = openMenuItem(list, R.id.ll_filter, ClueFilterActivity.class);
        // The filter loads its choices first, so taps wait for the loading layer to hide.
        waitUntil(() -> filter.findViewById(R.id.loading_layout).getVisibility() != View.VISIBLE);
        filter.findViewById(R.id.scv_status).performClick();
        clickRow(filter.findViewById(R.id.recyclerView_status), "已成交");
        assertTrue(shows(filter, "已成交"));
        filter.findViewById(R.id.txt_sure).performClick();
        // Confirm closes the filter at once; the list reloads only afterwards, hence the wait
        // below.
        assertTrue(filter.isFinishing());
        waitUntil(() -> rows(list).size() == 1);
        assertEquals(Collections.singletonList("华南电子元件"), rows(list));
    }

    @Test
    public void filterByIndustryAndImportState() throws Exception {
        CluesActivity list = openList();
        ClueFilterActivity filter = openMenuItem(list, R.id.ll_filter, ClueFilterActivity.class);
        waitUntil(() -> filter.findViewById(R.id.loading_layout).getVisibility() != View.VISIBLE);
        filter.findViewById(R.id.scv_industry).performClick();
        clickRow(filter.findViewById(R.id.recyclerView_industry), "汽车制造");
        clickRow(filter.findViewById(R.id.recyclerView_industry), "电子制造");
        // With two industries picked, the cell shows the first one followed by 等.
        assertTrue(shows(filter, "汽车制造等"));
        filter.findViewById(R.id.scv_import).performClick();
        clickRow(filter.findViewById(R.id.recyclerView_import), "导入");
        filter.findViewById(R.id.txt_sure).performClick();
        waitUntil(() -> rows(list).size() == 1);
        // Only the automotive clue is both in a picked industry and imported.
        assertEquals(Collections.singletonList("华东汽车零部件"), rows(list));
    }

    @Test
    public void manageDeletesTheCheckedClues() throws Exception {
        CluesActivity list = openList();
        ClueManageActivity manage = openMenuItem(list, R.id.ll_manage, ClueManageActivity.class);
        waitUntil(() -> rows(manage).size() == 3);
        row(manage, "上海医疗设备").performClick();
        row(manage, "华东汽车零部件").performClick();
        manage.findViewById(R.id.tv_delete).performClick();
        // The confirm message names the first checked clue and the count of two.
        confirm("\"上海医疗设备\" 等2个线索吗?");
        waitUntil(() -> rows(manage).size() == 1);
        // Both checked clues, ids 1 and 2, are gone from the store.
        assertNull(stored("clues", 1));
        assertNull(stored("clues", 2));
        // With nothing checked any more, delete is disabled.
        assertFalse(manage.findViewById(R.id.tv_delete).isEnabled());
        // The list behind the manage screen also reloads to the one remaining clue.
        waitUntil(() -> rows(list).size() == 1);
    }

    /** Clicks the row of a filter list whose text is the given one. */
    private static void clickRow(View list, String name) {
        waitUntil(() -> true);
        // Rows are matched by their name text; the click goes to the text's parent, the row
        // itself.
        for (View view : views(list, R.id.txt_industry_name)) {
            if (text(view).equals(name)) {
                ((View) view.getParent()).performClick();
                return;
            }
        }
        // The error lists every text in the list so a failure shows what was there.
        throw new AssertionError("no row " + name + " in " + texts(list));
    }
}
