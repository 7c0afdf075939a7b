/*
 * Builds the header of the clue edit form: a name field, a status cell, an industry cell and a
 * wrap-around group of keyword tags. Every constructor leads to initView, which inflates the
 * layout into this view and binds the fields, so the setters and getters work right after
 * construction. Each name edit toggles an error hint and notifies the one registered listener.
 * Keyword tags are pushed in from outside and removed by clearKeywords or reset. Taps on the two
 * cells and the edit icon are exposed as throttled Rx streams for the host to subscribe to.
 */
package com.zalmevia.fx51desk.clue.create.home.header;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.customview.view.FlowLayout;
import com.zalmevia.fx51desk.common.customview.view.ViewFactory;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.SizeUtils;
import com.vinpin.commonutils.RegexUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ClueEditHeaderView extends LinearLayout {

    @BindView(R.id.et_name)
    ClipEditText etName;
    @BindView(R.id.txt_no_add_keyword)
    FxTextView txtNoAddKeyword;
    @BindView(R.id.img_edit_keyword)
    ImageView imgEditKeyword;
    @BindView(R.id.txt_hint)
    FxTextView txtHint;
    @BindView(R.id.scv_status)
    SelectCellView scvStatus;
    @BindView(R.id.scv_insuatry)
    SelectCellView scvInsuatry;
    //标签组容器
    @BindView(R.id.flowLayout_lable)
    FlowLayout flowLayoutLable;

    public ClueEditHeaderView(Context context) {
        this(context, null);
    }

    public ClueEditHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClueEditHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // View.inflate with this as the root attaches the layout's children to this view; the
        // fields stay null until this bind, so it must come before any listener is set below.
        ButterKnife.bind(this, View.inflate(context, R.layout.header_clue_edit_view, this));

        etName.setOnTextChangeListner(new ClipEditText.TextChangeListener() {
            @Override
            public void onTextChange(String text) {//过滤正则表达式
                // The hint is enabled only for a non-empty name that fails the pattern of 1 to 30
                // characters from a fixed set; a 31-character name enables it, and an empty name
                // keeps it disabled.
                if (!TextUtils.isEmpty(text)) {
                    txtHint.setEnabled(!RegexUtils.isMatch("^[\\w\\d|\\u4e00-\\u9fa5-_()\uff08\uff09.\uff0c\u3001]{1,30}$",
                            text));
                } else {
                    txtHint.setEnabled(false);
                }
                // The listener hears of every change, valid or not, always with type 0.
                if (textChangeListener != null) textChangeListener.onChanged(0);
            }
        });

        // Spacing is given in dp and converted to pixels: 10 dp between tags in a row and 10 dp
        // between rows.
        flowLayoutLable.setHorizontalSpacing(SizeUtils.dp2px(10.0F));
        flowLayoutLable.setVerticalSpacing(SizeUtils.dp2px(10.0F));
    }

    /**
     * 设置名字
     */
    public void setInputName(String name) {
        // Putting the cursor at the end lets the user keep typing after a prefilled name; a null
        // or empty name just clears the field.
        if (!TextUtils.isEmpty(name)) {
            etName.setText(name);
            etName.setSelection(name.length());
        } else {
            etName.setText("");
        }
    }

    public String getInputName() {
        // The text is returned untrimmed, so leading and trailing spaces reach the caller.
        return etName.getText().toString();
    }

    /**
     * 设置状态
     */
    public void setStatusContentText(String statusContentText) {
        scvStatus.setContent(statusContentText);
    }

    /**
     * 设置行业
     */
    public void setInsuatryContentText(String insuatryContentText) {
        scvInsuatry.setContent(insuatryContentText);
    }

    /**
     * 添加keywords
     */
    public void addKeywords(ArrayList<String> list) {
        //返回的集合大于0时将内容展示出来
        if (CollectionUtils.isNotEmpty(list)) {
            // Each name becomes its own tag through addKeyword; tags already shown are kept, not
            // replaced.
            for (String name : list) {
                addKeyword(name);
            }
        }
    }

    /**
     * 添加keyword
     */
    public void addKeyword(String name) {
        FxTextView tagView = ViewFactory.getInstance().createKeywordTag(getContext(), name);
        // The group is made visible first because clearKeywords may have left it GONE.
        setKeywordLabelVisible(true);
        flowLayoutLable.addView(tagView);
        //添加完之后判断标签， 将没有标签文字提示隐藏
        if (flowLayoutLable.getChildCount() > 0) {
            txtNoAddKeyword.setVisibility(INVISIBLE);
        }
    }

    private void setKeywordLabelVisible(boolean visible) {
        if (visible) {
            if (flowLayoutLable.getVisibility() != VISIBLE) {
                flowLayoutLable.setVisibility(VISIBLE);
            }
        } else {
            // GONE rather than INVISIBLE, so an empty group takes no space in the layout.
            if (flowLayoutLable.getVisibility() != GONE) {
                flowLayoutLable.setVisibility(GONE);
            }
        }
    }

    /**
     * 清除keywords
     */
    public void clearKeywords() {
        // The emptied group is hidden, but the placeholder text is left as it was.
        flowLayoutLable.removeAllViews();
        setKeywordLabelVisible(false);
    }

    public void reset() {
        // Returns every input to its empty state and, unlike clearKeywords, shows the placeholder
        // text again.
        etName.setText("");
        scvStatus.setContent("");
        scvInsuatry.setContent("");
        clearKeywords();
        txtNoAddKeyword.setVisibility(VISIBLE);
    }

    //线索状态点击
    public Observable<Object> getStatusClickObservable() {
        // Each call makes a new stream; after one tap passes, further taps within 2 seconds are
        // dropped, which guards against double taps.
        return com.jakewharton.rxbinding2.view.RxView.clicks(scvStatus).throttleFirst(2L, TimeUnit.SECONDS);
    }

    //keywords点击
    public Observable<Object> getEditKeywordClickObservable() {
        return com.jakewharton.rxbinding2.view.RxView.clicks(imgEditKeyword).throttleFirst(2L, TimeUnit.SECONDS);
    }

    //所属行业点击
    public Observable<Object> getInsuatryClickObservable() {
        return com.jakewharton.rxbinding2.view.RxView.clicks(scvInsuatry).throttleFirst(2L, TimeUnit.SECONDS);
    }

    //销售线索名称检查
    private OnTextChangeOrClickListener textChangeListener;

    public void setOnTextChangeOrClickListner(OnTextChangeOrClickListener onTextChangeOrClickListner) {
        this.textChangeListener = onTextChangeOrClickListner;
    }

    public interface OnTextChangeOrClickListener {
        /**
         * type tells what kind of event occurred; the name field always reports 0.
         */
        void onChanged(int type);
    }

}
