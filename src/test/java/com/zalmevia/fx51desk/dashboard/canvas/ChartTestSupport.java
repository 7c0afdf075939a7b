package com.zalmevia.fx51desk.dashboard.canvas;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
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
        return stored("charts", id);
    }

    /** Opens the preview of a stored chart as a chart row does, and waits for its data and configuration. */
    protected ChartPreviewActivity openPreview(int id) throws Exception {
        logIn();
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
        waitForRow(list, name).performClick();
        ChartPreviewActivity preview = follow(main, ChartPreviewActivity.class);
        waitUntil(() -> preview.findViewById(R.id.loading_layout).getVisibility() != View.VISIBLE);
        return preview;
    }

    /** Waits for the list row under root that shows the text. */
    protected static View waitForRow(View root, String text) {
        waitUntil(() -> rowShowing(root, text) != null);
        return rowShowing(root, text);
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
}
