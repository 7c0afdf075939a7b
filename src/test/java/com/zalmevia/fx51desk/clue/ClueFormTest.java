/*
 * Fills in the clue create and edit forms through their pickers and checks what the server stores.
 * Status, industry and keywords are each chosen on their own screen: pickStatus, pickIndustry and
 * editKeywords open it from the form, act there and wait until the choice shows back on the form,
 * so later steps see it. Conditions go through a selection screen and a between editor. Saving
 * closes the form and the list must show the new or edited row, while a refused save leaves the
 * form open and the store unchanged.
 */
package com.zalmevia.fx51desk.clue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Creating and editing a clue: its status, industry, keywords and conditions (on a screen tall enough for the form). */
@Config(qualifiers = "w360dp-h1000dp")
public class ClueFormTest extends ClueTestSupport {

    /**
     * The new clue is found in the store under id 4, after the three seeded ones.
     */
    @Test
    public void createdClueIsStoredAndListed() throws Exception {
        CluesActivity list = openList();
        ClueCreateActivity create = openCreate(list);
        type(create, R.id.et_name, "西北风电项目");
        pickStatus(create, "跟进中");
        pickIndustry(create, "汽车制造");
        // A keyword containing & is kept whole, as the stored list shows.
        editKeywords(create, R.id.img_edit_keyword, "风电&储能");
        assertTrue(shows(create, "风电&储能"));
        assertTrue(create.findViewById(R.id.txt_sure).isEnabled());
        create.findViewById(R.id.txt_sure).performClick();

        waitForText(list, "创建成功");
        assertTrue(create.isFinishing());
        waitUntil(() -> rows(list).contains("西北风电项目"));
        JsonObject stored = stored("clues", 4);
        assertEquals("西北风电项目", stored.get("name").getAsString());
        assertEquals(2, stored.get("status").getAsInt());
        // 跟进中 is stored as status 2 and 汽车制造 as industry 11.
        assertEquals(11, stored.get("industry_id").getAsInt());
        assertEquals("[\"风电&储能\"]", stored.get("keywords").toString());
    }

    @Test
    public void conditionAddedInItsEditorIsShownAndSaved() throws Exception {
        CluesActivity list = openList();
        ClueCreateActivity create = openCreate(list);
        type(create, R.id.et_name, "预算筛选线索");
        pickStatus(create, "未跟进");
        pickIndustry(create, "电子制造");

        clickText(create, "+ 添加筛选条件");
        ClueConditionSelectActivity select = follow(create, ClueConditionSelectActivity.class);
        waitForText(select, "预算(万元)");
        assertTrue(shows(select, "数中数区域"));
        clickText(select, "预算(万元)");
        ConstraintBetweenEditActivity editor = follow(select, ConstraintBetweenEditActivity.class);
        type(editor, R.id.et_start, "100");
        type(editor, R.id.et_end, "300");
        editor.findViewById(R.id.txt_titlebar_right).performClick();
        // Saving the between editor also closes the selection screen; the form shows the bounds
        // after 介于 joined by a comma.
        waitUntil(() -> select.isFinishing() && shows(create, "介于  100,300"));

        create.findViewById(R.id.txt_sure).performClick();
        waitUntil(() -> rows(list).contains("预算筛选线索"));
        // The condition is stored under sg_info.fx_condition as a between with both bounds as
        // strings.
        JsonArray conditions = stored("clues", 4).getAsJsonObject("sg_info").getAsJsonArray("fx_condition");
        assertEquals(1, conditions.size());
        assertEquals("between", conditions.get(0).getAsJsonObject().get("cond").getAsString());
        assertEquals("[\"100\",\"300\"]", conditions.get(0).getAsJsonObject().get("value").toString());
    }

    @Test
    public void editedNameAndStatusShowInTheListRow() throws Exception {
        CluesActivity list = openList();
        // A long press opens the row's popup, whose edit item opens the form.
        row(list, "华南电子元件").performLongClick();
        clickInPopup(R.id.txt_edit);
        ClueEditActivity edit = follow(list, ClueEditActivity.class);
        // The edit form loads the clue's keyword 芯片 and industry before anything is changed.
        waitForText(edit, "芯片");
        assertTrue(shows(edit, "电子制造"));
        type(edit, R.id.et_name, "华南电子元件二期");
        pickStatus(edit, "跟进中");
        edit.findViewById(R.id.txt_sure).performClick();

        waitUntil(() -> shows(list, "编辑成功") && rows(list).contains("华南电子元件二期"));
        assertTrue(edit.isFinishing());
        assertEquals("华南电子元件二期", stored("clues", 3).get("name").getAsString());
        assertEquals(2, stored("clues", 3).get("status").getAsInt());
        // Keywords not touched in the edit stay as stored.
        assertEquals("[\"芯片\"]", stored("clues", 3).get("keywords").toString());
    }

