/*
 * Collapsing toolbar that clears the parent's cached window insets by reflection when the window
 * requests a stable fullscreen layout. The clearing happens in onLayout just before
 * super.onLayout, so the parent then lays out without the cached value.
 */
package com.lorrenia.quasato.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.reflect.Field;

public class CompatCollapsingToolbarLayout extends CollapsingToolbarLayout{

    /**
     * Despite its name, true means the check is finished. On SDK levels above LOLLIPOP it is set
     * after the first layout whether or not anything was cleared, so the check runs once there. On
     * levels 20 and 21 it runs on every layout.
     */
    private boolean needsInsetsFix;

    public CompatCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompatCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 稳定全屏布局下，通过反射清空 CollapsingToolbarLayout 缓存的 mLastInsets

        if(!needsInsetsFix){
            // Both flags must be set. With only LAYOUT_STABLE, the masked value differs from the
            // pair and nothing is cleared. If the field is missing or inaccessible, the stack
            // trace is printed and layout continues with the cached insets.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && (getWindowSystemUiVisibility() & (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) == (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)){
                try {
                    Field mLastInsets = CollapsingToolbarLayout.class.getDeclaredField("mLastInsets");
                    mLastInsets.setAccessible(true);
                    mLastInsets.set(this,null);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            // 高于 LOLLIPOP 的系统只处理一次
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
                needsInsetsFix = true;
            }
        }

        super.onLayout(changed, left, top, right, bottom);
    }
}
