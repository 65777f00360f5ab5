/*
 * Collapsing toolbar layout that, on the first layout of each instance, may clear the superclass's
 * cached window insets before laying out. It does so only when the window lays out both fullscreen
 * and stable. Every layout then continues with the normal superclass layout.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.reflect.Field;

public class CompatCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public CompatCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompatCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set after the first layout whatever the flags were, so the check and the reflection run at
     * most once per instance.
     */
    private boolean insetsReset;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!insetsReset) {
            // On the first layout behind stable fullscreen system bars, drop the cached window insets
            if ((getWindowSystemUiVisibility() & (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE))
                    == (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE)) {
                try {
                    // Uses reflection on the private superclass field mLastInsets. If the field is
                    // absent or inaccessible, the stack trace is printed and layout goes on with
                    // the insets untouched.
                    Field mLastInsetsField = CollapsingToolbarLayout.class.getDeclaredField("mLastInsets");
                    mLastInsetsField.setAccessible(true);
                    mLastInsetsField.set(this, null);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            insetsReset = true;
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
