/*
 * Replaces the VerticalPageTransformer installed by the parent constructor with
 * DefaultPageTransformer, because a later setPageTransformer call overrides the earlier one.
 */
package com.lorrenia.quasato.online.view.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;

import pagetransformer.DefaultPageTransformer;

/**
 * 垂直的ViewPager，设置了默认的翻页动画
 */
public class SMVerticalViewPager extends VerticalViewPager {
    public SMVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new DefaultPageTransformer());
    }
}
