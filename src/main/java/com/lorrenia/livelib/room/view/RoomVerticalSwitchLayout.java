/*
 * Implements a frame layout that switches between rooms with a vertical drag. The layout holds a
 * content view from the subclass, plus a transparent full-size switch view that serves as the drag
 * helper's capture target. Neighbour views set by the host are parked one layout height above
 * (prev) and below (next). Touch interception decides whether a child scrolls or the layout drags;
 * while dragging, the clamp callback shifts prev, next, follow and content views together, and on
 * release settleDrag either animates a neighbour in or animates everything back. The animating,
 * switching and pendingReset flags keep drags, animations and resets from overlapping.
 */
package com.lorrenia.livelib.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.view.NonTouchableWebView;

import androidx.customview.widget.ViewDragHelper;

import keyboard.ExpressionLogger;

/**
 * The host must set the prev, next and follow views before a drag starts, and the context must be
 * an Activity because initViews and release cast it.
 */
public abstract class RoomVerticalSwitchLayout extends FrameLayout {

    /**
     * Receives switch progress. The next flag is true when the target is the next view.
     */
    public interface RoomSwitchListener {

        void onSwitchStarted(RoomVerticalSwitchLayout room, boolean next);

        void onSwitched(RoomVerticalSwitchLayout room, boolean next);

        /**
         * Called when a vertical drag is recognised but canSwitchNext refuses it; the flag is true
         * for an upward finger move.
         */
        void onSwitchBlocked(RoomVerticalSwitchLayout room, boolean next);

        void onDragDirectionChanged(RoomVerticalSwitchLayout room, boolean up);
    }

    /**
     * With no callback set, both checks answer true. The drag code here consults only
     * canSwitchNext, for drags in either direction.
     */
    public interface CanSwitchCallBack {
        boolean canSwitchPrev();

        boolean canSwitchNext();
    }

    /**
     * Duration in milliseconds shared by every animation in this layout.
     */
    private final long animDuration = 300L;
    /**
     * Becomes true once accumulated drag passes the touch slop and the views start moving; cleared
     * by resetPosition.
     */
    private boolean switching = false;
    private CanSwitchCallBack canSwitchCallBack = null;
    /**
     * True while a settle or switch animation runs; it blocks drag capture and switchTo, and makes
     * resetPosition defer itself.
     */
    private boolean animating = false;
    private ViewDragHelper dragHelper;
    private ViewDragHelper.Callback dragCallback;
    private View prevView;
    private View nextView;
    private View contentView;
    private View switchView;
    private View followView;
    /**
     * Resting Y of the prev view, equal to minus the layout height.
     */
    private int maxTop;
    /**
     * Resting Y of the next view, equal to the layout height.
     */
    private int maxBottom;
    /**
     * Height used for the last bounds update, so bounds are recomputed only when it changes.
     */
    private int lastHeight;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private int touchSlop;
    /**
     * Sum of drag deltas since the last reset, compared against the touch slop before any view
     * moves.
     */
    private int offset;
    private RoomSwitchListener switchListener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;
    private ViewTreeObserver.OnGlobalLayoutListener backListener = null;
    /**
     * True while the soft keyboard is shown; drags are not captured then.
     */
    private boolean scrolling = false;
    private VelocityTracker velocityTracker;

    /**
     * Called from the constructor chain, so subclass field initializers have not yet run when it
     * executes.
     */
    protected abstract View createContentView();

    public RoomVerticalSwitchLayout(Context context) {
        this(context, null);
    }

    public RoomVerticalSwitchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomVerticalSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void initFollowView() {
        contentView = createContentView();
    }

    /**
     * Runs on every global layout. For a height of 1920 it sets maxTop to -1920 and maxBottom to
     * 1920, then parks the neighbours there.
     */
    private void updateBounds() {
        int measuredHeight = getHeight();
        if (lastHeight == measuredHeight) return;
        // A zero height is skipped so the neighbours are not parked at 0 over the content.
        if (measuredHeight == 0) return;

        // 用整个View的高来计算最大偏移
        maxTop = -measuredHeight;
        maxBottom = measuredHeight;

        offset = 0;

        if (prevView != null) prevView.setY(maxTop);
        if (nextView != null) nextView.setY(maxBottom);

        StringBuilder sb = new StringBuilder();
        sb.append("max top: ").append(maxTop).append(" max bottom: ").append(maxBottom);
        lastHeight = measuredHeight;
    }

