/*
 * Extends the 3D render texture view's touch handling with parent-intercept control and an
 * optional gesture detector. For each event it first tells the parent whether it may take over the
 * gesture, then feeds any attached GestureDetector, then passes the event to the base class and
 * returns its result.
 */
package com.lorrenia.recorder.recorderlib.preview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorrenia.stvideosdk.core.view.ST3DMagicRenderTextureView;

public class TouchMagicRenderTextureView extends ST3DMagicRenderTextureView {

    private GestureDetector gestureDetector;

    public TouchMagicRenderTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture once a touch starts here;
                // ACTION_UP gives that control back.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // The detector is optional; when none is set, events still reach the superclass.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(motionEvent);
        }

        return super.onTouch(view, motionEvent);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public TouchMagicRenderTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
