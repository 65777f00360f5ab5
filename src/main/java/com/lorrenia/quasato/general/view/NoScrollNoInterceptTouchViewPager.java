/*
 * Adds an on/off scroll switch, set by setScroll, to the RTL-compatible pager. When the switch is
 * off, the pager neither intercepts nor consumes touches and reports that it cannot scroll
 * horizontally, so touches stay with its children or go back to its parents. When it is on, each
 * override defers to the superclass.
 */
package com.lorrenia.quasato.general.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorrenia.quasato.shared.view.rtlviewpager.CompatibleRtlViewPager;

/**
 * 继承自 rtlviewpager 并且具有不拦截手指事件的 ViewPager
 */
public class NoScrollNoInterceptTouchViewPager extends CompatibleRtlViewPager {

    private boolean scrollEnabled2 = true;

    public NoScrollNoInterceptTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // An exception thrown by the superclass during interception is swallowed and treated as
        // not intercepting.
        try {
            if (scrollEnabled2) {
                return super.onInterceptTouchEvent(arg0);
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (scrollEnabled2) {
            return super.onTouchEvent(arg0);
        }
        // Returning false while scrolling is off leaves the touch unconsumed, unlike
        // NoScrollViewPager, which returns true here.
        return false;
    }

    public void setScroll(boolean enabled) {
        scrollEnabled2 = enabled;
    }

    @Override
    public boolean canScrollHorizontally(int step) {
        if (scrollEnabled2) {
            return super.canScrollHorizontally(step);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

}
