/*
 * Draws a two-thumb range selector with optional masks over the area outside the selection and
 * thin bars along the top and bottom edges between the thumbs. The thumbs are built in
 * onSizeChanged, so layout must happen before drawing, touch handling or the range setters, since
 * each of them reads the thumbs list. Dragging, setThumbByDistance and animateToRange all end the
 * same way: set a thumb position, recompute the mask and bar rectangles, update the thumb's
 * display X and invalidate. Registered listeners hear about layout, drag start, drag stop and
 * value changes from moves flagged as user-driven.
 */
package com.lorrenia.quasato.shared.view.trimmer.view;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.shared.view.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import listener.RangeSeekBarListener;
import thumb.RangeThumb;

public class RangeSeekBarView extends View {

    private final static int barHeight = ResourceUtils.dp(2);
    private final static int edgeMargin = ResourceUtils.dp(13);
    private final Paint bitmapPaint = new Paint();
    private final Paint selectedPaint = new Paint();
    private final Paint maskPaint = new Paint();
    /**
     * Filled in onSizeChanged; index 0 is treated as the left thumb and index 1 as the right one
     * by the mask, bar and clamping code.
     */
    private List<RangeThumb> thumbs;
    private List<RangeSeekBarListener> listeners;
    /**
     * Set on ACTION_DOWN; -1 means the touch missed both thumbs, and later MOVE, UP and CANCEL
     * events are then ignored.
     */
    private int pressedIndex = 0;

    // 滑动游标
    private int leftThumbResId = 0;
    private int rightThumbResId = 0;
    private int viewHeight;
    private int viewWidth;
    private int thumbWidth;
    private Rect topBarRect = new Rect();
    private Rect bottomBarRect = new Rect();
    private Rect leftMaskRect = new Rect();
    private Rect rightMaskRect = new Rect();
    private RectF thumbDrawRect = new RectF();
    private int selectedColor = ResourceUtils.getColor(R.color.x);
    private boolean showMask = true;
    private int maskColor = ResourceUtils.getColor(R.color.w);

    //范围
    private int pixelRangeMin;
    /**
     * The gap between the two thumb values captured at the last size change, used as the base
     * distance in setThumbByDistance.
     */
    private int initialGap;
    /**
     * Zero or negative disables the maximum-gap clamp in onTouchEvent.
     */
    private int pixelRangeMax;

    private ValueAnimator animator;

