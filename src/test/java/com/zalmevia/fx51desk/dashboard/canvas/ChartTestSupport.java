package com.zalmevia.fx51desk.dashboard.canvas;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.ChartListInfo;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartPreviewActivity;
import com.zalmevia.fx51desk.main.MainActivity;
import com.evvarex.baselibrary.view.viewgroup.ChartViewGroup;

import java.util.List;

/** Shared steps of the chart tests: a chart's preview (opened from the home tab or directly), list rows, a finger on a chart. */
public abstract class ChartTestSupport extends AppTestCase {

    /** The stored chart row with that id. */
    protected JsonObject chart(int id) {
        for (JsonElement element : server.list("charts")) {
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
        waitUntil(() -> preview.findViewById(R.id.loading_layout).getVisibility() != View.VISIBLE);
        return preview;
    }

    /**
     * Opens the home tab as admin on the dashboard "销售概览" (the one last looked at), taps the chart row that shows the
     * name, and follows it to the chart's preview.
     */
    protected ChartPreviewActivity openPreviewFromHome(String name) throws Exception {
        SharedPreferenceUtils.putString("last_dashboard_info", "1,销售概览,0", app);
        MainActivity main = openMain();
        View list = main.findViewById(R.id.recycleview_list);
        waitUntil(() -> rowShowing(list, name) != null);
        rowShowing(list, name).performClick();
        ChartPreviewActivity preview = follow(main, ChartPreviewActivity.class);
        waitUntil(() -> preview.findViewById(R.id.loading_layout).getVisibility() != View.VISIBLE);
        return preview;
    }

    /** The list row (a direct child of a RecyclerView) that shows the text, or null. */
    protected static View rowShowing(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View row = root;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.getParent() instanceof RecyclerView ? row : null;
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

    /**
     * Draws the chart of a preview (chart rects are laid out while drawing), then puts a finger down on it, scanning
     * from the bottom left, until the touch hint shows; returns the hint's texts.
     */
    protected static List<String> touchChart(Activity screen) {
        ChartViewGroup group = screen.findViewById(R.id.chartViewGroup);
        View chart = group.getChart();
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        View hint = screen.findViewById(R.id.chartTouchHintView);
        for (int x = 0; x < chart.getWidth(); x += 4) {
            for (int y = chart.getHeight() - 1; y > 0; y -= 8) {
                chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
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
