/*
 * Tests a chart's edit screen end to end: it renames a chart, changes its between filter through
 * ConstraintBetweenEditActivity, saves, and checks the stored row and the numbers the preview then
 * shows.
 */
package com.zalmevia.fx51desk.dashboard.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintBetweenEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.edit.ChartConfigEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartPreviewActivity;

import org.junit.Test;

public class ChartEditTest extends ChartTestSupport {

    /**
     * strbody may be stored either as JSON text or as an object; the text form is parsed so
     * callers read both alike.
     */
    private JsonObject body(int id) {
        com.google.gson.JsonElement body = chart(id).get("strbody");
        return body.isJsonPrimitive() ? JsonParser.parseString(body.getAsString()).getAsJsonObject() : body.getAsJsonObject();
    }

    /** A renamed chart with an edited filter is saved, and the preview shows the filtered numbers. */
    @Test
    public void editedNameAndFilterAreSaved() throws Exception {
        ChartPreviewActivity preview = openPreview(3);
        preview.findViewById(R.id.rl_chart_edit).performClick();
        ChartConfigEditActivity edit = follow(preview, ChartConfigEditActivity.class);
        android.support.v7.widget.RecyclerView list = edit.findViewById(R.id.recyclerView_list);
        // The filter row sits last in the list, so the list is scrolled there to bind it before
        // its text is read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> true);
        // The filter's current range is shown as its two bounds joined by a comma.
        assertTrue(texts(edit.findViewById(R.id.recyclerView_list)).contains("介于  0,100000"));
        type(edit, R.id.et_name, "大单趋势");
        row(edit.findViewById(R.id.recyclerView_list), "金额").performClick();
        ConstraintBetweenEditActivity between = follow(edit, ConstraintBetweenEditActivity.class);
        type(between, R.id.et_start, "1000");
        type(between, R.id.et_end, "2000");
        between.findViewById(R.id.txt_titlebar_right).performClick();
        // The list is scrolled again after returning, so the last row is bound when its new text
        // is read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> texts(edit.findViewById(R.id.recyclerView_list)).contains("介于  1000,2000"));
        edit.findViewById(R.id.txt_titlebar_right).performClick();
        // Both the new name in the stored row and the preview's total under the new range are
        // awaited, because saving and the reload finish separately.
        waitUntil(() -> "大单趋势".equals(chart(3).get("name").getAsString())
                && shows(preview, "总计：3800"));
        // The bounds are stored as an array of two strings, taken from the text typed into the two
        // fields.
        assertEquals("[\"1000\",\"2000\"]", body(3).getAsJsonArray("condition").get(0).getAsJsonObject().get("value").toString());
        assertTrue(shows(preview, "大单趋势"));
    }
}
