/*
 * Wraps a rich-text title in a FrameLayout that keeps touches away from the views inside it, so
 * taps on the title do not reach its children.
 */
package com.lorrenia.quasato.trend.mixfeed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 嵌入富文本化标题的容器，防止点击事件向下传递
 */
public class RichContainer extends FrameLayout {
    public RichContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    public RichContainer(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) { super(context, attrs, defStyleAttr); }
    
    /**
     * Returning true for every event, ACTION_DOWN included, sends the whole gesture to this view's
     * own onTouchEvent and never to any child.
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
    
}
