/*
 * Drop-down menu with two rows, create and sort, each an icon and a label inside a clickable
 * container. The constructor inflates and binds the layout. show lowers the host Activity's
 * background alpha to 0.7 and anchors the menu below a view, and any dismissal sets the alpha back
 * to 1. A row tap reports 0 for create or 1 for sort to the inherited listener and closes the
 * menu, while the chainable enabled setters switch a row's three views together.
 */
package com.zalmevia.fx51desk.common.customview.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.widget.FxTextView;

/**
 * 仪表盘菜单
 */
public class DashboardMenuPopupWindow extends BasePopupWindow {

    private Context context;

    @BindView(R.id.img_create)
    ImageView imgCreate;
    @BindView(R.id.txt_create)
    FxTextView txtCreate;
    @BindView(R.id.ll_create)
    LinearLayout llCreate;
    @BindView(R.id.img_sort)
    ImageView imgSort;
    @BindView(R.id.txt_sort)
    FxTextView txtSort;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;

    /**
     * context must be an Activity, since show and the dismiss listener both cast it.
     */
    public DashboardMenuPopupWindow(Context context) {
        super(context);

        this.context = context;

        initView();
    }

    /**
     * A disabled container does not fire its click listener, so after setCreateEnabled(false) a
     * tap on create reports nothing. Otherwise the listener is told first and the menu then
     * closes.
     */
    @OnClick({R.id.ll_create, R.id.ll_sort})
    public void onViewClick(View view){
        switch (view.getId()) {
            case R.id.ll_create:
                if(listener != null){
                    listener.onItemSelected(0);
                }
                dismissIfShowing();
                break;
            case R.id.ll_sort:
                if(listener != null){
                    listener.onItemSelected(1);
                }
                dismissIfShowing();
                break;
        }
    }

    private void initView() {
        View contentView = View.inflate(context, R.layout.popupwindow_dashboard_menu, null);
        ButterKnife.bind(this, contentView);

        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Without a non-null background, outside touches would not dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable());
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha((Activity) context, 1f);
            }
        });

    }

    public void show(View view) {
        // The guard stops a second show from lowering the alpha again while the menu is already
        // open.
        if (!isShowing()) {
            setBackgroundAlpha((Activity) context, 0.7f);
            // Zero offsets put the menu's top-left corner at the anchor's bottom-left corner.
            showAsDropDown(view, 0, 0);
        }
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Container, icon and text change together so they draw one state. The fields are used without
     * null checks, so call these only while the views are bound.
     */
    public DashboardMenuPopupWindow setCreateEnabled(boolean enabled){
        llCreate.setEnabled(enabled);
        imgCreate.setEnabled(enabled);
        txtCreate.setEnabled(enabled);
        return DashboardMenuPopupWindow.this;
    }

    public DashboardMenuPopupWindow setSortEnabled(boolean enabled){
        llSort.setEnabled(enabled);
        imgSort.setEnabled(enabled);
        txtSort.setEnabled(enabled);
        return DashboardMenuPopupWindow.this;
    }
}
