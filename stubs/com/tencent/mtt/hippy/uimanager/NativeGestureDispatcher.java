/* Stand-in for the Hippy SDK (Tencent), which is not on Maven Central: the engine is not rebuilt; this keeps what the app hands it. */
package com.tencent.mtt.hippy.uimanager;

import android.view.MotionEvent;
import android.view.View;

/** Hands a view's touches on to the page's listener, when the page listens. */
public class NativeGestureDispatcher {

    /** Receives a view's touches. */
    public interface Listener {
        boolean onTouch(View view, MotionEvent event);
    }

    private final View target;
    private Listener listener;

    public NativeGestureDispatcher(View target) {
        this.target = target;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** True when the page's listener took the touch; false when none listens. */
    public boolean handleTouchEvent(MotionEvent event) {
        return listener != null && event != null && listener.onTouch(target, event);
    }
}
