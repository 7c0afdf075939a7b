/*
 * Drives the chart-creation wizard under Robolectric, tapping through the naming, foundation,
 * type, configuration and filter screens, then checks both the screens' state and the chart record
 * the test server holds. At each step, follow is given the screen that started the next one and
 * the class expected next, and the screen it returns is the one later steps act on. Several tests
 * skip the earlier steps by launching a later screen with a hand-built ChartCreateInfo or
 * DashboardInfo. Rows are picked by their txt_name label through clickRow, and title-bar confirms
 * go through confirm, which fails when the button is disabled. After a save, lastChart reads the
 * newest stored chart so that its fields and strbody can be matched.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.DashboardFragment;
import com.zalmevia.fx51desk.dashboard.canvas.ChartTestSupport;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintBetweenEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintCreateTimeActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintEqualEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.ChartConfigGroupActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.ChartConfigGroupFieldActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.ChartConfigMeasureActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.ChartConfigMeasureFieldActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.ChartCreateConfigActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.ChartCreateTypeActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconstraint.ChartCreateConstraintActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.ChartCreateActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.CreateFoundationActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.DataSourceActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.SelectAppActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean.ChartCreateInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.condition.ChartConditionSelectActivity;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartPreviewActivity;
import com.zalmevia.fx51desk.dashboard.general.bean.DashboardInfo;
import com.zalmevia.fx51desk.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ChartCreateTest extends ChartTestSupport {

    /** From the home tab's menu through name, app, type, measure, group and a filter to the new chart's preview. */
    @Test
    public void createChartFromHomeMenuOpensItsPreviewAndListsIt() throws Exception {
        MainActivity main = openMain();
        DashboardFragment home = null;
        // The loop keeps the last DashboardFragment among the main screen's support fragments, so
        // the home tab's view can be read and clicked.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            home = fragment instanceof DashboardFragment ? (DashboardFragment) fragment : home;
        }
        View homeView = home.getView();
        // Waits until the home dashboard shows an existing chart title, so its title bar is used
        // only after the content has loaded.
        waitUntil(() -> texts(homeView).contains("销售员订单数"));
        ViewGroup actions = ((TitleBar) homeView.findViewById(R.id.title_bar)).getRightView();
        click(actions.getChildAt(actions.getChildCount() - 1)); // the menu button the home tab adds
        click(popup().findViewById(R.id.ll_create));
        // The create screen is reached from the popup's create entry, so the chart is tied to the
        // home tab's dashboard.
        ChartCreateActivity create = follow(main, ChartCreateActivity.class);

        type(create, R.id.et_name, "地区月度金额");
        // pickApp returns both the chooser it opened, checked at the end for closing, and the app
        // id later compared with the stored app_id.
        App foundation = pickApp(create);
        assertTrue(texts(create.findViewById(R.id.scv_select_foundation)).contains("应用(销售订单)"));
        create.findViewById(R.id.txt_next).performClick();
        ChartCreateTypeActivity type = follow(create, ChartCreateTypeActivity.class);
        clickRow(type, R.id.recyclerView_chart_type, "柱状图");
        ChartCreateConfigActivity config = follow(type, ChartCreateConfigActivity.class);

        config.findViewById(R.id.txt_measure).performClick();
        ChartConfigMeasureActivity measure = follow(config, ChartConfigMeasureActivity.class);
        // The measure is set on two screens, the method row and then the field, and the config
        // screen joins them as field（method）.
        clickRow(measure, R.id.recyclerView_measure, "总和");
        ChartConfigMeasureFieldActivity measureField = follow(measure, ChartConfigMeasureFieldActivity.class);
        clickRow(measureField, R.id.recyclerView_measure, "金额");
        assertEquals("金额（总和）", text(config.findViewById(R.id.txt_measure)));
        config.findViewById(R.id.txt_group).performClick();
        ChartConfigGroupActivity group = follow(config, ChartConfigGroupActivity.class);
        // The group likewise takes a date column and then its period, and the group list shows the
        // pair as 下单日期（月）.
        clickRow(group, R.id.recyclerView_group, "下单日期");
        ChartConfigGroupFieldActivity period = follow(group, ChartConfigGroupFieldActivity.class);
        clickRow(period, R.id.recyclerView_group, "月");
        assertTrue(texts(config.findViewById(R.id.recyclerView_group)).contains("下单日期（月）"));
        config.findViewById(R.id.txt_next).performClick();
        ChartCreateConstraintActivity constraints = follow(config, ChartCreateConstraintActivity.class);

        clickRow(constraints, R.id.recyclerView_constraint, "+ 过滤器");
        ChartConditionSelectActivity select = follow(constraints, ChartConditionSelectActivity.class);
        clickRow(select, R.id.recyclerView_constraint, "地区");
        ConstraintEqualEditActivity equal = follow(select, ConstraintEqualEditActivity.class);
        clickRow(equal, R.id.recyclerView_constraint, "华东");
        // Confirming the equal editor must also close the column picker that opened it, and the
        // chosen value comes back to the filter list as the row 等于  华东.
        confirm(equal);
        assertTrue(select.isFinishing());
        assertTrue(texts(constraints.findViewById(R.id.recyclerView_constraint)).contains("等于  华东"));
        // txt_sure saves the chart and opens its preview.
        constraints.findViewById(R.id.txt_sure).performClick();
        ChartPreviewActivity preview = follow(constraints, ChartPreviewActivity.class);

        // The stored record must reflect every step: the typed name, the home dashboard's id, the
        // chosen type and the picked app's id.
        JsonObject stored = lastChart();
        assertEquals("地区月度金额", stored.get("name").getAsString());
        assertEquals(2, stored.get("dashboard_id").getAsInt());
        assertEquals(2, stored.get("plot_type").getAsInt());
        assertEquals(foundation.id, stored.get("app_id").getAsInt());
        // strbody is turned back into JSON text, so the checks look for quoted fragments: the
        // month period from the group step, the method entry and the 华东 filter value. The body
        // itself is the failure message.
        String body = stored.get("strbody").toString();
        assertTrue(body, body.contains("\"cond_second\":\"month\"") && body.contains("\"method\":2")
                && body.contains("\"value\":[\"华东\"]"));
        // Every screen the wizard opened, the foundation chooser included, must be finishing once
        // the preview is up. The class's simple name shows which one stayed open.
        for (Activity screen : new Activity[]{create, foundation.chooser, type, config, measure, measureField, group,
                period, constraints, select, equal}) {
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
        waitForText(preview, "地区月度金额");
        // The home list must show the new chart without the tab being reopened.
        waitUntil(() -> texts(homeView).contains("地区月度金额"));
    }

    /** Each shared editor brings its condition back to the filter list that opened it; editing a row replaces it. */
    @Test
    public void editorsReturnTheirConditionToTheFilterList() throws Exception {
        // The filter step is launched directly with a hand-built chart info, with no wizard
        // screens before it.
        ChartCreateConstraintActivity constraints = openConstraints();
        // The time filter's end is expected to be today, in the same yyyy/MM/dd form the list row
        // uses.
        String today = new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date());

        // Only the year is changed in the start-date picker. The list assertion below expects the
        // row 2024/01/01 followed by today.
        ConstraintCreateTimeActivity time = addFilter(constraints, "下单日期", ConstraintCreateTimeActivity.class);
        click(time.findViewById(R.id.scv_start_date));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        first(picker.getWindow().getDecorView(), NumberPicker.class).setValue(2024); // the year
        // The positive button closes the picker and applies the date before the editor is
        // confirmed.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        confirm(time);

        ConstraintBetweenEditActivity between = addFilter(constraints, "金额", ConstraintBetweenEditActivity.class);
        // The range gets both bounds with the start below the end, so confirm finds the button
        // enabled.
        type(between, R.id.et_start, "100");
        type(between, R.id.et_end, "1000");
        confirm(between);

        ConstraintEqualEditActivity equal = addFilter(constraints, "产品", ConstraintEqualEditActivity.class);
        // The include option with two words joined by a full-width comma: the keyword 云，数据 appears
        // in the list as 包含(至少一个)  云,数据 with a plain comma.
        equal.findViewById(R.id.rbtn_include).performClick();
        type(equal, R.id.edt_keyword, "云，数据");
        confirm(equal);

        View list = constraints.findViewById(R.id.recyclerView_constraint);
        // All three new filters must be listed, and the list's texts form the failure message.
        assertTrue(texts(list).toString(), texts(list).containsAll(List.of("2024/01/01," + today, "介于  100,1000", "包含(至少一个)  云,数据")));

        // Tapping an existing filter row reopens its editor. Switching to a relative range and
        // picking 近30天 replaces the date row instead of adding one.
        clickRow(constraints, R.id.recyclerView_constraint, "下单日期");
        time = follow(constraints, ConstraintCreateTimeActivity.class);
        time.findViewById(R.id.rdoBtn_relative).performClick();
        clickRow(time, R.id.rcy_time, "近30天");
        confirm(time);
        clickRow(constraints, R.id.recyclerView_constraint, "金额");
        ConstraintBetweenEditActivity edit = follow(constraints, ConstraintBetweenEditActivity.class);
        // The reopened range editor is filled with the earlier start bound of 100.
        assertEquals("100", text(edit.findViewById(R.id.et_start)));
        // Switching it to not-equal with 500 turns the row into 不等于  500.
        edit.findViewById(R.id.rbtn_not_equal).performClick();
        type(edit, R.id.et_equal, "500");
        confirm(edit);
        assertTrue(texts(list).toString(), texts(list).containsAll(List.of("近30天", "不等于  500", "包含(至少一个)  云,数据")));
        // Three filter rows plus the + 过滤器 row make four items, so both edits replaced rows rather
        // than appending new ones.
        assertEquals(4, ((RecyclerView) list).getAdapter().getItemCount());
    }

    /** Cancel on the filter step closes every wizard screen and creates nothing. */
    @Test
    public void cancelClosesEveryWizardScreen() throws Exception {
        logIn();
        // The server's chart count before the run; cancel must leave it unchanged.
        int before = server.list("charts").size();
        // The wizard is launched directly on dashboard 1 instead of through the home tab.
        ChartCreateActivity create = launch(ChartCreateActivity.class, ChartCreateActivity.newIntent(app, dashboard(1)));
        type(create, R.id.et_name, "取消的图表");
        App foundation = pickApp(create);
        create.findViewById(R.id.txt_next).performClick();
        ChartCreateTypeActivity type = follow(create, ChartCreateTypeActivity.class);
        clickRow(type, R.id.recyclerView_chart_type, "环形图");
        ChartCreateConfigActivity config = follow(type, ChartCreateConfigActivity.class);
        config.findViewById(R.id.txt_group).performClick();
        ChartConfigGroupActivity group = follow(config, ChartConfigGroupActivity.class);
        // Only one group is picked for the ring chart, and the config screen hides its group entry
        // after the pick.
        clickRow(group, R.id.recyclerView_group, "地区");
        assertEquals("a ring takes one group", View.INVISIBLE, config.findViewById(R.id.txt_group).getVisibility());
        config.findViewById(R.id.txt_measure).performClick();
        ChartConfigMeasureActivity measure = follow(config, ChartConfigMeasureActivity.class);
        clickRow(measure, R.id.recyclerView_measure, "计数");
        ChartConfigMeasureFieldActivity field = follow(measure, ChartConfigMeasureFieldActivity.class);
        clickRow(field, R.id.recyclerView_measure, "总数");
        config.findViewById(R.id.txt_next).performClick();
        ChartCreateConstraintActivity constraints = follow(config, ChartCreateConstraintActivity.class);

        // Cancel is pressed on the last step. Every earlier screen, the chooser included, must
        // then be finishing.
        click(constraints.findViewById(R.id.txt_cancel));
        for (Activity screen : new Activity[]{create, foundation.chooser, type, config, group, measure, field, constraints}) {
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
        assertEquals(before, server.list("charts").size());
    }

    /** The name: a bad one shows the rule hint and keeps Next off; a name the dashboard already has is refused by the server. */
    @Test
    public void nameIsCheckedLocallyAndAgainstTheDashboard() throws Exception {
        logIn();
        ChartCreateActivity create = launch(ChartCreateActivity.class, ChartCreateActivity.newIntent(app, dashboard(1)));
        // The dashboard row shows the name that dashboard(1) sets.
        assertTrue(texts(create.findViewById(R.id.txt_dashboard)).contains("销售概览"));
        EditText name = create.findViewById(R.id.et_name);
        // A name containing ! turns the rule hint on.
        name.setText("坏名字!");
        assertTrue(create.findViewById(R.id.txt_hint).isEnabled());
        // A data source is picked so that only the name can keep Next disabled.
        pickDataSource(create);
        assertFalse(create.findViewById(R.id.txt_next).isEnabled());
        // A valid name switches the hint off and enables Next.
        name.setText("各地区销售额");
        assertFalse(create.findViewById(R.id.txt_hint).isEnabled());
        assertTrue(create.findViewById(R.id.txt_next).isEnabled());
        create.findViewById(R.id.txt_next).performClick();
        // The server turns this name down, per the test's description, because the dashboard
        // already has it. The error text appears and no further screen is started.
        waitForText(create, "图表名称已存在");
        assertEquals(null, shadowOf(create).peekNextStartedActivity());
        // Reset clears the name, and Next is disabled again.
        create.findViewById(R.id.txt_reset).performClick();
        assertEquals("", text(create.findViewById(R.id.et_name)));
        assertFalse(create.findViewById(R.id.txt_next).isEnabled());
    }

    /** A table of a data source: display columns instead of measure and groups; the range editor's confirm rule. */
    @Test
    public void tableOfDataSourceUsesDisplayColumnsAndRangeRule() throws Exception {
        logIn();
        // The config step is launched directly with an info that holds a data source id and no app
        // id. For this plot_type, the screen shows its table layout.
        ChartCreateInfo info = new ChartCreateInfo();
        info.name = "回款明细";
        info.dashboard_id = 1;
        info.ds_id = 11;
        info.plot_type = 4;
        ChartCreateConfigActivity config = launch(ChartCreateConfigActivity.class, ChartCreateConfigActivity.createIntent(app, info));
        assertEquals(View.VISIBLE, config.findViewById(R.id.ll_config_table).getVisibility());
        // Next stays disabled until display columns are chosen.
        assertFalse(config.findViewById(R.id.txt_next).isEnabled());
        config.findViewById(R.id.scv_display_field).performClick();
        Activity display = follow(config, com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.ChartConfigDispalyFieldActivity.class);
        // Two columns are ticked, and the summary then reads 客户等, the first column followed by 等.
        clickRow(display, R.id.recyclerView_dispalyfield, "客户");
        clickRow(display, R.id.recyclerView_dispalyfield, "回款金额");
        confirm(display);
        assertTrue(texts(config.findViewById(R.id.scv_display_field)).contains("客户等"));
        config.findViewById(R.id.txt_next).performClick();
        ChartCreateConstraintActivity constraints = follow(config, ChartCreateConstraintActivity.class);

        ConstraintBetweenEditActivity between = addFilter(constraints, "回款金额", ConstraintBetweenEditActivity.class);
        TitleBar bar = between.findViewById(R.id.title_bar);
        // A start above the end, 5000 over 3000, leaves the title bar's confirm disabled. Lowering
        // the start to 2000 enables it, and confirm checks that.
        type(between, R.id.et_start, "5000");
        type(between, R.id.et_end, "3000");
        assertFalse(bar.findViewById(R.id.txt_titlebar_right).isEnabled());
        type(between, R.id.et_start, "2000");
        confirm(between);
        constraints.findViewById(R.id.txt_sure).performClick();
        follow(constraints, ChartPreviewActivity.class);

        JsonObject stored = lastChart();
        assertEquals(11, stored.get("ds_id").getAsInt());
        // app_id was never set on the info, and it is stored as 0.
        assertEquals(0, stored.get("app_id").getAsInt());
        String body = stored.get("strbody").toString();
        // The columns start with 客户, and the range is stored as both bounds as strings, start
        // first: 2000 then 3000.
        assertTrue(body, body.contains("\"cols\":[{\"col_desc\":\"客户\"") && body.contains("\"value\":[\"2000\",\"3000\"]"));
    }

    // ---------------------------------------------------------------------------------------------

    /** The chooser opened on the way, so a test can check it closed. */
    private static class App {
        /**
         * The CreateFoundationActivity opened for the pick.
         */
        Activity chooser;
        /**
         * The app id that the stored chart's app_id is compared with.
         */
        int id;
    }

    /** Picks the app "销售订单" through the foundation chooser. */
    private App pickApp(ChartCreateActivity create) {
        create.findViewById(R.id.scv_select_foundation).performClick();
        App picked = new App();
        picked.chooser = follow(create, CreateFoundationActivity.class);
        // The chooser's 应用 row leads to the app list. Picking 销售订单 there must close both the list
        // and the chooser.
        clickRow(picked.chooser, R.id.recyclerView_list, "应用");
        SelectAppActivity apps = follow(picked.chooser, SelectAppActivity.class);
        clickRow(apps, R.id.recyclerView_apps, "销售订单");
        assertTrue(apps.isFinishing() && picked.chooser.isFinishing());
        // Set to 1, the value the stored app_id is expected to equal.
        picked.id = 1;
        return picked;
    }

    /** Picks the data source "客户回款" through the foundation chooser. */
    private void pickDataSource(ChartCreateActivity create) {
        create.findViewById(R.id.scv_select_foundation).performClick();
        Activity chooser = follow(create, CreateFoundationActivity.class);
        // The 数据源 row leads to the source list. After the pick, the foundation field reads
        // 数据源(客户回款).
        clickRow(chooser, R.id.recyclerView_list, "数据源");
        DataSourceActivity sources = follow(chooser, DataSourceActivity.class);
        clickRow(sources, R.id.recyclerView_list, "客户回款");
        assertTrue(texts(create.findViewById(R.id.scv_select_foundation)).contains("数据源(客户回款)"));
    }

    /** The filter step of a bar chart of the app, as the wizard opens it. */
    private ChartCreateConstraintActivity openConstraints() throws Exception {
        // Logs in, then launches the filter step at once with a named chart on dashboard 1 and app
        // 1.
        logIn();
        ChartCreateInfo info = new ChartCreateInfo();
        info.name = "筛选";
        info.dashboard_id = 1;
        info.app_id = 1;
        info.plot_type = 1;
        return launch(ChartCreateConstraintActivity.class, ChartCreateConstraintActivity.newIntent(app, info));
    }

    /** Adds a filter on the column through the "+ 过滤器" row and returns the editor the picker opens for it. */
    private <T extends Activity> T addFilter(ChartCreateConstraintActivity constraints, String column, Class<T> editor) {
        // The + 过滤器 row opens the column picker. The column tapped there decides which editor
        // class follow must find.
        clickRow(constraints, R.id.recyclerView_constraint, "+ 过滤器");
        ChartConditionSelectActivity select = follow(constraints, ChartConditionSelectActivity.class);
        clickRow(select, R.id.recyclerView_constraint, column);
        return follow(select, editor);
    }

    /**
     * A dashboard with the given id and the name 销售概览, which the name test expects on the create
     * screen.
     */
    private static DashboardInfo dashboard(int id) {
        DashboardInfo dashboard = new DashboardInfo();
        dashboard.id = id;
        dashboard.name = "销售概览";
        return dashboard;
    }

    /**
     * Walks the server's chart list to its end and returns the last entry, which each test takes
     * to be the chart it just saved. At least one chart must exist.
     */
    private JsonObject lastChart() {
        JsonElement last = null;
        for (JsonElement chart : server.list("charts")) {
            last = chart;
        }
        return last.getAsJsonObject();
    }

    /** Presses the title bar's right button (confirm) and lets the event reach its receivers. */
    private static void confirm(Activity screen) {
        // The enabled state is asserted first, so a confirm blocked by validation fails the test
        // instead of being clicked with no effect.
        View right = screen.findViewById(R.id.txt_titlebar_right);
        assertTrue("confirm enabled", right.isEnabled());
        click(right);
    }

    /** Waits for the row whose name is the text in the list with that id (or the list inside it), and taps it. */
    private static void clickRow(Activity screen, int listId, String name) {
        // Matches are collected inside the wait, and the list is cleared on every pass so that
        // views from an earlier attempt are never clicked.
        List<View> found = new ArrayList<>();
        waitUntil(() -> {
            found.clear();
            // recycler accepts either the RecyclerView itself or a view that holds one. Until one
            // exists, list is null and the pass finds nothing.
            RecyclerView list = recycler(screen.findViewById(listId));
            // Only the RecyclerView's current children are searched, so the row must be laid out,
            // not just present in the adapter.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView label = list.getChildAt(i).findViewById(R.id.txt_name);
                // The label must equal the name exactly, and a row without a txt_name view is
                // skipped.
                if (label != null && name.equals(label.getText().toString())) {
                    found.add(list.getChildAt(i));
                }
            }
            return !found.isEmpty();
        });
        // When several rows match, the first one in child order is tapped.
        click(found.get(0));
    }

    private static RecyclerView recycler(View view) {
        return first(view, RecyclerView.class);
    }

    /** The first view of the type in the tree, depth first, or null. */
    private static <T extends View> T first(View view, Class<T> type) {
        // The view itself counts when it matches, so a RecyclerView id returns the list directly.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // Children are searched in order, each subtree in full before the next, so the first match
        // in depth-first order wins. A leaf that doesn't match gives null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T inner = first(((ViewGroup) view).getChildAt(i), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