    /**
     * Chooses between switching and snapping back from how far the neighbour moved and the release
     * velocity.
     */
    private void settleDrag(float velocity) {
        if (prevView == null) return;
        if (nextView == null) return;

        animating = true;

        // A neighbour must travel more than a quarter of the height to switch by distance alone;
        // with height 1920 that is 480 pixels.
        int momentumLimit = maxBottom / 4;

        // The next view above its rest position means the finger went up. Example: next at 1500
        // has moved 420, under 480, so with velocity 800 it animates back; at 1300 (620 moved) or
        // with velocity above 1000 it switches.
        if (nextView.getY() < maxBottom) {
            if (!(maxBottom - nextView.getY() > momentumLimit) && !(Math.abs(velocity) > 1000 && nextView.getY() < maxBottom)) {
                animateTo(nextView, maxBottom);
            } else {
                if (switchListener != null)
                    animateSwitchIn(nextView);
                else {
                    animateTo(nextView, maxBottom);
                }
            }
        } else {
            // Same test for a downward drag, measured from how far the prev view has come down
            // from maxTop.
            if (!(Math.abs(maxTop) - Math.abs(prevView.getY()) > momentumLimit) && !(Math.abs(velocity) > 1000 && prevView.getY() != maxTop)) {
                animateTo(prevView, maxTop);
            } else {
                if (switchListener != null)
                    animateSwitchIn(prevView);
                else {
                    animateTo(prevView, maxTop);
                }
            }
        }
    }

