/*
 * Shows a drop-down menu under an anchor view, with create, filter and manage rows, and reports
 * the tapped row to the inherited listener as an integer code. The constructor inflates and binds
 * the layout into a wrap-sized window. showBelow anchors it, and a row tap reports and then hides.
 * The two enable setters switch the create and manage rows on or off. It changes no background
 * alpha and sets no dismiss listener.
 */
package com.zalmevia.fx51desk.common.customview.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.widget.FxTextView;

/**
 * 线索菜单弹框
 */

public class ClueMenuPopupWindow extends BasePopupWindow {

    private Context context;

    @BindView(R.id.img_create)
    ImageView imgCreate;
    @BindView(R.id.txt_create)
    FxTextView txtCreate;
    @BindView(R.id.ll_create)
    LinearLayout llCreate;
    @BindView(R.id.img_filter)
    ImageView imgFilter;
    @BindView(R.id.txt_filter)
    FxTextView txtFilter;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.img_manage)
    ImageView imgManage;
    @BindView(R.id.txt_manage)
    FxTextView txtManage;
    @BindView(R.id.ll_manage)
    LinearLayout llManage;

    public ClueMenuPopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.popupwindow_clue_menu, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        //设置弹框的宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹框的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and the empty background together let a tap outside or Back
        // close the menu.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
    }

    @OnClick({R.id.ll_create, R.id.ll_filter, R.id.ll_manage})
    public void onViewClick(View view){

        // Codes are create 0, filter 1 and manage 2. The image and text views are bound
        // separately, but clicks come only from the rows.
        switch (view.getId()) {
            case R.id.ll_create:
                if (listener != null) {
                    listener.onItemSelected(0);
                }
                hide();
                break;
            case R.id.ll_filter:
                if (listener != null) {
                    listener.onItemSelected(1);
                }
                hide();
                break;
            case R.id.ll_manage:
                if (listener != null) {
                    listener.onItemSelected(2);
                }
                hide();
                break;
            default:
                break;
        }
    }

    public void showBelow(View view) {

        // Zero offsets put the menu directly under the anchor. The call is not guarded by
        // isShowing.
        showAsDropDown(view, 0, 0);
    }

    public void hide() {

        if (isShowing()) {

            dismiss();
        }
    }

    /**
     * Sets the row, icon and text together so state-based drawables or colors on each can follow.
     * A disabled row does not perform clicks, so code 0 is not reported. The views are used
     * without null checks, so this must run while the bindings are in place.
     */
    public ClueMenuPopupWindow setCreateEnabled(boolean isEnabled){

        llCreate.setEnabled(isEnabled);
        imgCreate.setEnabled(isEnabled);
        txtCreate.setEnabled(isEnabled);
        return this;
    }

    /**
     * Works like setCreateEnabled but for the manage row, whose code is 2.
     */
    public ClueMenuPopupWindow setManageEnabled(boolean isEnabled){

        llManage.setEnabled(isEnabled);
        imgManage.setEnabled(isEnabled);
        txtManage.setEnabled(isEnabled);
        return this;
    }


}
