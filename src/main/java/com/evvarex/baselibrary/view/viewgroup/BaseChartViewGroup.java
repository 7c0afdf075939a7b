/*
 * Lets chart containers switch touch handling on or off. While touchable is true, both
 * onInterceptTouchEvent and onTouchEvent return false, so events reach the children normally and
 * are not consumed here. When it is false, the group intercepts and consumes every event, which
 * keeps it from the children.
 */
package com.evvarex.baselibrary.view.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public abstract class BaseChartViewGroup extends ViewGroup {
    private boolean touchable = true;

    public BaseChartViewGroup(Context context) {
        super(context);
    }

    public BaseChartViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseChartViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchable) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchable) {
            return false;
        }
        return true;
    }


    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

}
