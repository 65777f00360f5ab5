/*
 * FrameLayout that pads itself by the safe insets NotchHelper reports for each edge, so children
 * stay clear of the notch. Padding is re-applied each time window insets are dispatched. When
 * NotchHelper reports no official notch support, it is also applied on attach and on configuration
 * change.
 */
package com.lorrenia.quasato.core.toolkit.qmui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

import qmui.NotchHelper;
import qmui.WindowInsetHelper;

/**
 * 把刘海区域的安全边距作为内边距
 */
public class QMUINotchConsumeLayout extends FrameLayout {

    public QMUINotchConsumeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUINotchConsumeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WindowInsetHelper.setOnApplyWindowInsetsListener(this, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // The insets are returned unchanged, so this view does not consume them.
                applyNotchPadding();
                return insets;
            }
        }, true);
    }

    /**
     * Replaces all four paddings, so padding set in XML is overwritten; the result is always true.
     */
    public boolean applyNotchPadding() {
        setPadding(NotchHelper.getSafeInsetLeft(this), NotchHelper.getSafeInsetTop(this),
                NotchHelper.getSafeInsetRight(this), NotchHelper.getSafeInsetBottom(this));
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without official support, insets dispatch may not supply notch data, so padding is
        // refreshed at these lifecycle points.
        if (!NotchHelper.isOfficialNotchSupport()) {
            applyNotchPadding();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!NotchHelper.isOfficialNotchSupport()) {
            applyNotchPadding();
        }
    }

}
