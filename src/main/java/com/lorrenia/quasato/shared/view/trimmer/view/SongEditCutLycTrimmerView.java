/*
 * Shows a song's lyric lines as a vertical scrolling list and lets the user drag a start handle
 * and an end handle to select a span of whole lines, reporting that span as start and end times in
 * milliseconds. loadLyrics runs parseLyricLines through an Observable, which filters the lyric
 * entries into LyricLine items and picks initial start and end indices; the observer then calls
 * setLyrics, which clears state and runs applyLyrics to build layouts, place lines at negative
 * offsets, set scroll limits and snap the handles. Touches go through a GestureDetector whose
 * listener either moves a handle or scrolls; flings run on a Scroller read back in computeScroll.
 * Handle and line positions are kept in unscrolled content coordinates, and scrollPos is added
 * only for hit tests and by the canvas translation in onDraw. Touch handling works only after
 * setPlayListener has supplied a listener, and end times read as 0 until setDuration gives a
 * positive total.
 */
package com.lorrenia.quasato.shared.view.trimmer.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.lorrenia.quasato.core.toolkit.JsonUtils;
import com.lorrenia.quasato.core.toolkit.ScreenUtils2;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.shared.models.bean.LyricInfo;
import com.lorrenia.quasato.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import io.reactivex.disposables.Disposable;
import network.ResponseCallback;

public class SongEditCutLycTrimmerView extends View {

    /**
     * Value of the L9_S9 integer attribute that sets reversedLayout.
     */
    private static final int LAYOUT_REVERSED = 1;

    // ---- Lyrics display ----
    private int lineLayoutMode;
    private boolean reversedLayout;
    /**
     * Vertical space between consecutive lines; half of it pads the snapped handle positions above
     * and below the selected lines.
     */
    private float lineGap;
    /**
     * Text size for lines inside the selection; lines outside use inactiveTextSize, which falls
     * back to this value when the attribute gives 0.
     */
    private float activeTextSize;
    private float inactiveTextSize;
    private float horizontalPadding;
    /**
     * Extra downward shift of the first line, added to lineGap when positionLines starts its
     * cursor.
     */
    private float firstLineOffset;
    /**
     * Vertical drop of the far end of the dashed connector when the layout is not RTL.
     */
    private float connectorOffset;
    private int activeColor;
    private int inactiveColor;
    private int shadowColor;
    private int highlightColor;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;

    // ---- Gesture ----
    private GestureDetector gestureDetector;
    /**
     * Runs flings; computeScroll copies its current Y into scrollPos.
     */
    private Scroller scroller;
    private final GestureDetector.SimpleOnGestureListener gestureListener;

    // ---- Public API fields ----
    private PlayListener playListener;

    /**
     * Length in ms of the initial selection when no valid explicit range is given, 15 s here.
     */
    private long defaultSelectDuration;
    /**
     * Upper limit in ms for the selected span; adjustSelection treats -1 as no upper limit.
     */
    private long maxTrimDuration;
    private long minTrimDuration;
    /**
     * Caps reported end times; while it stays 0, getEndSelectTime returns 0.
     */
    private long totalDuration;

    // ---- Layout ----
    private int viewWidth;
    private int viewHeight;
    /**
     * Half-height in pixels of the band around a handle that counts as touching it, so each band
     * is 60 px tall.
     */
    private final float touchRange;
    private boolean showHandles;
    /**
     * Vertical translation of the content: 0 at the top, negative as content scrolls up, kept
     * within [minScroll, 0] by clampScroll.
     */
    private float scrollPos;
    private float minScroll;        // max upward scroll (bottom limit)
    /**
     * Also the upper bound passed to the fling and the smallest value clampHandles allows for the
     * start handle; assigned only in the unset-index branch of applyLyrics.
     */
    private float firstLinePos;     // y coordinate of first line start
    private float contentEnd;       // y coordinate of last line end

    // ---- Animators ----
    private ValueAnimator startAnimator;
    private ValueAnimator endAnimator;

    // ---- Trimmer state ----
    protected boolean draggingStart;
    protected boolean draggingEnd;
    /**
     * True from onFling until computeScroll sees the scroller finished, which then snaps the
     * handles.
     */
    private boolean isFlinging;
    private boolean isTouching;
    /**
     * Sorted lyric sub-lines; startIndex and endIndex index into this list.
     */
    protected final List<LyricLine> lyricLines = new ArrayList<>();
    protected float startHandlePos;   // y coordinate of start arrow
    protected float endHandlePos;     // y coordinate of end arrow
    /**
     * Inclusive range of selected lines; -1 until parseLyricLines or applyLyrics assigns them.
     */
    protected int startIndex;
    protected int endIndex;

    /**
     * Pixel gap below which moving one handle pushes the other along; recomputed on every drag
     * step by updateHandleThreshold.
     */
    private float handleThreshold;
    private int startLabelRes;
    private int endLabelRes;

    /**
     * Numbers drawn at the right edge of the line with the same position; when present, lines are
     * laid out narrower by getLrcWidth.
     */
    private List<Integer> numberLabels;

    /**
     * 1 when the finger is below where the gesture began, -1 when above, 0 when idle; picks which
     * way syncIndices and adjustSelection move the indices.
     */
    private int scrollDirection;
    /**
     * onDraw draws nothing until applyLyrics has finished.
     */
    protected boolean lyricsReady;
    /**
     * Keeps onSelectionAdjusted to at most one call per load; cleared in applyLyrics.
     */
    private boolean adjustNotified;
    private long lastEventTime;

