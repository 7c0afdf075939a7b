/*
 * Tests the area, industry and date pickers by opening them from the retrieval screens that use
 * them. Helpers log in, open a retrieval screen, tap its field, follow to the picker and wait for
 * a known row so the server's list has loaded before rows are read. Tests pick rows by their text,
 * confirm with the title bar's right button, then check the text that comes back on the retrieval
 * screen and what the test server stored in prospect_user_areas, prospect_user_industries or
 * bidding_queries. Names for custom entries are entered through saveName from ProspectTestSupport.
 */
package com.zalmevia.fx51desk.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.bidding.BiddingActivity;
import com.zalmevia.fx51desk.bidding.retrieve.BiddingRetrieveActivity;
import com.zalmevia.fx51desk.directional.retrieve.DirectionRetrieveActivity;
import com.zalmevia.fx51desk.intelligent.ProspectTestSupport;
import com.zalmevia.fx51desk.operation.area.SelectAreaActivity;
import com.zalmevia.fx51desk.operation.area.detail.CustomAreaDetailActivity;
import com.zalmevia.fx51desk.operation.date.SelectDateActivity;
import com.zalmevia.fx51desk.operation.industry.SelectIndustryActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The area, industry and date pickers, each opened from the retrieval screen that uses it. */
public class PickerTest extends ProspectTestSupport {

    private DirectionRetrieveActivity openDirectionalRetrieve() throws Exception {
        logIn();
        return launch(DirectionRetrieveActivity.class, DirectionRetrieveActivity.newIntent(app));
    }

    /**
     * Waiting for 长三角, a custom area held by the server, makes sure the area list has arrived.
     */
    private SelectAreaActivity openAreas(DirectionRetrieveActivity retrieve) {
        click(retrieve.findViewById(R.id.scv_area));
        SelectAreaActivity areas = follow(retrieve, SelectAreaActivity.class);
        waitUntil(() -> rows(areas, R.id.txt_area_name).contains("长三角"));
        return areas;
    }

    private SelectIndustryActivity openIndustries(android.app.Activity retrieve) {
        click(retrieve.findViewById(R.id.scv_industry));
        SelectIndustryActivity industry = follow(retrieve, SelectIndustryActivity.class);
        waitUntil(() -> rows(industry, R.id.txt_industry_name).contains("汽车制造"));
        return industry;
    }

    /** Types the name into the name dialog now showing and presses 保存. */
    /** The area picker lists custom and system areas; a custom area's detail lists its cities; picks go back. */
    @Test
    public void selectsAreas() throws Exception {
        DirectionRetrieveActivity retrieve = openDirectionalRetrieve();
        SelectAreaActivity areas = openAreas(retrieve);
        // Only the first rows are compared: the custom group comes before 全国 and its areas lead
        // the list.
        assertEquals(Arrays.asList("自定义区域", "全国"), rows(areas, R.id.txt_area_parent).subList(0, 2));
        assertEquals(Arrays.asList("长三角", "全国", "浙江", "江苏"), rows(areas, R.id.txt_area_name).subList(0, 4));
        // A custom area's row lists its cities joined by commas.
        assertTrue(rows(areas, R.id.txt_area_detail).contains("杭州,苏州,浦东"));
        // Tapping the detail icon opens the area's cities instead of picking the row.
        click(row(areas, R.id.txt_area_name, "长三角").findViewById(R.id.img_detail_icon));
        CustomAreaDetailActivity detail = follow(areas, CustomAreaDetailActivity.class);
        assertTrue(shown(detail).containsAll(Arrays.asList("长三角", "杭州", "苏州", "浦东")));
        // Picking two rows and confirming returns their names to the retrieval screen joined by a
        // comma.
        click(row(areas, R.id.txt_area_name, "长三角"));
        click(row(areas, R.id.txt_area_name, "上海"));
        click(areas.findViewById(R.id.txt_titlebar_right));
        waitForText(retrieve, "长三角,上海");
    }

