/*
 * Caps the RecyclerView's width at maxWidth, read from the MaxWidthLayout attributes or set with
 * setmMaxWidth. Whenever the value is above 0, it replaces the parent's width spec with an AT_MOST
 * spec.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MaxWidthRecyclerView extends RecyclerView {

    private int maxWidth;

    public MaxWidthRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxWidthRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthLayout);
        // The value is 0 when the attribute is absent, and match_parent or wrap_content come back
        // negative, so like 0 they turn the cap off.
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

    public void setmMaxWidth(int maxWidth) {
        // Setting the value triggers no layout; it applies the next time the view is measured.
        this.maxWidth = maxWidth;
    }
}
