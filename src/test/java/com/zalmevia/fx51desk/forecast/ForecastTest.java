/*
 * Checks the forecast list opened from the apps tab, and its drill-down from a group to its
 * models, with and without the server's forecast_open_sku flag. Each test waits until two named
 * rows are shown before asserting, since the rows come from the server after the screen opens. The
 * group view and the model view differ in whether rows carry the rl_infomation link and whether
 * the header reads 型号分组 or 规格型号.
 */
package com.zalmevia.fx51desk.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.forecast.detail.ForecastDetailActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ForecastTest extends AppTestCase {

    /**
     * Names of the rows under the view, read from their txt_name labels.
     */
    private static List<String> names(View root) {
        return rows(root, R.id.txt_name);
    }

    /** The forecast groups, summed over their models, under the "型号分组" header. */
    @Test
    public void listsForecastGroups() throws Exception {
        ForecastActivity forecast = openFromTab(R.id.rl_application, R.id.rl_forecast, ForecastActivity.class);
        View rv = forecast.findViewById(R.id.recyclerview);
        waitUntil(() -> names(rv).size() == 2);
        assertEquals(Arrays.asList("笔记本", "台式机"), names(rv));
        assertEquals("型号分组", text(forecast.findViewById(R.id.txt_title_name)));
        // The row texts must include the period label and the value pair shown as 500/505, and the
        // texts form the failure message.
        assertTrue(texts(rv).toString(), texts(rv).containsAll(Arrays.asList("年/季度", "500/505")));
    }

    /** A group's link opens its models, without further links. */
    @Test
    public void groupOpensItsModels() throws Exception {
        ForecastActivity forecast = openFromTab(R.id.rl_application, R.id.rl_forecast, ForecastActivity.class);
        View rv = forecast.findViewById(R.id.recyclerview);
        waitUntil(() -> names(rv).size() == 2);
        // The second row's link opens the 台式机 group, the second name in the list.
        views(rv, R.id.rl_infomation).get(1).performClick();
        ForecastDetailActivity detail = follow(forecast, ForecastDetailActivity.class);
        View models = detail.findViewById(R.id.recyclerview);
        waitUntil(() -> names(models).size() == 2);
        assertEquals(Arrays.asList("T5-商用", "T7-工作站"), names(models));
        assertEquals("规格型号", text(detail.findViewById(R.id.txt_title_name)));
        // The detail screen shows the name of the group it was opened from.
        assertTrue(shows(detail, "台式机"));
        // Model rows have no link view, so nothing drills further.
        assertEquals(0, views(models, R.id.rl_infomation).size());
    }

    /** Without open_sku the groups carry no link to their models. */
    @Test
    public void groupsWithoutSkuHaveNoLinks() throws Exception {
        // The flag is set to 0 in the server's store before the screen opens. The top level is
        // then labelled 规格型号 and its rows have no link.
        server.store().addProperty("forecast_open_sku", 0);
        ForecastActivity forecast = openFromTab(R.id.rl_application, R.id.rl_forecast, ForecastActivity.class);
        View rv = forecast.findViewById(R.id.recyclerview);
        waitUntil(() -> names(rv).size() == 2);
        assertEquals("规格型号", text(forecast.findViewById(R.id.txt_title_name)));
        assertEquals(0, views(rv, R.id.rl_infomation).size());
    }
}
