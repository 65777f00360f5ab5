/*
 * Turns a WebView's vertical drags into nested scroll events, so an enclosing nested-scrolling
 * parent can take part of each drag. onTouchEvent starts a vertical nested scroll on touch down.
 * On each move, it offers the drag to the parent before and after the page's own scroll. It ends
 * the nested scroll on release, cancel or a second pointer. The other methods hand the
 * NestedScrollingChild calls to a helper.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;
import androidx.core.view.NestedScrollingChild;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    private NestedScrollingChildHelper nestedScrollHelper;

    /**
     * By argument position, after a pre-scroll scrollOffset holds the distance the parent
     * consumed, and scrollConsumed holds the view's shift in window. The scroll dispatch writes
     * that shift into scrollConsumed again.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    private int lastY;
    /**
     * Total shift of the view in window since touch down. It is added to each incoming event so
     * coordinates stay in one frame while the parent moves the view.
     */
    private int nestedOffsetY;

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    private void initHelper() {
        this.nestedScrollHelper = new NestedScrollingChildHelper(NestedScrollWebView.this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public void stopNestedScroll() {
        this.nestedScrollHelper.stopNestedScroll();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Moves are handled by the WebView through this copy, shifted by the window offsets.
        MotionEvent copiedEvent = MotionEvent.obtain(event);

        boolean result = false;
        int action = MotionEventCompat.getActionMasked(event);

        if (action == MotionEvent.ACTION_DOWN)
            nestedOffsetY = 0;

        int y = (int) event.getY();
        event.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.lastY = y;
                this.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved up: lastY 500 and y 470 give 30. The
                // parent's share is removed first, so if it takes 10, only 20 remain for the page.
                int dy = this.lastY - y;
                if (this.dispatchNestedPreScroll(0, dy, this.scrollOffset, this.scrollConsumed)) {
                    dy -= this.scrollOffset[1];
                    copiedEvent.offsetLocation(0, this.scrollConsumed[1]);
                    nestedOffsetY += this.scrollConsumed[1];
                }

                // Taking off the shift keeps lastY in the frame the next event will arrive in
                // after the view moved.
                this.lastY = y - this.scrollConsumed[1];
                int oldY = this.getScrollY();
                // Only the top is clamped. At scrollY 5, a dy of -20 gives newScrollY 0, so the
                // page takes -5 and -15 goes to the parent as unconsumed.
                int newScrollY = Math.max(0, oldY + dy);
                int consumeY = newScrollY - oldY;
                int unconsumeY = dy - consumeY;
                if (this.dispatchNestedScroll(0, consumeY, 0, unconsumeY, this.scrollConsumed)) {
                    this.lastY -= this.scrollConsumed[1];
                    copiedEvent.offsetLocation(0, this.scrollConsumed[1]);
                    nestedOffsetY += this.scrollConsumed[1];
                }

                result = super.onTouchEvent(copiedEvent);
                copiedEvent.recycle();
                break;
            // A second finger, a lift or a cancel ends the nested scroll before the WebView
            // handles the event.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.stopNestedScroll();
                result = super.onTouchEvent(event);
                break;
        }

        return result;

    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }


}
