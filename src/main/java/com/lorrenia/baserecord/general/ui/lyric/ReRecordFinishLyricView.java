/*
 * Lays out and draws the lyric lines of a recording as a custom Android View, styles the line that
 * matches playback progress, and lets the user drag or fling the list to pick a line to seek to.
 * setLyricInfo starts an RxJava build that splits lines into sub-lines sized to the view, and
 * onBuildComplete then selects either every line or, for type 3, only the lines that overlap a
 * time range. Every onDraw first recomputes the y position of each line and sub-line from
 * scrollOffsetY (updateLinePositions) and then paints them (drawLines), choosing a paint from
 * state, playingLine and focusLine. Touch input and an OverScroller move scrollOffsetY through
 * overScrollBy and onOverScrolled rather than the View's own scroll position. After a drag,
 * delayed runnables snap the list to the line under the offset and report that line's start time
 * through the drag listener.
 */
package com.lorrenia.baserecord.general.ui.lyric;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils;
import com.lorrenia.quasato.audio.parms.SMRecordEntry;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.general.R;
import com.lorrenia.quasato.shared.models.bean.LyricInfo;

import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.Transformation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import q71.a_2;

import io.reactivex.disposables.Disposable;

public class ReRecordFinishLyricView extends View {
    private SMRecordEntry recordEntry;
    private Disposable buildDisposable;
    /**
     * Last line index passed to scrollToLine; onBuildComplete scrolls back to it after a rebuild
     * when recordMode is on.
     */
    private int currentLine = -1;
    private TextPaint primaryPaint;
    private float primaryTextSize;
    private int primaryColor;
    private TextPaint highlightPaint;
    private float highlightTextSize;
    private int highlightColor;
    private TextPaint normalPaint;
    private float normalTextSize;
    private int normalColor;
    private boolean useSansSerifFont;
    private int shadowColor;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private TextPaint altHighlightPaint;
    private TextPaint scaledPaint;
    private float scaledTextSize;
    /**
     * When true, an animated scrollToLine also runs startScrollAnimation, which grows
     * scaledTextSize from primaryTextSize to highlightTextSize.
     */
    private boolean scrollAnimEnabled = false;
    private TextPaint playingPaint;
    private Paint linePaint;
    private int textGravity;
    private int playingColor;
    private int player1Color;
    private int player2Color;
    private int player3Color;
    private int groupRoleColor1;
    private int groupRoleColor2;
    private int groupRoleColor3;
    private int groupRoleColor4;
    /**
     * Keyed by index in lyricInfo.lyric, not by index in lines; in type 3 the values for the
     * selected lines are copied into lineLabels.
     */
    private SparseArray<Integer> linePlayerIndex;
    private List<LyricInfo.LineBean> lines;
    private LyricInfo lyricInfo;
    /**
     * Compared with 1 to 4 in this class: 1 and 3 use playingColor for the playing line, 2 uses
     * per-player colors and avatar headers, 3 selects only the lines inside the range, and 4 uses
     * player-group colors and group avatar headers.
     */
    private int lyricType = 1;
    /**
     * Range in the same time unit as LineBean.start; used only by type 3 and reset to 0 by
     * onBuildComplete in every other case.
     */
    private long rangeStart;
    private long rangeEnd;
    /**
     * Alphas in 0..1, multiplied by 255 before being set on a paint; for example 0.6 gives 153.
     */
    private float primaryAlpha = 1.0F;
    private float highlightAlpha = 1.0F;
    private float normalAlpha = 1.0F;
    private Bitmap player1Avatar;
    private Bitmap player2Avatar;
    private Bitmap player3Avatar;
    private Bitmap groupAvatar;
    /**
     * Y of the separator drawn across the view while dragging; initFromAttributes sets it to 20dp.
     */
    private int dragLineOffset = 0;
    /**
     * lineSpacing is added once before each line and subLineSpacing after each sub-line in
     * updateLinePositions.
     */
    private float lineSpacing;
    private float subLineSpacing;
    /**
     * Used only by the character-count split in buildLyricLines; changing it has no effect until
     * the next rebuild.
     */
    private int maxLineLength;
    private boolean touchScrollEnabled = true;
    private boolean clickEnabled = false;
    private boolean useNormalTextStyle = false;
    private boolean percentEnabled = false;
    /**
     * True only when both the lrcPreciseTiming attribute and SMRecordDataUtils' percent-division
     * flag are set; it switches sub-line percent to the time-based calculation, measures word
     * widths, and runs correctLyricTime after a build.
     */
    private boolean byTimeMode = false;
    private int activePlayer = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Index of the line under scrollOffsetY, updated by scrollTo and onOverScrolled through
     * findLineAtY; it gets the highlight style.
     */
    private int focusLine = -1;
    /**
     * Index from findLineIndex: -1 before the first line or between lines, and lines.size() once
     * progress passes the last line's end.
     */
    private int playingLine = -1;
    private long lastPlayTime = 0L;
    private int playerGroupRole = 0;
    private Rect textBounds = new Rect();
    private int lastTouchY;
    private float downX;
    private float downY;
    private boolean dragging = false;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int overscrollDistance;
    private int overflingDistance;
    /**
     * These fields are the view's scroll position. scrollTo and scrollBy are overridden to write
     * them instead of the View's own scroll, and the offset is subtracted into each sub-line's y
     * by updateLinePositions.
     */
    private int scrollOffsetX;
    private int scrollOffsetY;
    /**
     * Offset sampled on the previous AutoScrollTask run; the fling counts as settled when two
     * samples 100 ms apart match.
     */
    private int pendingScrollY = -1;
    private int state = 0;
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private LyricViewDragListener dragListener;
    private ScrollToCurrentTask scrollToCurrentTask;
    private AutoScrollTask autoScrollTask;
    private StringBuilder textBuilder = new StringBuilder();
    /**
     * When false, a sub-line whose words contain nothing but spaces adds no height in
     * updateLinePositions.
     */
    private boolean needInterlude = true;
    /**
     * Lets updateProgress run outside state 1 and lets scrollToLine animate backwards as well as
     * forwards.
     */
    private boolean dragUpdate = false;
    /**
     * When true, onBuildComplete restores currentLine after each rebuild.
     */
    private boolean recordMode = false;
    /**
     * Numbers drawn at the trailing edge of each line's first sub-line; it is indexed by position
     * in lines, not by lyric index.
     */
    private List<Integer> lineLabels = new ArrayList<>();

