/*
 * Small drop-down tip that shows text below an anchor view. The text view is bound by ButterKnife
 * during construction, so setContent can be chained right after creating the popup and before
 * show.
 */
package com.zalmevia.fx51desk.common.customview.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.vinpin.commonutils.SizeUtils;

/**
 * 提示框popupwindow
 */

public class PromptPopupWindow extends BasePopupWindow {


    @BindView(R.id.txt_content)
    FxTextView txtContent;

    public PromptPopupWindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.popupwindow_prompt_tips, null);
        // Fills txtContent from the inflated view; setContent would throw a NullPointerException
        // if this had not run first.
        ButterKnife.bind(this, view);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
    }

    public void show(View anchor){
        // Drops below the anchor with a horizontal offset of SizeUtils.dp2px(10f) and no vertical offset.
        showWithOffset(anchor, SizeUtils.dp2px(10f), 0);
    }

    public void showWithOffset(View anchor, int xOffset, int yOffset){
        // The offsets are in pixels, measured from the anchor's bottom-left corner.
        showAsDropDown(anchor, xOffset, yOffset);
    }

    public PromptPopupWindow setContent(String content){
        txtContent.setText(content);
        return this;
    }

}
