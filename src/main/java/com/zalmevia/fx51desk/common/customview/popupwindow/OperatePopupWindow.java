/*
 * Shows a centered popup with favorite, share and delete rows, reports which row was tapped
 * through a listener, then closes itself. Showing dims the host Activity's window to 0.4 alpha,
 * and the dismiss listener sets it back to 1, so any dismissal undoes the dim. The setters for the
 * favorite text and for row visibility return the popup, so they can be chained before showAt.
 */
package com.zalmevia.fx51desk.common.customview.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class OperatePopupWindow extends BasePopupWindow implements View.OnClickListener {

    private Context context;
    private RelativeLayout favoriteLayout;
    private FxTextView favoriteText;
    private RelativeLayout shareLayout;
    private RelativeLayout deleteLayout;
    /**
     * May stay null; a tap then only closes the popup.
     */
    private OnOperateClickListener clickListener;

    //把事件类型分割成 删除、分享、 收藏三种
    public enum ClickEventType {
        /**
         * Listeners receive the ordinal, not the constant: DELETE is 0, SHARE is 1 and FAVORITE is
         * 2. Reordering these constants changes the numbers that callers see.
         */
        DELETE, SHARE, FAVORITE;

        ClickEventType() {
        }
    }

    public interface OnOperateClickListener {
        void onOperateClick(int eventType);
    }

    public OperatePopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflated without a parent, so the popup's size comes from the WRAP_CONTENT width and
        // height set below.
        View root = View.inflate(context, R.layout.popupwindow_operate, null);

        favoriteLayout = (RelativeLayout) root.findViewById(R.id.rl_favorite);
        favoriteText = (FxTextView) root.findViewById(R.id.txt_favorite);
        shareLayout = (RelativeLayout) root.findViewById(R.id.rl_share);
        deleteLayout = (RelativeLayout) root.findViewById(R.id.rl_delete);

        favoriteLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        // The context must be an Activity or the cast in showAt throws. Its window is dimmed to
        // 0.4 each time the popup is shown, not when it is built.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha((Activity) context, 1f);
            }
        });
    }

    /**设置收藏控件中的文字*/
    public OperatePopupWindow setFavoriteText(String text) {
        if (null != favoriteText) {
            // Null and empty text both clear the label.
            favoriteText.setText(TextUtils.isEmpty(text) ? "" : text);
        }

        return this;
    }

    /**设置popupwindow展示view*/
    public OperatePopupWindow showAt(View view) {
        // The guard keeps a second call from dimming again or showing the same window twice while
        // it is open.
        if (!isShowing()) {
            setBackgroundAlpha((Activity) context, 0.4f);
            showAtLocation(view, Gravity.CENTER, 0, 0);
        }

        return this;
    }


    /**当PopupWindow处于显示状态时消失*/
    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**设置是否显示收藏控件*/
    public OperatePopupWindow setFavoriteVisible(boolean flag) {
        if (null != favoriteLayout) {
            // GONE rather than INVISIBLE, so a hidden row takes no space and the popup shrinks.
            favoriteLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        }

        return this;
    }

    /**设置是否显示删除控件*/
    public OperatePopupWindow setDeleteVisible(boolean flag) {
        if (null != deleteLayout) {
            deleteLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        }

        return this;
    }

    public void setListener(OnOperateClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each handled row notifies the listener first and then dismisses, which runs the dismiss
        // listener and restores full window alpha. Clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.rl_favorite:
            if (null != clickListener) {
                clickListener.onOperateClick(ClickEventType.FAVORITE.ordinal());
            }

            dismissIfShowing();
            break;

            case R.id.rl_share:
            if (null != clickListener) {
                clickListener.onOperateClick(ClickEventType.SHARE.ordinal());
            }

            dismissIfShowing();
            break;

            case R.id.rl_delete:
            if (null != clickListener) {
                clickListener.onOperateClick(ClickEventType.DELETE.ordinal());
            }

            dismissIfShowing();
            break;
        }
    }
}
