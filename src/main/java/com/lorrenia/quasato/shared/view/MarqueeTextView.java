/*
 * Scrolls single-line text horizontally as a marquee, driven by a linear Scroller that the base
 * TextView applies in computeScroll. startMarquee works out the distance and duration of a pass.
 * The first pass waits scrollFirstDelay and goes through startScroll, which also records the RTL
 * start and distance; later passes start from the right edge. When a pass finishes, computeScroll
 * either marks the view idle in mode 101 or starts the next pass. isIdle stops startMarquee from
 * starting a second pass while one runs.
 */
package com.lorrenia.quasato.shared.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ScreenUtils;

@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends AppCompatTextView {

    // 滚动方式MARQUEE
    private int scrollMode;
    // 默认每次向左滚动的距离
    private int scrollOffset = 0;
    // 滚动间隙，只有滚动模式101有效
    public int gap = DensityUtils.dpToPx(70);
    // 滚动类
    private Scroller scroller;
    // 是否空闲
    private boolean isIdle = true;
    // 是否首次滚动
    private boolean isFirstScroll = true;
    // 速度
    private int speed = 0;

    // 滚动周期
    private int rndDuration;
    // 首次滚动延时，与首次滚动距离无关
    private int scrollFirstDelay;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    private int getTextWidth() {
        CharSequence text = getText();
        if (text == null) {
            return 0;
        }
        // Measures the width of the full single line of text with the view's paint, independent of
        // the view's own width.
        return (int) Layout.getDesiredWidth(text, getPaint());
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView);
        rndDuration = ta.getInt(R.styleable.MarqueeTextView_rndDuration, 4000);
        scrollMode = ta.getInt(R.styleable.MarqueeTextView_scrollMode, 100);
        scrollFirstDelay = ta.getInt(R.styleable.MarqueeTextView_scrollFirstDelay, 1000);
        speed = ta.getDimensionPixelSize(R.styleable.MarqueeTextView_speed, 0);
        ta.recycle();
        setSingleLine();
        if (!ResourceUtils.isRtl()) {
            setTextDirection(TEXT_DIRECTION_LTR);
        } else {
            setTextDirection(TEXT_DIRECTION_RTL);
        }
        // Clearing ellipsize lays out the whole text, so there is content past the edge to scroll
        // to.
        setEllipsize(null);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller == null) {
            return;
        }
        if (scroller.isFinished() && !isIdle) {
            // 滚动一次后停止
            if (scrollMode == 101) {
                markIdle();
            } else { // 从右侧重新开始循环滚动
                isIdle = true;
                // A negative offset of one view width starts the next pass with the text just off
                // the right edge.
                scrollOffset = -getWidth();
                isFirstScroll = false;
                startMarquee();
            }
        }
    }

    public int getRndDuration() {
        return rndDuration;
    }

    public int getScrollFirstDelay() {
        return scrollFirstDelay;
    }

    public int getScrollMode() {
        return scrollMode;
    }

    //最后滚动的位置 x
    private int scrollStartX = 0;
    //最后滚动的距离
    private int scrollDistance = 0;

    private void startScroll(int distance, int dur) {
        final boolean isRtl = ResourceUtils.isRtl();
        float scrollX = getScrollX();
        int dx = isRtl ? -distance : distance;
        // In RTL the pass starts from the current scroll position and moves left; otherwise it
        // starts at 0 and moves right.
        float startX = !isRtl ? 0.0F : scrollX;

        scrollDistance = dx;
        scrollStartX = (int) startX;

        scroller.startScroll(scrollStartX, 0, dx, 0, dur);
        invalidate();
        isIdle = false;
    }

    /**
     * 启动滚动
     */
    public void startMarquee() {
        if (!isIdle) {
            return;
        }
        setHorizontallyScrolling(true);
        if (scroller == null) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(scroller);
        }
        int tw = getTextWidth();
        // On the first pass scrollOffset is 0, so the distance is the text width. Later passes add
        // the view width, so text 800 and width 400 give 1200.
        int xValue = tw - scrollOffset;

        if (scrollMode == 101) {
            // Mode 101 scrolls only the part of distance plus gap that overflows the screen. For
            // example, 1200 plus a gap of 200 on a 1080 screen gives 320; if nothing overflows,
            // the distance is 0.
            if (xValue + gap - ScreenUtils.getScreenWidth() > 0) {
                xValue += gap;
                xValue -= ScreenUtils.getScreenWidth();
            } else {
                xValue = 0;
            }
        }
        int dur = rndDuration;
        if (speed > 0) {
            // Integer division truncates, so text 500 at speed 200 gives 2 × 1000 = 2000 ms.
            dur = tw / speed * 1000;
        } else {
            // Otherwise the duration scales rndDuration by distance over text width, so 4000 ×
            // 1200 / 800 gives 6000 ms. With empty text on the first pass both values are 0, and
            // the resulting NaN converts to 0.
            dur = Double.valueOf(dur * xValue * 1.0 / tw).intValue();
        }
        // 首次滚动，延迟后滚动
        if (isFirstScroll) {
            final int finalX = xValue;
            final int finalDur = dur;
            new Handler(Looper.getMainLooper()).postDelayed(() -> startScroll(finalX, finalDur), scrollFirstDelay);
        } else {
            if (ResourceUtils.isRtl()) {
                scroller.startScroll(scrollStartX + getWidth(), 0, scrollDistance - getWidth(), 0, dur);
            } else {
                scroller.startScroll(scrollOffset, 0, xValue, 0, dur);
            }
            invalidate();
            isIdle = false;
        }

    }

    /**
     * 重置
     */
    public void reset() {
        if (scroller != null) {
            scroller.startScroll(0, 0, 0, 0, 0);
        }
        scrollOffset = 0;
        isIdle = true;
        isFirstScroll = true;
        startMarquee();
    }

    /**
     * 标记为空闲
     */
    public void markIdle() {
        if (scroller == null) {
            return;
        }
        isIdle = true;
    }

    /**
     * 设置滚动周期
     */
    public void setRndDuration(int rndDuration) {
        this.rndDuration = rndDuration;
    }

    /**
     * 设置首次滚动延时
     */
    public void setScrollFirstDelay(int scrollFirstDelay) {
        this.scrollFirstDelay = scrollFirstDelay;
    }

    /**
     * 设置滚动模式
     * 101 表示滚动一次后停止
     * 其他值表示循环滚动
     */
    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }
}
