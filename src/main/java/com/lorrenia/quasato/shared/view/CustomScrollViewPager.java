/*
 * View pager whose swipe paging stays off until setScrollable(true). While it is off, both touch
 * handlers return false without calling the superclass, so touches are neither intercepted nor
 * consumed.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CustomScrollViewPager extends ViewPager {

    /**
     * Only the two touch handlers read this flag.
     */
    private boolean scrollable = false;

    public CustomScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(scrollable){
            return super.onInterceptTouchEvent(ev);
        }else{
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(scrollable){
            return super.onTouchEvent(ev);
        }else{
            return false;
        }
    }

    /** {@link #setScrollable} under the name the profile's community pages call. */
    public void setScroll(boolean value) {
        setScrollable(value);
    }

    public void setScrollable(boolean value){
        this.scrollable = value;
    }
}