    //左右padding,处理
    private int paddingLeftOrRight = edgeMargin;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public void addRangeListener(RangeSeekBarListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public int getPaddingLeftOrRight() {
        return paddingLeftOrRight;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    /**
     * Thumbs are drawn last so they sit above the left mask, which extends over thumb 0.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showMask) {
            drawMasks(canvas);
        }
        drawBars(canvas);
        drawThumbs(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Recreating the thumbs on every size change puts them back at their initial positions for
        // the new width.
        thumbs = RangeThumb.createThumbs(getResources(), w, edgeMargin, leftThumbResId, rightThumbResId);
        thumbWidth = RangeThumb.thumbWidthOf(thumbs);
        notifyLayoutChanged(this, thumbs.get(0).getValue(), thumbs.get(1).getValue(), thumbWidth);
        // Each size change resets the minimum gap to the current gap between the thumb values, so
        // a value from setPixelRangeMin lasts only until the next size change.
        pixelRangeMin = thumbs.get(1).getValue() - thumbs.get(0).getValue();
        initialGap = pixelRangeMin;
        updateMaskRects();
        updateBarRects();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float touchX = event.getX();
        final float touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The returned index is used directly as a list index for the rest of the gesture.
                pressedIndex = findThumbAt(touchX);
                if (pressedIndex == -1) {
                    return false;
                }
                RangeThumb target = thumbs.get(pressedIndex);
                target.setTouchOffsetX(touchX);
                target.setTouchOffsetY(touchY);
                notifyDragStart(this, pressedIndex, target.getValue());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedIndex == -1) {
                    return false;
                }
                RangeThumb movingThumb = thumbs.get(pressedIndex);
                RangeThumb otherThumb = thumbs.get(pressedIndex == 0 ? 1 : 0);

                // The difference between the touch and the thumb's stored touch offset is added to
                // the thumb's position; the offset is stored again after the move.
                float currentX = touchX - movingThumb.getTouchOffset();
                float newX = movingThumb.getPosition() + currentX;

                // Left thumb: with the other thumb at 500, thumbWidth 40, min 200 and max 300,
                // minX is max(edgeMargin, 500-300-40=160) and maxX is 500-200-40=260, so x stays
                // in [160, 260].
                if (pressedIndex == 0) {
                    float minX = edgeMargin;
                    if (pixelRangeMax > 0) {
                        int expansionLimit = otherThumb.getPosition() - pixelRangeMax - thumbWidth;
                        minX = Math.max(minX, expansionLimit);
                    }
                    // The minimum-gap clamp is applied after the edge and maximum-gap clamps, so
                    // it wins when they conflict.
                    newX = Math.max(minX, newX);
                    int maxX = otherThumb.getPosition() - pixelRangeMin - thumbWidth;
                    newX = Math.min(newX, maxX);
                } else {
                    // Right thumb: with the other thumb at 100, thumbWidth 40, min 200 and max
                    // 300, the upper limit is min(viewWidth-edgeMargin-40, 440) and the lower
                    // limit is 340.
                    float maxX = viewWidth - edgeMargin - thumbWidth;
                    if (pixelRangeMax > 0) {
                        int expansionLimit = otherThumb.getPosition() + thumbWidth + pixelRangeMax;
                        maxX = Math.min(maxX, expansionLimit);
                    }
                    newX = Math.min(maxX, newX);
                    int minX = otherThumb.getPosition() + thumbWidth + pixelRangeMin;
                    newX = Math.max(newX, minX);
                }
                // Moves during a drag pass fromUser=true, so listeners get onRangeChanged on each
                // step.
                moveThumb(pressedIndex, (int) newX);
                movingThumb.setTouchOffsetX(touchX);
                movingThumb.setTouchOffsetY(touchY);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (pressedIndex == -1) {
                    return false;
                }
                RangeThumb touchingThumb = thumbs.get(pressedIndex);
                notifyDragEnd(this, pressedIndex, touchingThumb.getValue());
                return true;
        }
        return false;
    }

    /**
     * 左右点占正中，左边快往左缩进，右边块往右缩进
     */
    public Pair<Integer, Integer> computeCenteredRange(int pixels) {
        // Centres a gap of `pixels` between the thumbs' inner edges. With width 1000, pixels 300
        // and thumbWidth 40, LTR gives (310, 650). RTL gives (650, 310), and applyThumbValues
        // swaps it back, so thumb 0 ends at 310 either way.
        int center = viewWidth / 2;
        int leftPos;
        int rightPos;
        if (ResourceUtils.isRtl()) {
            leftPos = center + pixels / 2;
            rightPos = center - pixels / 2 - thumbWidth;
        } else {
            leftPos = center - pixels / 2 - thumbWidth;
            rightPos = center + pixels / 2;
        }
        return new Pair<>(leftPos, rightPos);
    }

    /**
     * LTR moves thumb 1 and RTL moves thumb 0, shifting it by pixels minus initialGap. With thumb
     * 1 at 700, initialGap 500 and pixels 400, LTR gives 600 before clamping to the edge and the
     * minimum gap. isLeftThumb only decides whether listeners get onRangeChanged.
     */
    public void setThumbByDistance(int pixels, boolean isLeftThumb) {
        int position;
        int thumbIndex;
        if (ResourceUtils.isRtl()) {
            thumbIndex = 0;
            position = thumbs.get(0).getPosition() + initialGap - pixels;
            position = Math.max(edgeMargin, position);
            position = Math.min(position, thumbs.get(1).getPosition() - pixelRangeMin - thumbWidth);
        } else {
            thumbIndex = 1;
            position = thumbs.get(1).getPosition() - initialGap + pixels;
            position = Math.min(viewWidth - edgeMargin - thumbWidth, position);
            position = Math.max(position, thumbs.get(0).getPosition() + thumbWidth + pixelRangeMin);
        }
        thumbs.get(thumbIndex).setPosition(position);
        updateMaskRects();
        updateBarRects();
        updateThumb(thumbIndex, isLeftThumb);
        invalidate();
    }

    /**
     * 设置像素距离的最大值，-1表示无限制
     */
    public void setPixelRangeMax(int pixelRangeMax) {
        // Zero or below turns the clamp off, since the drag code checks pixelRangeMax > 0.
        this.pixelRangeMax = pixelRangeMax;
    }

    /**
     * 设置像素距离的最小值
     */
    public void setPixelRangeMin(int pixelRangeMin) {
        // Used by dragging and setThumbByDistance; onSizeChanged overwrites it.
        this.pixelRangeMin = pixelRangeMin;
    }

    /**
     * Any running animation is cancelled first, so the new one starts from the thumbs' current
     * positions. In RTL the start value is read from thumb 1, matching how applyThumbValues
     * assigns the pair.
     */
    public void animateToRange(int startPixel, int endPixel) {
        if (animator != null) {
            animator.cancel();
        }
        int startValue;
        int endValue;
        if (ResourceUtils.isRtl()) {
            startValue = thumbs.get(1).getPosition();
            endValue = thumbs.get(0).getPosition();
        } else {
            startValue = thumbs.get(0).getPosition();
            endValue = thumbs.get(1).getPosition();
        }
        animator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofInt("startPos", startValue, startPixel),
                PropertyValuesHolder.ofInt("endPos", endValue, endPixel));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(150);
        // Each frame reads both animated ints and applies them together, so masks and bars stay in
        // step with the thumbs.
        animator.addUpdateListener(this::applyAnimatedValues);
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * The left mask covers thumb 0 itself by ending at its right edge, and the right mask begins
     * at thumb 1's left edge.
     */
    private void updateMaskRects() {
        leftMaskRect.set(0, 0, thumbs.get(0).getPosition() + thumbWidth, viewHeight);
        rightMaskRect.set(thumbs.get(1).getPosition(), 0, viewWidth, viewHeight);
    }

    /**
     * Both bars span only the gap between the thumbs' inner edges, barHeight tall at the top and
     * bottom of the view.
     */
    private void updateBarRects() {
        topBarRect.set(thumbs.get(0).getPosition() + thumbWidth, 0, thumbs.get(1).getPosition(), barHeight);
        bottomBarRect.set(thumbs.get(0).getPosition() + thumbWidth, viewHeight - barHeight, thumbs.get(1).getPosition(), viewHeight);
    }

    private void drawMasks(Canvas canvas) {
        canvas.drawRect(leftMaskRect, maskPaint);
        canvas.drawRect(rightMaskRect, maskPaint);
    }

    private void drawThumbs(Canvas canvas) {
        if (thumbs.isEmpty()) {
            return;
        }
        // Each bitmap is scaled into the thumb's width and the full view height.
        for (RangeThumb data : thumbs) {
            thumbDrawRect.set(data.getPosition(), 0, data.getPosition() + data.getWidth(), getHeight());
            canvas.drawBitmap(data.getBitmap(), null, thumbDrawRect, bitmapPaint);
        }
    }

    private void drawBars(Canvas canvas) {
        canvas.drawRect(topBarRect, selectedPaint);
        canvas.drawRect(bottomBarRect, selectedPaint);
    }

    /**
     * A thumb matches when its left position is within twice thumbWidth of the touch. The list is
     * scanned in order, so when both match, the earlier thumb wins.
     */
    private int findThumbAt(float touchX) {
        if (thumbs.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < thumbs.size(); i++) {
            if (Math.abs(thumbs.get(i).getPosition() - touchX) <= thumbWidth * 2) {
                return thumbs.get(i).getIndex();
            }
        }
        return -1;
    }

    /**
     * Reads colours, the mask flag and the thumb drawables from the styled attributes, with
     * resource defaults, before configuring the three paints.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ia);
        selectedColor = typedArray.getColor(R.styleable.ia_ma, ResourceUtils.getColor(R.color.x));
        showMask = typedArray.getBoolean(R.styleable.ia_ja, true);
        maskColor = typedArray.getColor(R.styleable.ia_na, ResourceUtils.getColor(R.color.w));
        leftThumbResId = typedArray.getResourceId(R.styleable.ia_ka, R.drawable.O2);
        rightThumbResId = typedArray.getResourceId(R.styleable.ia_la, R.drawable.N2);
        typedArray.recycle();

        setFocusable(true);
        setFocusableInTouchMode(true);

        selectedPaint.setFilterBitmap(true);
        selectedPaint.setDither(true);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(selectedColor);

        maskPaint.setFilterBitmap(true);
        maskPaint.setDither(true);
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(maskColor);

        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setAntiAlias(true);

    }

    private void applyAnimatedValues(ValueAnimator animation) {
        int leftPos = (Integer) animation.getAnimatedValue("startPos");
        int rightPos = (Integer) animation.getAnimatedValue("endPos");
        applyThumbValues(leftPos, rightPos);
    }

    /**
     * Each notify method returns quietly when no listener has been added, since the list is
     * created lazily.
     */
    private void notifyLayoutChanged(RangeSeekBarView seekBar, int minPixels, int maxPixels, int thumbWidth) {
        if (listeners == null) {
            return;
        }
        for (RangeSeekBarListener listener : listeners) {
            listener.onRangeCreated(seekBar, minPixels, maxPixels, thumbWidth);
        }

    }

    private void notifyValueChanged(RangeSeekBarView seekBar, int index, int value) {
        if (listeners == null) {
            return;
        }

        for (RangeSeekBarListener listener : listeners) {
            listener.onRangeChanged(seekBar, index, value);
        }
    }

    private void notifyDragStart(RangeSeekBarView seekBar, int index, int value) {
        if (listeners == null) {
            return;
        }

        for (RangeSeekBarListener listener : listeners) {
            listener.onSeekStart(seekBar, index, value);
        }
    }

    private void notifyDragEnd(RangeSeekBarView seekBar, int index, int value) {
        if (listeners == null) {
            return;
        }

        for (RangeSeekBarListener listener : listeners) {
            listener.onSeekStop(seekBar, index, value);
        }
    }


    /**
     * The display X is the thumb's inner edge; listeners are told only when fromUser is true.
     */
    private void updateThumb(int thumbIndex, boolean fromUser) {
        if (thumbIndex < thumbs.size() && !thumbs.isEmpty()) {
            RangeThumb thumb = thumbs.get(thumbIndex);
            final int newDisplayX = computeThumbX(thumbIndex, thumb.getPosition(), thumb.getWidth());
            thumb.setDisplayX(newDisplayX);
            if (fromUser) {
                notifyValueChanged(this, thumbIndex, thumb.getValue());
            }
        }
    }

    /**
     * For thumb 0 at 100 with width 40 this returns 140, its right edge; thumb 1 returns its own
     * left position.
     */
    private int computeThumbX(int thumbIndex, int position, int thumbWidth) {
        if (thumbIndex == 0) {
            return position + thumbWidth;
        }
        return position;
    }

    /**
     * In RTL the first value goes to thumb 1, mirroring how animateToRange read its start values.
     */
    private void applyThumbValues(int leftPos, int rightPos) {
        if (ResourceUtils.isRtl()) {
            thumbs.get(1).setPosition(leftPos);
            thumbs.get(0).setPosition(rightPos);
        } else {
            thumbs.get(0).setPosition(leftPos);
            thumbs.get(1).setPosition(rightPos);
        }
        updateMaskRects();
        updateBarRects();
        updateThumb(0, false);
        updateThumb(1, false);
        invalidate();
    }

    /**
     * Shared by the drag path; it always notifies listeners because it passes fromUser=true.
     */
    private void moveThumb(int thumbIndex, int x) {
        new StringBuilder().append(thumbIndex).append("位置游标移动到了： ").append(x);
        thumbs.get(thumbIndex).setPosition(x);
        updateMaskRects();
        updateBarRects();
        updateThumb(thumbIndex, true);
        invalidate();
    }
}
