/*
 * Builds a dialog from a fixed layout through the nested Builder. The Builder collects the title,
 * a message or custom view, button texts, listeners, colours and cancel flags, and create applies
 * them all. create chooses between a title or none, a custom view or the text message, and a
 * single button or a positive/negative pair, hiding the unused parts. Button clicks only forward
 * the dialog and a button constant to the stored listeners; these handlers never dismiss the
 * dialog.
 */
package com.zalmevia.fx51desk.common.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.fx51desk.R;

public class NormalDialog extends Dialog {

    /**
     * theme is a style resource; Builder.create always passes R.style.Dialog.
     */
    public NormalDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        private String title = "";//标题
        private String message = "";//内容
        private String positiveText = "";//确定
        private String negativeText = "";//取消
        private String singleText = "";//确定
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private OnClickListener singleListener;
        private View contentView = null;
        private int type = 0;//0正常  1无标题
        /**
         * -1 marks a colour as unset, so create keeps the layout's own colour. Opaque white is
         * also -1 as an int, so white cannot be applied through these fields.
         */
        private int titleColor = -1;
        private int messageColor = -1;
        /**
         * Applied to the text message only, so it has no effect when a contentView is set.
         */
        private int gravity = Gravity.CENTER;
        private int positiveColor = -1;
        private int negativeColor = -1;
        private int singleColor = -1;
        private int theme = R.style.Dialog;
        /**
         * Both flags default to true and are applied at the end of create.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置内容view
         */
        public Builder(Context context, int type, View contentView) {
            // create hides the title and its divider line only when type is 1; any other value
            // shows them.
            this.type = type;
            this.context = context;
            this.contentView = contentView;
        }

        /**
         * 设置标题
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置文字内容
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置文字内容的左右位置 默认居中
         */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * 设置文字内容颜色
         */
        public Builder setMessageColor(int color) {
            messageColor = color;
            return this;
        }

        /**
         * 设置View 此设置优先于设置文字内容
         */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * 设置确定按钮的文字,和点击事件
         */
        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 设置取消按钮的文字,和点击事件
         */
        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * 设置唯一按钮文字颜色
         */
        public Builder setSingleColor(int color) {
            singleColor = color;
            return this;
        }

        /**
         * 设置唯一按钮的文字,和点击事件
         */
        public Builder setSingleButton(String text, OnClickListener listener) {
            // A non-empty text makes create show only this button and skip the positive/negative
            // pair; an empty or null text falls back to the pair.
            this.singleText = text;
            this.singleListener = listener;
            return this;
        }

        /**
         * 回退是否关闭
         */
        public Builder setCancelable(boolean flag) {
            this.cancelable = flag;
            return this;
        }

        /**
         * 点击外部是否关闭
         */
        public Builder setCanceledOnTouchOutside(boolean flag) {
            this.canceledOnTouchOutside = flag;
            return this;
        }


        /**
         * Each call builds a new dialog from the builder's current fields. The click handlers read
         * this builder's listener fields at click time, so changing a listener after create also
         * changes what an existing dialog calls.
         */
        public NormalDialog create() {

            final NormalDialog dialog = new NormalDialog(context, theme);
            View layout = View.inflate(context, R.layout.dialog_normal_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View viewTitleLine = layout.findViewById(R.id.view_title_line);
            LinearLayout llContent = (LinearLayout) layout.findViewById(R.id.ll_content);
            TextView tvTitle = (TextView) layout.findViewById(R.id.title);
            TextView tvMessage = (TextView) layout.findViewById(R.id.txt_message);
            TextView txtSingle = (TextView) layout.findViewById(R.id.txt_single);
            LinearLayout llSureCancel = (LinearLayout) layout.findViewById(R.id.ll_sure_cancel);
            TextView tvPositive = (TextView) layout.findViewById(R.id.txt_sure);
            TextView tvNegative = (TextView) layout.findViewById(R.id.txt_cancel);

            if (type == 1) {
                tvTitle.setVisibility(View.GONE);
                viewTitleLine.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                viewTitleLine.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
                if(titleColor != -1){
                    tvTitle.setTextColor(titleColor);
                }
            }

            // The custom view takes precedence over the message. The message is set INVISIBLE
            // rather than GONE, so it still takes layout space.
            if (contentView != null) {
                //优先显示自定义
                tvMessage.setText("");
                tvMessage.setVisibility(View.INVISIBLE);
                llContent.setVisibility(View.VISIBLE);
                // Clears any children the inflated layout placed in ll_content before the custom
                // view is added.
                llContent.removeAllViews();
                // A View can have only one parent, and addView throws if it still has one.
                // Detaching first lets the same contentView move into a dialog from a later create
                // call.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                llContent.addView(contentView);
            } else {
                tvMessage.setVisibility(View.VISIBLE);
                llContent.removeAllViews();
                llContent.setVisibility(View.INVISIBLE);
                tvMessage.setGravity(gravity);
                tvMessage.setText(message);
                if(messageColor != -1){
                    tvMessage.setTextColor(messageColor);
                }
            }

            //2个 优先显示1个
            if (!TextUtils.isEmpty(singleText)) {
                llSureCancel.setVisibility(View.INVISIBLE);
                txtSingle.setVisibility(View.VISIBLE);
                txtSingle.setText(singleText);
                if(singleColor != -1){
                    txtSingle.setTextColor(singleColor);
                }
                txtSingle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (singleListener != null) {
                            // The single button reports BUTTON_POSITIVE, the same code the
                            // positive button of the pair sends.
                            singleListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            } else {
                llSureCancel.setVisibility(View.VISIBLE);
                txtSingle.setVisibility(View.INVISIBLE);
                tvPositive.setText(positiveText);
                if(positiveColor != -1){
                    tvPositive.setTextColor(positiveColor);
                }
                tvPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
                tvNegative.setText(negativeText);
                if(negativeColor != -1){
                    tvNegative.setTextColor(negativeColor);
                }
                tvNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            }
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
