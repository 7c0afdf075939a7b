/*
 * Edits a keyword-style constraint: the user types comma-separated text and picks one of three
 * conditions. Two include variants are chosen by radio button, and an exclude mode hides the
 * include options. init prefills the text and mode from the ConstraintInfo's cond and value. The
 * host then calls setPageVisible to set the mode, getKeywords to split the text, and getCondition
 * to map the flags to filterConditions[2], [3] or [4]. The host's confirm button is enabled only
 * while the trimmed text is non-empty.
 */
package com.zalmevia.fx51desk.dashboard.canvas.constraint.page;

import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BaseComponent;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintEqualEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ListJoiner;
import com.vinpin.commonutils.KeyboardUtils;

import java.util.ArrayList;
import java.util.Collections;

public class ConstriantIncludePage extends BaseComponent {
    @BindView(R.id.ll_include)
    LinearLayout   llInclude;
    @BindView(R.id.group_include)
    RadioGroup     groupInclude;
    @BindView(R.id.edt_keyword)
    EditText       edtKeyword;

    private ConstraintInfo              constraintInfo;
    private ConstraintEqualEditActivity editActivity;
    /**
     * True when rbtn_include_all is checked; ignored while exclude is set.
     */
    private boolean                     includeAll;
    private boolean                     exclude;

    public void setPageVisible(boolean visible, boolean include) {
        getView().setVisibility(visible
                ? View.VISIBLE
                : View.INVISIBLE);
        if (visible) {
            setIncludeMode(include);
            // Confirm is recomputed here because init fills the text before the text watcher is
            // attached.
            updateConfirmState();
        }
    }

    public ConstriantIncludePage(BaseActivity activity, ConstraintInfo constraintInfo) {
        super(activity);
        this.constraintInfo = constraintInfo;
    }

    @Override
    public View createView() {
        return View.inflate(context, R.layout.page_constriant_include, null);
    }

    public void init() {
        editActivity = (ConstraintEqualEditActivity) getActivity();
        // Registered before the check calls below, so those calls can set includeAll from the
        // constraint being edited.
        groupInclude.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_include:
                        includeAll = false;
                        break;
                    case R.id.rbtn_include_all:
                        includeAll = true;
                        break;
                }
            }
        });

        //编辑
        if (ChartConfigUtils.filterConditions[2].equals(constraintInfo.cond)) {
            // Stored values are joined with commas into one editable string, the reverse of
            // getKeywords.
            setKeyword(ListJoiner.join(constraintInfo.value, ","));
            setIncludeMode(true);
            groupInclude.check(R.id.rbtn_include);
        } else if (ChartConfigUtils.filterConditions[3].equals(constraintInfo.cond)) {
            setKeyword(ListJoiner.join(constraintInfo.value, ","));
            setIncludeMode(true);
            groupInclude.check(R.id.rbtn_include_all);
        } else if (ChartConfigUtils.filterConditions[4].equals(constraintInfo.cond)) {//不包含
            setKeyword(ListJoiner.join(constraintInfo.value, ","));
            groupInclude.check(R.id.rbtn_include);
            // Exclude mode still checks rbtn_include, so includeAll is false if the page is later
            // shown in include mode.
            setIncludeMode(false);
        } else {
            setKeyword("");
            setIncludeMode(true);
            groupInclude.check(R.id.rbtn_include);
        }
        // Added after the prefill above, so the setKeyword calls there do not update the confirm
        // button.
        edtKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmState();
            }
        });
    }

    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(edtKeyword);
    }

    private void setKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            edtKeyword.setText(keyword);
            edtKeyword.setSelection(keyword.length());
        } else {
            edtKeyword.setText("");
        }
    }

    private void setIncludeMode(boolean include) {
        exclude = !include;
        llInclude.setVisibility(include
                ? View.VISIBLE
                : View.GONE);
    }

    private void updateConfirmState() {
        String keyword = edtKeyword.getText()
                .toString()
                .trim();
        editActivity.setConfirmEnabled(!TextUtils.isEmpty(keyword));
    }

    public ArrayList<String> getKeywords() {
        String keyword = edtKeyword.getText()
                .toString()
                .trim();
        // Full-width commas become ASCII commas first, so "a，b,c" splits into a, b and c.
        if (keyword.contains("，")) {
            keyword = keyword.replaceAll("，", ",");
        }
        ArrayList<String> keywords = new ArrayList<>();
        // split does not trim and drops only trailing empty pieces. "a, b," gives "a" and " b",
        // and an empty field gives one empty string.
        Collections.addAll(keywords, keyword.split(","));
        return keywords;

    }

    public String getCondition() {
        // exclude takes priority over the radio choice. For example, exclude false with includeAll
        // true gives filterConditions[3].
        return exclude
                ? ChartConfigUtils.filterConditions[4]
                : includeAll
                ? ChartConfigUtils.filterConditions[3]
                : ChartConfigUtils.filterConditions[2];
    }

}
