/*
 * Opens a clue's detail from the clue list and checks each block it leads to: the project chart,
 * the project table with its column choice and date filter, the configuration with its keywords,
 * and the import records and decisions. Every test goes through openDetail, which logs in as the
 * given account, taps the clue's row and waits for the detail's loading layer to hide before
 * reading its views. Screens reached from the detail are followed as started activities. Saved
 * changes are checked both on screen and in the test server's JSON store.
 */
package com.zalmevia.fx51desk.clue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.vinpin.adapter.RecyclerAdapter;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.clue.clueimport.ClueImportActivity;
import com.zalmevia.fx51desk.clue.clueimport.role.ClueRoleActivity;
import com.zalmevia.fx51desk.clue.clueinfofilter.DisplayFieldActivity;
import com.zalmevia.fx51desk.clue.create.keyword.KeywordEditActivity;
import com.zalmevia.fx51desk.clue.detail.ClueDetailActivity;
import com.zalmevia.fx51desk.clue.detail.blocks.ClueDetailConfigInfoActivity;
import com.zalmevia.fx51desk.clue.detail.blocks.ClueDetailImportActivity;
import com.zalmevia.fx51desk.clue.detail.blocks.ClueDetailProjectInfoActivity;
import com.zalmevia.fx51desk.common.recyclerview.ItemMoveCallback;
import com.zalmevia.fx51desk.operation.date.SelectDateActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A clue's detail and what it opens: projects, displayed columns, keywords and configuration, imports. */
@Config(qualifiers = "w360dp-h1000dp")
public class ClueDetailTest extends ClueTestSupport {

    /**
     * The seeded clue 华东汽车零部件 has a chart total of 5; the admin account also sees the 导入 action,
     * and the joined screen text includes 省份.
     */
    @Test
    public void detailShowsTheProjectChartAndItsTotal() throws Exception {
        ClueDetailActivity detail = openDetail("admin@example.com", "admin123", "华东汽车零部件");
        waitForText(detail, "总计：5");
        assertTrue(shows(detail, "华东汽车零部件"));
        assertTrue(shows(detail, "导入"));
        assertTrue(String.join("", shown(detail)).contains("省份"));
    }

    /**
     * Hides 省份 and drags 发布日期 to the top of the displayed-field list, then checks both the table's
     * header and the stored column order.
     */
    @Test
    public void projectTableFollowsTheSavedColumnChoiceAndOrder() throws Exception {
        ClueDetailActivity detail = openDetail("admin@example.com", "admin123", "华东汽车零部件");
        detail.findViewById(R.id.scv_project_info).performClick();
        ClueDetailProjectInfoActivity table = follow(detail, ClueDetailProjectInfoActivity.class);
        waitForText(table, "电机生产线改造");
        // Index 0 is skipped; the next four shown texts are the header cells in the saved order.
        assertEquals(Arrays.asList("项目名称", "省份", "预算(万元)", "发布日期"), shown(table).subList(1, 5));

        table.findViewById(R.id.img_titlebar_right).performClick();
        clickInPopup(R.id.ll_manage);
        DisplayFieldActivity fields = follow(table, DisplayFieldActivity.class);
        waitForText(fields, "发布日期");
        // Tapping 省份 unchecks it, so it leaves both the table and the stored columns.
        clickText(fields, "省份");
        RecyclerView list = fields.findViewById(R.id.recyclerView_display_field);
        // Drag 发布日期 above 项目名称, as the list's drag handler moves it.
        new ItemMoveCallback((RecyclerAdapter) list.getAdapter())
                .onMove(list, list.findViewHolderForAdapterPosition(3), list.findViewHolderForAdapterPosition(0));
        // Saving closes the field screen and sends the choice back to the table.
        fields.findViewById(R.id.txt_titlebar_right).performClick();

        waitUntil(() -> fields.isFinishing() && shows(table, "电机生产线改造") && !shows(table, "省份"));
        assertEquals(Arrays.asList("发布日期", "项目名称", "预算(万元)"), shown(table).subList(1, 4));
        // The column choice is stored under the key 1:3:0 as field keys in display order: 发布日期
        // first, then the untouched 项目名称 and 预算.
        assertEquals("[\"publish_date\",\"project_name\",\"budget\"]",
                server.store().getAsJsonObject("clue_user_cols").get("1:3:0").toString());
    }

    /**
     * Confirming the date screen with its default range hides 旧厂房拆除 and keeps 电机生产线改造, so only the
     * first falls outside the range.
     */
    @Test
    public void projectTableFilteredByPublishDateRange() throws Exception {
        ClueDetailActivity detail = openDetail("admin@example.com", "admin123", "华东汽车零部件");
        detail.findViewById(R.id.scv_project_info).performClick();
        ClueDetailProjectInfoActivity table = follow(detail, ClueDetailProjectInfoActivity.class);
        waitForText(table, "旧厂房拆除");
        table.findViewById(R.id.img_titlebar_right).performClick();
        clickInPopup(R.id.ll_filter);
        SelectDateActivity dates = follow(table, SelectDateActivity.class);
        // The default range runs from 2000/01/01 to today.
        dates.findViewById(R.id.txt_sure).performClick();
        waitUntil(() -> !shows(table, "旧厂房拆除") && shows(table, "电机生产线改造"));
    }

