package com.zalmevia.fx51desk.dashboard.canvas;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.ChartListInfo;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartPreviewActivity;

import java.util.ArrayList;
import java.util.List;


/** Shared steps of the chart tests: a logged-in session, a chart's preview, views by id. */
public abstract class ChartTestSupport extends AppTestCase {

    /** The stored chart row with that id. */
    protected JsonObject chart(int id) {
        for (com.google.gson.JsonElement element : server.list("charts")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no chart " + id);
    }

    /** Opens the preview of a stored chart as a chart row does, and waits for its data and configuration. */
    protected ChartPreviewActivity openPreview(int id) throws Exception {
        logIn("admin@example.com", "admin123");
        ChartListInfo info = new Gson().fromJson(chart(id), ChartListInfo.class);
        ChartPreviewActivity preview = launch(ChartPreviewActivity.class,
                ChartPreviewActivity.createIntent(app, info, false));
        waitUntil(() -> preview.findViewById(com.zalmevia.fx51desk.R.id.loading_layout).getVisibility() != View.VISIBLE);
        return preview;
    }

    /**
     * Opens the home tab as admin on the dashboard "销售概览" (the one last looked at), taps the chart row that shows the
     * name, and follows it to the chart's preview.
     */
    protected ChartPreviewActivity openPreviewFromHome(String name) throws Exception {
        com.zalmevia.fx51desk.common.util.SharedPreferenceUtils.putString("last_dashboard_info", "1,销售概览,0", app);
        com.zalmevia.fx51desk.main.MainActivity main = openMain();
        View list = main.findViewById(com.zalmevia.fx51desk.R.id.recycleview_list);
        waitUntil(() -> rowShowing(list, name) != null);
        rowShowing(list, name).performClick();
        ChartPreviewActivity preview = follow(main, ChartPreviewActivity.class);
        waitUntil(() -> preview.findViewById(com.zalmevia.fx51desk.R.id.loading_layout).getVisibility() != View.VISIBLE);
        return preview;
    }

    /** The list row (a direct child of a RecyclerView) that shows the text, or null. */
    protected static View rowShowing(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View row = root;
            while (row.getParent() instanceof View && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.getParent() instanceof android.support.v7.widget.RecyclerView ? row : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowShowing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every visible view with the id under root, in layout order. */
    protected static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /**
     * Draws the chart of a preview (chart rects are laid out while drawing), then puts a finger down on it, scanning
     * from the bottom left, until the touch hint shows; returns the hint's texts.
     */
    protected static List<String> touchChart(android.app.Activity screen) {
        com.evvarex.baselibrary.view.viewgroup.ChartViewGroup group = screen.findViewById(com.zalmevia.fx51desk.R.id.chartViewGroup);
        View chart = group.getChart();
        chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(chart.getWidth(), chart.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        View hint = screen.findViewById(com.zalmevia.fx51desk.R.id.chartTouchHintView);
        for (int x = 0; x < chart.getWidth(); x += 4) {
            for (int y = chart.getHeight() - 1; y > 0; y -= 8) {
                chart.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                chart.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
                if (hint.getVisibility() == View.VISIBLE) {
                    waitUntil(() -> true);
                    return texts(hint);
                }
            }
        }
        throw new AssertionError("no point of the chart shows a hint");
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
