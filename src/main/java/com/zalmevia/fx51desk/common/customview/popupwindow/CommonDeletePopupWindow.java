/*
 * Shows a full-width, centered sheet with a single delete row and reports a tap to the inherited
 * listener as code 0. The constructor inflates and binds the layout. showAt passes 0.5f to
 * setBackgroundAlpha and returns this, and the dismiss listener passes 1.00f however the window
 * closes. Both alpha calls cast the Context to Activity, so it must be one.
 */
package com.zalmevia.fx51desk.common.customview.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class CommonDeletePopupWindow extends BasePopupWindow {

    private Context context;

    @BindView(R.id.txt_delete)
    FxTextView txtDelete;

    public CommonDeletePopupWindow(Context context) {

        super(context);
        this.context = context;
        initView();
    }

    private void initView() {

        View view = View.inflate(context, R.layout.popupwindow_common_delete, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹框的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // The empty ColorDrawable background, with focusable and outside-touchable, lets a tap
        // outside or Back dismiss the sheet, and the alpha reset still runs.
        setBackgroundDrawable(new ColorDrawable());
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha((Activity) context, 1.00f);
            }
        });
    }

    @OnClick({R.id.txt_delete})
    public void onViewClick(View view) {

        switch (view.getId()) {
            case R.id.txt_delete:
                if (listener != null) {
                    // The listener runs before hide, so the window is still showing during the
                    // callback.
                    listener.onItemSelected(0);
                }
                hide();
                break;
            default:
                break;
        }
    }

    public CommonDeletePopupWindow showAt(View view) {

        // Guarding on isShowing keeps repeated calls from applying alpha again.
        if (!isShowing()) {

            setBackgroundAlpha((Activity) context, 0.5f);
            //设置显示的位置

            showAtLocation(view, Gravity.CENTER, 0, 0);
        }
        return this;
    }

    public void hide() {

        if (isShowing()) {

            dismiss();
        }
    }
}
