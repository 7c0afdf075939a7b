/*
 * Shows a full-width, centered action sheet with three choices and reports the tapped one to the
 * inherited listener as an integer code. The constructor inflates the layout and binds its views.
 * showAt passes 0.5f to the inherited setBackgroundAlpha and shows the window, and the dismiss
 * listener passes 1.00f back. A tap reports its code first and then hides, so the listener runs
 * before alpha is reset. The Context must be an Activity, because both alpha calls cast it.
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

/**
 * 图表编辑弹框
 */

public class ChartEditPopupWindow extends BasePopupWindow {

    /**
     * Kept for inflating the layout and for the Activity casts in showAt and the dismiss listener.
     */
    private Context context;

    @BindView(R.id.txt_delete)
    FxTextView txtDelete;
    @BindView(R.id.txt_copy)
    FxTextView txtCopy;
    @BindView(R.id.txt_move)
    FxTextView txtMove;

    public ChartEditPopupWindow(Context context) {

        super(context);
        this.context = context;
        initView();
    }

    private void initView() {

        View view = View.inflate(context, R.layout.popupwindow_chart_edit, null);
        // Binding must follow inflation, because it looks the views up in this tree and fills the
        // fields that setDeleteVisible reads.
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹框的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // An empty ColorDrawable gives the window a background. Together with focusable and
        // outside-touchable, this lets a tap outside or Back dismiss it, and the dismiss listener
        // still fires.
        setBackgroundDrawable(new ColorDrawable());
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha((Activity) context, 1.00f);
            }
        });
    }

    @OnClick({R.id.txt_delete, R.id.txt_copy, R.id.txt_move })
    public void onViewClick(View view) {

        // Codes are delete 1, copy 2 and move 3. The number is all the listener receives, so
        // renumbering changes what it sees.
        switch (view.getId()) {
            case R.id.txt_delete:
                if (listener != null) {
                    listener.onItemSelected(1);
                }
                hide();
                break;
            case R.id.txt_copy:
                if (listener != null) {
                    listener.onItemSelected(2);
                }
                hide();
                break;
            case R.id.txt_move:
                if (listener != null) {
                    listener.onItemSelected(3);
                }
                hide();
                break;
            default:
                break;
        }
    }

    public void showAt(View view) {

        // The guard keeps a second call from applying alpha again while the window is up.
        if (!isShowing()) {

            setBackgroundAlpha((Activity) context, 0.5f);
            //设置显示的位置

            showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    public void hide() {

        if (isShowing()) {

            dismiss();
        }
    }

    public ChartEditPopupWindow setDeleteVisible(boolean isVisible) {

        // The field is null once the bindings are cleared, and the call then does nothing except
        // return this for chaining. GONE removes the row from layout, so the WRAP_CONTENT sheet
        // shrinks.
        if (txtDelete != null) {

            txtDelete.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        return this;
    }
}
