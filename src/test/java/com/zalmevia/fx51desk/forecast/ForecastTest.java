package com.zalmevia.fx51desk.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.achievement.ReportTestSupport;
import com.zalmevia.fx51desk.forecast.detail.ForecastDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ForecastTest extends ReportTestSupport {

    private static List<String> names(View root) {
        List<String> names = new ArrayList<>();
        for (View view : all(root, R.id.txt_name)) {
            names.add(((TextView) view).getText().toString());
        }
        return names;
    }

    /** Job 6: the forecast groups, summed over their models, under the "型号分组" header. */
    @Test
    public void listsForecastGroups() throws Exception {
        ForecastActivity forecast = openFromAppsTab(R.id.rl_forecast, ForecastActivity.class);
        View rv = forecast.findViewById(R.id.recyclerview);
        waitUntil(() -> names(rv).size() == 2);
        assertEquals(Arrays.asList("笔记本", "台式机"), names(rv));
        assertEquals("型号分组", ((TextView) forecast.findViewById(R.id.txt_title_name)).getText().toString());
        assertTrue(texts(rv).toString(), texts(rv).containsAll(Arrays.asList("年/季度", "500/505")));
    }

    /** Job 7: a group's link opens its models, without further links. */
    @Test
    public void groupOpensItsModels() throws Exception {
        ForecastActivity forecast = openFromAppsTab(R.id.rl_forecast, ForecastActivity.class);
        View rv = forecast.findViewById(R.id.recyclerview);
        waitUntil(() -> names(rv).size() == 2);
        all(rv, R.id.rl_infomation).get(1).performClick();
        ForecastDetailActivity detail = follow(forecast, ForecastDetailActivity.class);
        View models = detail.findViewById(R.id.recyclerview);
        waitUntil(() -> names(models).size() == 2);
        assertEquals(Arrays.asList("T5-商用", "T7-工作站"), names(models));
        assertEquals("规格型号", ((TextView) detail.findViewById(R.id.txt_title_name)).getText().toString());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("台式机"));
        assertEquals(0, all(models, R.id.rl_infomation).size());
    }

    /** Without open_sku the groups carry no link to their models. */
    @Test
    public void groupsWithoutSkuHaveNoLinks() throws Exception {
        server.store().addProperty("forecast_open_sku", 0);
        ForecastActivity forecast = openFromAppsTab(R.id.rl_forecast, ForecastActivity.class);
        View rv = forecast.findViewById(R.id.recyclerview);
        waitUntil(() -> names(rv).size() == 2);
        assertEquals("规格型号", ((TextView) forecast.findViewById(R.id.txt_title_name)).getText().toString());
        assertEquals(0, all(rv, R.id.rl_infomation).size());
    }
}