    private void requestDisallowIntercept(boolean disallowIntercept) {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /// >>>>>>>>>>>分页动画

    private void animateSwitchIn(View targetView) {
        if (switchListener != null)
            switchListener.onSwitchStarted(this, targetView == nextView);
        ObjectAnimator animUp = ObjectAnimator.ofFloat(
                targetView,
                "y",
                0);
        animUp.setDuration(animDuration).addListener(new AnimatorListenerAdapter() {

            // With a listener, the position reset happens only if one was requested while
            // animating; without a listener it always resets.
            private void onSwitchEnd(View targetView) {
                animating = false;
                if (switchListener != null) {
                    switchListener.onSwitched(RoomVerticalSwitchLayout.this, targetView == nextView);
                    if (pendingReset) resetPosition();
                } else {
                    resetPosition();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Posted so the end handling runs on a later turn of the view's message queue
                // rather than inside the animator callback.
                post(() -> onSwitchEnd(targetView));
            }
        });
        animUp.start();
        animateOut();
    }

    /**
     * Returns the given neighbour to its rest Y while animateBack returns the content and follow
     * views to 0; the end handler clears animating and resets.
     */
    private void animateTo(View targetView, float y) {
        ObjectAnimator animUp = ObjectAnimator.ofFloat(
                targetView,
                "y",
                y);
        animUp.setDuration(animDuration).addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                resetPosition();
            }
        });
        animUp.start();
        animateBack();
    }

    private void animateOut() {
        // The views leave in the direction they were already moved: content at Y -600 in a
        // 1920-high layout goes to -1920, otherwise to +1920.
        float direction = contentView.getY() < 0 ? -getHeight() : getHeight();
        ObjectAnimator contentOut = ObjectAnimator.ofFloat(
                contentView,
                "y",
                direction);
        ObjectAnimator followOut = ObjectAnimator.ofFloat(
                followView,
                "y",
                direction);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (contentView != null) {
                    contentView.setY(0);
                }
                if (followView != null) {
                    followView.setY(0);
                }
            }
        });
        animatorSet.setDuration(animDuration)
                .play(contentOut)
                .with(followOut);
        animatorSet.start();
    }

    private void animateBack() {
        ObjectAnimator contentOut = ObjectAnimator.ofFloat(
                contentView,
                "y",
                0);
        ObjectAnimator followOut = ObjectAnimator.ofFloat(
                followView,
                "y",
                0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(animDuration)
                .play(contentOut)
                .with(followOut);
        animatorSet.start();
    }
    /// <<<<<<<<<<<分页动画

    private void notifyDragDirection() {
        if (prevView == null || nextView == null) return;

        if (switchListener != null) {
            if (lastY < downY) {
                switchListener.onDragDirectionChanged(this, true);
            } else {
                switchListener.onDragDirectionChanged(this, false);
            }
        }
    }

    private void init() {
        initFollowView();
        initViews();
    }

    /**
     * The switch view is added after the content, so it lies on top and is the view the drag
     * helper finds under the finger.
     */
    protected void initViews() {
        setClickable(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        contentView.setTag("RoomContentView");
        addView(contentView);
        switchView = new View(getContext());
        switchView.setTag("SwitchView");
        addView(switchView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dragCallback = new DragCallback();
        // The sensitivity of 0.5 only scales the helper's own touch slop; the real movement is
        // applied in clampViewPositionVertical.
        dragHelper = ViewDragHelper.create(RoomVerticalSwitchLayout.this, 0.5F, dragCallback);

        layoutListener = this::updateBounds;
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Keyboard visibility toggles the scrolling flag, which tryCaptureView checks.
        backListener = ExpressionLogger.KeyboardHelper.INSTANCE.attach((Activity) getContext(), new ExpressionLogger.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                scrolling = true;
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                scrolling = false;
            }
        });
    }

    /**
     * Uses the helper only for delta tracking: the clamp moves the other views and always returns
     * 0, so the switch view itself never moves.
     */
    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // 只允许拖动切换View
            return TextUtils.equals(child.getTag().toString(), switchView.getTag().toString())
                    && canSwitchNext()
                    && !animating
                    && !scrolling;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (prevView == null) return 0;
            if (nextView == null) return 0;
            // Refuses any step that would bring prev down to Y 0 or next up to Y 0, so a neighbour
            // cannot pass the top of the layout during the drag.
            if (prevView.getY() + dy >= 0 || nextView.getY() + dy <= 0)
                return 0;

            offset += dy;

            // Example with slop 24: deltas of -10, -10, -10 give offset -30. The first crossing
            // moves all four views by the whole -30, and later steps move them by each delta.
            if (offset > touchSlop || offset < -touchSlop) {
                if (!switching) {
                    prevView.setVisibility(VISIBLE);
                    nextView.setVisibility(VISIBLE);

                    prevView.setY(prevView.getY() + offset);
                    nextView.setY(nextView.getY() + offset);
                    followView.setY(followView.getY() + offset);
                    contentView.setY(contentView.getY() + offset);
                    switching = true;
                    onSwitchStart();
                } else {
                    prevView.setY(prevView.getY() + dy);
                    nextView.setY(nextView.getY() + dy);
                    followView.setY(followView.getY() + dy);
                    contentView.setY(contentView.getY() + dy);
                }
            }
            return 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 0;
        }
    }

    /**
     * True from the moment dragged views start moving until resetPosition runs.
     */
    public boolean isSwitching() {
        return switching;
    }

    public boolean canSwitchPrev() {
        if (canSwitchCallBack == null) return true;
        return canSwitchCallBack.canSwitchPrev();
    }

    public boolean canSwitchNext() {
        if (canSwitchCallBack == null) return true;
        return canSwitchCallBack.canSwitchNext();
    }

    /**
     * Hook run when a drag first moves the views past the slop.
     */
    protected void onSwitchStart() {

    }

    /**
     * Hook run on each completed reset.
     */
    protected void onSwitchFinish() {

    }

    /**
     * When called during an animation it only records the request, and the animation end handlers
     * complete it later.
     */
    public void resetPosition() {
        if (animating) {
            pendingReset = true;
            return;
        }
        offset = 0;
        switching = false;
        onSwitchFinish();
        if (prevView != null && nextView != null) {
            if (maxTop != prevView.getY()) prevView.setY(maxTop);
            if (maxBottom != nextView.getY()) nextView.setY(maxBottom);
        }
        pendingReset = false;
        animating = false;
    }

    /**
     * A false argument resets immediately. A true argument animates whichever neighbour is
     * displaced back to rest, and does nothing while animating.
     */
    public void switchTo(boolean next) {
        if (!next) {
            resetPosition();
            return;
        }
        if (animating) return;
        if (prevView == null) return;
        if (nextView == null) return;
        animating = true;
        if (nextView.getY() < maxBottom)
            animateTo(nextView, maxBottom);
        else
            animateTo(prevView, maxTop);
    }

    /**
     * Requires non-null prev and next views; animating is set first so no drag can be captured
     * during the switch.
     */
    public void showNext() {
        animating = true;
        prevView.setVisibility(VISIBLE);
        nextView.setVisibility(VISIBLE);
        animateSwitchIn(nextView);
    }

    /**
     * Lets the drag helper continue settling frame by frame while it reports work left.
     */
    @Override
    public void computeScroll() {
        if (dragHelper != null
                && dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The tracker is normally recycled on ACTION_UP; this covers detaching mid-gesture.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Set when a reset is requested while animating, so the switch end handler performs it.
     */
    boolean pendingReset = false;
    private int activePointerId = -1;
    /**
     * True once the current gesture has been claimed as a vertical room drag.
     */
    private boolean dragging;
    /**
     * True once the current gesture has been left to a child, either because it scrolls or because
     * the move is horizontal.
     */
    private boolean intercepted;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        if (action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }

        // After the first decision, later events get the same answer without being re-examined.
        if (action != MotionEvent.ACTION_DOWN) {
            if (dragging) {
                return true;
            }
            if (intercepted) {
                return false;
            }
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
                    final int index;
                    try {
                        index = ev.findPointerIndex(activePointerId);
                        final float x = ev.getX(index);
                        final float dx = x - lastX;
                        final float xDiff = Math.abs(dx);
                        final float y = ev.getY(index);
                        final float dy = y - lastY;
                        // The vertical distance is measured from the touch-down point, while the X
                        // step is measured from the last position.
                        final float yDiff = Math.abs(y - downY);
                        final boolean up = y - lastY < 0;

                        if (dx != 0 || dy != 0) {
                            // The top-level call passes false for checkV, so only children of this
                            // layout count as scrollable here.
                            if (canScrollChild(this, false, (int) dy, (int) x, (int) y)) {
                                lastX = x;
                                lastY = y;
                                intercepted = true;
                                return false;
                            }
                        }
                        // A gesture counts as vertical when the Y distance passes the slop and is
                        // over twice the X step; Y 40 with X 15 gives 20 > 15.
                        if (yDiff > touchSlop
                                && yDiff * .5f > xDiff) {
                            if (!canSwitchNext()) {
                                if (switchListener != null)
                                    switchListener.onSwitchBlocked(this, up);
                            } else {
                                dragging = true;
                                // lastX is moved one slop toward the finger's side of the down
                                // point, and lastY to the current Y.
                                lastX = dx > 0 ? downX + touchSlop : downX - touchSlop;
                                lastY = y;
                                notifyDragDirection();
                            }
                            // The parent is told to stop intercepting even when the switch is
                            // blocked, so the gesture stays with this layout.
                            requestDisallowIntercept(true);
                        } else if (xDiff > touchSlop) {
                            intercepted = true;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        intercepted = true;
                        return false;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                // The tracker obtained here is the one onTouchEvent uses until ACTION_UP recycles
                // it.
                velocityTracker = VelocityTracker.obtain();
                try {
                    lastX = downX = ev.getX();
                    lastY = downY = ev.getY();
                    activePointerId = ev.getPointerId(0);
                    intercepted = false;
                    // The helper sees the down event so it can capture the switch view for the
                    // moves that follow.
                    if (dragHelper != null)
                        dragHelper.processTouchEvent(ev);
                } catch (IllegalArgumentException exce) {
                    exce.printStackTrace();
                }
            }
        }
        return dragging;
    }

    private boolean resetTouch() {
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        dragging = false;
        intercepted = false;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Relies on the tracker from the down handling in onInterceptTouchEvent.
        velocityTracker.addMovement(ev);

        boolean invalidate = false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (!dragging) {
                    final int index = ev.findPointerIndex(activePointerId);
                    if (index == -1) {
                        invalidate = resetTouch();
                        break;
                    }
                    final float x = ev.getX(index);
                    final float xDiff = Math.abs(x - lastX);
                    final float y = ev.getY(index);
                    final float yDiff = Math.abs(y - lastY);
                    final boolean up = y - lastY < 0;
                    // Here a move counts as vertical when Y passes the slop and simply exceeds X,
                    // both measured from the last position.
                    if (yDiff > touchSlop
                            && yDiff > xDiff) {
                        if (!canSwitchNext()) {
                            if (switchListener != null)
                                switchListener.onSwitchBlocked(this, up);
                        } else {
                            dragging = true;
                            lastX = x - downX > 0 ? downX + touchSlop : downX - touchSlop;
                            lastY = y;
                        }
                        requestDisallowIntercept(true);
                    }
                }
                try {
                    if (velocityTracker != null)
                        velocityTracker.computeCurrentVelocity(1000);
                    if (dragHelper != null)
                        dragHelper.processTouchEvent(ev);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            break;

            case MotionEvent.ACTION_UP: {
                float yVelocity = 0;
                if (velocityTracker != null) {
                    yVelocity = velocityTracker.getYVelocity();
                    String.valueOf(yVelocity);
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                if (dragging) {
                    settleDrag(yVelocity);
                    dragging = false;
                    break;
                }
            }
        }
        if (invalidate) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        // Always consumes the event so this layout keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * A RecyclerView counts as scrollable only if it can move against the finger, so a finger
     * moving down (dy > 0) checks scrolling up. List, scroll, touchable web and edit views always
     * count, so they keep the whole gesture.
     */
    protected boolean canScrollChild(View v, boolean checkV, int dy, int x, int y) {
        if (v instanceof RecyclerView) return dy > 0 ? v.canScrollVertically(-1) : v.canScrollVertically(1);
        if (v instanceof ListView
                || v instanceof ScrollView
                || v instanceof WebView && !(v instanceof NonTouchableWebView)
                || v instanceof EditText)
            return true;
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            // Count backwards - let topmost views consume scroll distance first.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                // Coordinates are converted into the child's frame, adding the parent's scroll
                // offset, before recursing.
                if (x + scrollX >= child.getLeft()
                        && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop()
                        && y + scrollY < child.getBottom()
                        && canScrollChild(child, true, dy, x + scrollX - child.getLeft(),
                        y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        // For nested views, dy 12 checks canScrollVertically(-12), upward scrolling for a downward
        // finger move.
        return checkV && v.canScrollVertically(-dy);
    }

    public void setCanSwitchCallBack(CanSwitchCallBack canSwitchCallBack) {
        this.canSwitchCallBack = canSwitchCallBack;

    }

    public void setFollowDragView(View followView) {
        this.followView = followView;
    }

    public void setNextView(View view) {
        this.nextView = view;
    }

    public void setPrevView(View view) {
        this.prevView = view;
    }

    public void setRoomSwitchListener(RoomSwitchListener listener) {
        this.switchListener = listener;
    }

    public abstract void setContentOffset(int value);

    /**
     * Drops every reference; afterwards the drag helper is null, so the touch code skips the calls
     * guarded against it.
     */
    public void release() {
        ExpressionLogger.KeyboardHelper.INSTANCE.detach((Activity) getContext(), backListener);
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = null;
        canSwitchCallBack = null;
        prevView = null;
        nextView = null;
        contentView = null;
        followView = null;
        backListener = null;
        dragCallback = null;
        dragHelper = null;
        switchListener = null;
    }

    /**
     * Animates the chosen neighbour in. Unlike showNext, it leaves visibility and the animating
     * flag as they are.
     */
    public void switchAnimated(boolean next) {
        animateSwitchIn(next ? nextView : prevView);
    }
}
