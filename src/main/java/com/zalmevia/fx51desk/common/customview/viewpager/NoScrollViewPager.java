/*
 * ViewPager whose swipe paging can be switched on and off. scrollable starts false, so by default
 * both touch methods return false and the pager neither takes nor intercepts drags. Pages can
 * still be changed from code, because setCurrentItem is not overridden. Calling
 * setScrollable(true) restores normal ViewPager touch handling.
 */
package com.zalmevia.fx51desk.common.customview.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不会滑动的ViewPager类
 */
public class NoScrollViewPager extends ViewPager {
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean scrollable;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch stream to the child views, so buttons and lists inside
        // a page still get their events while paging is off.
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
