/*
 * Shows a small drop-down menu under an anchor view, with filter and manage rows, and reports the
 * tapped row to the inherited listener as an integer code. The constructor inflates and binds the
 * layout and sets up a wrap-sized window. showBelow anchors it, and a tap reports and then hides.
 * Unlike the centered sheets in this package, it changes no background alpha and sets no dismiss
 * listener.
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
 * 线索详情菜单弹框
 */

public class ClueDetailMenuPopupWindow extends BasePopupWindow {

    private Context context;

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

    public ClueDetailMenuPopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.popupwindow_clue_detail_menu, null);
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

    @OnClick({R.id.ll_filter, R.id.ll_manage})
    public void onViewClick(View view) {

        // Codes are filter 0 and manage 1. The image and text fields are bound, but clicks come
        // only from the rows.
        switch (view.getId()) {
            case R.id.ll_filter:
                if (listener != null) {
                    listener.onItemSelected(0);
                }
                hide();
                break;
            case R.id.ll_manage:
                if (listener != null) {
                    listener.onItemSelected(1);
                }
                hide();
                break;
            default:
                break;
        }
    }

    public void showBelow(View view) {

        // Zero offsets place the menu directly under the anchor. Unlike hide, this call has no
        // isShowing guard.
        showAsDropDown(view, 0, 0);
    }

    public void hide() {

        if (isShowing()) {

            dismiss();
        }
    }
}
