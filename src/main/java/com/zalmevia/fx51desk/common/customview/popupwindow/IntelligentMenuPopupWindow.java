/*
 * Drop-down menu with three rows (recommend, filter and manage), each an icon and a label in a
 * clickable container. The constructor inflates and binds the layout. A row tap reports its code
 * to the inherited listener and closes the menu, and setManageEnabled switches the manage row. No
 * background alpha is changed, so the context is not cast to Activity.
 */
package com.zalmevia.fx51desk.common.customview.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.widget.FxTextView;

/**
 * 智能菜单
 */
public class IntelligentMenuPopupWindow extends BasePopupWindow {

    private Context context;

    @BindView(R.id.img_manage)
    ImageView imgManage;
    @BindView(R.id.txt_manage)
    FxTextView txtManage;
    @BindView(R.id.ll_manage)
    LinearLayout llManage;
    @BindView(R.id.img_filter)
    ImageView imgFilter;
    @BindView(R.id.txt_filter)
    FxTextView txtFilter;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.img_recommend)
    ImageView imgRecommend;
    @BindView(R.id.txt_recommend)
    FxTextView txtRecommend;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;

    public IntelligentMenuPopupWindow(Context context) {
        super(context);

        this.context = context;

        initView();
    }

    /**
     * Codes follow this switch and not the field order: recommend 0, filter 1, manage 2. The
     * listener is told before dismissal, and without a listener a tap only closes the menu.
     */
    @OnClick({R.id.ll_recommend, R.id.ll_filter, R.id.ll_manage})
    public void onViewClick(View view){
        switch (view.getId()) {
            case R.id.ll_recommend:
                if(listener != null){
                    listener.onItemSelected(0);
                }
                dismissIfShowing();
                break;
            case R.id.ll_filter:
                if(listener != null){
                    listener.onItemSelected(1);
                }
                dismissIfShowing();
                break;
            case R.id.ll_manage:
                if(listener != null){
                    listener.onItemSelected(2);
                }
                dismissIfShowing();
                break;
        }
    }

    private void initView() {
        View contentView = View.inflate(context, R.layout.popupwindow_intelligent_menu, null);
        ButterKnife.bind(this, contentView);

        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A non-null background is what lets outside touches dismiss the popup on older platform
        // versions.
        setBackgroundDrawable(new ColorDrawable());
    }

    public void show(View view) {
        // No offsets are passed, so the menu's top-left sits at the anchor's bottom-left.
        showAsDropDown(view, 0, 0);
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Container, icon and text are switched together so they draw one state. With the container
     * disabled its click listener does not fire, so code 2 is not reported. The fields are used
     * without null checks.
     */
    public IntelligentMenuPopupWindow setManageEnabled(boolean enabled){
        llManage.setEnabled(enabled);
        imgManage.setEnabled(enabled);
        txtManage.setEnabled(enabled);
        return IntelligentMenuPopupWindow.this;
    }
}
