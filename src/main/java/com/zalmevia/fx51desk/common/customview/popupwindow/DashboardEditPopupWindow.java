/*
 * Shows a full-width popup with four text actions (share, share info, edit and delete), centered
 * over the screen. The constructor inflates the layout and binds its views. Callers then hide
 * unwanted actions with the chainable visibility setters and call show with any view of the
 * window. A tap reports a fixed code from 1 to 4 to the listener inherited from BasePopupWindow
 * and then dismisses, and any dismissal restores the background alpha that show lowered. The
 * context must be an Activity, because both alpha calls cast it.
 */
package com.zalmevia.fx51desk.common.customview.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.widget.FxTextView;

/**
 * 仪表盘编辑
 */
public class DashboardEditPopupWindow extends BasePopupWindow {

    private Context context;

    @BindView(R.id.txt_share)
    FxTextView txtShare;
    @BindView(R.id.txt_share_info)
    FxTextView txtShareInfo;
    @BindView(R.id.txt_edit)
    FxTextView txtEdit;
    @BindView(R.id.txt_delete)
    FxTextView txtDelete;

    /**
     * Codes start at 1 here: share 1, share info 2, edit 3, delete 4. Each case tells the listener
     * before dismissing, so the listener runs while the popup is still on screen. With no listener
     * set, a tap only closes the popup.
     */
    @OnClick({R.id.txt_share, R.id.txt_share_info, R.id.txt_edit, R.id.txt_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_share:
                if (listener != null) {
                    listener.onItemSelected(1);
                }
                dismissIfShowing();
                break;
            case R.id.txt_share_info:
                if (listener != null) {
                    listener.onItemSelected(2);
                }
                dismissIfShowing();
                break;
            case R.id.txt_edit:
                if (listener != null) {
                    listener.onItemSelected(3);
                }
                dismissIfShowing();
                break;
            case R.id.txt_delete:
                if (listener != null) {
                    listener.onItemSelected(4);
                }
                dismissIfShowing();
                break;
        }
    }

    public DashboardEditPopupWindow(Context context) {
        super(context);

        this.context = context;

        initView();
    }

    private void initView() {
        View contentView = View.inflate(context, R.layout.popupwindow_dashboard_edit, null);
        ButterKnife.bind(this, contentView);

        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A non-null background is what lets outside touches and the back key dismiss a
        // PopupWindow on older platform versions; setOutsideTouchable alone does not.
        setBackgroundDrawable(new ColorDrawable());
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from a tap, an outside touch or back, so the
                // 0.5 passed in show is set back to 1.
                setBackgroundAlpha((Activity) context, 1f);
            }
        });

    }

    public void show(View view) {
        // Only when hidden does show lower the host's alpha to 0.5 and center the popup with zero
        // offset. The view only supplies a window token, and its position is ignored.
        if (!isShowing()) {
            setBackgroundAlpha((Activity) context, 0.5f);
            showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Each setter uses GONE, so a hidden row takes no space, and returns this so calls chain, e.g.
     * new
     * DashboardEditPopupWindow(ctx).setShareVisible(false).setDeleteVisible(true).show(anchor).
     * The null check turns a call made after the field is cleared into a no-op.
     */
    public DashboardEditPopupWindow setShareVisible(boolean visible) {
        if (txtShare != null) {
            txtShare.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return DashboardEditPopupWindow.this;
    }

    public DashboardEditPopupWindow setShareInfoVisible(boolean visible) {
        if (txtShareInfo != null) {
            txtShareInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return DashboardEditPopupWindow.this;
    }

    public DashboardEditPopupWindow setEditVisible(boolean visible) {
        if (txtEdit != null) {
            txtEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return DashboardEditPopupWindow.this;
    }

    public DashboardEditPopupWindow setDeleteVisible(boolean visible) {
        if (txtDelete != null) {
            txtDelete.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return DashboardEditPopupWindow.this;
    }
}
