package com.zalmevia.fx51desk.clue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.clue.create.ClueCreateActivity;
import com.zalmevia.fx51desk.clue.create.condition.ClueConditionSelectActivity;
import com.zalmevia.fx51desk.clue.create.keyword.KeywordEditActivity;
import com.zalmevia.fx51desk.clue.edit.ClueEditActivity;
import com.zalmevia.fx51desk.clue.edit.ClueStatusActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintBetweenEditActivity;
import com.zalmevia.fx51desk.operation.industry.SelectIndustryActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Creating and editing a clue: its status, industry, keywords and conditions (on a screen tall enough for the form). */
@Config(qualifiers = "w360dp-h1000dp")
public class ClueFormTest extends ClueTestSupport {

    @Test
    public void createdClueIsStoredAndListed() throws Exception {
        CluesActivity list = openList();
        ClueCreateActivity create = openCreate(list);
        ((EditText) create.findViewById(R.id.et_name)).setText("西北风电项目");
        pickStatus(create, "跟进中");
        pickIndustry(create, "汽车制造");
        editKeywords(create, R.id.img_edit_keyword, "风电");
        assertTrue(shown(create).contains("风电"));
        assertTrue(create.findViewById(R.id.txt_sure).isEnabled());
        create.findViewById(R.id.txt_sure).performClick();

        waitUntil(() -> shown(list).contains("创建成功"));
        assertTrue(create.isFinishing());
        waitUntil(() -> rows(list).contains("西北风电项目"));
        JsonObject stored = storedClue(4);
        assertEquals("西北风电项目", stored.get("name").getAsString());
        assertEquals(2, stored.get("status").getAsInt());
        assertEquals(11, stored.get("industry_id").getAsInt());
        assertEquals("[\"风电\"]", stored.get("keywords").toString());
    }

    @Test
    public void conditionAddedInItsEditorIsShownAndSaved() throws Exception {
        CluesActivity list = openList();
        ClueCreateActivity create = openCreate(list);
        ((EditText) create.findViewById(R.id.et_name)).setText("预算筛选线索");
        pickStatus(create, "未跟进");
        pickIndustry(create, "电子制造");

        clickText(create, "+ 添加筛选条件");
        ClueConditionSelectActivity select = follow(create, ClueConditionSelectActivity.class);
        waitUntil(() -> shown(select).contains("预算(万元)"));
        assertTrue(shown(select).contains("数中数区域"));
        clickText(select, "预算(万元)");
        ConstraintBetweenEditActivity editor = follow(select, ConstraintBetweenEditActivity.class);
        ((EditText) editor.findViewById(R.id.et_start)).setText("100");
        ((EditText) editor.findViewById(R.id.et_end)).setText("300");
        editor.findViewById(R.id.txt_titlebar_right).performClick();
        waitUntil(() -> select.isFinishing() && shown(create).contains("介于  100,300"));

        create.findViewById(R.id.txt_sure).performClick();
        waitUntil(() -> rows(list).contains("预算筛选线索"));
        JsonArray conditions = storedClue(4).getAsJsonObject("sg_info").getAsJsonArray("fx_condition");
        assertEquals(1, conditions.size());
        assertEquals("between", conditions.get(0).getAsJsonObject().get("cond").getAsString());
        assertEquals("[\"100\",\"300\"]", conditions.get(0).getAsJsonObject().get("value").toString());
    }

    @Test
    public void editedNameAndStatusShowInTheListRow() throws Exception {
        CluesActivity list = openList();
        row(list, "华南电子元件").performLongClick();
        clickInPopup(R.id.txt_edit);
        ClueEditActivity edit = follow(list, ClueEditActivity.class);
        waitUntil(() -> shown(edit).contains("芯片"));
        assertTrue(shown(edit).contains("电子制造"));
        ((EditText) edit.findViewById(R.id.et_name)).setText("华南电子元件二期");
        pickStatus(edit, "跟进中");
        edit.findViewById(R.id.txt_sure).performClick();

        waitUntil(() -> shown(list).contains("编辑成功") && rows(list).contains("华南电子元件二期"));
        assertTrue(edit.isFinishing());
        assertEquals("华南电子元件二期", storedClue(3).get("name").getAsString());
        assertEquals(2, storedClue(3).get("status").getAsInt());
        assertEquals("[\"芯片\"]", storedClue(3).get("keywords").toString());
    }