    // ---- Paints (initialized once) ----
    private final TextPaint textPaint = new TextPaint();
    private final Path connectorPath = new Path();
    private final Paint linePaint = new Paint();
    /**
     * Dash pattern of 5 px drawn and 5 px skipped, with a phase of 2.
     */
    private final PathEffect dashEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 2);
    private final Paint circlePaint = new Paint();
    private final TextPaint labelPaint = new TextPaint();
    private final TextPaint timePaint = new TextPaint();
    private final Paint arrowPaint = new Paint();

    // Pre-allocated to avoid GC in onDraw
    private final RectF handleRect = new RectF();
    private final Path handlePath = new Path();
    private final Rect textBounds = new Rect();

    // ---- Resources & Threading ----
    private Bitmap arrowBitmap;
    /**
     * Subscription created by loadLyrics.
     */
    private Disposable disposable;
    private boolean hideHandleIcon;
    /**
     * Arrow icon is drawn with half this height above the handle's y.
     */
    private int handleSize;
    private int handleWidth;

    public SongEditCutLycTrimmerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fields are set before initFromAttributes because that call builds the GestureDetector from
     * gestureListener, which must already be assigned.
     */
    public SongEditCutLycTrimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.defaultSelectDuration = 15000L;
        this.maxTrimDuration = 60000L;
        this.minTrimDuration = 5000L;
        this.totalDuration = 0L;
        this.touchRange = 30;
        this.showHandles = true;
        this.startHandlePos = 50;
        this.endHandlePos = 100;
        this.startIndex = -1;
        this.endIndex = -1;
        this.numberLabels = new ArrayList<>();
        this.scrollDirection = 0;
        this.lyricsReady = false;
        this.lastEventTime = 0L;

        // All three callbacks act only when lyrics are loaded; otherwise they fall back to the
        // default behaviour.
        this.gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Without a listener onDown falls back to the default false, so the detector
                // reports the gesture unhandled and the view does not take part in it.
                if (hasLyrics() && playListener != null) {
                    // Stops any running fling so the new touch takes over the scroll position.
                    scroller.forceFinished(true);
                    isTouching = true;
                    invalidate();
                    // The end handle is tested first, so where the two hit bands overlap the end
                    // handle wins.
                    if (isOnEndHandle(e)) {
                        draggingEnd = true;
                    } else if (isOnStartHandle(e)) {
                        draggingStart = true;
                    }
                    if (playListener != null && (draggingEnd || draggingStart)) {
                        // State 0 marks the start of a handle drag; scrolling sends 8 and release
                        // sends 1.
                        playListener.onDragStateChanged(0, true);
                    }
                    return true;
                }
                return super.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (hasLyrics()) {
                    // Direction comes from the total displacement since the down event, not from
                    // this step's delta.
                    scrollDirection = (e2.getY() - e1.getY() > 0f) ? 1 : -1;
                    if (draggingStart) {
                        // distanceY is the previous y minus the current y, so subtracting it makes
                        // the handle follow the finger.
                        moveStartHandle(distanceY, e2.getY() - e1.getY() > 0f);
                    } else if (draggingEnd) {
                        moveEndHandle(distanceY, e2.getY() - e1.getY() > 0f);
                    } else {
                        // Dragging outside the handles scrolls the content with the finger,
                        // limited by clampScroll.
                        scrollPos += -distanceY;
                        clampScroll();
                    }
                    if (playListener != null) {
                        playListener.onDragStateChanged(8, true);
                    }
                    invalidate();
                    return true;
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (hasLyrics()) {
                    // The fling may run between minScroll and firstLinePos; computeScroll clamps
                    // each frame to at most 0 as well.
                    scroller.fling(0, (int) scrollPos, 0, (int) velocityY, 0, 0, (int) minScroll, (int) firstLinePos);
                    isFlinging = true;
                    return true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        };

        initFromAttributes(attrs);
    }

    /**
     * Moves startIndex forward to the next line start and returns true there; returns false once
     * startIndex reaches endIndex, leaving it at that index.
     */
    private boolean advanceStart() {
        if (startIndex == endIndex) return false;
        startIndex++;
        if (lyricLines.get(startIndex).isLineStart()) return true;
        return advanceStart();
    }

    /**
     * Maps the end handle's y onto a line index, using the end-side search in getLineIndex.
     */
    private void updateEndIndex() {
        endIndex = getLineIndex(endHandlePos, false);
    }

    private void updateStartIndex() {
        startIndex = getLineIndex(startHandlePos, true);
    }

    /**
     * flag is true when the finger is below where the gesture began; when the handles are within
     * handleThreshold and the finger moves up, the start handle moves by the same delta so it
     * stays ahead of the end handle.
     */
    private void moveEndHandle(float distanceY, boolean flag) {
        endHandlePos -= distanceY;
        updateHandleThreshold();
        if ((endHandlePos - startHandlePos) <= handleThreshold && !flag) {
            startHandlePos -= distanceY;
        }
        clampHandles();
    }

    /**
     * Mirror of moveEndHandle: when the handles are close and the finger moves down, the end
     * handle is pushed along with the start handle.
     */
    private void moveStartHandle(float distanceY, boolean flag) {
        startHandlePos -= distanceY;
        updateHandleThreshold();
        if ((endHandlePos - startHandlePos) <= handleThreshold && flag) {
            endHandlePos -= distanceY;
        }
        clampHandles();
    }

    private void drawEndHandle(Canvas canvas) {
        drawHandle(false, canvas);
    }

    private void drawStartHandle(Canvas canvas) {
        drawHandle(true, canvas);
    }

    /**
     * Lines are drawn in content coordinates, inset by horizontalPadding; the scroll translation
     * is already on the canvas.
     */
    private void drawLine(Canvas canvas, StaticLayout layout, float offsetY) {
        canvas.save();
        canvas.translate(horizontalPadding, offsetY);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * end() jumps a running animator to its final value, so handle positions are settled before a
     * new animation reads them.
     */
    private void cancelAnimators() {
        if (startAnimator != null && startAnimator.isRunning()) {
            startAnimator.end();
        }
        if (endAnimator != null && endAnimator.isRunning()) {
            endAnimator.end();
        }
    }

    private int calcAlpha(int start, int end, int index, int baseAlpha) {
        if (index >= start && index <= end) return baseAlpha;
        int dist = Math.min(Math.abs(index - start), Math.abs(index - end)) + 1;
        return Math.max(baseAlpha / dist, 51);
    }

    /**
     * Treats the absolute offset as a line's top y. The start search gives line j the band from
     * half a gap above its top to half a gap below its bottom; the end search gives line i the
     * band from its top to half a gap past the next line's top. With tops 10, 60, 110 and gap 10,
     * y = 70 gives end index 1, while y = 58 falls through to end index 0.
     */
    private int getLineIndex(float pos, boolean isStart) {
        if (lyricLines.size() == 1) return 0;
        if (pos <= Math.abs(lyricLines.get(0).getOffset())) return 0;
        if (pos > Math.abs(lyricLines.get(lyricLines.size() - 1).getOffset())) {
            return lyricLines.size() - 1;
        }
        int i, j;
        if (isStart) {
            for (j = 0; j < lyricLines.size() - 1; j++) {
                if (pos >= Math.abs(lyricLines.get(j).getOffset()) - lineGap / 2f
                        && pos < Math.abs(lyricLines.get(j).getOffset()) + Math.abs(lyricLines.get(j).getHeight()) + lineGap / 2f) {
                    return j;
                }
            }
        } else {
            for (i = 1; i < lyricLines.size() - 1; i++) {
                if (pos >= Math.abs(lyricLines.get(i).getOffset())
                        && pos < Math.abs(lyricLines.get(i + 1).getOffset()) + lineGap / 2f) {
                    return i;
                }
            }
        }
        if (!isStart) return 0;
        return lyricLines.size() - 1;
    }

    /**
     * Returns the raw stored offset, which is negative; callers take Math.abs for a y.
     */
    private float getLinePos(int index) {
        return lyricLines.get(index).getOffset();
    }

    /**
     * Returns the label's width and height from its text bounds, reusing textBounds for each call.
     */
    private float[] measureLabel(String text) {
        textBounds.setEmpty();
        labelPaint.getTextBounds(text, 0, text.length(), textBounds);
        return new float[]{textBounds.width(), textBounds.height()};
    }

    // ---- Init (single place for all paint setup) ----

    private void initFromAttributes(AttributeSet attrs) {
        // Sizes and colours come from the styled attributes, falling back to dimension and colour
        // resources or fixed values; this must run before any touch or lyric load because it
        // creates the scroller used by resetState.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, com.lorrenia.quasato.shared.view.R.styleable.L9);
        activeTextSize = ta.getDimension(com.lorrenia.quasato.shared.view.R.styleable.L9_ba, getResources().getDimension(com.lorrenia.quasato.shared.view.R.dimen.C));
        inactiveTextSize = ta.getDimension(com.lorrenia.quasato.shared.view.R.styleable.L9_Y9, getResources().getDimension(com.lorrenia.quasato.shared.view.R.dimen.C));
        if (inactiveTextSize == 0) inactiveTextSize = activeTextSize;
        lineGap = ta.getDimension(com.lorrenia.quasato.shared.view.R.styleable.L9_Q9, getResources().getDimension(com.lorrenia.quasato.shared.view.R.dimen.B));
        firstLineOffset = ta.getDimension(com.lorrenia.quasato.shared.view.R.styleable.L9_da, 0f);
        inactiveColor = ta.getColor(com.lorrenia.quasato.shared.view.R.styleable.L9_X9, getResources().getColor(com.lorrenia.quasato.shared.view.R.color.v));
        activeColor = ta.getColor(com.lorrenia.quasato.shared.view.R.styleable.L9_P9, getResources().getColor(com.lorrenia.quasato.shared.view.R.color.u));
        horizontalPadding = ta.getDimension(com.lorrenia.quasato.shared.view.R.styleable.L9_Z9, 0f);
        connectorOffset = ta.getDimension(com.lorrenia.quasato.shared.view.R.styleable.L9_ca, getResources().getDimension(com.lorrenia.quasato.shared.view.R.dimen.D));
        lineLayoutMode = ta.getInteger(com.lorrenia.quasato.shared.view.R.styleable.L9_aa, 0);
        hideHandleIcon = ta.getBoolean(com.lorrenia.quasato.shared.view.R.styleable.L9_W9, false);
        reversedLayout = (ta.getInt(com.lorrenia.quasato.shared.view.R.styleable.L9_S9, 0) == LAYOUT_REVERSED);
        arrowPaint.setColor(ta.getColor(com.lorrenia.quasato.shared.view.R.styleable.L9_U9, 0xFF4A90E2));
        labelPaint.setColor(ta.getColor(com.lorrenia.quasato.shared.view.R.styleable.L9_V9, 0xFFFFFFFF));
        startLabelRes = ta.getResourceId(com.lorrenia.quasato.shared.view.R.styleable.L9_ha, com.lorrenia.quasato.shared.resource.R.string.ih0);
        endLabelRes = ta.getResourceId(com.lorrenia.quasato.shared.view.R.styleable.L9_O9, com.lorrenia.quasato.shared.resource.R.string.hh0);
        shadowRadius = ta.getDimension(com.lorrenia.quasato.shared.view.R.styleable.L9_ea, 0f);
        shadowDx = ta.getDimension(com.lorrenia.quasato.shared.view.R.styleable.L9_M9, 0f);
        shadowDy = ta.getDimension(com.lorrenia.quasato.shared.view.R.styleable.L9_N9, 0f);
        shadowColor = ta.getColor(com.lorrenia.quasato.shared.view.R.styleable.L9_fa, 0);
        highlightColor = ta.getColor(com.lorrenia.quasato.shared.view.R.styleable.L9_fa, 0);
        showHandles = ta.getBoolean(com.lorrenia.quasato.shared.view.R.styleable.L9_ga, true);
        // Recycled only after every attribute has been read, since the TypedArray cannot be used
        // afterwards.
        ta.recycle();

        // Handle icon, rotated when the layout is mirrored
        arrowBitmap = ((BitmapDrawable) getResources().getDrawable(com.lorrenia.quasato.shared.view.R.drawable.Q2)).getBitmap();
        // In RTL the icon is replaced by a copy rotated 180 degrees.
        if (ResourceUtils.isRtl()) {
            Matrix m = new Matrix();
            m.postRotate(180);
            arrowBitmap = Bitmap.createBitmap(arrowBitmap, 0, 0,
                    arrowBitmap.getWidth(), arrowBitmap.getHeight(), m, true);
        }
        handleSize = ResourceUtils.dpToPx(8);
        handleWidth = ResourceUtils.dpToPx(22);
        float labelSize = ResourceUtils.dpToPx(10);
        draggingStart = false;
        draggingEnd = false;

        // TextPaint
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(activeTextSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        // Handle line paint
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);
        linePaint.setColor(ContextCompat.getColor(getContext(), com.lorrenia.quasato.shared.resource.R.color.A1));
        linePaint.setPathEffect(dashEffect);

        // Connector circle (connector dot)
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(ContextCompat.getColor(getContext(), com.lorrenia.quasato.shared.resource.R.color.A1));

        // Labels
        labelPaint.setTextSize(labelSize);
        labelPaint.setAntiAlias(true);

        timePaint.setTextSize(DensityUtils.spToPx(10.0F));
        timePaint.setColor(ContextCompat.getColor(getContext(), com.lorrenia.quasato.shared.resource.R.color.M1));
        timePaint.setAntiAlias(true);

        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setAntiAlias(true);
        // A shadow is added to lyric text only when some shadow value is positive.
        if (shadowRadius > 0 || shadowDx > 0 || shadowDy > 0) {
            textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }

        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // With long-press off, holding a finger still before dragging still produces scroll
        // events.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(getContext());
    }

    // ---- Layout ----

    private void prepareLines() {
        // Needs a measured width; before layout this is a no-op and onLayout calls it again.
        if (!hasLyrics() || getWidth() == 0) return;
        float width = getLrcWidth();
        for (LyricLine line : lyricLines) {
            line.buildLayout(textPaint, (int) width, lineLayoutMode);
        }
    }

    /**
     * Requires buildLayout to have run, since each step reads the previous line's layout height.
     * With gap 10, no first-line offset and heights 40 and 30, offsets come out -10, -60 and -100.
     */
    private void positionLines() {
        // Offsets are stored as negative values, growing downwards line by line
        float cursor = -lineGap - firstLineOffset;
        lyricLines.get(0).setOffset(cursor);
        for (int i = 1; i < lyricLines.size(); i++) {
            cursor -= lyricLines.get(i - 1).getLayout().getHeight() + lineGap;
            lyricLines.get(i).setOffset(cursor);
        }
    }

    /**
     * Touch y is in view coordinates, so the handle's content y is shifted by scrollPos before
     * comparing; this band includes its lower edge and the start band its upper edge.
     */
    private boolean isOnEndHandle(MotionEvent e) {
        return e.getY() > endHandlePos - touchRange + scrollPos
                && e.getY() <= endHandlePos + touchRange + scrollPos;
    }

    private boolean isOnStartHandle(MotionEvent e) {
        return e.getY() >= startHandlePos - touchRange + scrollPos
                && e.getY() < startHandlePos + touchRange + scrollPos;
    }

    /**
     * Animator callbacks write the handle position and redraw each frame.
     */
    private void onStartAnimUpdate(ValueAnimator animation) {
        startHandlePos = (Float) animation.getAnimatedValue();
        invalidate();
    }

    private void onEndAnimUpdate(ValueAnimator animation) {
        endHandlePos = (Float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * Runs inside Observable.create. It works on a JSON round-trip copy of lyricInfo, and a null
     * input, a null copy and an empty lyric list are each reported as a NullPointerException, sent
     * only while the emitter is not disposed. On success it sets startIndex and endIndex and emits
     * the list once, then completes.
     */
    private void parseLyricLines(LyricInfo lyricInfo, int endTime, int startTime, SparseArray<Integer> numbers, int selectStart, int selectEnd, boolean calculateMinUnit, ObservableEmitter<List<LyricLine>> e) throws Exception {
        if (lyricInfo == null) {
            if (!e.isDisposed()) {
                e.onError(new NullPointerException("lycfile is null"));
            }
            return;
        }
        LyricInfo copy = LyricInfo.fromJson(JsonUtils.toJson(lyricInfo));
        if (copy == null) {
            if (!e.isDisposed()) {
                e.onError(new NullPointerException("lycfile is null"));
            }
            return;
        }
        copy.buildMultiLineForRecord(1000);
        if (copy.lyric.isEmpty()) {
            if (!e.isDisposed()) {
                e.onError(new NullPointerException("lycfile is null"));
            }
            return;
        }
        List<LyricLine> result = new ArrayList<>();
        List<LyricInfo.LineBean> filtered = new ArrayList<>();
        // Keeps entries whose start lies in [startTime, endTime], inclusive; a number label is
        // taken from the entry's position i in the full lyric list, not in the filtered list.
        for (int i = 0; i < copy.lyric.size(); i++) {
            if (copy.lyric.get(i).start <= endTime && copy.lyric.get(i).start >= startTime) {
                filtered.add(copy.lyric.get(i));
                if (numbers != null && numbers.size() != 0 && numbers.get(i) != null) {
                    numberLabels.add(numbers.get(i));
                }
            }
        }
        // Skips entries starting before the copy's start and stops at the first entry ending past
        // the copy's start plus length. Each sub-line becomes a LyricLine: the first kept sub-line
        // is marked as a line start and the last sub-line as a line end. Entries without sub-lines
        // add nothing.
        for (LyricInfo.LineBean line : filtered) {
            if (line.start < copy.start) continue;
            if ((line.start + line.length) > (copy.start + copy.length)) break;
            if (!line.getSubLines().isEmpty()) {
                boolean first = true;
                for (int j = 0; j < line.getSubLines().size(); j++) {
                    LyricInfo.SubLineBean sub = line.getSubLines().get(j);
                    if (sub.start >= copy.start) {
                        if ((sub.start + sub.length) > (copy.start + copy.length)) break;
                        LyricLine lyricLine = new LyricLine(sub.start, sub.start + sub.length, sub.getLine(), "", first, j == line.getSubLines().size() - 1);
                        result.add(lyricLine);
                        first = false;
                    }
                }
            }
        }

        long trimStart;
        long trimEnd;
        // The explicit range is used only when both values are positive and end is after start;
        // otherwise the selection starts at the first line and spans defaultSelectDuration.
        if (selectStart > 0 && selectEnd > 0 && selectEnd > selectStart) {
            trimStart = selectStart;
            trimEnd = selectEnd;
        } else {
            trimStart = result.get(0).getStartTime();
            trimEnd = trimStart + defaultSelectDuration;
        }
        int startIdx = -1;
        int endIdx = -1;
        LyricLine prev = null;
        for (int i = 0; i < result.size(); i++) {
            LyricLine current = result.get(i);
            if (calculateMinUnit) {
                if (current.getStartTime() == trimStart) startIdx = i;
            } else {
                if ((current.getStartTime() <= trimStart && trimStart < current.getEndTime())
                        || (prev != null && trimStart > prev.getEndTime() && trimStart < current.getStartTime())) {
                    if (startIdx == -1) startIdx = i;
                }
            }
            if ((current.getStartTime() < trimEnd && trimEnd <= current.getEndTime())
                    || (prev != null && prev.getEndTime() < trimEnd && trimEnd <= current.getStartTime())) {
                if (endIdx == -1) endIdx = i;
            }
            // Stops as soon as both indices are found.
            if (startIdx != -1 && endIdx != -1) break;
            prev = current;
        }
        // Unmatched times fall back to the first line for the start and the last line for the end.
        if (startIdx == -1) startIdx = 0;
        if (endIdx == -1) endIdx = result.size() - 1;
        this.startIndex = startIdx;
        this.endIndex = endIdx;
        if (!e.isDisposed()) {
            e.onNext(result);
            e.onComplete();
        }
    }

    /**
     * 0 shows the top of the content and minScroll is the furthest upward scroll.
     */
    private void clampScroll() {
        if (scrollPos > 0) scrollPos = 0;
        if (scrollPos < minScroll) scrollPos = minScroll;
    }

    /**
     * Keeps the start handle between the first line's top and the last line's top, and the end
     * handle at least at the second line's top (or the single line's bottom) and at most near
     * contentEnd.
     */
    private void clampHandles() {
        int lastIdx = Math.max(0, lyricLines.size() - 1);
        float bottom = Math.abs(lyricLines.get(lastIdx).getOffset());
        startHandlePos = Math.max(startHandlePos, Math.abs(firstLinePos));
        if (startHandlePos >= bottom) startHandlePos = bottom;

        float secondLineY = lyricLines.size() > 1
                ? Math.abs(lyricLines.get(1).getOffset())
                : Math.abs(lyricLines.get(0).getOffset()) + lyricLines.get(0).getHeight();
        endHandlePos = Math.min(endHandlePos, contentEnd - ResourceUtils.dpToPx(-50));
        if (endHandlePos <= secondLineY) endHandlePos = secondLineY;
    }

    /**
     * Called with parsed lines through the observer's onNext.
     */
    private void setLyrics(List<LyricLine> lyrics) {
        resetState();
        applyLyrics(lyrics);
    }

    /**
     * startIndex and endIndex are left as they are, so applyLyrics uses the values set by
     * parseLyricLines.
     */
    private void resetState() {
        cancelAnimators();
        scroller.forceFinished(true);
        isTouching = false;
        isFlinging = false;
        lyricLines.clear();
        scrollPos = 0;
        lyricsReady = false;
        invalidate();
    }

    /**
     * Refreshes both indices from the current handle positions, then takes the height of the line
     * under the dragged handle, or that line's height when both handles are on the same line;
     * otherwise the previous value stays.
     */
    private void updateHandleThreshold() {
        updateStartIndex();
        updateEndIndex();
        if (startIndex == endIndex) {
            handleThreshold = lyricLines.get(startIndex).getHeight();
        } else if (draggingEnd) {
            handleThreshold = lyricLines.get(endIndex).getHeight();
        } else if (draggingStart) {
            handleThreshold = lyricLines.get(startIndex).getHeight();
        }
    }

    /**
     * With number labels, one extra horizontalPadding is reserved for the number column.
     */
    private float getLrcWidth() {
        return numberLabels.isEmpty()
                ? getWidth() - horizontalPadding * 2
                : getWidth() - horizontalPadding * 3;
    }


    /**
     * Keeps the selected span within minTrimDuration and maxTrimDuration by moving one index a
     * whole line at a time and recursing until the span fits or no move is possible. length is the
     * span before the previous move, -1 on the first call. A true notify makes the call return at
     * once; recursive calls pass update false, so only the outermost call can notify the listener.
     */
    private void adjustSelection(boolean update, boolean notify, long length) {
        if (notify) return;
        long selected = getEndSelectTime() - getStartSelectTime();
        if (length != -1 && maxTrimDuration != -1) {
            // A previous span below the minimum that now exceeds the maximum means no span of
            // whole lines fits both limits, so the loop stops here.
            if (length < minTrimDuration && selected > maxTrimDuration) return;
            // A previous span above the maximum that now falls below the minimum allows one more
            // move, after which the recursive call returns at once.
            if (length > maxTrimDuration && selected < minTrimDuration) notify = true;
        }
        // With no maximum and lyrics shorter in total than the minimum, the minimum cannot be
        // reached, so nothing is adjusted.
        if (length != -1 && maxTrimDuration == -1 && getMaxValueTime() < minTrimDuration) return;
        if (selected < minTrimDuration || (selected > maxTrimDuration && maxTrimDuration != -1)) {
            boolean adjusted = false;
            // Too short: the handle not being dragged gives way first, the start moving earlier
            // when the end is dragged and the end moving later when the start is dragged, with the
            // other index as a fallback. Both scroll directions take the same order, and when no
            // handle is dragged no branch matches.
            if (selected < minTrimDuration) {
                if (draggingEnd && scrollDirection == 1) {
                    if (retreatStart()) {
                        adjustSelection(false, notify, selected);
                        adjusted = true;
                    } else if (advanceEnd()) {
                        adjustSelection(false, notify, selected);
                        adjusted = true;
                    }
                } else if (draggingEnd && scrollDirection == -1) {
                    if (retreatStart()) {
                        adjustSelection(false, notify, selected);
                        adjusted = true;
                    } else if (advanceEnd()) {
                        adjustSelection(false, notify, selected);
                        adjusted = true;
                    }
                } else if (draggingStart && scrollDirection == 1) {
                    if (advanceEnd()) {
                        adjustSelection(false, notify, selected);
                        adjusted = true;
                    } else if (retreatStart()) {
                        adjustSelection(false, notify, selected);
                        adjusted = true;
                    }
                } else if (draggingStart && scrollDirection == -1) {
                    if (advanceEnd()) {
                        adjustSelection(false, notify, selected);
                        adjusted = true;
                    } else if (retreatStart()) {
                        adjustSelection(false, notify, selected);
                        adjusted = true;
                    }
                }
            } else if (selected > maxTrimDuration && maxTrimDuration != -1) {
                if (draggingEnd && scrollDirection == 1) {
                    if (advanceStart()) {
                        adjustSelection(false, false, selected);
                        adjusted = true;
                    } else if (retreatEnd()) {
                        adjustSelection(false, false, selected);
                        adjusted = true;
                    }
                } else if (draggingEnd && scrollDirection == -1) {
                    if (advanceStart()) {
                        adjustSelection(false, false, selected);
                        adjusted = true;
                    } else if (retreatEnd()) {
                        adjustSelection(false, false, selected);
                        adjusted = true;
                    }
                } else if (draggingStart && scrollDirection == 1) {
                    if (retreatEnd()) {
                        adjustSelection(false, false, selected);
                        adjusted = true;
                    } else if (advanceStart()) {
                        adjustSelection(false, false, selected);
                        adjusted = true;
                    }
                } else if (draggingStart && scrollDirection == -1) {
                    if (retreatEnd()) {
                        adjustSelection(false, false, selected);
                        adjusted = true;
                    } else if (advanceStart()) {
                        try {
                            adjustSelection(false, false, selected);
                        } catch (Throwable th) {
                            throw th;
                        }
                        adjusted = true;
                    }
                }
            }
            // Fires only from the outermost call that asked for updates and only once per load.
            if (update && adjusted && !adjustNotified) {
                adjustNotified = true;
                playListener.onSelectionAdjusted();
            }
        }
    }

    /**
     * Moves endIndex in the given direction until it sits on a line end; going back from index 0
     * turns forward, and going forward stops at the last line.
     */
    private void moveEndIndex(boolean toEnd) {
        if (lyricLines.get(endIndex).isLineEnd()) return;
        if (toEnd) {
            if (endIndex == lyricLines.size() - 1) return;
            endIndex++;
        } else {
            if (endIndex == 0) {
                moveEndIndex(true);
                return;
            }
            endIndex--;
        }
        moveEndIndex(toEnd);
    }

    /**
     * Steps endIndex back to the previous line end and returns true; returns false at startIndex.
     */
    private boolean retreatEnd() {
        if (endIndex == startIndex) return false;
        endIndex--;
        if (lyricLines.get(endIndex).isLineEnd()) return true;
        return retreatEnd();
    }

    /**
     * Steps endIndex forward to the next line end and returns true; returns false at the last
     * line.
     */
    private boolean advanceEnd() {
        if (endIndex == lyricLines.size() - 1) return false;
        endIndex++;
        if (lyricLines.get(endIndex).isLineEnd()) return true;
        return advanceEnd();
    }

    /**
     * Order matters: running animators are ended so their end values become the starting
     * positions, the limits are enforced, the indices snap to whole lines, and then each handle
     * animates for 100 ms. The start target is half a gap above the start line's top, so a line
     * with offset -60 and gap 10 gives 55; the end target is half a gap below the end line's
     * bottom, capped at contentEnd.
     */
    private void animateToSelection(boolean keepScroll) {
        cancelAnimators();
        adjustSelection(keepScroll, false, -1);
        syncIndices();
        float animStart = Math.abs(lyricLines.get(startIndex).getOffset());
        startAnimator = ValueAnimator.ofFloat(startHandlePos, animStart - lineGap / 2f);
        startAnimator.setDuration(100L);
        startAnimator.setInterpolator(new LinearInterpolator());
        startAnimator.addUpdateListener(SongEditCutLycTrimmerView.this::onStartAnimUpdate);
        startAnimator.start();
        float endAnimEnd = Math.abs(lyricLines.get(endIndex).getOffset()) + lyricLines.get(endIndex).getHeight() + lineGap / 2f;
        endAnimEnd = endAnimEnd > contentEnd ? contentEnd : endAnimEnd;
        endAnimator = ValueAnimator.ofFloat(SongEditCutLycTrimmerView.this.endHandlePos, endAnimEnd);
        endAnimator.setDuration(100L);
        endAnimator.setInterpolator(new LinearInterpolator());
        endAnimator.addUpdateListener(SongEditCutLycTrimmerView.this::onEndAnimUpdate);
        endAnimator.start();
    }

    /**
     * Finger moving down pushes both indices forward to the next line start or end, any other
     * direction pulls them back; if the end then lies before the start it is moved to the first
     * line end after the start.
     */
    private void syncIndices() {
        boolean advanceDir = scrollDirection == 1;
        moveStartIndex(advanceDir);
        moveEndIndex(scrollDirection == 1);
        if (endIndex < startIndex) {
            endIndex++;
            moveEndIndex(true);
        }
    }

    /**
     * Moves startIndex in the given direction until it sits on a line start; going forward from
     * the last line turns backward, and going back stops at 0.
     */
    private void moveStartIndex(boolean toStart) {
        if (lyricLines.get(startIndex).isLineStart()) return;
        if (toStart) {
            if (startIndex == lyricLines.size() - 1) {
                moveStartIndex(false);
                return;
            }
            startIndex++;
        } else {
            if (startIndex == 0) return;
            startIndex--;
        }
        moveStartIndex(toStart);
    }

    /**
     * Steps startIndex back to the previous line start and returns true; returns false at index 0.
     */
    private boolean retreatStart() {
        if (startIndex == 0) return false;
        startIndex--;
        if (lyricLines.get(startIndex).isLineStart()) return true;
        return retreatStart();
    }

    /**
     * Draws the icon, a rounded label with a pointer triangle, the time above it, a dashed
     * connector and a dot at y in content coordinates, mirrored for RTL. The label box spans twice
     * the text height, so the radius equals the text height; with text 13 px high the radius is
     * 13, arrowHalfH is 5 and the triangle spans y-8 to y+8.
     */
    protected void drawHandle(boolean isStart, Canvas canvas) {
        float y = isStart ? startHandlePos : endHandlePos;
        int labelRes = isStart ? startLabelRes : endLabelRes;

        // Handle icon x position
        float arrowX = isStart
                ? (ResourceUtils.isRtl() ? handleWidth + 10f : viewWidth - handleWidth - 10f)
                : (ResourceUtils.isRtl() ? viewWidth - handleWidth - 10f : 10f);
        float arrowTop = y - handleSize / 2f;
        if (!hideHandleIcon) {
            canvas.drawBitmap(arrowBitmap, arrowX, arrowTop, linePaint);
        }

        // Label
        String labelText = ResourceUtils.getString(labelRes);
        float[] textSize = measureLabel(labelText);
        float textWidth = textSize[0];
        float halfH = textSize[1];
        float top = handleRect.top = y - halfH;
        handleRect.bottom = y + halfH;
        float radius = (handleRect.bottom - top) / 2;
        float arrowHalfH = radius * 5 / 13;

        // Label background bounds
        float lineLeft = isStart
                ? (ResourceUtils.isRtl() ? viewWidth - textWidth - 33f - radius : 14f)
                : (ResourceUtils.isRtl() ? 14f : viewWidth - textWidth - 33f - radius);
        float lineRight = isStart
                ? (ResourceUtils.isRtl() ? viewWidth - 14f : 30f + textWidth + radius)
                : (ResourceUtils.isRtl() ? 30f + textWidth + radius : viewWidth - 14f);
        float labelCenterX = isStart
                ? (ResourceUtils.isRtl() ? viewWidth - textWidth - 14f - radius : radius + 14f)
                : (ResourceUtils.isRtl() ? radius + 14f : viewWidth - textWidth - 14f - radius);
        handleRect.left = lineLeft;
        handleRect.right = lineRight;

        // Pointer triangle next to the label
        handlePath.reset();
        // The triangle's tip sits 13 px outside the label's inner edge, with its base 5 px inside
        // the label.
        float arrowHead = isStart
                ? (ResourceUtils.isRtl() ? handleRect.left - 13f : 13f + lineRight)
                : (ResourceUtils.isRtl() ? 13f + lineRight : handleRect.left - 13f);
        float arrowTail = isStart
                ? (ResourceUtils.isRtl() ? handleRect.left + 5f : lineRight - 5f)
                : (ResourceUtils.isRtl() ? lineRight - 5f : handleRect.left + 5f);
        handlePath.moveTo(arrowHead, y);
        handlePath.lineTo(arrowTail, y - radius + arrowHalfH); // slope edge top
        handlePath.lineTo(arrowTail, y + radius - arrowHalfH); // slope edge bottom
        canvas.drawPath(handlePath, arrowPaint);

        // Label rect
        canvas.drawRoundRect(handleRect, radius, radius, arrowPaint);
        // The baseline sits half a text height, less 2 px, below the handle line.
        canvas.drawText(ResourceUtils.getString(labelRes), labelCenterX, halfH / 2f + y - 2f, labelPaint);

        // Time above the label
        if (isStart) {
            canvas.drawText(TimeFormatter.formatTime(getStartSelectTime()),
                    labelCenterX, y - DensityUtils.dpToPx(14.0F), timePaint);
        } else {
            // The displayed end time is never later than totalDuration.
            long displayEnd = totalDuration < getEndSelectTime() ? totalDuration : getEndSelectTime();
            canvas.drawText(TimeFormatter.formatTime(displayEnd),
                    labelCenterX - DensityUtils.dpToPx(2.0F), y - DensityUtils.dpToPx(14.0F), timePaint);
        }

        // Dashed connector line
        float lineX1 = isStart
                ? (ResourceUtils.isRtl() ? viewWidth - handleRect.right : arrowHead)
                : (ResourceUtils.isRtl() ? arrowHead : viewWidth - handleRect.right);
        float lineX2 = isStart
                ? (ResourceUtils.isRtl() ? arrowHead : viewWidth - handleRect.left)
                : (ResourceUtils.isRtl() ? viewWidth - handleRect.left : arrowHead);
        float capY = ScreenUtils2.isRtl() ? y : y + connectorOffset;
        connectorPath.reset();
        connectorPath.moveTo(lineX1, y);
        connectorPath.lineTo(lineX2, capY);
        canvas.drawPath(connectorPath, linePaint);

        // Connector circle
        if (isStart) {
            canvas.drawCircle(ResourceUtils.isRtl() ? lineX1 + 10 : lineX2 - 10, capY, 10, circlePaint);
        } else {
            canvas.drawCircle(ResourceUtils.isRtl() ? lineX2 - 10 : lineX1 + 10, capY, 10, circlePaint);
        }
    }

    public boolean hasLyrics() {
        return !lyricLines.isEmpty();
    }

    /**
     * flag is passed on as calculateMinUnit, startTime and endTime bound which entries are kept,
     * selectStart and selectEnd give the initial range in ms, and marker maps entry positions to
     * number labels. Parsing runs on the scheduler given to subscribeOn, results reach setLyrics
     * through the observer, and failures go to the listener's onError.
     */
    public void loadLyrics(LyricInfo lycInfo, int selectStart, int selectEnd, int startTime, int endTime, boolean flag, SparseArray<Integer> marker) {
        ResponseCallback<List<LyricLine>> observer = new ResponseCallback<List<LyricLine>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                if (playListener != null) {
                    playListener.onError(e);
                }
            }

            @Override
            public void onNext(List<LyricLine> result) {
                setLyrics(result);
            }
        };

        Observable.<List<LyricLine>>create(e ->
                SongEditCutLycTrimmerView.this.parseLyricLines(lycInfo, endTime, startTime, marker, selectStart, selectEnd, flag, e)
        )
                .subscribeOn(z71.a_2.b())
                .observeOn(q71.a_2.a())
                .subscribe(observer);
        disposable = observer.getDisposable();
    }

    /**
     * A zero width returns before the lines are added, so a list passed before layout is not kept.
     * The list is sorted, laid out and positioned before any position is read.
     */
    protected void applyLyrics(List<LyricLine> lines) {
        if (getWidth() == 0) return;
        if (lines != null && !lines.isEmpty()) {
            lyricLines.addAll(lines);
        }
        if (lyricLines.isEmpty()) return;
        Collections.sort(lyricLines);
        prepareLines();
        positionLines();
        scrollPos = 0;

        // Last line bottom position
        float lastBottom = Math.abs(getLinePos(lyricLines.size() - 1))
                + lyricLines.get(lyricLines.size() - 1).getHeight();
        // Bottom limit: when last line bottom < viewHeight, scroll can reach 0 (no scroll)
        minScroll = lastBottom < viewHeight ? 0
                : lyricLines.get(lyricLines.size() - 1).getOffset()
                - lyricLines.get(lyricLines.size() - 1).getHeight()
                + viewHeight - viewHeight / 10f;
        // Cache content end for handle clamping
        contentEnd = Math.abs(lyricLines.get(lyricLines.size() - 1).getOffset())
                + lyricLines.get(lyricLines.size() - 1).getHeight();
        if (startIndex < 0 || endIndex < 0) {
            startIndex = 0;
            endIndex = 0;
            long startMs = lyricLines.get(0).getStartTime();
            for (int i = 0; i < lyricLines.size(); i++) {
                endIndex = i;
                if (lyricLines.get(i).getEndTime() - startMs > defaultSelectDuration) {
                    if (lyricLines.get(endIndex).isLineEnd()) break;
                }
            }
            firstLinePos = Math.abs(lyricLines.get(0).getOffset());
            startHandlePos = firstLinePos;
            endHandlePos = Math.abs(lyricLines.get(endIndex).getOffset()) + lyricLines.get(endIndex).getHeight();
        } else {
            // With known indices the handles sit half a gap outside the selected lines.
            startHandlePos = Math.abs(lyricLines.get(startIndex).getOffset()) - lineGap / 2;
            endHandlePos = Math.abs(lyricLines.get(endIndex).getOffset()) + lyricLines.get(endIndex).getHeight() + lineGap / 2;

            // If the start handle is above the visible area or below the middle, scroll it to ~1/4 from top
            if (startHandlePos < Math.abs(scrollPos) || startHandlePos > viewHeight / 2f) {
                // A start handle at 1200 in a 1000 px view gives scrollPos -950, putting it 250 px
                // from the top before clamping.
                scrollPos = -(startHandlePos - viewHeight / 4f);
            }
            clampScroll();
        }
        clampHandles();
        adjustNotified = false;
        // Snaps the handles with update false, so loading never fires onSelectionAdjusted.
        animateToSelection(false);
        if (playListener != null) {
            playListener.onLyricsLoaded();
        }
        if (playListener != null) {
            playListener.onSelectionEnd();
        }
        lyricsReady = true;
        invalidate();
    }

    // ---- Scrolling ----

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollPos = scroller.getCurrY();
            clampScroll();
            invalidate();
        }
        if (isFlinging && scroller.isFinished()) {
            isFlinging = false;
            if (hasLyrics() && !isTouching) {
                animateToSelection(false);
            }
        }
    }

    // ---- Public API ----

    public void setPlayListener(boolean draggable, PlayListener listener) {
        if (draggable) {
            if (listener == null) {
                throw new IllegalArgumentException("if draggable == true, onPlayClickListener must not be null");
            }
            playListener = listener;
        } else {
            playListener = null;
        }
    }

    /**
     * End time of the end line, capped at totalDuration.
     */
    public long getEndSelectTime() {
        if (!hasLyrics()) return 0;
        return lyricLines.get(endIndex).getEndTime() <= totalDuration
                ? lyricLines.get(endIndex).getEndTime()
                : totalDuration;
    }

    public boolean getIsTouching() {
        return isTouching;
    }

    public int getLrcLines() {
        return lyricLines.size();
    }

    /**
     * Span in ms from the first line's start to the last line's end, narrowed to int.
     */
    public int getMaxValueTime() {
        if (!hasLyrics()) return 0;
        return (int) (lyricLines.get(lyricLines.size() - 1).getEndTime()
                - lyricLines.get(0).getStartTime());
    }

    public long getStartSelectTime() {
        if (!hasLyrics()) return 0;
        return lyricLines.get(startIndex).getStartTime();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!lyricsReady) return;

        canvas.translate(0, scrollPos);

        final int selStart = startIndex;
        final int selEnd = endIndex;

        for (int i = 0; i < lyricLines.size(); i++) {
            float y = Math.abs(lyricLines.get(i).getOffset());
            if (i >= selStart && i <= selEnd) {
                textPaint.setTextSize(activeTextSize);
                textPaint.setColor(activeColor);
                textPaint.setAlpha(255);
            } else {
                textPaint.setTextSize(inactiveTextSize);
                textPaint.setColor(inactiveColor);
                textPaint.setAlpha(calcAlpha(selStart, selEnd, i, 255));
            }
            if (!numberLabels.isEmpty() && numberLabels.size() > i) {
                String num = String.valueOf(numberLabels.get(i));
                canvas.drawText(num, getWidth() - textPaint.measureText(num) - horizontalPadding,
                        ResourceUtils.dpToPx(20) + y, textPaint);
            }
            drawLine(canvas, lyricLines.get(i).getLayout(), y);
        }
        // Handles are drawn after the lines so they stay on top.
        if (showHandles) {
            drawStartHandle(canvas);
            drawEndHandle(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Builds line layouts once a size is known, before lyrics are ready.
        if (changed && !lyricsReady) {
            prepareLines();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (lyricsReady) {
            float lastBottom = Math.abs(getLinePos(lyricLines.size() - 1))
                    + lyricLines.get(lyricLines.size() - 1).getHeight();
            minScroll = lastBottom < viewHeight ? 0
                    : lyricLines.get(lyricLines.size() - 1).getOffset()
                    - lyricLines.get(lyricLines.size() - 1).getHeight()
                    + viewHeight - viewHeight / 10f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Release is handled before the event reaches the detector; snapping is left to
        // computeScroll while a fling runs.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isTouching = false;
            if (hasLyrics()) {
                if (!isFlinging) {
                    animateToSelection(true);
                }
            }
            // The drag flags and scrollDirection are cleared only after animateToSelection,
            // because adjustSelection and syncIndices read them.
            boolean wasDragging = draggingEnd || draggingStart;
            draggingEnd = false;
            draggingStart = false;
            scrollDirection = 0;
            if (playListener != null) {
                playListener.onDragStateChanged(1, true);
            }
            // onSelectionEnd fires on release only when a handle was dragged.
            if (playListener != null && wasDragging) {
                playListener.onSelectionEnd();
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    public void setDuration(long duration) {
        this.totalDuration = duration;
    }

    /**
     * -1 removes the upper limit in adjustSelection.
     */
    public void setTrimmerMaxTime(long maxTime) {
        this.maxTrimDuration = maxTime;
    }

    public void setTrimmerMinTime(long minTime) {
        this.minTrimDuration = minTime;
    }

    /**
     * Receives load results and drag events; onDragStateChanged gets 0 when a handle drag begins,
     * 8 while scrolling and 1 on release, and its return value is not used here.
     */
    public interface PlayListener {
        void onError(Throwable throwable);

        void onLyricsLoaded();

        boolean onDragStateChanged(int state, boolean flag);

        void onSelectionEnd();

        void onSelectionAdjusted();
    }
}
