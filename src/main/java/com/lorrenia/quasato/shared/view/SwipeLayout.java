/*
 * Moves its content with a one-finger drag and reports progress through a SwipeListener. On
 * release it animates the content off screen, reports it as dismissed, or animates it back to
 * rest. onInterceptTouchEvent watches the gesture until it passes the touch slop in an allowed
 * direction, then sets mode and takes the rest of the events. onTouchEvent then translates and
 * optionally scales the view on each move, and feeds an alpha from calculateAlpha to the listener.
 * Both handlers share downX/downY, direction, mode and state, and lockSwipe makes both step aside
 * until unlockSwipe.
 */
package com.lorrenia.quasato.shared.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class SwipeLayout extends FrameLayout {
    /**
     * Raw screen coordinates of the last ACTION_DOWN. Every move offset is measured from them,
     * whichever handler saw the down.
     */
    private int downX;
    private int downY;
    private static final int RIGHT = 1;
    private static final int DOWN = 2;
    private static final int LEFT = 3;
    private static final int UP = 4;
    /**
     * onTouchEvent recomputes this on every move, so on release it holds the direction of the
     * latest move, not the first.
     */
    private int direction = 0;

    /**
     * Values passed to SwipeListener.onStateChanged. The char constants widen to int when stored
     * in state.
     */
    private static final int STATE_SWIPE_START = 1;
    private static final int STATE_SWIPING = 2;
    private static final char STATE_SWIPE_OUT_START = 'I';
    private static final char STATE_SWIPE_OUT_END = 'J';
    private static final char STATE_RESET_START = 'A';
    private static final char STATE_RESET_END = 'B';

    /**
     * Stays -1 until the first state change.
     */
    private int state = -1;

    private Context context;
    private boolean locked = false;

    /**
     * Scaled touch slop in pixels. An offset must exceed it on either axis before a swipe starts,
     * and it is also the minimum distance fed into the alpha and scale curves.
     */
    private final int touchSlop;

    /**
     * 滑动的时候. 是否跟随缩放
     */
    private boolean scaleEnabled = false;
    /**
     * 滑动的时候. 是否跟随手势位移
     */
    private boolean followTouch = true;
    /**
     * 是否允许向下滑动
     */
    public boolean swipeDownEnabled = true;
    /**
     * 是否允许向上滑动
     */
    public boolean swipeUpEnabled = true;

    public boolean swipeHorizontalEnabled = true;

    /**
     * 是否允许向右滑动
     */
    public boolean swipeSideEnabled = true;
    /**
     * 松手的时候是否以动画移出
     */
    private boolean autoDismiss = true;
    /**
     * 滑动的时候跟随X位移
     */
    private boolean translateXEnabled = false;

    /**
     * mode stays MODE_IDLE until the interceptor picks an axis, and a release resets it.
     */
    private int MODE_IDLE = 0;
    private int MODE_SIDE = 1;
    private int MODE_VERTICAL = 2;
    private int mode = MODE_IDLE;
    private int alpha = 255;
    private double scaleRatio = 1.5384615384615383;

    /**
     * Optional. Every callback site checks it for null.
     */
    private SwipeListener listener;

    /**
     * Built once by initListeners and reused by every release animation.
     */
    private Animator.AnimatorListener swipeOutListener;
    private Animator.AnimatorListener resetListener;

    public SwipeLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Overrides the field defaults with XML attributes. An attribute that is not set keeps the
        // default passed to getBoolean, which matches the field initializer.
        readAttributes(attrs);
        initListeners();
    }

    public SwipeLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        readAttributes(attrs);
        initListeners();
    }

    /**
     * 计算alpha值
     *
     * @param dx 滑动的水平偏移值
     * @param dy 滑动的垂直偏移值
     * @return alpha值范围0-255
     */
    private int calculateAlpha(int dx, int dy) {
        // Fallback returned if the computation below throws.
        int alpha = 0x7f;
        try {
            int minHorizontalSize = (int) (getWidth() * 0.75);
            int min = touchSlop;
            // Distance is weighted 95% along the locked axis and 5% across it. MODE_SIDE and
            // MODE_IDLE both treat x as the main axis.
            double dr1 = mode == MODE_VERTICAL ? dy * 0.95 : dx * 0.95;
            double dr2 = mode == MODE_VERTICAL ? dx * 0.05 : dy * 0.05;
            // Distance is raised to at least touchSlop and capped at 75% of the width.
            double distance = Math.max(dr1 + dr2, min);
            distance = distance > minHorizontalSize ? minHorizontalSize : distance;
            // Example: width 400 gives a cap of 300. A side swipe of dx 150, dy 0 gives distance
            // 142.5 and ln(157.5)/ln(300) ≈ 0.887, so the ratio is ≈ 1 - sqrt(0.113) ≈ 0.664 and
            // alpha is 169. At the cap, ln(0) is negative infinity, so the int cast yields
            // Integer.MIN_VALUE, which the floor below lifts.
            double alphaRatio = 1 - Math.sqrt(1 - (Math.log(minHorizontalSize - distance) / Math.log(minHorizontalSize)));
            alpha = (int) (255 * alphaRatio);
            // Clamps to 0x4c..255, so the content never fades out fully.
            alpha = Math.max(alpha, 0x4c);
            alpha = Math.min(alpha, 255);
        } catch (Exception ignored) {
        }
        return alpha;
    }

    /**
     * 计算即将应用的缩放比例
     *
     * @param dx 滑动的水平偏移值
     * @param dy 滑动的垂直偏移值,
     * @return 缩放比例
     */
    private float calculateScale(int dx, int dy) {
        float scale = 0.5f;
        try {
            int minHorizontalSize = (int) (getWidth() * 0.75);
            int min = touchSlop;
            double dr1 = mode == MODE_VERTICAL ? dy * 0.95 : dx * 0.95;
            double dr2 = mode == MODE_VERTICAL ? dx * 0.05 : dy * 0.05;
            double distance = Math.max(dr1 + dr2, min);
            distance = distance > minHorizontalSize ? minHorizontalSize : distance;
            // Linear in distance: 1.0 at zero and 0.2 at the cap. The 0.8 floor takes over from a
            // quarter of the cap onward. Example: cap 300 and distance 30 give 0.92, while
            // distance 150 gives 0.6, which is raised to 0.8.
            double scaleRatio = 1 - distance / minHorizontalSize;
            scale = (float) (0.8 * scaleRatio + 0.2);
            scale = Math.max(scale, 0.8f);
            scale = Math.min(scale, 1);
        } catch (Exception ignored) {
        }
        return scale;

    }

    /**
     * The larger absolute axis wins. Ties go to the vertical axis, so a zero offset yields UP.
     */
    private int getDirection(float dx, float dy) {
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? RIGHT : LEFT;
        } else {
            return dy > 0 ? DOWN : UP;
        }
    }

    private void initListeners() {
        // Sets state only when a listener is set. Cancel and repeat are ignored, and Android still
        // calls onAnimationEnd after a cancel.
        swipeOutListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    state = STATE_SWIPE_OUT_START;
                    listener.onStateChanged(state);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    state = STATE_SWIPE_OUT_END;
                    listener.onStateChanged(state);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
        // Unlike swipeOutListener, this updates state even when no listener is set.
        resetListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                state = STATE_RESET_START;
                if (listener != null) {
                    listener.onStateChanged(state);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                state = STATE_RESET_END;
                if (listener != null) {
                    listener.onStateChanged(state);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
    }

    /**
     * Maps the boolean attributes of the I8 styleable onto the behaviour flags. The array is
     * recycled once reading is done.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.I8);
        scaleEnabled = typedArray.getBoolean(R.styleable.I8_N8, false);
        followTouch = typedArray.getBoolean(R.styleable.I8_O8, true);
        translateXEnabled = typedArray.getBoolean(R.styleable.I8_P8, false);
        swipeDownEnabled = typedArray.getBoolean(R.styleable.I8_Q8, true);
        swipeUpEnabled = typedArray.getBoolean(R.styleable.I8_K8, true);
        swipeHorizontalEnabled = typedArray.getBoolean(R.styleable.I8_M8, true);
        swipeSideEnabled = typedArray.getBoolean(R.styleable.I8_L8, true);
        autoDismiss = typedArray.getBoolean(R.styleable.I8_J8, true);
        typedArray.recycle();
    }

    /**
     * While locked, the interceptor passes events through to children and onTouchEvent declines
     * them.
     */
    public void lockSwipe() {
        locked = true;
    }

    public void unlockSwipe() {
        locked = false;
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            // 锁定的时候不拦截所有事件, 也就是把事件一路传到底
            mode = MODE_IDLE;
            return super.onInterceptTouchEvent(ev);
        }

        // Multi-touch gestures are never intercepted, and mode is left unchanged.
        if (ev.getPointerCount() > 1) {
            return false;
        }
        int rawY = (int) ev.getRawY();
        int rawX = (int) ev.getRawX();

        // The down is recorded but not intercepted, so children still receive it. onTouchEvent
        // never sees this down, yet its later offsets are measured from here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = rawX;
            downY = rawY;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Once an axis is locked, keep intercepting without re-checking the slop.
            if (mode != MODE_IDLE) {
                return true;
            }
            int dy = (rawY - downY);
            int dx = rawX - downX;
            if (Math.abs(dy) > touchSlop || Math.abs(dx) > touchSlop) {
                // Only DOWN, UP and RIGHT can start a swipe. A LEFT drag leaves mode idle, so the
                // children keep the gesture.
                direction = getDirection(dx, dy);
                if ((swipeDownEnabled && direction == DOWN) || (swipeUpEnabled && direction == UP)) {
                    // 支持上下滑动
                    // 任意方向的触摸开始滑动之后锁定方向
                    mode = MODE_VERTICAL;
                } else if (swipeSideEnabled && direction == RIGHT) {
                    mode = MODE_SIDE;
                }
            }
            // Returning true makes the parent send the rest of the gesture to onTouchEvent.
            if (mode != MODE_IDLE) {
                state = STATE_SWIPE_START;
                if (listener != null) {
                    listener.onStateChanged(state);
                }
                return true;
            }
        }

        // Any other action, or a move still within the slop, resets the mode and defers to the
        // default.
        mode = MODE_IDLE;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Returning false while locked also declines the down, so this view gets nothing more of
        // that gesture.
        if (locked) {
            return false;
        }
        int rawY = (int) event.getRawY();
        int rawX = (int) event.getRawX();
        // Reached only when no child consumed the down. With scaling enabled, the pivot is set
        // from the raw screen point.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = rawX;
            downY = rawY;
            if (scaleEnabled) {
                setPivotX(rawX);
                setPivotY(rawY);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int dy = (rawY - downY);
            int dx = rawX - downX;
            // Every move re-derives the direction and re-sends STATE_SWIPING with a fresh alpha.
            // Alpha is computed only when a listener is set.
            direction = getDirection(dx, dy);
            state = STATE_SWIPING;
            if (listener != null) {
                alpha = calculateAlpha(Math.abs(dx), Math.abs(dy));
                listener.onAlphaChanged(alpha); // 设置alpha
                listener.onStateChanged(state);
            }
            // Scaling moves the view on both axes. followTouch below then sets translationY again,
            // and translationX only when translateXEnabled is set.
            if (scaleEnabled) {
                float scale = calculateScale(Math.abs(dx), Math.abs(dy));
                setTranslationX(dx);
                setTranslationY(dy);
                setScaleX(scale);
                setScaleY(scale);
            }
            if (followTouch) {
                if (translateXEnabled) {
                    setTranslationX(dx);
                }
                setTranslationY(dy);
            }
            return true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            ObjectAnimator objectAnimator;
            mode = MODE_IDLE;
            if (followTouch) {
                // The dismiss threshold is a sixth of the height, compared with getY, which
                // includes the layout top as well as translationY. Example: height 1200 means |y|
                // over 200.
                if (Math.abs(getY()) > getHeight() / 6) {
                    // The target is one full height up or down along the last direction. Any other
                    // direction, or a disabled one, gives 0, so the view slides back to its origin
                    // while still reporting swipe-out.
                    int translation = (swipeUpEnabled && direction == UP)
                            ? -getHeight()
                            : ((swipeDownEnabled && direction == DOWN) ? getHeight() : 0);

                    if (autoDismiss) {
                        objectAnimator = ObjectAnimator.ofFloat(this, "translationY", getY(), translation);
                        objectAnimator.addListener(swipeOutListener);
                        objectAnimator.setDuration(300).start();
                    } else {
                        state = STATE_SWIPE_OUT_END;
                        if (listener != null) {
                            listener.onStateChanged(state);
                        }
                    }
                } else {
                    // Below the threshold, animate back to zero over 300 ms, including X only when
                    // X followed the touch.
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.addListener(resetListener);
                    ObjectAnimator yAnim = ObjectAnimator.ofFloat(this, "translationY", getY(), 0);
                    objectAnimator = translateXEnabled ? ObjectAnimator.ofFloat(this, "translationX", getX(), 0) : null;
                    if (objectAnimator != null) {
                        animatorSet.play(yAnim).with(objectAnimator);
                    } else {
                        animatorSet.play(yAnim);
                    }
                    animatorSet.setDuration(300).start();
                }
                return true;
            } else if (scaleEnabled) {
                if (Math.abs(getY()) > getHeight() / 6 || getScaleX() < 0.85 || getScaleY() < 0.85 || Math.abs(getX()) > getWidth() / 6) {
                    state = STATE_SWIPE_OUT_END;
                    if (listener != null) {
                        listener.onStateChanged(state);
                    }
                } else {
                    // The pivot returns to the top-left before the scale animates back to 1.
                    setPivotX(0);
                    setPivotY(0);
                    objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                            PropertyValuesHolder.ofFloat("translationY", getY(), 0),
                            PropertyValuesHolder.ofFloat("translationX", getX(), 0),
                            PropertyValuesHolder.ofFloat("scaleX", getScaleX(), 1),
                            PropertyValuesHolder.ofFloat("scaleY", getScaleY(), 1)
                    );
                    objectAnimator.addListener(resetListener);
                    objectAnimator.setDuration(300).start();
                    return true;
                }
            }

        }
        // Every other event is consumed, including the down, a scale-only dismiss and a release
        // with neither followTouch nor scaleEnabled.
        return true;
    }

    /**
     * Replaces any previous listener. Passing null turns off every callback.
     */
    public void setOnLayoutSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    /**
     * onAlphaChanged receives values in 76..255 during moves. onStateChanged receives the STATE_
     * values.
     */
    public interface SwipeListener {

        void onAlphaChanged(int alpha);

        void onStateChanged(int status);
    }

}
