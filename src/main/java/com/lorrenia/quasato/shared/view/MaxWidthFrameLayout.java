/*
 * A RelativeLayout that caps its measured width at maxWidth, which comes from the MaxWidthLayout
 * attributes or is set in code. It does this by replacing the parent's width spec with an AT_MOST
 * spec.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MaxWidthFrameLayout extends RelativeLayout {

    private int maxWidth;

    public MaxWidthFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxWidthFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthLayout);
        // An absent attribute leaves 0, and match_parent or wrap_content give negative values; any
        // value not above 0 keeps the parent's spec in use.
        maxWidth = a.getLayoutDimension(R.styleable.MaxWidthLayout_maxWidth, maxWidth);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxWidth(int maxWidth) {
        // The new cap is used the next time the view is measured.
        this.maxWidth = maxWidth;
        invalidate();
    }
}