    @Test
    public void keywordsAreAtMostFiveAndUnique() throws Exception {
        CluesActivity list = openList();
        ClueCreateActivity create = openCreate(list);
        create.findViewById(R.id.img_edit_keyword).performClick();
        KeywordEditActivity keywords = follow(create, KeywordEditActivity.class);
        for (String word : new String[]{"a", "b", "a", "c", "d", "e", "f"}) {
            addKeyword(keywords, word);
        }
        assertTrue(shown(keywords).contains("最多添加5个关键词"));
        clickText(keywords, "b");
        assertFalse(shown(keywords).contains("b"));
        keywords.findViewById(R.id.txt_titlebar_right).performClick();
        waitUntil(() -> shown(create).contains("e"));
        assertTrue(shown(create).containsAll(java.util.Arrays.asList("a", "c", "d", "e")));
        assertFalse(shown(create).contains("b"));
    }

    @Test
    public void duplicateNameIsRefusedWithTheServersMessage() throws Exception {
        CluesActivity list = openList();
        ClueCreateActivity create = openCreate(list);
        ((EditText) create.findViewById(R.id.et_name)).setText("华东汽车零部件");
        pickStatus(create, "未跟进");
        pickIndustry(create, "汽车制造");
        create.findViewById(R.id.txt_sure).performClick();
        waitUntil(() -> shown(create).contains("线索名称已存在"));
        assertFalse(create.isFinishing());
        assertEquals(3, server.list("clues").size());
    }

    private ClueCreateActivity openCreate(CluesActivity list) throws Exception {
        ViewGroup right = list.findViewById(R.id.ll_titlebar_right);
        right.getChildAt(right.getChildCount() - 1).performClick();
        clickInPopup(R.id.ll_create);
        return follow(list, ClueCreateActivity.class);
    }

    /** Opens the status picker from the form's status cell and taps the status. */
    private static void pickStatus(Activity form, String status) {
        form.findViewById(R.id.scv_status).performClick();
        ClueStatusActivity picker = follow(form, ClueStatusActivity.class);
        waitUntil(() -> shown(picker).contains(status));
        clickText(picker, status);
        assertTrue(picker.isFinishing());
        waitUntil(() -> shown(form).contains(status));
    }

    /** Opens the industry picker from the form's industry cell, checks the industry and confirms. */
    private static void pickIndustry(Activity form, String industry) {
        form.findViewById(R.id.scv_insuatry).performClick();
        SelectIndustryActivity picker = follow(form, SelectIndustryActivity.class);
        waitUntil(() -> shown(picker).contains(industry));
        clickText(picker, industry);
        waitUntil(() -> picker.findViewById(R.id.txt_titlebar_right).isEnabled());
        picker.findViewById(R.id.txt_titlebar_right).performClick();
        waitUntil(() -> shown(form).contains(industry));
    }

    /** Opens the keyword editor from the form, adds the keyword and sends the list back. */
    private static void editKeywords(Activity form, int button, String word) {
        form.findViewById(button).performClick();
        KeywordEditActivity keywords = follow(form, KeywordEditActivity.class);
        addKeyword(keywords, word);
        keywords.findViewById(R.id.txt_titlebar_right).performClick();
        waitUntil(() -> shown(form).contains(word));
    }

    private static void addKeyword(KeywordEditActivity keywords, String word) {
        ((EditText) keywords.findViewById(R.id.edt_keyword)).setText(word);
        keywords.findViewById(R.id.txt_save).performClick();
        waitUntil(() -> true);
    }
}