    /** Picked areas are saved as a custom area, which a long press then deletes at the server. */
    @Test
    public void savesAndDeletesCustomArea() throws Exception {
        DirectionRetrieveActivity retrieve = openDirectionalRetrieve();
        SelectAreaActivity areas = openAreas(retrieve);
        click(row(areas, R.id.txt_area_name, "广东"));
        click(areas.findViewById(R.id.txt_operate_save));
        saveName("华南");
        waitForText(retrieve, "华南");
        // The stored entry is matched as a JSON fragment, so the field order and the exact id list
        // must both match what the picker sends.
        assertTrue(server.list("prospect_user_areas").toString().contains("\"name\":\"华南\",\"area_ids\":[4401,4403]"));
        SelectAreaActivity again = openAreas(retrieve);
        // A long press opens a popup whose delete removes the area at the server; the area saved
        // just before stays listed.
        row(again, R.id.txt_area_name, "长三角").performLongClick();
        click(popup().findViewById(R.id.txt_delete));
        waitUntil(() -> !rows(again, R.id.txt_area_name).contains("长三角"));
        assertFalse(server.list("prospect_user_areas").toString().contains("长三角"));
        assertTrue(rows(again, R.id.txt_area_name).contains("华南"));
    }

    /** A custom area name must be given and hold only letters, digits, Chinese, - and _; nothing is saved otherwise. */
    @Test
    public void rejectsBadCustomAreaNames() throws Exception {
        DirectionRetrieveActivity retrieve = openDirectionalRetrieve();
        SelectAreaActivity areas = openAreas(retrieve);
        click(row(areas, R.id.txt_area_name, "浙江"));
        click(areas.findViewById(R.id.txt_operate_save));
        // An empty name and one with a space and ! are both refused with a tip, and the picker
        // stays open.
        saveName("");
        assertTrue(tip(areas).contains("名称不能为空"));
        click(areas.findViewById(R.id.txt_operate_save));
        saveName("华东 区域!");
        assertTrue(tip(areas).contains("只支持中文，英文，数字，-,_"));
        // The server list still holds a single entry, so neither bad name was saved.
        assertEquals(1, server.list("prospect_user_areas").size());
        assertFalse(areas.isFinishing());
    }

    /** An industry and an attribute option picked for a bidding retrieval filter the grid, also when a lower end was typed first. */
    @Test
    public void selectsIndustryAndAttributes() throws Exception {
        logIn();
        BiddingActivity grid = launch(BiddingActivity.class, BiddingActivity.newIntent(app));
        waitUntil(() -> rows(grid, R.id.txt_value).contains("项目名称"));
        // The third child of the title bar's right group opens the retrieval screen, as in menu().
        click(((ViewGroup) grid.findViewById(R.id.ll_titlebar_right)).getChildAt(2));
        BiddingRetrieveActivity retrieve = follow(grid, BiddingRetrieveActivity.class);
        SelectIndustryActivity industry = openIndustries(retrieve);
        click(row(industry, R.id.txt_industry_name, "电子制造"));
        // Picking an industry loads its attributes as further rows; waiting for 金额 ensures they
        // arrived.
        waitUntil(() -> rows(industry, R.id.txt_industry_name).contains("金额"));
        // Expands the attribute before its end field and options can be used.
        click(row(industry, R.id.txt_industry_name, "金额").findViewById(R.id.rl_industry_title));
        ((EditText) row(industry, R.id.txt_industry_name, "金额").findViewById(R.id.et_end)).setText("300");
        click(row(industry, R.id.txt_option, "500万以上"));
        click(industry.findViewById(R.id.txt_titlebar_right));
        waitForText(retrieve, "电子制造");
        click(retrieve.findViewById(R.id.txt_sure));
        // Waits until the grid shows one project and has dropped another, proving the filter was
        // applied.
        waitUntil(() -> rows(grid, R.id.txt_value).contains("杭州市智慧交通信号系统采购")
                && !rows(grid, R.id.txt_value).contains("宁波港电子监控设备更新"));
        // The stored amount is the picked option's range rather than the typed 300.
        assertEquals("500,100000", server.store().getAsJsonObject("bidding_queries").getAsJsonObject("1")
                .getAsJsonObject("money").get("amount").getAsString());
    }