    @Test
    public void configShowsIndustryAttributesAndJoinedConditionValues() throws Exception {
        ClueDetailActivity detail = openDetail("admin@example.com", "admin123", "华东汽车零部件");
        detail.findViewById(R.id.scv_config_info).performClick();
        ClueDetailConfigInfoActivity config = follow(detail, ClueDetailConfigInfoActivity.class);
        waitForText(config, "零部件");
        // The industry row shows its attribute on a line below the name, and a between condition
        // shows its two bounds joined by a comma.
        assertTrue(shows(config, "汽车制造\n员工人数：500"));
        assertTrue(shows(config, "介于 100,500"));

        config.findViewById(R.id.img_keyword).performClick();
        KeywordEditActivity keywords = follow(config, KeywordEditActivity.class);
        // Tapping the existing keyword 电机 removes it before 新能源 is added.
        clickText(keywords, "电机");
        type(keywords, R.id.edt_keyword, "新能源");
        keywords.findViewById(R.id.txt_save).performClick();
        waitUntil(() -> true);
        // The title bar's right text sends the edited list back to the configuration page.
        keywords.findViewById(R.id.txt_titlebar_right).performClick();

        waitForText(config, "新能源");
        assertFalse(shows(config, "电机"));
        // The stored keywords keep the remaining 零部件 first and append 新能源.
        assertEquals("[\"零部件\",\"新能源\"]", stored("clues", 1).get("keywords").toString());
    }

    /**
     * The admin sees every role's record; the shown texts from index 1 read role, decision and
     * reason for 销售, then 市场 with 未配置 as it has no decision.
     */
    @Test
    public void importRecordsListEveryRoleWithTheRightToSeeAll() throws Exception {
        ClueDetailActivity detail = openDetail("admin@example.com", "admin123", "华东汽车零部件");
        detail.findViewById(R.id.scv_import).performClick();
        ClueDetailImportActivity records = follow(detail, ClueDetailImportActivity.class);
        waitForText(records, "市场");
        assertEquals(Arrays.asList("销售", "导入", "本月导入销售系统", "市场", "未配置"),
                shown(records).subList(1, 6));
    }

    @Test
    public void importRecordsWithoutTheRightShowOnlyTheClueDecisions() throws Exception {
        // The li account lacks the import right, so the detail offers no 导入 action and the records
        // leave out the 市场 role.
        ClueDetailActivity detail = openDetail("li@example.com", "li123456", "华东汽车零部件");
        assertFalse(shows(detail, "导入"));
        detail.findViewById(R.id.scv_import).performClick();
        ClueDetailImportActivity records = follow(detail, ClueDetailImportActivity.class);
        waitForText(records, "销售");
        assertFalse(shows(records, "市场"));
    }

    @Test
    public void importDecisionForARoleIsSaved() throws Exception {
        ClueDetailActivity detail = openDetail("admin@example.com", "admin123", "华东汽车零部件");
        // The title bar's right text opens the import decision screen.
        detail.findViewById(R.id.txt_titlebar_right).performClick();
        ClueImportActivity decision = follow(detail, ClueImportActivity.class);
        decision.findViewById(R.id.scv_role).performClick();
        ClueRoleActivity roles = follow(decision, ClueRoleActivity.class);
        waitForText(roles, "市场");
        clickText(roles, "市场");
        // Picking a role reloads the decision screen, so the test waits for its loading layer to
        // hide before checking the role.
        waitUntil(() -> decision.findViewById(R.id.loading_layout).getVisibility() != View.VISIBLE);
        assertTrue(shows(decision, "市场"));
        decision.findViewById(R.id.rbtn_not_import).performClick();
        type(decision, R.id.edt_role_content, "暂无预算");
        // The reason counter reads 4/1000 for the four-character reason.
        assertTrue(shown(decision).containsAll(Arrays.asList("原因:", "4/1000")));
        decision.findViewById(R.id.txt_titlebar_right).performClick();

        waitUntil(() -> decision.isFinishing() && shows(detail, "导入成功"));
        // The new decision is the second entry of the clue's imports, stored with role id 2,
        // status 2 for the 不导入 choice, and the typed reason.
        JsonObject saved = stored("clues", 1).getAsJsonArray("imports").get(1).getAsJsonObject();
        assertEquals(2, saved.get("role_id").getAsInt());
        assertEquals(2, saved.get("status").getAsInt());
        assertEquals("暂无预算", saved.get("content").getAsString());
    }

    /**
     * Opens the list as the given account, taps the named clue and returns its detail once the
     * loading layer is no longer visible.
     */
    private ClueDetailActivity openDetail(String account, String password, String clue) throws Exception {
        CluesActivity list = openList(account, password);
        row(list, clue).performClick();
        ClueDetailActivity detail = follow(list, ClueDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.loading_layout).getVisibility() != View.VISIBLE);
        return detail;
    }
}
