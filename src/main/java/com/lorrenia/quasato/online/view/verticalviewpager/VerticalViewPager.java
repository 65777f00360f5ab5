/*
 * Makes a ViewPager page vertically by rewriting each touch point before the superclass handles
 * it, so vertical drags look like horizontal ones to the paging logic. VerticalPageTransformer is
 * installed at construction to lay the pages out to match.
 */
package com.lorrenia.quasato.online.view.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import pagetransformer.VerticalPageTransformer;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new VerticalPageTransformer());
    }

    /**
     * Maps y onto the x axis and x onto the y axis, scaled by the view size. On a 1080x1920 view,
     * the point (108, 1536) becomes (864, 192). Applying the mapping twice restores the original
     * point.
     */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        float newX = (event.getY() / height) * width;
        float newY = (event.getX() / width) * height;
        event.setLocation(newX,newY);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = super.onInterceptTouchEvent(swapXY(event));
        // The event is mutated in place, so it is swapped a second time to hand the original
        // coordinates back to the rest of the dispatch chain.
        swapXY(event);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
