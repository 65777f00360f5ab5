/*
 * A container the user swipes left to dismiss. It intercepts leftward drags from its children and
 * follows them by scrolling its content. On release it either slides fully off and then hides
 * itself, or slides back to its resting offset of 0. animateSlide starts the Scroller and
 * computeScroll applies its position frame by frame. The hideRequested flag is shared between the
 * touch handling and the delayed hide task; a new touch down clears it, which cancels a hide that
 * is still waiting to run.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class HorizontalScrollRelativeLayout extends RelativeLayout {

    private String tag = HorizontalScrollRelativeLayout.class.getSimpleName();

    private int lastX = 0;
    /**
     * Serves both as the slide length in milliseconds and as the delay before the hide task runs.
     */
    private int duration = 1000;
    private Scroller scroller;
    private int downX = -1;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private int touchSlop;

    private boolean isDragging = false;
    private boolean hideRequested = false;
    private boolean isScrolling = false;
    private boolean isTap = false;
    private boolean isInterceptingDrag = false;

    public HorizontalScrollRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public HorizontalScrollRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller();
    }

    private void initScroller() {
        scroller = new Scroller(getContext());
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        touchSlop = vc.getScaledTouchSlop();
    }

    public void animateSlide(boolean show) {
        if (show) {
            int dx;
            // Slides out a full width in the direction already scrolled. For example, with width
            // 300 and scrollX 120, dx is 180 and the slide ends at 300.
            if (getScrollX() >= 0) {
                dx = getWidth() - getScrollX();
            } else {
                dx = -(getWidth() + getScrollX());
            }
            hideRequested = true;
            scroller.startScroll(getScrollX(), 0, dx, 0, duration);
            // Hides only if no touch down has cleared hideRequested during the slide.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hideRequested) {
                        setVisibility(GONE);
                    }
                }
            }, duration);
        } else {
            scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, duration);
        }
        isScrolling = true;
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the Scroller runs, and postInvalidate schedules
        // another draw, which calls computeScroll again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (isScrolling) {
            isScrolling = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getVisibility() != VISIBLE) {
            return false;
        }

        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isInterceptingDrag = false;
                downX = lastX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getX();
                // Intercepts only once the finger is more than touchSlop left of the down point;
                // moving back inside that range stops intercepting.
                if (downX - x > touchSlop) {
                    isInterceptingDrag = true;
                } else {
                    isInterceptingDrag = false;
                }
                break;
        }
        return isInterceptingDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        int deltaX;
        int x;
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTap = true;
                hideRequested = false;
                downX = lastX = (int) event.getX();
                // Stops a running slide and leaves the content at its last applied offset, so the
                // new drag continues from there.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                x = (int) event.getX();
                deltaX = lastX - x;
                // Rightward steps are ignored, so a drag only ever moves the content further left.
                if (deltaX < 0) {
                    break;
                }
                if (!isDragging && deltaX > touchSlop) {
                    isDragging = true;
                    isTap = false;
                    if (deltaX > 0) {
                        // Subtracting the slop keeps the content from jumping when the drag
                        // starts. With lastX 100, x 80 and touchSlop 8, deltaX is 20 and the first
                        // scroll is 12.
                        deltaX -= touchSlop;
                    } else {
                        deltaX += touchSlop;
                    }
                }
                if (isDragging) {
                    // lastX advances only while dragging, so before the drag starts deltaX
                    // measures the whole distance from the down point.
                    lastX = x;
                    scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                x = (int) event.getX();
                deltaX = downX - x;
                if (deltaX < 0) {
                    isTap = false;
                    hideRequested = false;
                    animateSlide(false);
                } else if (deltaX > (getWidth() / 3)) {
                    hideRequested = true;
                    if (!isTap) {
                        animateSlide(true);
                    }
                    isTap = false;
                } else {
                    hideRequested = false;
                    animateSlide(false);
                }
                break;

            default:
                break;
        }
        // While the gesture is still a tap, the base handling runs so clicks work; otherwise the
        // event is consumed.
        if (isTap) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            scroller.startScroll(this.getScrollY(), 0, -this.getScrollY(), 0, duration);
        }
    }

    public void setSlideCallback(SlideCallback callback) {
    }

    public interface SlideCallback {
    }
}
