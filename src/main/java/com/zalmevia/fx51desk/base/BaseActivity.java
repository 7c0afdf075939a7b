/*
 * Base for the app's activities: onCreate registers the activity with AppManager, builds the view
 * from createContentView, binds ButterKnife fields and then hands over to initData. Resume and
 * pause forward session events to AnalyticsHelper, and onDestroy unregisters the activity and
 * clears input-method references to its views.
 */
package com.zalmevia.fx51desk.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.sdk.AnalyticsHelper;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.vinpin.commonutils.AppManager;
import com.vinpin.commonutils.k;

import java.lang.reflect.Field;

public abstract class BaseActivity extends RxAppCompatActivity {
    public Context context;
    public View contentView;

    private boolean statusBarEnabled = false;
    private int statusBarColor;
    public boolean dataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Registered before the launcher check, so an activity finished there is still removed
        // again in onDestroy.
        AppManager.getInstance().addActivity(this);

        // 非任务栈根且由桌面图标启动时，直接结束本页面
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        statusBarColor = ContextCompat.getColor(context, R.color.black_000000);
        // The subclass view must exist before ButterKnife.bind and initData, which rely on it
        // being set as the content.
        contentView = createContentView();
        setContentView(contentView);
        // 去掉默认背景
        getWindow().setBackgroundDrawable(null);
        // 绑定butterKnife
        ButterKnife.bind(this);
        if (statusBarEnabled) {
            k.a(this, statusBarColor);
        }
        initData(savedInstanceState);
    }

    public abstract View createContentView();

    public abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.resumeSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pauseSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
        clearInputMethodLeak(this);
    }

    /**
     * 清除InputMethodManager对已销毁Context的引用，避免内存泄漏
     */
    private void clearInputMethodLeak(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        // Only these three fields are checked; any of them may be absent on a given platform
        // version, and the per-field catch absorbs that so the loop continues.
        String[] needCleanArr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String arrName : needCleanArr) {

            try {
                Field field = inputMethodManager.getClass().getDeclaredField(arrName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object obj = field.get(inputMethodManager);
                if (obj != null && obj instanceof View) {
                    View view = (View) obj;
                    if (view.getContext() == context) {// 被InputMethodManager持有引用的context是想要目标销毁的
                        field.set(inputMethodManager, null); // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的，即为又进了另一个界面了，不要处理，避免影响原逻辑,也就不用继续for循环了
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

    }
}
