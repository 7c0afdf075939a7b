/*
 * Drop-down menu with retrieve and manage rows, each an icon and a label in a clickable container,
 * shown below an anchor view. The constructor inflates and binds the layout. A row tap sends 0 for
 * retrieve or 1 for manage to the inherited listener and closes the menu, and setManageEnabled
 * switches the manage row. The host's background alpha is left alone, so the context is never cast
 * to Activity.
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
 * 定向菜单
 */
public class DirectionalMenuPopupWindow extends BasePopupWindow {

    private Context context;

    @BindView(R.id.img_retrieve)
    ImageView imgRretrieve;
    @BindView(R.id.txt_retrieve)
    FxTextView txtRretrieve;
    @BindView(R.id.ll_retrieve)
    LinearLayout llRretrieve;
    @BindView(R.id.img_manage)
    ImageView imgManage;
    @BindView(R.id.txt_manage)
    FxTextView txtManage;
    @BindView(R.id.ll_manage)
    LinearLayout llManage;

    public DirectionalMenuPopupWindow(Context context) {
        super(context);

        this.context = context;

        initView();
    }

    /**
     * Both cases notify before dismissing, and with a null listener a tap only closes the menu.
     */
    @OnClick({R.id.ll_retrieve, R.id.ll_manage})
    public void onViewClick(View view){
        switch (view.getId()) {
            case R.id.ll_retrieve:
                if(listener != null){
                    listener.onItemSelected(0);
                }
                dismissIfShowing();
                break;
            case R.id.ll_manage:
                if(listener != null){
                    listener.onItemSelected(1);
                }
                dismissIfShowing();
                break;
        }
    }

    private void initView() {
        View contentView = View.inflate(context, R.layout.popupwindow_directional_menu, null);
        ButterKnife.bind(this, contentView);

        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // The non-null background lets outside touches dismiss the popup on older platform
        // versions.
        setBackgroundDrawable(new ColorDrawable());
    }

    public void show(View view) {
        // Anchors the menu's top-left at the view's bottom-left with no offset and no change to
        // background alpha.
        showAsDropDown(view, 0, 0);
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Disabling the container stops its clicks, so onViewClick does not report 1 while manage is
     * off. The fields are used without null checks, so call this only while the views are bound.
     */
    public DirectionalMenuPopupWindow setManageEnabled(boolean enabled){
        llManage.setEnabled(enabled);
        imgManage.setEnabled(enabled);
        txtManage.setEnabled(enabled);
        return DirectionalMenuPopupWindow.this;
    }
}
