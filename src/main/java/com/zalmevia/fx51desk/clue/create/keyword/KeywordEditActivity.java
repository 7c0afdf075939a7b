/*
 * Runs a screen where the user builds a list of at most five distinct keywords and sends it back.
 * The starting list and a source number arrive in the intent extras, or in the saved state after
 * recreation; initData copies the list into keywords and shows each entry as a tag. keywords and
 * the tags in flowLayoutLable are kept in step: saving adds to both, and tapping a tag removes it
 * from both. The title bar's right action posts a copy of the list together with source through
 * EventBus and closes the screen.
 */
package com.zalmevia.fx51desk.clue.create.keyword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans.StringListParams;
import com.zalmevia.fx51desk.common.customview.view.FlowLayout;
import com.zalmevia.fx51desk.common.customview.view.ViewFactory;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.KeyboardUtils;

import java.util.ArrayList;

/**
 * 添加关键字 Activity
 */
public class KeywordEditActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.txt_save)
    FxTextView txtSave;
    @BindView(R.id.edt_keyword)
    EditText edtKeyword;
    @BindView(R.id.flowLayout_lable)
    FlowLayout flowLayoutLable;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    /**
     * initialKeywords is the list read from the bundle; keywords is the working list edited on
     * screen and the one posted back.
     */
    private ArrayList<String> initialKeywords;
    private ArrayList<String> keywords;
    /**
     * Echoed unchanged into the posted result and the saved state; it is 0 when the bundle lacks
     * the key.
     */
    private int source;

    public static Intent newIntent(Context context, ArrayList<String> keywords, int source) {
        Intent intent = new Intent(context, KeywordEditActivity.class);
        Bundle bundle = new Bundle();
        // The keys "keywords" and "source" must match the ones read in initData and written in
        // onSaveInstanceState.
        bundle.putStringArrayList("keywords", keywords);
        bundle.putInt("source", source);
        intent.putExtras(bundle);
        return intent;
    }

    @OnClick(R.id.txt_save)
    public void onViewClick(View view) {
        // Only txt_save is wired to this handler; it adds the typed keyword but does not submit.
        switch (view.getId()) {
            case R.id.txt_save:
                saveKeyword();
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_keyword_edit, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // The left action closes without posting anything, so any edits are dropped.
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // The right action is the submit path.
                submitKeywords();
            }
        });

        /**
         * 添加文本监听
         */
        edtKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save stays disabled while the field is empty. The trimmed text decides this.
                txtSave.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });


        // Saved state takes priority over the intent, so a recreated screen shows the user's edits
        // rather than the starting list.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        if (savedInstanceState != null) {
            initialKeywords = savedInstanceState.getStringArrayList("keywords");
            source = savedInstanceState.getInt("source");
            //将keywords初始化
            keywords = keywords == null ? new ArrayList<>() : keywords;
            //keywords不为Null 且长度大于0 则清空keywords
            if (CollectionUtils.isNotEmpty(keywords)) keywords.clear();
            //待添加的 keywords不为null 且长度大于0 则遍历出来逐个将标签添加到flowLayout中
            if (CollectionUtils.isNotEmpty(initialKeywords)) {
                // Copying entry by entry keeps keywords a separate list, so edits on screen never
                // change initialKeywords.
                for (int i = 0; i < initialKeywords.size(); i++) {
                    String key = initialKeywords.get(i);
                    keywords.add(key);
                    addKeywordTag(context, key);
                }
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A copy, because onDestroy clears keywords before a recreated screen reads this bundle.
        outState.putStringArrayList("keywords", keywords == null ? null : new ArrayList<>(keywords));
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes and never posts; submitKeywords posts first and then calls this.
        finish();
    }

    @Override
    protected void onDestroy() {
        // submitKeywords has already posted its own copy by now, so clearing here leaves the
        // result untouched.
        if (keywords != null) {
            keywords.clear();
            keywords = null;
        }
        super.onDestroy();
    }

    /**
     * 保存标签
     */
    private void saveKeyword() {
        // The text is trimmed, so "  a " is stored and compared as "a".
        String key = edtKeyword.getText().toString().trim();
        // With five keywords already present, a sixth is refused with a tip and the typed text
        // stays in the field.
        if (keywords.size() >= 5) {//最多添加5个
            floatingTip.showGrayTip("最多添加5个关键词", false, 1000);
        } else {
            //判断标签是否重复
            boolean isContain = false;
            // Matching is exact and case-sensitive, so "Java" and "java" can both be added.
            for (String string : keywords) if (key.equals(string)) isContain = true;
            if (isContain) {
                floatingTip.showGrayTip("关键词不可重复", false, 1000);
            } else {//不重复的话新添加
                keywords.add(key);
                addKeywordTag(context, key);
                // The field is cleared only on success, and the text watcher then disables the
                // save button again.
                edtKeyword.setText("");
            }
        }
    }

    /**
     * 将标签内容添加到标签组容器中
     */
    private void addKeywordTag(Context context, final String content) {
        FxTextView tag = ViewFactory.getInstance().createKeywordTag(context, content);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is found by its text, not by its index, because earlier removals shift
                // positions.
                String name = ((FxTextView) view).getText().toString();
                if (keywords != null) {
                    int position = -1;
                    // The loop keeps the last match; keywords saved here are distinct, so there is
                    // only one.
                    for (int j = 0; j < keywords.size(); j++) {
                        if (keywords.get(j).equals(name)) {
                            position = j;
                        }
                    }
                    // Nothing is removed if keywords is already null or no entry matches.
                    if (position >= 0) {
                        keywords.remove(position);
                        flowLayoutLable.removeView(view);
                    }
                }
            }
        });
        flowLayoutLable.addView(tag);
    }

    /**
     * 点击保存提交关键词标签
     */
    private void submitKeywords() {
        KeyboardUtils.hideSoftInput(edtKeyword);
        // Posting a copy keeps the receiver's list intact when onDestroy later clears keywords.
        ArrayList<String> submits = new ArrayList<>(keywords);
        //通过EventBus发送关键词
        org.greenrobot.eventbus.EventBus.getDefault().post(new StringListParams(submits, source));
        onBackPressed();
    }

}
