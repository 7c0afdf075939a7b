/*
 * Shows messages through one shared Toast with a custom layout. It is reused across calls, so a
 * new message replaces the current text instead of queueing another toast. The Toast is given the
 * system long length, and a delayed hide task cancels it after the caller's duration in
 * milliseconds, which sets how long it really stays.
 */
package com.zalmevia.fx51desk.common.util;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevia.fx51desk.R;

public class ToastUtils {
    public final static int LENGTH_LONG = 3000;
    public final static int LENGTH_SHORT = 1000;
    private ToastUtils() {
    }

    private static Toast mToast = null;
    /**
     * Posts and removes hideTask; a Handler made without a Looper binds to the thread that loads
     * this class.
     */
    private static Handler mHandler = new Handler();
    private static Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (mToast != null)
                mToast.cancel();
        }
    };

    public static Toast makeText(Context context, String text, int duration) {
        // Dropping the pending hide first gives each new message its full duration, counted from
        // this call.
        mHandler.removeCallbacks(hideTask);
        if (mToast == null) {
            // Built from the application context, so the static field does not hold the caller's
            // activity.
            mToast = new Toast(context.getApplicationContext());
            View view = View.inflate(context.getApplicationContext(), R.layout.layout_safetoast_textview, null);
            mToast.setView(view);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        setText(text);
        // 在指定毫秒后取消提示
        mHandler.postDelayed(hideTask, duration);
        return mToast;
    }

    public static Toast makeText(Context context, @StringRes int stringResId, int duration) {
        return makeText(context, context.getResources().getString(stringResId), duration);
    }

    public static void setText(CharSequence text) {
        if (mToast != null) {
            // The text is set only if the layout has a tv_toast_text view; otherwise the toast
            // shows unchanged.
            TextView tv = (TextView) mToast.getView().findViewById(R.id.tv_toast_text);
            if (tv != null) {
                tv.setText(text);
            }
        }
    }

    /**
     *
     * @param context 上下文
     * @param content 提示内容
     * @param duration 显示时长(毫秒)
     */
    public static void showToast(Context context, String content, int duration) {
        makeText(context, content, duration).show();
    }

    public static void showLong(Context context, String content) {
        showToast(context, content, LENGTH_LONG);
    }

    public static void showShort(Context context, String content) {
        // For example, showShort cancels the toast 1000 ms after the call, unless another message
        // is shown first.
        showToast(context, content, LENGTH_SHORT);
    }
}