    /** An industry with an attribute is saved as a custom industry; a long press deletes one. */
    @Test
    public void savesAndDeletesCustomIndustry() throws Exception {
        DirectionRetrieveActivity retrieve = openDirectionalRetrieve();
        SelectIndustryActivity industry = openIndustries(retrieve);
        assertTrue(rows(industry, R.id.txt_industry_parent).contains("自定义行业"));
        click(row(industry, R.id.txt_industry_name, "汽车制造"));
        waitUntil(() -> rows(industry, R.id.txt_industry_name).contains("员工人数"));
        click(row(industry, R.id.txt_industry_name, "员工人数").findViewById(R.id.rl_industry_title));
        // cell finds the option by id and text among all visible views of the picker.
        click(cell(industry, R.id.txt_option, "100-1000人"));
        click(industry.findViewById(R.id.txt_operate_save));
        saveName("中型车企");
        waitForText(retrieve, "中型车企");
        // The saved industry is matched as a JSON fragment holding the assigned id, the name and
        // the picked attribute value.
        assertTrue(server.list("prospect_user_industries").toString()
                .contains("\"id\":11,\"name\":\"中型车企\",\"values\":{\"staff\":\"2\"}"));
        SelectIndustryActivity again = openIndustries(retrieve);
        // A long press and the popup's delete remove another custom industry at the server.
        row(again, R.id.txt_industry_name, "大型车企").performLongClick();
        click(popup().findViewById(R.id.txt_delete));
        waitUntil(() -> !rows(again, R.id.txt_industry_name).contains("大型车企"));
        assertFalse(server.list("prospect_user_industries").toString().contains("大型车企"));
    }

    /** A start date picked on the date screen goes back to the bidding retrieval and limits its result. */
    @Test
    public void selectsDateRange() throws Exception {
        logIn();
        BiddingRetrieveActivity retrieve = launch(BiddingRetrieveActivity.class, BiddingRetrieveActivity.newIntent(app));
        click(retrieve.findViewById(R.id.scv_time));
        SelectDateActivity dates = follow(retrieve, SelectDateActivity.class);
        click(dates.findViewById(R.id.scv_start_date));
        Dialog picker = dialog();
        List<NumberPicker> fields = new ArrayList<>();
        // Collects the date dialog's NumberPickers in view-tree order; indexes 0, 1 and 2 are set
        // as year, month and day.
        for (View view : views(picker.getWindow().getDecorView(), View.NO_ID)) {
            if (view instanceof NumberPicker) {
                fields.add((NumberPicker) view);
            }
        }
        fields.get(0).setValue(2024);
        fields.get(1).setValue(1);
        fields.get(2).setValue(1);
        click(((android.app.AlertDialog) picker).getButton(Dialog.BUTTON_POSITIVE));
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        // The end date defaults to today, formatted yyyy/MM/dd like the picked start.
        assertTrue(shown(dates).containsAll(Arrays.asList("2024/01/01", today)));
        click(dates.findViewById(R.id.txt_sure));
        // The retrieval screen shows the range as start-end; confirming closes it, and the server
        // stores both dates with dashes, separated by a comma.
        waitUntil(() -> shown(retrieve).contains("2024/01/01-" + today));
        click(retrieve.findViewById(R.id.txt_sure));
        waitUntil(retrieve::isFinishing);
        assertEquals("2024-01-01," + today.replace('/', '-'),
                server.store().getAsJsonObject("bidding_queries").getAsJsonObject("1").get("date").getAsString());
    }
}