    /** The keyword editor keeps at most five unique keywords, also when the screen is recreated. */
    @Test
    public void keywordsAreAtMostFiveAndUnique() throws Exception {
        CluesActivity list = openList();
        ClueCreateActivity create = openCreate(list);
        create.findViewById(R.id.img_edit_keyword).performClick();
        // The editor is built with a controller from the started intent so the test can recreate
        // it.
        waitUntil(() -> shadowOf(create).peekNextStartedActivity() != null);
        ActivityController<KeywordEditActivity> editor = Robolectric.buildActivity(KeywordEditActivity.class,
                shadowOf(create).getNextStartedActivity()).setup();
        // Adding a twice keeps one copy, leaving a and b.
        for (String word : new String[]{"a", "b", "a"}) {
            addKeyword(editor.get(), word);
        }
        // Recreating the editor must keep the words added so far.
        editor.recreate();
        KeywordEditActivity keywords = editor.get();
        assertTrue(shown(keywords).containsAll(java.util.Arrays.asList("a", "b")));
        // With a and b kept, c, d and e make five; f is refused with the limit notice.
        for (String word : new String[]{"c", "d", "e", "f"}) {
            addKeyword(keywords, word);
        }
        assertTrue(shows(keywords, "最多添加5个关键词"));
        // Tapping b removes it, leaving a, c, d and e to send back to the form.
        clickText(keywords, "b");
        assertFalse(shows(keywords, "b"));
        keywords.findViewById(R.id.txt_titlebar_right).performClick();
        waitForText(create, "e");
        assertTrue(shown(create).containsAll(java.util.Arrays.asList("a", "c", "d", "e")));
        assertFalse(shows(create, "b"));
    }

    /**
     * The server refuses an existing name; its message shows on the form, which stays open, and
     * the store still holds three clues.
     */
    @Test
    public void duplicateNameIsRefusedWithTheServersMessage() throws Exception {
        CluesActivity list = openList();
        ClueCreateActivity create = openCreate(list);
        type(create, R.id.et_name, "华东汽车零部件");
        pickStatus(create, "未跟进");
        pickIndustry(create, "汽车制造");
        create.findViewById(R.id.txt_sure).performClick();
        waitForText(create, "线索名称已存在");
        assertFalse(create.isFinishing());
        assertEquals(3, server.list("clues").size());
    }

    private ClueCreateActivity openCreate(CluesActivity list) throws Exception {
        return openMenuItem(list, R.id.ll_create, ClueCreateActivity.class);
    }

    /** Opens the status picker from the form's status cell and taps the status. */
    private static void pickStatus(Activity form, String status) {
        form.findViewById(R.id.scv_status).performClick();
        ClueStatusActivity picker = follow(form, ClueStatusActivity.class);
        waitForText(picker, status);
        clickText(picker, status);
        // The status picker closes as soon as a status is tapped.
        assertTrue(picker.isFinishing());
        waitForText(form, status);
    }

    /** Opens the industry picker from the form's industry cell, checks the industry and confirms. */
    private static void pickIndustry(Activity form, String industry) {
        form.findViewById(R.id.scv_insuatry).performClick();
        SelectIndustryActivity picker = follow(form, SelectIndustryActivity.class);
        waitForText(picker, industry);
        clickText(picker, industry);
        // The test waits for the picker's confirm to enable before tapping it.
        waitUntil(() -> picker.findViewById(R.id.txt_titlebar_right).isEnabled());
        picker.findViewById(R.id.txt_titlebar_right).performClick();
        waitForText(form, industry);
    }

    /** Opens the keyword editor from the form, adds the keyword and sends the list back. */
    private static void editKeywords(Activity form, int button, String word) {
        form.findViewById(button).performClick();
        KeywordEditActivity keywords = follow(form, KeywordEditActivity.class);
        addKeyword(keywords, word);
        keywords.findViewById(R.id.txt_titlebar_right).performClick();
        waitForText(form, word);
    }

    /**
     * Types the word into the keyword field and taps save.
     */
    private static void addKeyword(KeywordEditActivity keywords, String word) {
        type(keywords, R.id.edt_keyword, word);
        keywords.findViewById(R.id.txt_save).performClick();
        waitUntil(() -> true);
    }
}
