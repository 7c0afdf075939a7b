/*
 * Shows a full-width bottom popup with delete, copy, move and cancel rows, and reports the tapped
 * row to the listener inherited from BasePopupWindow as a number. show() dims the host by passing
 * 0.6 to setBackgroundAlpha, and the dismiss listener passes 1.0 back. Clicks reach onViewClick
 * through the click listeners the binding class installs.
 */
package com.zalmevia.fx51desk.dashboard.general.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BasePopupWindow;

public class ChartOperationPopupWindow extends BasePopupWindow {

    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.ll_copy)
    LinearLayout llCopy;
    @BindView(R.id.ll_move)
    LinearLayout llMove;

    /**
     * Kept for the alpha calls, which cast it to Activity, so the popup must be built with an
     * Activity or showing and dismissing throw ClassCastException.
     */
    private Context context;

    public ChartOperationPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View contentView = View.inflate(context, R.layout.popupwindow_chart_operation, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        // Focusable plus outside-touchable with a non-null background lets a tap outside or the
        // back key close the popup, which also runs the alpha reset.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.PopupAnimation);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha((Activity) ChartOperationPopupWindow.this.context, 1.0f);
            }
        });
    }

    public ChartOperationPopupWindow show(View anchor) {
        // A second show() while visible does nothing, so the dimming is not applied twice;
        // returning this allows chained calls.
        if (!isShowing()) {
            setBackgroundAlpha((Activity) context, .6f);
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
        return this;
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }



    @OnClick({R.id.ll_delete, R.id.ll_copy, R.id.ll_move, R.id.txt_cancel})
    public void onViewClick(View view) {
        // Codes are delete 1, copy 2, move 3, cancel 0; the listener runs before dismissal, so the
        // alpha reset happens after it returns, and with no listener the tap only closes the
        // popup.
        switch (view.getId()) {
            case R.id.ll_delete:
                if (listener!=null) listener.onItemSelected(1);
                dismissIfShowing();
                break;
            case R.id.ll_copy:
                if (listener!=null) listener.onItemSelected(2);
                dismissIfShowing();
                break;
            case R.id.ll_move:
                if (listener!=null) listener.onItemSelected(3);
                dismissIfShowing();
                break;
            case R.id.txt_cancel:
                if (listener!=null) listener.onItemSelected(0);
                dismissIfShowing();
                break;
        }
    }
}
