/*
 * A FrameLayout that adjusts its measured size to a target aspect ratio after the normal measure
 * pass. The ratio comes from setAspectRatio or setAspectRatioForced. The resize mode comes from
 * the resize_mode XML attribute or from setResizeMode: 1 keeps the width, 2 keeps the height, 3
 * turns the adjustment off, and any other value fits the ratio. Each setter requests a new layout
 * only when its value changes.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {
    private float aspectRatio;
    private int resizeMode = 0;
    private boolean forceMeasure;

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AspectFrameLayout, 0, 0);
            try {
                // The default of 0 selects the fit branch in onMeasure.
                resizeMode = a.getInt(R.styleable.AspectFrameLayout_resize_mode, 0);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * 设置宽高
     *
     * @param aspectRatio  宽高比
     * @param forceMeasure 是否强制设置当前比例
     */
    public void setAspectRatioForced(float aspectRatio, boolean forceMeasure) {
        // The flag is stored even when the ratio is unchanged, but no layout is requested then, so
        // a new flag alone takes effect only at the next layout pass.
        this.forceMeasure = forceMeasure;
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public int getResizeMode() {
        return resizeMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (resizeMode == 3) {
            return;
        }
        // A ratio of zero or less means unset, so the size from super.onMeasure stands.
        if (aspectRatio <= 0) {
            // Aspect ratio not set.
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewAspectRatio = (float) width / height;
        float aspectDeformation = aspectRatio / viewAspectRatio - 1;
        // A gap of up to 1% is accepted unless forceMeasure is set.
        if (!forceMeasure && Math.abs(aspectDeformation) <= 0.01f) {
            // We're within the allowed tolerance.
            return;
        }

        switch (resizeMode) {
            case 1: //fixed width
                height = (int) (width * aspectRatio);
                break;
            case 2://fixed height
                width = (int) (height * aspectRatio);
                break;


            default://fit
                // Example: a 1000x500 view gives a view ratio of 2.0; a target of 1.5 gives a
                // deformation of -0.25, so the width becomes 500*1.5 = 750.
                if (aspectDeformation > 0) {
                    height = (int) (width * aspectRatio);
                } else {
                    width = (int) (height * aspectRatio);
                }
                break;
        }
        // Measures again with EXACTLY specs so the children are laid out at the adjusted size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * 设置宽高
     *
     * @param aspectRatio
     */
    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }
}
