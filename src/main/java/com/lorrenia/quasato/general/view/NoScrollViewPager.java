/*
 * Uses the same scroll switch as the no-intercept variant: setScroll(false) stops interception and
 * horizontal scroll reporting. Unlike that variant, onTouchEvent still claims the event, so
 * touches that reach the pager stop here instead of going back to its parent.
 */
package com.lorrenia.quasato.general.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorrenia.quasato.shared.view.rtlviewpager.CompatibleRtlViewPager;

public class NoScrollViewPager extends CompatibleRtlViewPager {

    private boolean scrollEnabled3 = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Any exception from the superclass's intercept logic is dropped and counts as no
        // interception.
        try {
            if (scrollEnabled3) {
                return super.onInterceptTouchEvent(arg0);
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (scrollEnabled3) {
            return super.onTouchEvent(arg0);
        }
        // Returning true consumes the event while paging stays frozen.
        return true;
    }

    public void setScroll(boolean enabled) {
        scrollEnabled3 = enabled;
    }

    @Override
    public boolean canScrollHorizontally(int step) {
        if (scrollEnabled3) {
            return super.canScrollHorizontally(step);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

}
