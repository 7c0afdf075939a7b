/*
 * Shows a full-width, centered action sheet with ontop, edit and delete rows and reports the
 * tapped row to the inherited listener as an integer code. The constructor inflates and binds the
 * layout. Callers can then chain the setters and showAt, since all of them return this, to hide
 * rows or relabel the ontop row. showAt passes 0.5f to setBackgroundAlpha and the dismiss listener
 * passes 1.00f, both through the Context cast to Activity, so the Context must be an Activity.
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
 * 线索编辑弹框
 */

public class ClueEditPopupWindow extends BasePopupWindow {

    private Context context;

    @BindView(R.id.txt_ontop)
    FxTextView txtOntop;

    @BindView(R.id.txt_edit)
    FxTextView txtEdit;

    @BindView(R.id.txt_delete)
    FxTextView txtDelete;

    public ClueEditPopupWindow(Context context) {

        super(context);
        this.context = context;
        initView();
    }

    private void initView() {

        View view = View.inflate(context, R.layout.popupwindow_clue_edit, null);
        // Binding must come before any setter runs. The setters' null checks only matter once the
        // bindings have been cleared.
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹框的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha((Activity) context, 1.00f);
            }
        });
    }

    @OnClick({R.id.txt_ontop, R.id.txt_edit, R.id.txt_delete})
    public void onViewClick(View view) {

        // Codes are ontop 0, edit 1 and delete 2. The listener is called before hide, so it runs
        // while the window is still showing.
        switch (view.getId()) {
            case R.id.txt_ontop:
                if (listener != null) {
                    listener.onItemSelected(0);
                }
                hide();
                break;
            case R.id.txt_edit:
                if (listener != null) {
                    listener.onItemSelected(1);
                }
                hide();
                break;
            case R.id.txt_delete:
                if (listener != null) {
                    listener.onItemSelected(2);
                }
                hide();
                break;
            default:
                break;
        }
    }

    public ClueEditPopupWindow showAt(View view) {

        // The guard keeps a repeated call from applying alpha again, and the method still returns
        // this either way.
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

    /**
     * GONE takes the row out of layout, so the WRAP_CONTENT sheet shrinks. If the field is null
     * after unbind, the call does nothing.
     */
    public ClueEditPopupWindow setDeleteVisible(boolean isVisible) {

        if (txtDelete != null) {

            txtDelete.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ClueEditPopupWindow setEditVisible(boolean isVisible) {

        if (txtEdit != null) {

            txtEdit.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Only the label changes, and the row still reports code 0 whatever text it shows.
     */
    public ClueEditPopupWindow setOntopText(String title) {

        if (txtOntop != null) {

            txtOntop.setText(title);
        }
        return this;
    }
}