    /**
     * Both constructors run initFromAttributes, which creates every paint and the scroller; onDraw
     * and onTouchEvent need them.
     */
    public ReRecordFinishLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs, 0);
    }

    public ReRecordFinishLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs, defStyle);
    }

    /**
     * Layout is redone on every frame because each sub-line's y includes scrollOffsetY and its
     * size depends on the paint picked for the current playing or focus line; drawLines reads
     * those positions, so the layout must come first.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        updateLinePositions();
        drawLines(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // viewHeight feeds the visibility check in drawLines and getScrollRange; onSizeChanged
        // updates only the width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when both modes are off leaves the whole gesture to parent views.
        if (!touchScrollEnabled && !clickEnabled) {
            return false;
        }
        // Scrolling takes priority: when it is enabled the click-only branch below never runs, and
        // a tap is reported by the ACTION_UP path instead.
        if (touchScrollEnabled) {
            ensureVelocityTracker();
            final int actionId = event.getActionMasked();
            switch (actionId) {
                case MotionEvent.ACTION_DOWN:
                    // 初始按下
                    lastTouchY = (int) event.getY();
                    resetVelocityTracker();
                    // Stops a running fling so the list stays under the finger.
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    // Drops a pending snap-back from an earlier release so it cannot move the list
                    // during this gesture.
                    cancelScrollToCurrentTask();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 滑动中
                    final int y = (int) event.getY();
                    // Positive when the finger moves up, which increases scrollOffsetY and moves
                    // the lyrics up.
                    int deltaY = lastTouchY - y;
                    if (!dragging && Math.abs(deltaY) > touchSlop) {
                        dragging = true;
                        // Removes the slop from the first step so the list does not jump; with
                        // touchSlop 16 and a 20 px upward move, deltaY becomes 4.
                        if (deltaY > 0) {
                            deltaY -= touchSlop;
                        } else {
                            deltaY += touchSlop;
                        }
                        if (dragListener != null) {
                            dragListener.onDragStart();
                        }
                    }
                    if (dragging) {
                        lastTouchY = y;
                        // overScrollBy clamps to 0..range plus overscrollDistance and calls
                        // onOverScrolled; with the scroller finished, that ends in scrollTo.
                        final int range = getScrollRange();
                        // 派发滑动事件
                        overScrollBy(0, deltaY, 0, scrollOffsetY, 0, range, 0, overscrollDistance, true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 放开手指
                    if (dragging) {
                        final VelocityTracker velocityTracker = this.velocityTracker;
                        // Units of 1000 give pixels per second, capped at maxFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        // 手势y轴上的速率
                        int velocityY = (int) velocityTracker.getYVelocity();
                        if (Math.abs(velocityY) > minFlingVelocity) {
                            // 惯性滑动
                            flingScroll(-velocityY);
                            postAutoScrollTask(0);
                        } else {
                            postScrollToCurrentTask(500); // 短时间无操作，滚动回原位
                        }
                        endDrag();
                    } else {
                        // Release without a drag counts as a tap and is reported as a drag stop.
                        notifyDragStop();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        // springBack returns true only when the offset is outside 0..range; the
                        // scroller then animates it back.
                        if (scroller.springBack(scrollOffsetX, scrollOffsetY, 0, 0, 0, getScrollRange())) {
                            postInvalidateOnAnimation();
                        }
                        endDrag();
                    }
                    break;
            }
            // Recording happens after the switch, so endDrag on ACTION_UP or ACTION_CANCEL has
            // already recycled the tracker and nulled it; this check covers that case.
            if (velocityTracker != null) {
                velocityTracker.addMovement(event);
            }
        } else {
            if (clickEnabled) {
                final int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap counts only if the finger stayed within touchSlop on both axes.
                        if (Math.abs(downX - event.getX()) <= touchSlop
                                && Math.abs(downY - event.getY()) <= touchSlop) {
                            notifyDragStop();
                        }
                        break;
                }
            }
        }
        // Consuming ACTION_DOWN is needed to receive the rest of the gesture.
        return true;
    }

    /**
     * setWillNotDraw(false) makes sure onDraw runs; the ViewConfiguration values are already
     * scaled for screen density.
     */
    private void initScroller() {
        scroller = new OverScroller(getContext());
        setWillNotDraw(false);

        final ViewConfiguration configuration = ViewConfiguration.get(
                getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        overscrollDistance = configuration.getScaledOverscrollDistance();
        overflingDistance = configuration.getScaledOverflingDistance();
    }

    /**
     * Clears samples left from an earlier gesture so they do not skew the fling velocity.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void notifyDragStop() {
        if (dragListener != null) dragListener.onDragStop();
    }

    /**
     * Every method has an empty default, so a listener overrides only what it needs; onDragSeek
     * gets the start of the line snapped to, made relative to rangeStart in type 3.
     */
    public interface LyricViewDragListener {

        default void onDragStop() {
        }

        default void onDragStart() {
        }

        default void onDragSeek(long timeMillis) {
        }
    }

    public interface LyricViewPlayerChangeListener {
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldW, final int oldH) {
        // Wrapping depends on width, so a size change rebuilds the sub-lines.
        viewWidth = w;
        rebuildLyricLines();
        super.onSizeChanged(w, h, oldW, oldH);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes posted snap tasks and disposes any running build so onBuildComplete cannot run
        // after detach.
        cancelScrollToCurrentTask();
        cancelAutoScrollTask();
        if (buildDisposable != null && !buildDisposable.isDisposed()) {
            buildDisposable.dispose();
        }
        buildDisposable = null;
    }

    public interface LyricLineChangeListener {
    }

    private void rebuildLyricLines() {
        // Nothing is built until both lyrics and a positive width exist; setLyricInfo and
        // onSizeChanged each call back here, so whichever arrives second starts the build.
        if (lyricInfo == null) {
            return;
        }
        if (viewWidth <= 0) {
            return;
        }
        // Clearing lines makes drawing and layout skip until the new build completes, and
        // disposing the previous subscription means only the latest build calls onBuildComplete.
        lines = null;
        if (buildDisposable != null && !buildDisposable.isDisposed()) {
            buildDisposable.dispose();
        }
        buildDisposable = Observable.create(this::buildLyricLines)
                .subscribeOn(z71.a_2.b())
                .observeOn(a_2.a())
                .subscribe(ReRecordFinishLyricView::onBuildNext, ReRecordFinishLyricView::onBuildError,
                        this::onBuildComplete);
    }

    private void buildLyricLines(ObservableEmitter<Boolean> e) throws Exception {
        final TextPaint paint;
        // scaledTextSize is nonzero only while startScrollAnimation runs; it then measures with
        // the animated size.
        if (scaledTextSize == 0) {
            paint = normalPaint;
        } else {
            scaledPaint.setTextSize(scaledTextSize);
            paint = scaledPaint;
        }
        long nowTime = System.currentTimeMillis();
        // 旧版按行限制方式
        if (!AppConfig.INSTANCE.isEnabled("multi_cdn")) {
            lyricInfo.buildMultiLineForRecord(maxLineLength);
            new StringBuilder().append("旧方式歌词整理耗时").append(System.currentTimeMillis() - nowTime);
        } else {// 新版本按照宽度显示，尽量铺满
            int addWidth = 0;
            // Types 2 and 4 draw an avatar header, so room for it is reserved from player3Avatar,
            // which loadAvatars must have set first. With a 60 px avatar, addWidth is (int)(2.2 ×
            // 65) = 143; on a 1080 px view at density 3 the sub-line width is 1080 − 143 − 90 =
            // 847.
            if (lyricType == 2 || lyricType == 4) {
                addWidth = (int) (2.2f * (player3Avatar.getWidth() + 5));
            }
            int subLineWidth = viewWidth - addWidth - DensityUtils.dp2px(30);
            lyricInfo.buildMultiLineForRecord(paint, subLineWidth);
            new StringBuilder().append("新方式歌词整理耗时").append(System.currentTimeMillis() - nowTime);
        }
        e.onNext(true);
        e.onComplete();
    }

    private void onBuildComplete() throws Exception {
        // Type 3 with a positive, non-empty range keeps only overlapping lines. The label for each
        // kept line is looked up with its index in lyricInfo.lyric.
        if (lyricType == 3 && rangeStart < rangeEnd && rangeEnd > 0) {
            List<LyricInfo.LineBean> selectLines = new ArrayList<>();
            for (int i = 0; i < lyricInfo.lyric.size(); i++) {
                if (rangeOverlaps(rangeStart, rangeEnd, lyricInfo.lyric.get(i).start, lyricInfo.lyric.get(i).start + lyricInfo.lyric.get(i).length)) {
                    selectLines.add(lyricInfo.lyric.get(i));// 这里取出符合区间的歌词行
                    if (linePlayerIndex != null && linePlayerIndex.get(i) != null) {
                        lineLabels.add(linePlayerIndex.get(i));
                    }
                }
            }
            this.lines = selectLines;
        } else {
            // Zeroing the range keeps scrollToCurrentLine from subtracting a stale rangeStart
            // outside type 3.
            rangeEnd = rangeStart = 0;
            this.lines = lyricInfo.lyric;
        }
        if (byTimeMode) {
            lyricInfo.correctLyricTime();
        }
        // The line is captured before the post. scrollToLine reads line starts set in onDraw, so
        // the scroll is deferred to a later message.
        int line = currentLine;
        invalidate();
        if (line >= 0 && recordMode) {
            post(() -> onScrollToLineDone(line));
        }
    }

    private void onScrollToLineDone(int line) {
        scrollToLine(line, true);
    }

    // 判断歌词行是否落在选取的区间内
    private boolean rangeOverlaps(long rangeStart, long rangeEnd, long start, long end) {
        return (rangeEnd >= end && rangeStart <= start) || (rangeStart > start && rangeStart < end)
                || (rangeEnd > start && rangeEnd < end);
    }

    private void drawLines(Canvas canvas) {
        if (lines == null) {
            return;
        }
        // Start at 0 so the first line with a nonzero player or group gets a header, and a header
        // is drawn only when a line's player differs from the line before it.
        int lastPlayer = 0, lastPlayerGroup = 0;
        for (int i = 0; i < lines.size(); i++) {
            LyricInfo.LineBean line = lines.get(i);
            int player = line.getPlayer(), playerGroup = line.getPlayerGroup();
            TextPaint linePaint;
            if ((i == playingLine || (i == 0)) && state == 1 && !useNormalTextStyle) {
                if (i == 0 || scaledTextSize == 0) {
                    if (lyricType == 4 && playerGroup == playerGroupRole) {
                        normalPaint.setColor(getPlayerGroupRoleHighLightColor());
                    } else if (lyricType == 4 && playerGroup == 3) {
                        normalPaint.setColor(player3Color);
                    } else {
                        normalPaint.setColor(normalColor);
                    }
                    linePaint = normalPaint;
                } else {
                    scaledPaint.setTextSize(scaledTextSize);
                    // The playing paint follows the animated size only when the percent fill is
                    // off or the line is a single word.
                    if (!percentEnabled || line.isSingleWord()) {
                        playingPaint.setTextSize(scaledTextSize);
                    }
                    if (lyricType == 4 && playerGroup == playerGroupRole) {
                        scaledPaint.setColor(getPlayerGroupRoleHighLightColor());
                    } else if (lyricType == 4 && playerGroup == 3) {
                        scaledPaint.setColor(player3Color);
                    } else {
                        scaledPaint.setColor(normalColor);
                    }
                    linePaint = scaledPaint;
                }
                linePaint.setAlpha((int) (normalAlpha * 255));

            } else if ((i == focusLine || (i == 0 && state == 2)) && !useNormalTextStyle) {
                if (lyricType == 4 && playerGroup == playerGroupRole) {
                    highlightPaint.setColor(getPlayerGroupRoleHighLightColor());
                } else if (lyricType == 4 && playerGroup == 3) {
                    highlightPaint.setColor(player3Color);
                } else {
                    highlightPaint.setColor(highlightColor);
                }
                linePaint = highlightPaint;
                linePaint.setAlpha((int) (highlightAlpha * 255));

            } else {
                if (lyricType == 4 && playerGroup == playerGroupRole) {
                    primaryPaint.setColor(getPlayerGroupRoleHighLightColor());
                } else if (lyricType == 4 && playerGroup == 3) {
                    primaryPaint.setColor(player3Color);
                } else {
                    primaryPaint.setColor(primaryColor);
                }
                linePaint = primaryPaint;
                linePaint.setAlpha((int) (primaryAlpha * 255));
            }
            List<LyricInfo.SubLineBean> lineList = line.getSubLines();
            // A line without sub-lines draws nothing but still updates lastPlayer and
            // lastPlayerGroup, so the next line is compared with it.
            if (lineList == null) {
                lastPlayer = player;
                lastPlayerGroup = playerGroup;
                continue;
            }
            for (int j = 0; j < lineList.size(); j++) {
                LyricInfo.SubLineBean subLine = lineList.get(j);
                float lineWidth = subLine.getLineWidth();
                float lineHeight = subLine.getLineHeight();
                float lineY = subLine.getLineY();
                // Headers go only on the first sub-line of a line (j == 0).
                boolean playerChanged = lyricType == 2 && player != lastPlayer && j == 0;
                boolean playerGroupChanged = lyricType == 4 && playerGroup != lastPlayerGroup && j == 0;
                // Only sub-lines with a baseline from 0 to viewHeight + lineHeight are drawn; one
                // lineHeight of slack keeps a line partly past the bottom edge visible.
                if (lineY >= 0 && lineY <= viewHeight + lineHeight) {
                    if (i == playingLine && state == 1) {
                        // Playing color: types 1 and 3 use playingColor, type 4 picks by the
                        // sub-line's group, and other types pick by player 1 to 3, keeping the
                        // previous color for other values.
                        if (lyricType == 1 || lyricType == 3) {
                            playingPaint.setColor(playingColor);
                        } else if (lyricType == 4) {
                            if (subLine.getPlayerGroup() == playerGroupRole) {
                                playingPaint.setColor(getPlayerGroupRoleHighLightColor());
                            } else if (subLine.getPlayerGroup() == 3) {
                                playingPaint.setColor(player3Color);
                            } else {
                                playingPaint.setColor(ContextCompat.getColor(getContext(),
                                        com.lorrenia.quasato.shared.resource.R.color.M1));
                            }
                        } else {
                            if (subLine.getPlayer() == 1) {
                                playingPaint.setColor(player1Color);
                            } else if (subLine.getPlayer() == 2) {
                                playingPaint.setColor(player2Color);
                            } else if (subLine.getPlayer() == 3) {
                                playingPaint.setColor(player3Color);
                            }
                        }
                        // Percent fill passes both paints and a pixel offset: 0.4 of a 500 px
                        // sub-line gives 200. A percent of -1 (not started) is drawn as 0.
                        if (percentEnabled && !line.isSingleWord()) {
                            // 百分比进度开启并且为多词歌词
                            float mXPercentage = subLine.getLinePercent();
                            if (mXPercentage == -1) {
                                mXPercentage = 0;
                            }
                            int drawOffsetX = (int) (mXPercentage * lineWidth);
                            subLine.drawText(canvas, linePaint, playingPaint, drawOffsetX, true);
                        } else {
                            subLine.drawText(canvas, playingPaint, true);
                        }
                    } else if (i == focusLine && state == 2) {
                        subLine.drawText(canvas, linePaint, true);
                        // 拖动中，绘制中线分割
                        if (dragging) {
                            canvas.drawLine(0, dragLineOffset, viewWidth, dragLineOffset, this.linePaint);
                        }

                    } else {
                        subLine.drawText(canvas, linePaint, true);
                    }

                    if (playerChanged) {
                        linePaint.setAlpha(255);
                        // Shadow is removed before the avatar header and restored afterward if one
                        // is configured.
                        linePaint.clearShadowLayer();
                        subLine.drawHeader(canvas, linePaint, getPlayerAvatar(player));
                        setSpecialTextShadowIfNeed(linePaint);
                    }
                    if (playerGroupChanged) {
                        linePaint.setAlpha(255);
                        subLine.drawHeader(canvas, linePaint, getGroupAvatar(playerGroup));
                    }

                    linePaint.setAlpha((int) (primaryAlpha * 255));
                }
                // Labels sit 10dp from the trailing edge, or from the left edge when ResourceUtils
                // reports right-to-left, at the baseline of the first sub-line.
                if (!lineLabels.isEmpty() && j == 0) {
                    if (lineLabels.size() > i) {
                        String s = String.valueOf(lineLabels.get(i));
                        if (ResourceUtils.isRtl()) {
                            canvas.drawText(s, DensityUtils.dp2px(10), lineY, linePaint);
                        } else {
                            canvas.drawText(s, getWidth() - linePaint.measureText(s) -
                                    DensityUtils.dp2px(10), lineY, linePaint);
                        }
                    }
                }

            }
            lastPlayer = player;
            lastPlayerGroup = playerGroup;
        }
    }

    private float measureSubLineHeight(TextPaint linePaint, LyricInfo.SubLineBean subLine) {
        String line = subLine.getLine();
        // Uses the glyphs' tight bounds rather than font metrics, so height depends on which
        // characters the sub-line holds.
        linePaint.getTextBounds(line, 0, line.length(), textBounds);
        return textBounds.height();
    }

    private float measureSubLineWidth(TextPaint paint, LyricInfo.SubLineBean line) {
        return paint.measureText(line.getLine());
    }

    private float measureTextWidth(TextPaint linePaint, String text) {
        return linePaint.measureText(text);
    }

    private void cancelScrollToCurrentTask() {
        if (scrollToCurrentTask != null) {
            removeCallbacks(scrollToCurrentTask);
        }
    }

    /**
     * Snaps to the line under the offset and reports its start time. In type 3 the time is made
     * relative to the slice; a line at 12000 with rangeStart 10000 reports 2000.
     */
    private void scrollToCurrentLine() {
        if (lines == null) {
            return;
        }
        int line = findLineAtY(scrollOffsetY);
        long progress = lines.get(line).start;
        scrollToPosition(lines.get(line).getLineStart());
        if (lyricType == 3) {// 切片歌词
            progress -= rangeStart;
        }
        if (dragListener != null) {
            dragListener.onDragSeek(progress);
        }
    }

    private void endDrag() {
        dragging = false;
        recycleVelocityTracker();
    }

    private void recycleVelocityTracker() {
        // A recycled tracker goes back to the system pool, so the field must be nulled; the next
        // gesture obtains a new one.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void cancelAutoScrollTask() {
        if (autoScrollTask != null) {
            removeCallbacks(autoScrollTask);
        }
    }

    private void applyRecordEntry(SMRecordEntry entry) {
        loadAvatars(entry.isSelf(), entry.getPlayerAAvatarUrl(), entry.isBlurPlayAAvatar, entry
                .getPlayerBAvatarUrl(), entry.isBlurPlayBAvatar);
    }

    private void scrollToLine(int line, boolean animate) {
        if (lines == null) {
            return;
        }
        // An index of lines.size(), which findLineIndex returns after the last line, is ignored
        // here.
        if (line < 0 || line >= lines.size()) {
            return;
        }
        currentLine = line;
        if (animate) {
            // The target is the line start plus the playing paint's descent. It animates only
            // forward (line > focusLine) unless dragUpdate is set; invalidate then drives
            // computeScroll.
            int scrollToY = (int) (lines.get(line).getLineStart() + playingPaint
                    .getFontMetrics().descent);
            if (line > focusLine || dragUpdate) {
                scroller.startScroll(0, scrollOffsetY, 0, scrollToY - scrollOffsetY, 1000);
                if (scrollAnimEnabled) {
                    startScrollAnimation();
                } else {
                    invalidate();
                }
            }
        } else {
            // Without animation the offset is set directly, with no descent added, and focusLine
            // is not updated.
            scrollOffsetY = lines.get(line).getLineStart();
            invalidate();
        }
    }

    /**
     * Returns the first line whose end is greater than y, or the last line when y is past every
     * end. With ends 50, 120 and 200, y = 60 gives 1 and y = 250 gives 2; null lines give 0.
     */
    private int findLineAtY(int y) {

        int line;
        List<LyricInfo.LineBean> list = lines;

        if (list == null) return 0;

        int lineSize = list.size();

        if (y < list.get(lineSize - 1).getLineEnd()) {

            for (line = 0; line < lineSize; line++) {

                if (list.get(line).getLineEnd() > y) break;
            }
        } else {

            line = lineSize - 1;
        }
        return line;
    }

    private void scrollToPosition(int mCurPosition) {
        // Animates over 1000 ms from the current offset; the frames arrive through computeScroll.
        scroller.startScroll(0, scrollOffsetY, 0, mCurPosition - scrollOffsetY, 1000);
        postInvalidateOnAnimation();
    }

    public void updateProgressNoAnim(long progress, long duration) {
        updateProgressWithAnim(progress, duration, true);
    }

    /**
     * Delegates to updateProgress with the given animate flag.
     */
    public void updateProgressWithAnim(long progress, long duration, boolean animate) {
        updateProgress(progress, duration, animate);
    }

    public void resetLinePercent() {
        if (playingLine == -1) {
            return;
        }
        // Guards against playingLine being lines.size() after playback passes the last line.
        if (lines == null || lines.size() - 1 < playingLine) {
            return;
        }
        lines.get(playingLine).resetPercent();
        postInvalidate();
    }

    public void resetPlayback() {
        resetLinePercent();
        // Stops any scroll and returns to the top with no playing or focus line.
        scroller.abortAnimation();
        playingLine = -1;
        focusLine = -1;
        scrollOffsetY = scrollOffsetX = 0;
        postInvalidate();
    }

    public void setRecordMode(boolean recordMode) {
        this.recordMode = recordMode;
    }

    public void setIsOpenScrollAnim(boolean isOpenScrollAnim) {
        this.scrollAnimEnabled = isOpenScrollAnim;
    }

    /**
     * Stores only; the range applies at the next rebuild, and only for type 3.
     */
    public void setRange(long start, long end) {
        this.rangeStart = start;
        this.rangeEnd = end;
    }

    @Override
    public void scrollBy(int x, int y) {
        // Applies relative moves to the offset fields instead of the View's scroll.
        scrollTo(scrollOffsetX + x, scrollOffsetY + y);
    }

    @Override
    public void scrollTo(int x, int y) {

        // Skips unchanged positions. Otherwise it records the new offset, recomputes focusLine,
        // redraws, and calls onScrollChanged (empty here) with old and new values.
        if (scrollOffsetX != x || scrollOffsetY != y) {

            final int oldX = scrollOffsetX;
            final int oldY = scrollOffsetY;
            scrollOffsetX = x;
            scrollOffsetY = y;
            int line = findLineAtY(y);
            if (line != focusLine) {
                focusLine = line;
            }
            invalidate();
            onScrollChanged(scrollOffsetX, scrollOffsetY, oldX, oldY);
        }
    }

    public void setDragUpdate(boolean dragUpdate) {
        this.dragUpdate = dragUpdate;
    }

    public void setLineChangeListener(LyricLineChangeListener lineChangeListener) {
    }

    public void setLyricInfo(LyricInfo info, SparseArray<Integer> linePlayerIndex) {
        // The rebuild clears lines once it starts, so the layout call that follows does nothing
        // until onBuildComplete assigns lines again.
        lyricInfo = info;
        this.linePlayerIndex = linePlayerIndex;
        rebuildLyricLines();
        updateLinePositions();
        invalidate();
    }

    public void setLyricType(int type) {
        // Rebuilt because the reserved header width and the range selection both depend on the
        // type.
        lyricType = type;
        rebuildLyricLines();
    }

    public void setLyricViewDragListener(LyricViewDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setLyricViewPlayerChangeListener(LyricViewPlayerChangeListener listener) {
    }

    public void setMaxLineLength(int maxLen) {
        maxLineLength = maxLen;
    }

    public void setNeedInterlude(boolean needInterlude) {
        this.needInterlude = needInterlude;
    }

    public void setPlayGroupRole(int player) {
        // Values 1, 2, 4 and 8 select the four group role colors; any other value uses a fallback
        // resource color.
        playerGroupRole = player;
    }

    public void setSMRecordEntry(SMRecordEntry entry) {
        // A null entry is ignored, keeping the previous entry and avatars.
        if (entry == null) return;
        recordEntry = entry;
        applyRecordEntry(entry);
    }

    public void setSpecialTextShadowIfNeed(TextPaint paint) {
        // A shadow is set only when radius or an offset is positive; otherwise the paint keeps
        // whatever shadow it already had.
        if (shadowRadius > 0 || shadowDx > 0 || shadowDy > 0) {
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }

    public void setState(int state) {

        this.state = state;
    }

    public int getState() {

        return state;
    }

    public void setUseNormalTextStyle(boolean useNormalTextStyle) {
        this.useNormalTextStyle = useNormalTextStyle;
    }

    /**
     * Build results are not used, and build errors end here with nothing else done.
     */
    private static void onBuildNext(Object o) throws Exception {
    }

    private static void onBuildError(Throwable t) throws Exception {
    }

    /**
     * Range is the last line's end plus viewHeight; lines ending at 2000 in an 800 px view give
     * 2800, and empty or null lines give viewHeight.
     */
    private int getScrollRange() {
        int range = 0;

        if (lines != null && lines.size() > 0) {

            int lastID = lines.size() - 1;
            range = lines.get(lastID).getLineEnd();
        }

        return range + viewHeight;
    }

    /**
     * Polls every 100 ms after a fling. When the offset has not moved since the last sample, the
     * fling has settled, and the task snaps to the current line and stops.
     */
    private final class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            int scrollOffsetY_ = scrollOffsetY;
            if (pendingScrollY - scrollOffsetY_ == 0) {
                scrollToCurrentLine();
                cancelAutoScrollTask();
            } else {
                pendingScrollY = scrollOffsetY;
                postAutoScrollTask(100);
            }
        }
    }

    /**
     * Posted 500 ms after a slow release so the list settles on a whole line.
     */
    private final class ScrollToCurrentTask implements Runnable {

        @Override
        public void run() {

            scrollToCurrentLine();
        }
    }

    private void updateLinePositions() {

        List<LyricInfo.LineBean> list = lines;

        if (null == list) return;

        int scrollByY = 0;

        for (int i = 0; i < list.size(); i++) {

            LyricInfo.LineBean line = list.get(i);
            line.setLineStart(scrollByY);
            final TextPaint linePaint;

            if ((i == playingLine || (i == 0)) && state == 1 &&
                    !useNormalTextStyle) {
                if (i == 0 || scaledTextSize == 0) {
                    linePaint = normalPaint;
                } else {
                    linePaint = scaledPaint;
                    scaledPaint.setTextSize(scaledTextSize);
                }
                linePaint.setAlpha((int) (normalAlpha * 255));

            } else if ((i == focusLine || (i == 0 && state == 2)) &&
                    !useNormalTextStyle) {
                linePaint = highlightPaint;
                linePaint.setAlpha((int) (highlightAlpha * 255));

            } else {
                linePaint = primaryPaint;
            }
            scrollByY += lineSpacing;
            List<LyricInfo.SubLineBean> lineList = line.getSubLines();

            if (null == lineList) {
                line.setLineEnd(scrollByY);
                continue;
            }

            for (int j = 0; j < lineList.size(); j++) {

                LyricInfo.SubLineBean subLine = lineList.get(j);
                float lineWidth = measureSubLineWidth(linePaint, subLine);
                float lineHeight = measureSubLineHeight(linePaint, subLine);
                // Word widths are measured only in time mode, where the percent calculation uses
                // them.
                if (needInterlude) {
                    scrollByY += lineHeight + subLineSpacing;
                    if (byTimeMode && !subLine.words.isEmpty()) {
                        for (LyricInfo.WordBean bean : subLine.words) {
                            bean.width = measureTextWidth(linePaint, bean.text);
                        }
                    }
                } else {
                    // Without interlude, a sub-line whose words join to nothing but spaces, or
                    // that has no words, adds no height and sits on the previous sub-line's y.
                    if (!subLine.words.isEmpty()) {
                        textBuilder.setLength(0);
                        for (LyricInfo.WordBean w : subLine.words) {
                            textBuilder.append(w.text);
                        }
                        if (textBuilder.toString().replaceAll(" +", "").length() > 0) {
                            scrollByY += lineHeight + subLineSpacing;
                        }
                    }
                }
                boolean isRtl = ResourceUtils.isRtl();
                float xGap;
                // Gravity is resolved for the layout direction, so the default START becomes LEFT
                // or RIGHT; any other value centers the text.
                switch (Gravity.getAbsoluteGravity(textGravity,
                        isRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR)
                        & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.CENTER_HORIZONTAL:
                    default:
                        xGap = (viewWidth - lineWidth) / 2f;
                        break;
                    case Gravity.LEFT:
                        xGap = 0;
                        break;
                    case Gravity.RIGHT:
                        xGap = viewWidth - lineWidth;
                        break;
                }

                // The baseline is the running total minus the scroll offset and the font's bottom,
                // so the stored y is relative to the viewport.
                subLine.setLineTextPos(xGap, scrollByY - scrollOffsetY - linePaint
                        .getFontMetrics().bottom, lineWidth, lineHeight);
            }
            line.setLineEnd(scrollByY);
        }
    }

    /**
     * Returns the percent of the sub-line being sung, or -1. The first sub-line with a
     * non-negative percent is the playing one; earlier ones are set to 1 and later ones to -1. If
     * none qualifies, playingIndex stays -1 and every sub-line gets -1.
     */
    private float updateSubLinePercent(long progress, int line) {
        if (lines != null && lines.size() > line && line >= 0 && percentEnabled) {
            LyricInfo.LineBean lineInfo = lines.get(line);
            if (lineInfo != null && lineInfo.getSubLines() != null && !lineInfo.getSubLines().isEmpty()) {
                float percent = -1f;
                int index = -1;
                for (LyricInfo.SubLineBean lineData : lineInfo.getSubLines()) {
                    index++;
                    if (byTimeMode) {
                        percent = lineData.calculateLinePercentByTime(progress);
                    } else {
                        percent = lineData.calculateLinePercent(progress);
                    }
                    if (percent >= 0) {
                        break;
                    }
                }
                if (percent < 0) {
                    percent = -1f;
                }
                int playingIndex = -1;
                if (percent >= 0) {
                    playingIndex = index;
                }
                for (int i = 0; i < lineInfo.getSubLines().size(); i++) {
                    LyricInfo.SubLineBean lineData = lineInfo.getSubLines().get(i);
                    if (i < playingIndex) {
                        lineData.setLinePercent(1);
                    } else if (i > playingIndex) {
                        lineData.setLinePercent(-1);
                    }
                }
                // Past the end of the last line every sub-line is marked full and 1 is returned.
                if (lines.size() - 1 == line && progress >= lines.get(lines.size() - 1).start +
                        lines.get(lines.size() - 1).length) {
                    for (LyricInfo.SubLineBean lineData : lineInfo.getSubLines()) {
                        lineData.setLinePercent(1);
                    }
                    percent = 1.0f;
                }
                return percent;
            }
        }
        return -1;
    }

    public void updateShadowLayer() {
        // Applies to four of the paints; scaledPaint and altHighlightPaint get no shadow here.
        if (shadowRadius > 0 || shadowDx > 0 || shadowDy > 0) {
            primaryPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            highlightPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            normalPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            playingPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }

    private void startScrollAnimation() {
        // Animates scaledTextSize over 300 ms. Resetting it to 0 at the end makes layout and
        // drawing fall back to normalPaint.
        ValueAnimator va = ValueAnimator.ofFloat(primaryTextSize, highlightTextSize).setDuration(300);
        va.setInterpolator(new LinearInterpolator());
        va.start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaledTextSize = (Float) animation.getAnimatedValue();
                postInvalidateOnAnimation();
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scaledTextSize = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private Transformation<Bitmap>[] createTransformations(boolean isBlur, int avatarSize) {
        // The blur set puts the rounded corners first and the circle crop last; the plain set reverses them. Both pass
        // half the avatar size to the rounded corners.
        return isBlur
                ? new Transformation[]{new RoundedCorners(DensityUtils.dp2px(avatarSize / 2f)),
                new jp.wasabeef.glide.transformations.BlurTransformation(), new CircleCrop()}
                : new Transformation[]{new CircleCrop(), new RoundedCorners(DensityUtils.dp2px(avatarSize / 2f))};
    }

    public void loadAvatars(final boolean isNightMode, String avatarA, final boolean blurA,
                            String avatarB, final boolean blurB) {
        // The default third-player bitmap is loaded once; its height sets the target size for both
        // remote avatars. A 120 px bitmap with a 3 px stroke gives 120 − 6 = 114.
        if (player3Avatar == null) {
            player3Avatar = ResourceUtils.getBitmap(isNightMode ? R.drawable.Y2 : R.drawable.X2);
        }

        int sizeDef = player3Avatar.getHeight();
        int strokeWidth = DensityUtils.dp2px(1.0F);
        int size = sizeDef - strokeWidth * 2;
        // A null URL uses a bundled bitmap at once. Otherwise Glide loads asynchronously and the
        // field is replaced in the callback, with no invalidate, so the new avatar shows on a
        // later draw.
        if (avatarA == null) {
            player1Avatar = ResourceUtils.getBitmap(isNightMode ? R.drawable.b3 : R.drawable.a3);
        } else {
            Glide.with(getContext())
                    .asBitmap()
                    .load(avatarA)
                    .transform(createTransformations(blurA, size))
                    .downsample(com.bumptech.glide.load.resource.bitmap.o_2.g)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(size, size) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                      @Nullable Transition<? super Bitmap> transition) {
                            int ic = isNightMode ? R.drawable.b3 : R.drawable.a3;
                            player1Avatar = com.lorrenia.quasato.core.toolkit.BitmapUtils.composeAvatar(resource,
                                    ResourceUtils.getBitmap(ic),
                                    strokeWidth, isNightMode);
                        }
                    });
        }

        if (avatarB == null) {
            player2Avatar = ResourceUtils.getBitmap(isNightMode ? R.drawable.e3 : R.drawable.d3);
        } else {
            Glide.with(getContext())
                    .asBitmap()
                    .load(avatarB)
                    .transform(createTransformations(blurB, size))
                    .downsample(com.bumptech.glide.load.resource.bitmap.o_2.g)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(size, size) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                      @Nullable Transition<? super Bitmap> transition) {
                            int ic = isNightMode ? R.drawable.e3 : R.drawable.d3;
                            player2Avatar = com.lorrenia.quasato.core.toolkit.BitmapUtils.composeAvatar(resource,
                                    ResourceUtils.getBitmap(ic),
                                    strokeWidth, isNightMode);
                        }
                    });
        }
    }

    private void updatePlayerForLine(int line) {
        if (line < 0) {
            return;
        }
        // Records the player of the new line; only type 2 calls this.
        int player = lyricInfo.getPlayerByLine(line);
        if (player != activePlayer) {
            activePlayer = player;
        }
    }

    private Bitmap getGroupAvatar(int playerGroup) {
        // The role's own group uses groupAvatar, group 3 uses player3Avatar, and every other group
        // has no header bitmap.
        if (playerGroup == this.playerGroupRole) {
            return groupAvatar;
        } else if (playerGroup == 3) {
            return player3Avatar;
        }
        return null;
    }

    private Bitmap getPlayerAvatar(int player) {
        switch (player) {
            case 1:
                return player1Avatar;

            case 2:
                return player2Avatar;

            case 3:
                return player3Avatar;

            default:
                return null;
        }
    }

    private void updateProgress(long progress, long duration, boolean animate) {
        if (lyricInfo == null) {
            return;
        }
        // The latest progress is stored even when the method returns early below.
        lastPlayTime = progress;
        if (progress < duration) {
            return;
        }
        // Lines update only while playing (state 1) or when dragUpdate is set.
        if (state != 1 && !dragUpdate) {
            return;
        }
        int line = findLineIndex(progress);
        if (playingLine != line) {
            // playingLine changes even during a drag, but the scroll waits so it does not fight
            // the finger.
            if (!dragging) {
                if (lyricType == 2) {
                    updatePlayerForLine(line);
                }
                scrollToLine(line, animate);
            }

            playingLine = line;
        }
        updateSubLinePercent(progress, playingLine);
        invalidate();
    }

    private int getPlayerGroupRoleHighLightColor() {
        // Role values are 1, 2, 4 and 8; anything else falls back to a resource color.
        if (playerGroupRole == 1) {
            return groupRoleColor1;
        } else if (playerGroupRole == 2) {
            return groupRoleColor2;
        } else if (playerGroupRole == 4) {
            return groupRoleColor3;
        } else if (playerGroupRole == 8) {
            return groupRoleColor4;
        }
        return ContextCompat.getColor(getContext(),
                com.lorrenia.quasato.mediacore.R.color.a);
    }

    private int findLineIndex(long progress) {
        if (lines == null || lines.size() == 0) {
            return -1;
        }
        int maxLine = lines.size();
        if (progress < lyricInfo.start) {
            return -1;
        } else if (progress > (lines.get(maxLine - 1).start + lines.get(maxLine - 1).length)) {
            return maxLine;
        }
        for (int i = 0; i < maxLine; i++) {
            LyricInfo.LineBean line = lines.get(i);
            int lineStart = line.start;
            int lineEnd = lineStart + line.length;
            if (progress >= lineStart && progress < lineEnd) {
                return i;
            }
        }
        return -1;
    }

    private void flingScroll(int initialVelocity) {
        final int initialX = 0;
        final int initialY = scrollOffsetY;

        // A fling starts only when the offset is not pinned at an edge and moving further out: at
        // 0 it needs positive velocity, at the range it needs negative. The upper limit is the
        // range minus the view height, floored at 0.
        if ((initialY > 0 || initialVelocity > 0) && (initialY < getScrollRange() || initialVelocity < 0)) {
            final int maxY = getScrollRange();
            final int minY = 0;
            final int height = getHeight();

            scroller.fling(scrollOffsetX, scrollOffsetY, initialX, initialVelocity, 0, 0, minY, Math
                    .max(0, maxY - height), 0, 0);
            postInvalidateOnAnimation();
        }
    }

    private void postAutoScrollTask(int delayMillis) {
        // The runnable is created once and reused, so removeCallbacks in the cancel methods can
        // find it.
        if (autoScrollTask == null) {
            autoScrollTask = new AutoScrollTask();
        }
        postDelayed(autoScrollTask, delayMillis);
    }

    private void postScrollToCurrentTask(int delayMillis) {
        if (scrollToCurrentTask == null) {
            scrollToCurrentTask = new ScrollToCurrentTask();
        }
        postDelayed(scrollToCurrentTask, delayMillis);
    }


    @Override
    public void computeScroll() {

        // Each scroller frame goes through overScrollBy so the overfling limit applies;
        // onOverScrolled then writes the offset and invalidates, which requests the next frame.
        if (scroller.computeScrollOffset()) {
            int oldX = scrollOffsetX;
            int oldY = scrollOffsetY;
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {

                final int range = getScrollRange();
                overScrollBy(x - oldX, y - oldY, oldX, oldY, 0, range, 0, overflingDistance, false);
                onScrollChanged(scrollOffsetX, scrollOffsetY, oldX, oldY);
            }
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // While the scroller runs, the offset is written unconditionally; otherwise scrollTo skips
        // unchanged positions. Both paths update focusLine.
        if (!scroller.isFinished()) {
            final int oldX = scrollOffsetX;
            final int oldY = scrollOffsetY;
            scrollOffsetX = scrollX;
            scrollOffsetY = scrollY;
            int line = findLineAtY(scrollY);
            if (line != focusLine) {
                focusLine = line;
            }
            invalidate();
            onScrollChanged(scrollOffsetX, scrollOffsetY, oldX, oldY);
        } else {
            scrollTo(scrollX, scrollY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    public LyricInfo getLyricInfo() {
        return lyricInfo;
    }

    private void initFromAttributes(AttributeSet attrs, int defStyle) {
        // initScroller runs first so touchSlop and the fling limits exist before any touch.
        initScroller();
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RecordLyricView, defStyle, 0);

        // 静态歌词文本颜色
        primaryColor = a.getColor(R.styleable.RecordLyricView_lrcNormalColor, 0xff888888);
        // 非播放状态下的文本大小
        primaryTextSize = a.getDimension(R.styleable.RecordLyricView_lrcNormalTextSize, 15f);
        // getDimension returns pixels, so the 15f defaults are 15 px.
        normalColor = a.getColor(R.styleable.RecordLyricView_lrcCurrentColor, 0xFFFFFFFF);
        int normalTextStyle = a.getInt(R.styleable.RecordLyricView_lrcNormalStyle, 1);
        normalTextSize = a.getDimension(R.styleable.RecordLyricView_lrcCurrentTextSize, 15f);
        highlightColor = a.getColor(R.styleable.RecordLyricView_lrcHighlightColor, 0xFF00FF00);
        int highlightTextStyle = a.getInt(R.styleable.RecordLyricView_lrcHighlightStyle, 1);
        highlightTextSize = a.getDimension(R.styleable.RecordLyricView_lrcHighlightTextSize, 15f);
        int lineColor = a.getColor(R.styleable.RecordLyricView_lrcSeparatorColor, Color.RED);

        primaryAlpha = a.getFloat(R.styleable.RecordLyricView_lrcNormalAlpha, 1);
        highlightAlpha = a.getFloat(R.styleable.RecordLyricView_lrcHighlightAlpha, 1);
        normalAlpha = a.getFloat(R.styleable.RecordLyricView_lrcCurrentAlpha, 1);


        // 播放状态下歌词颜色
        playingColor = a.getColor(R.styleable.RecordLyricView_lrcLineHighlightColor, Color.RED);
        player1Color = a.getColor(R.styleable.RecordLyricView_lrcPlayer1Color, 0xffff0000);
        player2Color = a.getColor(R.styleable.RecordLyricView_lrcPlayer2Color, 0xff0000ff);
        player3Color = a.getColor(R.styleable.RecordLyricView_lrcPlayer3Color, 0xff00ff00);

        // 歌词阴影
        shadowColor = a.getColor(R.styleable.RecordLyricView_lrcShadowColor, Color.BLACK);
        shadowRadius = a.getDimension(R.styleable.RecordLyricView_lrcShadowRadius, 0f);
        shadowDx = a.getDimension(R.styleable.RecordLyricView_lrcShadowDx, 0f);
        shadowDy = a.getDimension(R.styleable.RecordLyricView_lrcShadowDy, 0f);

        lineSpacing = a.getDimension(R.styleable.RecordLyricView_lrcLineSpacing, 10f);
        subLineSpacing = a.getDimension(R.styleable.RecordLyricView_lrcWordSpacing, 4f);
        maxLineLength = a.getInt(R.styleable.RecordLyricView_lrcMaxLineLength, 20);
        useSansSerifFont = a.getBoolean(R.styleable.RecordLyricView_lrcUseSansSerif, false);
        dragLineOffset = DensityUtils.dp2px(20);
        textGravity = a.getInt(R.styleable.RecordLyricView_lrcGravity, Gravity.START);
        needInterlude = a.getBoolean(R.styleable.RecordLyricView_lrcNeedInterlude, true);
        // Time mode needs both the attribute and the global percent-division flag.
        byTimeMode = a.getBoolean(R.styleable.RecordLyricView_lrcPreciseTiming, false) && SMRecordDataUtils
                .getInstance().isUseLyricPercentDivision();
        a.recycle();
        primaryPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        primaryPaint.setTextSize(primaryTextSize);
        primaryPaint.setColor(primaryColor);
        // The primary paint always gets style 0, whatever style attributes were set.
        applyTypeface(0, primaryPaint);

        highlightPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        highlightPaint.setTextSize(highlightTextSize);
        highlightPaint.setColor(highlightColor);
        applyTypeface(highlightTextStyle, highlightPaint);

        normalPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        normalPaint.setColor(normalColor);
        normalPaint.setTextSize(normalTextSize);
        applyTypeface(normalTextStyle, normalPaint);

        playingPaint = new TextPaint();
        playingPaint.setFlags(TextPaint.ANTI_ALIAS_FLAG);
        playingPaint.setColor(playingColor);
        playingPaint.setTextSize(normalTextSize);
        applyTypeface(normalTextStyle, playingPaint);

        altHighlightPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        altHighlightPaint.setColor(highlightColor);
        applyTypeface(highlightTextStyle, altHighlightPaint);
        // scaledPaint gets no text size here; each use sets scaledTextSize on it first.
        scaledPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        scaledPaint.setColor(highlightColor);
        applyTypeface(highlightTextStyle, scaledPaint);
        // Shadows go on only after every paint they apply to exists.
        updateShadowLayer();
        linePaint = new Paint();
        linePaint.setStrokeWidth(2);
        linePaint.setColor(lineColor);
    }

    /**
     * Styles match Typeface constants. The default label falls through into the BOLD case, so any
     * unknown value, such as 3, is drawn bold, and the attribute default 1 is bold too.
     */
    private void applyTypeface(int style, TextPaint linePaint) {
        switch (style) {
            case Typeface.NORMAL:
                if (useSansSerifFont) {
                    linePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                } else {
                    linePaint.setTypeface(Typeface.DEFAULT);
                }
                break;
            default:
            case Typeface.BOLD:
                if (useSansSerifFont) {
                    linePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                } else {
                    linePaint.setTypeface(Typeface.DEFAULT_BOLD);
                }
                break;
            case Typeface.ITALIC:
                if (useSansSerifFont) {
                    linePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC));
                } else {
                    linePaint.setTypeface(Typeface.create((String) null, Typeface.ITALIC));
                }
                break;
        }
    }

}
