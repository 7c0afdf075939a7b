/*
 * Checks the clue list's rows, order, item actions, rights and paging against the seeded clues,
 * opening it as admin unless a test needs the restricted account. Item actions go through a long
 * press and the row's popup; their effect is checked on the reloaded list and in the server store.
 */
package com.zalmevia.fx51desk.clue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalmevia.fx51desk.R;

import org.junit.Test;

import java.util.Arrays;

public class ClueListTest extends ClueTestSupport {

    @Test
    public void listShowsPinnedFirstWithProjectCountsAndStatus() throws Exception {
        CluesActivity list = openList();
        // The seeded order lists 上海医疗设备 first; one row shows five projects and one shows the
        // status 跟进中.
        assertEquals(Arrays.asList("上海医疗设备", "华南电子元件", "华东汽车零部件"), rows(list));
        assertTrue(shows(list, "项目数：5"));
        assertTrue(shows(list, "跟进中"));
    }

    @Test
    public void pinMovesTheClueToTheTop() throws Exception {
        CluesActivity list = openList();
        row(list, "华东汽车零部件").performLongClick();
        clickInPopup(R.id.txt_ontop);
        waitForText(list, "置顶成功");
        waitUntil(() -> rows(list).get(0).equals("华东汽车零部件"));
        // Pinning stores a positive ontop value for the clue.
        assertTrue(stored("clues", 1).get("ontop").getAsInt() > 0);
    }

    @Test
    public void deleteAfterConfirmRemovesTheClue() throws Exception {
        CluesActivity list = openList();
        row(list, "华南电子元件").performLongClick();
        clickInPopup(R.id.txt_delete);
        // The confirm dialog's sure button carries out the delete.
        click(dialog().findViewById(R.id.txt_sure));
        waitUntil(() -> shows(list, "删除成功") && !rows(list).contains("华南电子元件"));
        assertNull(stored("clues", 3));
    }

    @Test
    public void rightsFromTheActionListGateSearchAndMenus() throws Exception {
        CluesActivity admin = openList();
        assertTrue(admin.findViewById(R.id.txt_titlebar_right).isEnabled());

        // li may only edit: no search, no menu, and the item menu has no delete.
        CluesActivity list = openList("li@example.com", "li123456");
        // For li the search entry is disabled and the row popup hides delete.
        assertFalse(list.findViewById(R.id.txt_titlebar_right).isEnabled());
        row(list, "华东汽车零部件").performLongClick();
        assertEquals(android.view.View.GONE, popup().findViewById(R.id.txt_delete).getVisibility());
    }

    @Test
    public void listLoadsTwentyAtATimeAndMoreAtTheEnd() throws Exception {
        // Adds 22 copies of clue 3 with ids 10 to 31, giving 25 clues in all.
        for (int id = 10; id < 32; id++) {
            com.google.gson.JsonObject clue = stored("clues", 3).deepCopy();
            clue.addProperty("id", id);
            clue.addProperty("name", "批量线索" + id);
            server.list("clues").add(clue);
        }
        CluesActivity list = openList();
        android.support.v7.widget.RecyclerView rows =
                ((com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView) list.findViewById(R.id.recyclerView_list)).getRecyclerView();
        // 25 clues: a first page of 20 rows and the load-more footer; scrolling to the footer loads the other 5.
        assertEquals(21, rows.getAdapter().getItemCount());
        // Scrolling to the footer at position 20 loads the next page; the count of 26 is the 25
        // clues plus one footer row.
        rows.scrollToPosition(20);
        waitUntil(() -> rows.getAdapter().getItemCount() == 26);
    }
}
