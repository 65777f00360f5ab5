/*
 * Custom view that lists time-stamped lyric lines in a vertical scrolling column and lets the user
 * pick a contiguous span of them with two draggable handles, reporting the span's start and end
 * times. Lines are parsed on an RxJava io thread from a lyric file or a LyricInfo object and
 * delivered on the main thread. They are then sorted, laid out and given negative offsets whose
 * absolute values are their tops in content pixels. Touches go through a GestureDetector that
 * either drags a handle or scrolls the list. On release, at the end of a fling, or on an external
 * drag request, animateToSelection fits the span to minTime and maxTime, snaps the indices to
 * line-start and line-end flags, and animates both handles to line boundaries. The handle
 * positions, scrollOffset and the selected indices are shared state read by onDraw, and listener
 * callbacks report errors, load completion, touch state and selection changes.
 */
package com.lorrenia.quasato.shared.view.trimmer.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrenia.quasato.core.toolkit.JsonUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ScreenUtils2;
import com.lorrenia.quasato.shared.models.bean.LyricInfo;
import com.lorrenia.quasato.shared.view.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import observer.ResponseObserver;

/**
 * Holds both the lyric data and the selection state; most private helpers index into lines with
 * startIndex and endIndex without checking, so they assume a non-empty list and indices already
 * inside it.
 */
public class LrcTrimmerView extends View {

    /**
     * Lyric lines in display order; each line's offset is negative and its absolute value is the
     * line's top in content pixels, before scrollOffset is applied.
     */
    protected final List<LyricLine> lines = new ArrayList<>();
    private final TextPaint lyricPaint = new TextPaint();
    private final Paint linePaint = new Paint();
    private final Path handlePath = new Path();
    private final Paint handleFillPaint = new Paint();
    private final Paint circlePaint = new Paint();
    private final Paint bitmapPaint = new Paint();
    private final RectF handleRect;
    private final Path arrowPath;
    private final Rect textBounds;
    private boolean hideHandleIcon;
    private boolean swapHandleSides;
    private int startFadeMode;
    private int endFadeMode;
    /**
     * Top of the first line, set only by the default-selection branch of addLines and 0 until
     * then; it is the lower bound for startHandleY and the upper bound passed to fling.
     */
    private float firstLineOffset;
    /**
     * Set at the end of addLines and cleared by resetState; while it is false onDraw draws nothing
     * and loadLyricIfNeeded may start a load.
     */
    protected boolean linesLoaded;//是否加载完成
    /**
     * Selection lengths in milliseconds: defaultTime sizes the initial selection, while minTime
     * and maxTime bound it in autoAdjustSelection, where a maxTime of -1 removes the upper bound.
     */
    private long defaultTime = 15000L;
    private long maxTime = 60000L;
    private long minTime = 5000L;
    private final GestureDetector.SimpleOnGestureListener gestureListener;
    /**
     * Dashes of 5 pixels on and 5 off, starting 2 pixels into the pattern, for the line drawn
     * across each handle.
     */
    private final PathEffect dashEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 2);
    private final TextPaint labelPaint = new TextPaint();
    private OnTrimListener trimListener;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    private float textPadding;
    private float lineSpacing;
    private float horizontalPadding;
    private float inactiveTextSize;
    private float activeTextSize;
    private int inactiveTextColor;
    private int activeTextColor;
    private float lineStrokeWidth;
    private int lineRows;
    private Bitmap pauseBitmap;
    private Bitmap playBitmap;
    /**
     * Vertical translation applied to the canvas before drawing; clampScrollOffset keeps it
     * between minScrollOffset and 0, so content can only be shifted up.
     */
    private float scrollOffset;
    /**
     * Most negative allowed scrollOffset: 0 when all lines fit, otherwise the value that puts the
     * last line's bottom at 90% of the view height.
     */
    private float minScrollOffset;
    /**
     * Content Y of the last line's bottom; clampHandles and animateToSelection use it to bound
     * endHandleY, not scrollOffset.
     */
    private float maxScrollOffset;
    private boolean userDragging;
    private boolean flinging;
    private int bitmapHalfHeight;
    private int handleInset;
    private int handleColor;
    private int handleActiveColor;
    private int startLabelRes;
    private int endLabelRes;
    /**
     * Limits onTrimFinished to one call per load; addLines clears it.
     */
    private boolean selectionNotified;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    /**
     * Half height, in pixels, of the touch band around each handle line that isTouchOnStartHandle
     * and isTouchOnEndHandle test.
     */
    private final float defaultHandleOffset = 30f;
    private boolean showHandles = true;
    private ValueAnimator startAnimator;
    private ValueAnimator endAnimator;
    /**
     * Handle positions in content pixels; the on-screen Y of a handle is this value plus
     * scrollOffset.
     */
    protected float startHandleY = 50;
    protected float endHandleY = 100;
    /**
     * Selected line range, inclusive, or -1 before any selection. A loader may set these before
     * addLines runs, and addLines then places the handles around them instead of choosing a
     * default span.
     */
    protected int startIndex = -1;
    protected int endIndex = -1;
    /**
     * 1 while the finger is below its down point, -1 while it is above, 0 when no drag is active;
     * this value decides which way autoAdjustSelection and adjustIndices move the indices.
     */
    private int dragDirection = 0;

    /**
     * Records which handle the current gesture grabbed. onDown sets at most one of them, and both
     * stay set until onTouchEvent handles the release or applyDragSelection finishes.
     */
    protected boolean startTouched;
    protected boolean endTouched;
    /**
     * Smallest gap, in pixels, the moving handle keeps from the other one; updateHandleRange sets
     * it to the height of one line.
     */
    private float handleRange;
    private Disposable lyricSubscription;
    private int viewWidth;
    private int viewHeight;
    //录音编辑下歌词起始时间
    private long lyricStartTime = 0;
    /**
     * Delegates with a default style attribute of 0.
     */
    public LrcTrimmerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The gesture listener is built before initAttributes is called, because initAttributes
     * creates the GestureDetector from it.
     */
    public LrcTrimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleRect = new RectF();
        arrowPath = new Path();
        textBounds = new Rect();
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Without lines or a listener the down event is declined, so the view gets no
                // further events of that gesture and no handle can be grabbed.
                if (!hasLines() || trimListener == null) {
                    return super.onDown(e);
                }
                // Stops any running fling so the list stays where the finger landed.
                scroller.forceFinished(true);
                userDragging = true;
                invalidate();
                // The end handle is tested first, so where the two touch bands overlap the end
                // handle wins.
                if (isTouchOnEndHandle(e)) {
                    endTouched = true;
                } else if (isTouchOnStartHandle(e)) {
                    startTouched = true;
                }
                // Touch state 0 is reported only when the down event landed on a handle.
                if (trimListener != null && (endTouched || startTouched)) {
                    trimListener.onTouchStateChanged(0, true);
                }
                // Returning true keeps the rest of the gesture, its scrolls and flings, coming to
                // this listener.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!hasLines()) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
                // Flings scrollOffset vertically between minScrollOffset and firstLineOffset;
                // computeScroll clamps each step to at most 0 and snaps the handles once the fling
                // ends.
                scroller.fling(0, (int) scrollOffset, 0, (int) velocityY, 0, 0, (int) minScrollOffset, (int) firstLineOffset);
                flinging = true;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!hasLines()) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
                // Direction comes from the total movement since the down event, not from the last
                // step, so a drag that goes down 40 px and then back up 10 px still counts as
                // downward.
                dragDirection = (e2.getY() - e1.getY() > 0) ? 1 : -1;
                // distanceY is the previous Y minus the current Y, so subtracting it from a handle
                // makes the handle follow the finger.
                if (startTouched) {
                    moveStartHandle(distanceY, (e2.getY() - e1.getY() > 0));
                } else if (endTouched) {
                    moveEndHandle(distanceY, (e2.getY() - e1.getY() > 0));
                } else {
                    // With no handle held, the drag scrolls the list instead; adding the negated
                    // step moves the content with the finger, and the result is then clamped.
                    scrollOffset += -distanceY;
                    clampScrollOffset();
                }
                if (trimListener != null) {
                    // State 8 is reported on every scroll step, whether a handle or the list
                    // moved.
                    trimListener.onTouchStateChanged(8, true);
                }
                invalidate();
                return true;
            }
        };
        initAttributes(attrs);
    }

    /**
     * Maps the end handle's Y to a line using the end-side rules of findLineIndexAtOffset.
     */
    private void updateEndIndex() {
        endIndex = findLineIndexAtOffset(endHandleY, false);
    }

    /**
     * Maps the start handle's Y to a line using the start-side rules of findLineIndexAtOffset.
     */
    private void updateStartIndex() {
        startIndex = findLineIndexAtOffset(startHandleY, true);
    }

    /**
     * Moves the end handle by the finger step. If, while moving up, it comes within handleRange of
     * the start handle, the start handle is pushed by the same step so the gap does not shrink
     * further; both handles are clamped afterwards.
     */
    private void moveEndHandle(float deltaY, boolean dragDown) {
        endHandleY -= deltaY;
        updateHandleRange();
        if (endHandleY - startHandleY <= handleRange && !dragDown) {
            startHandleY -= deltaY;
        }
        clampHandles();
    }

    /**
     * Moves the start handle by the finger step. If, while moving down, it comes within
     * handleRange of the end handle, the end handle is pushed along by the same step; both handles
     * are clamped afterwards.
     */
    private void moveStartHandle(float deltaY, boolean dragDown) {
        startHandleY -= deltaY;
        updateHandleRange();
        if (endHandleY - startHandleY <= handleRange && dragDown) {
            endHandleY -= deltaY;
        }
        clampHandles();
    }

    private void drawEndHandle(Canvas canvas, boolean isRecordMode) {
        drawHandle(false, canvas, isRecordMode);
    }

    private void drawStartHandle(Canvas canvas, boolean isRecordMode) {
        drawHandle(true, canvas, isRecordMode);
    }

    private boolean seekPrevEndLine() {
        if (endIndex == startIndex) {
            return false;
        }
        endIndex--;
        int line = endIndex;
        if (lines.get(line).isLineEnd()) {
            return true;
        } else {
            return seekPrevEndLine();
        }
    }

    /**
     * Walks endIndex forward one line at a time until it reaches a line flagged as a line end. It
     * returns false at the last line and leaves endIndex wherever the walk stopped.
     */
    private boolean seekNextEndLine() {
        if (endIndex == lines.size() - 1) {
            return false;
        }
        endIndex++;
        int line = endIndex;
        if (lines.get(line).isLineEnd()) {
            return true;
        } else {
            return seekNextEndLine();
        }
    }

    /**
     * Draws a prepared layout with its top at the given content Y, indented by horizontalPadding;
     * save and restore keep the translation from affecting later draws.
     */
    private void drawLyricLine(Canvas canvas, StaticLayout layout, float top) {
        canvas.save();
        canvas.translate(horizontalPadding, top);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * end() jumps a running animator to its final value, so the handles land on the previous
     * target before a new animation reads their positions.
     */
    private void cancelAnimators() {
        if (startAnimator != null && startAnimator.isRunning()) {
            startAnimator.end();
        }
        if (endAnimator != null && endAnimator.isRunning()) {
            endAnimator.end();
        }
    }

    /**
     * Lines inside the selection keep the base alpha. Lines outside it get the base divided by one
     * more than their distance to the nearer selected edge, floored at 51. For example, with base
     * 255, distance 1 gives 127, and both distance 4 and distance 9 end at 51.
     */
    private int computeLineAlpha(int selectedStart, int selectedEnd, int index, int base) {
        if (index >= selectedStart && index <= selectedEnd) {
            return base;
        }
        int distance = Math.min(Math.abs(index - selectedStart), Math.abs(index - selectedEnd));
        int alpha = base / (distance + 1);
        if (alpha < 51) {
            alpha = 51;
        }
        return alpha;
    }

    private int findLineIndexAtOffset(float offsetY, boolean checkStart) {
        if (lines.size() == 1) {
            return 0;
        }
        if (offsetY <= Math.abs(lines.get(0).getOffset())) {
            return 0;
        }
        if (offsetY > Math.abs(lines.get(lines.size() - 1).getOffset())) {
            return lines.size() - 1;
        }
        if (checkStart) {
            for (int i = 0; i < lines.size() - 1; i++) {
                if (offsetY >= Math.abs(lines.get(i).getOffset()) - lineSpacing / 2 &&
                        offsetY < Math.abs(lines.get(i).getOffset()) + Math.abs(lines.get(i).getHeight()) + lineSpacing / 2) {
                    return i;
                }
            }
        } else {
            for (int i = 1; i < lines.size() - 1; i++) {
                if (offsetY >= Math.abs(lines.get(i).getOffset()) &&
                        offsetY < Math.abs(lines.get(i + 1).getOffset()) + lineSpacing / 2) {
                    return i;
                }
            }
        }
        // When no band matches, end mode falls back to the first line and start mode to the last.
        if (!checkStart) {
            return 0;
        }
        return lines.size() - 1;
    }

    /**
     * Maps a time in milliseconds to a line index. It returns -1 for no lines and 0 before the
     * first line. Otherwise it gives the line whose [start, end) contains the time, or the line
     * just after a gap that holds the time. A time past every line gives the last index.
     */
    private int findLineIndexAtTime(long time) {
        if (lines.isEmpty()) {
            return -1;
        }
        if (time < lines.get(0).getStartTime()) {
            return 0;
        }
        for (int i = 0; i < lines.size(); i++) {
            LyricLine each = lines.get(i);
            if (time >= each.getStartTime() && time < each.getEndTime()) {
                return i;
            }
            if (i > 0) {
                LyricLine previous = lines.get(i - 1);
                if (time >= previous.getEndTime() && time < each.getStartTime()) {
                    return i;
                }
            }
        }
        return lines.size() - 1;
    }

    private float getLineOffset(int index) {
        return lines.get(index).getOffset();
    }

    /**
     * Measures the label's tight bounds with labelPaint and returns its width, then its height, in
     * pixels.
     */
    private float[] measureText(String text) {
        textBounds.setEmpty();
        labelPaint.getTextBounds(text, 0, text.length(), textBounds);
        return new float[]{textBounds.width(), textBounds.height()};
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.lrcSelectorStyle);
        activeTextSize = typedArray.getDimension(R.styleable.lrcSelectorStyle_lrcHighLightSize, getResources().getDimension(R.dimen.lyric_selector_dimen_active));
        inactiveTextSize = typedArray.getDimension(R.styleable.lrcSelectorStyle_lrcSHighLightSize, getResources().getDimension(R.dimen.lyric_selector_dimen_active));
        // A zero inactive size falls back to the active size.
        if (inactiveTextSize == 0) {
            inactiveTextSize = activeTextSize;
        }
        lineSpacing = typedArray.getDimension(R.styleable.lrcSelectorStyle_lrcLineSpacing, getResources().getDimension(R.dimen.lyric_selector_line_spacing));
        textPadding = typedArray.getDimension(R.styleable.lrcSelectorStyle_lrcTextPadding, 0);
        inactiveTextColor = typedArray.getColor(R.styleable.lrcSelectorStyle_lrcSHighLightColor, getResources().getColor(R.color.lyric_selector_color_inactive));
        activeTextColor = typedArray.getColor(R.styleable.lrcSelectorStyle_lrcHighLightColor, getResources().getColor(R.color.lyric_selector_color_active));
        horizontalPadding = typedArray.getDimension(R.styleable.lrcSelectorStyle_lrcHorizontalPadding, 0);
        lineStrokeWidth = typedArray.getDimension(R.styleable.lrcSelectorStyle_lrcLineStrokeWidth, getResources().getDimension(R.dimen.lyric_selector_line_stroke_width));
        lineRows = typedArray.getInteger(R.styleable.lrcSelectorStyle_lrcMaxRows, 0);
        hideHandleIcon = typedArray.getBoolean(R.styleable.lrcSelectorStyle_lrcHideEmail, false);
        // The swap-side attribute counts as set only for the value 1.
        swapHandleSides = typedArray.getInt(R.styleable.lrcSelectorStyle_lrcSwapSide, 0) == 1;
        startFadeMode = typedArray.getInt(R.styleable.lrcSelectorStyle_lrcStartFadeMode, 0);
        endFadeMode = typedArray.getInt(R.styleable.lrcSelectorStyle_lrcEndFadeMode, 0);
        handleFillPaint.setColor(typedArray.getColor(R.styleable.lrcSelectorStyle_lrcHandleColor, 0xff4a90e2));
        labelPaint.setColor(typedArray.getColor(R.styleable.lrcSelectorStyle_lrcHandleTextColor, Color.WHITE));
        startLabelRes = typedArray.getResourceId(R.styleable.lrcSelectorStyle_lrcStartLabel, com.lorrenia.quasato.shared.resource.R.string.lrc_trimmer_start);
        endLabelRes = typedArray.getResourceId(R.styleable.lrcSelectorStyle_lrcEndLabel, com.lorrenia.quasato.shared.resource.R.string.lrc_trimmer_end);
        shadowRadius = typedArray.getDimension(R.styleable.lrcSelectorStyle_lrcShadowRadius, 0);
        shadowDx = typedArray.getDimension(R.styleable.lrcSelectorStyle_lrcShadowDX, 0);
        shadowDy = typedArray.getDimension(R.styleable.lrcSelectorStyle_lrcShadowDY, 0);
        handleColor = typedArray.getColor(R.styleable.lrcSelectorStyle_lrcShadowColor, 0);
        handleActiveColor = typedArray.getColor(R.styleable.lrcSelectorStyle_lrcShadowColor, 0);
        showHandles = typedArray.getBoolean(R.styleable.lrcSelectorStyle_lrcShowHandles, true);
        typedArray.recycle();
        playBitmap = ResourceUtils.getBitmap(R.drawable.ic_lrc_trimmer_play);
        pauseBitmap = ResourceUtils.getBitmap(R.drawable.ic_lrc_trimmer_pause);
        // Under right-to-left layout, the play and pause bitmaps trade places.
        if (ResourceUtils.isRtl()) {
            pauseBitmap = ResourceUtils.getBitmap(R.drawable.ic_lrc_trimmer_play);
            playBitmap = ResourceUtils.getBitmap(R.drawable.ic_lrc_trimmer_pause);
        }
        // Fixed pixel sizes converted from dp: the icon's vertical placement, the icon's inset
        // from the far edge, and the label text size.
        bitmapHalfHeight = ResourceUtils.dpToPx(8);
        handleInset = ResourceUtils.dpToPx(22);
        float handleTextSize = ResourceUtils.dpToPx(12);
        startTouched = false;
        endTouched = false;
        lyricPaint.setAntiAlias(true);
        lyricPaint.setTextSize(activeTextSize);
        lyricPaint.setTextAlign(Paint.Align.LEFT);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setColor(ContextCompat.getColor(getContext(), com.lorrenia.quasato.shared.resource.R.color.lrc_trimmer_line));
        linePaint.setPathEffect(dashEffect);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(ContextCompat.getColor(getContext(), com.lorrenia.quasato.shared.resource.R.color.lrc_trimmer_line));
        labelPaint.setTextSize(handleTextSize);
        labelPaint.setAntiAlias(true);
        handleFillPaint.setStyle(Paint.Style.FILL);
        handleFillPaint.setAntiAlias(true);
        // The shadow layer is applied only when a radius or positive offset is set, and its color
        // comes from the shadow color attribute.
        if (shadowRadius > 0 || shadowDx > 0 || shadowDy > 0) {
            lyricPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, handleColor);
        }

        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // With long press disabled, holding a finger still before dragging does not stop
        // GestureDetector from reporting the following moves as scrolls.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(getContext());
    }

    /**
     * Builds each line's layout at the text width, which is the view width minus both horizontal
     * paddings, and passes lineRows along. While the view has no width it does nothing; addLines
     * and onLayout call it again later.
     */
    private void layoutLines() {
        if (hasLines() && getWidth() != 0) {
            for (LyricLine element : lines) {
                element.buildLayout(lyricPaint, (int) getLrcWidth(), lineRows);
            }
        }
    }

    /**
     * Stacks the lines downward as negative offsets. The first line sits one spacing plus
     * textPadding below the top, and each later line sits one spacing below the previous layout's
     * bottom. For example, with spacing 20, no padding and 40 px layouts, the offsets are -20, -80
     * and -140.
     */
    private void positionLines() {
        float offset = -lineSpacing - textPadding;
        lines.get(0).setOffset(offset);
        int size = lines.size();
        for (int i = 1; i < size; i++) {
            LyricLine previous = lines.get(i - 1);
            offset -= previous.getLayout().getHeight() + lineSpacing;
            lines.get(i).setOffset(offset);
        }
    }

    /**
     * Hit test in screen coordinates: the band is the end handle's content Y plus scrollOffset,
     * give or take defaultHandleOffset. For example, endHandleY 400 with scrollOffset -150 gives
     * screen Y in (220, 280].
     */
    private boolean isTouchOnEndHandle(MotionEvent e1) {
        return e1.getY() > endHandleY - defaultHandleOffset + scrollOffset &&
                e1.getY() <= endHandleY + defaultHandleOffset + scrollOffset;
    }

    /**
     * Same band as the end handle but closed at the top and open at the bottom, for the start
     * handle.
     */
    private boolean isTouchOnStartHandle(MotionEvent e1) {
        return e1.getY() >= startHandleY - defaultHandleOffset + scrollOffset &&
                e1.getY() < startHandleY + defaultHandleOffset + scrollOffset;
    }

    /**
     * Walks startIndex forward until it reaches a line flagged as a line start. It returns false
     * once startIndex meets endIndex and leaves startIndex at that point.
     */
    private boolean seekNextStartLine() {
        if (startIndex == endIndex) {
            return false;
        }
        startIndex++;
        int line = startIndex;
        if (lines.get(line).isLineStart()) {
            return true;
        } else {
            return seekNextStartLine();
        }
    }

    private boolean seekPrevStartLine() {
        if (startIndex == 0) {
            return false;
        }
        startIndex--;
        int line = startIndex;
        if (lines.get(line).isLineStart()) {
            return true;
        } else {
            return seekPrevStartLine();
        }
    }

    /**
     * Each animation frame writes the animated value into the handle position and redraws.
     */
    private void onStartAnimationUpdate(ValueAnimator animation) {
        startHandleY = (float) animation.getAnimatedValue();
        invalidate();
    }

    private void onEndAnimationUpdate(ValueAnimator animation) {
        endHandleY = (float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * Runs on the io thread. It reads a lyric file, keeps only the lines inside the [startTime,
     * endTime] window as sub-line entries, and may preset the selected indices from a selection
     * offset and duration. It emits the new list, or an error when the file is missing, cannot be
     * parsed, or yields no lines.
     */
    private void loadLyricFileLines(String lycFile,
                                    long startTime,
                                    long endTime,
                                    long selectStartOffset,
                                    long selectDuration,
                                    ObservableEmitter<List<LyricLine>> emitter) throws Exception {
        File lycFile1 = new File(lycFile);
        if (lycFile1.exists()) {
            LyricInfo lyricInfo = LyricInfo.fromFile(lycFile1.getAbsolutePath());
            if (lyricInfo != null) {
                //报错 处理
                if (lyricInfo.lyric.size() < 3) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new IllegalArgumentException("lycfile exception"));
                    }
                }
                lyricInfo.buildMultiLineForRecord(40);
                if (!lyricInfo.lyric.isEmpty()) {
                    List<LyricLine> newLines = new ArrayList<>();
                    // Kept so applyDragSelection can turn times relative to this window back into
                    // lyric times.
                    this.lyricStartTime = startTime;
                    for (LyricInfo.LineBean bean : lyricInfo.lyric) {
                        // Source lines that start before the window are skipped; the first one
                        // that ends past endTime stops the whole scan.
                        if (bean.start < startTime) {
                            continue;
                        }
                        if (bean.start + bean.length > endTime) {
                            break;
                        }
                        if (!bean.getSubLines().isEmpty()) {
                            boolean isFirst = true;
                            // Each source line adds its sub-lines. The fifth and sixth LyricLine
                            // arguments mark the first and last sub-line of that source line.
                            for (int i = 0; i < bean.getSubLines().size(); i++) {
                                LyricInfo.SubLineBean subBean = (LyricInfo.SubLineBean) bean.getSubLines().get(i);
                                if (subBean.start >= startTime) {
                                    // A sub-line is kept only while its start plus the source
                                    // line's length stays within endTime; the first that does not
                                    // ends this source line.
                                    if (bean.length + subBean.start > endTime) {
                                        break;
                                    } else {
                                        LyricLine l = new LyricLine(subBean.start, subBean.start + subBean.length, subBean.getLine(), "", isFirst, i == bean.getSubLines().size() - 1);
                                        newLines.add(l);
                                        //一行字幕多句 第一句为句首
                                        isFirst = false;
                                    }
                                }

                            }
                        }
                    }
                    // Both values become absolute by adding startTime, and the second is then used
                    // as the selection's end time. For example, startTime 30000, offset 2000 and
                    // duration 15000 give 32000 to 45000.
                    if (selectStartOffset >= 0 && selectDuration > 0) {
                        selectStartOffset += startTime;
                        selectDuration += startTime;
                        int startIndex = -1;
                        int endIndex = -1;
                        LyricLine lastLine = null;
                        for (int index = 0; index < newLines.size(); index++) {
                            LyricLine line = newLines.get(index);
                            // The start time picks the first line that contains it or, when it
                            // falls in a gap, the line after that gap.
                            if ((line.getStartTime() <= selectStartOffset && selectStartOffset < line.getEndTime())
                                    || (lastLine != null && selectStartOffset > lastLine.getEndTime() && selectStartOffset < line.getStartTime())) {
                                if (startIndex == -1) {
                                    startIndex = index;
                                }
                            }
                            // The end time picks the first line whose start is before it and whose
                            // end is at or after it, or the line right after a gap that holds it.
                            if ((line.getStartTime() < selectDuration && selectDuration <= line.getEndTime())
                                    || (lastLine != null && lastLine.getEndTime() < selectDuration && selectDuration <= line.getStartTime())) {
                                if (endIndex == -1) {
                                    endIndex = index;
                                }
                            }
                            if (startIndex != -1 && endIndex != -1) {
                                break;
                            }
                            lastLine = line;
                        }
                        // Unmatched start or end times fall back to the first or last line.
                        if (startIndex == -1) {
                            startIndex = 0;
                        }
                        if (endIndex == -1) {
                            endIndex = newLines.size() - 1;
                        }
                        // The preset is kept only if its span lies strictly between minTime and
                        // maxTime. Otherwise the view's indices stay as they were, and addLines
                        // chooses a default span if they are still -1.
                        long time = newLines.get(endIndex).getEndTime() - newLines.get(startIndex).getStartTime();
                        if (time > minTime
                                && time < maxTime) {
                            this.startIndex = startIndex;
                            this.endIndex = endIndex;
                        }
                    }
                    if (!emitter.isDisposed()) {
                        emitter.onNext(newLines);
                        emitter.onComplete();
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new NullPointerException("lycfile is null"));
                    }
                }
            } else {
                if (!emitter.isDisposed()) {
                    emitter.onError(new NullPointerException("lycfile is null"));
                }
            }
        } else {
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalArgumentException("lycfile not exists."));
            }
        }
    }

    /**
     * Runs on the io thread. It turns a LyricInfo into sub-line entries inside the LyricInfo's own
     * start and length window, then always stores start and end indices for the requested times or
     * for a default span. It emits the list, or an error when the input is null or yields no
     * lines.
     */
    private void parseLyricInfoLines(LyricInfo lycFile,
                                     int startTime,
                                     int endTime,
                                     ObservableEmitter<List<LyricLine>> emitter) throws Exception {
        if (lycFile != null) {
            // The LyricInfo is serialised with JsonUtils and parsed back, and
            // buildMultiLineForRecord is called on the parsed result.
            LyricInfo lyricInfo = LyricInfo.fromJson(JsonUtils.toJson(lycFile));
            if (lyricInfo != null) {
                lyricInfo.buildMultiLineForRecord(1000);
                if (!lyricInfo.lyric.isEmpty()) {
                    List<LyricLine> newLines = new ArrayList<>();
                    for (LyricInfo.LineBean bean : lyricInfo.lyric) {
                        // The window is lyricInfo.start through lyricInfo.start plus
                        // lyricInfo.length; lines and sub-lines outside it are skipped or end the
                        // scan in the same way as the file loader.
                        if (bean.start < lyricInfo.start) {
                            continue;
                        }
                        if (bean.start + bean.length > lyricInfo.start + lyricInfo.length) {
                            break;
                        }
                        if (!bean.getSubLines().isEmpty()) {
                            boolean isFirst = true;
                            for (int i = 0; i < bean.getSubLines().size(); i++) {
                                LyricInfo.SubLineBean subBean = (LyricInfo.SubLineBean) bean.getSubLines().get(i);
                                if (subBean.start >= lyricInfo.start) {
                                    if (subBean.start + subBean.length > lyricInfo.start + lyricInfo.length) {
                                        break;
                                    } else {
                                        LyricLine l = new LyricLine(subBean.start, subBean.start + subBean.length, subBean.getLine(), "", isFirst, i == bean.getSubLines().size() - 1);
                                        newLines.add(l);
                                        //一行字幕多句 第一句为句首
                                        isFirst = false;
                                    }
                                }

                            }
                        }
                    }
                    int startIndex = -1;
                    int endIndex = -1;
                    long startSelectTime;
                    long endSelectTime;
                    // A usable pair needs both times positive and in order. Otherwise the
                    // selection starts at the first line and lasts defaultTime; for example, a
                    // first line at 4000 ms with defaultTime 15000 gives 4000 to 19000.
                    if (startTime > 0 && endTime > 0 && endTime > startTime) {
                        startSelectTime = startTime;
                        endSelectTime = endTime;
                    } else {
                        startSelectTime = newLines.get(0).getStartTime();
                        endSelectTime = defaultTime + startSelectTime;
                    }

                    LyricLine lastLine = null;
                    // Same first-match scan as the file loader: a containing line, or the line
                    // after a gap, for each end of the selection.
                    for (int index = 0; index < newLines.size(); index++) {
                        LyricLine line = newLines.get(index);
                        if ((line.getStartTime() <= startSelectTime && startSelectTime < line.getEndTime())
                                || (lastLine != null && startSelectTime > lastLine.getEndTime() && startSelectTime < line.getStartTime())) {
                            if (startIndex == -1) {
                                startIndex = index;
                            }
                        }
                        if ((line.getStartTime() < endSelectTime && endSelectTime <= line.getEndTime())
                                || (lastLine != null && lastLine.getEndTime() < endSelectTime && endSelectTime <= line.getStartTime())) {
                            if (endIndex == -1) {
                                endIndex = index;
                            }
                        }
                        if (startIndex != -1 && endIndex != -1) {
                            break;
                        }
                        lastLine = line;
                    }
                    if (startIndex == -1) {
                        startIndex = 0;
                    }
                    if (endIndex == -1) {
                        endIndex = newLines.size() - 1;
                    }
                    // Unlike the file loader, these indices are stored with no minTime or maxTime
                    // check.
                    this.startIndex = startIndex;
                    this.endIndex = endIndex;
                    if (!emitter.isDisposed()) {
                        emitter.onNext(newLines);
                        emitter.onComplete();
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new NullPointerException("lycfile is null"));
                    }
                }
            } else {
                if (!emitter.isDisposed()) {
                    emitter.onError(new NullPointerException("lycfile is null"));
                }
            }
        } else {
            if (!emitter.isDisposed()) {
                emitter.onError(new NullPointerException("lycfile is null"));
            }
        }
    }

    /**
     * Width available to lyric text.
     */
    private float getLrcWidth() {
        return getWidth() - horizontalPadding * 2;
    }

    /**
     * Keeps scrollOffset within [minScrollOffset, 0]; for example, -1500 with a minimum of -1100
     * becomes -1100, and 30 becomes 0.
     */
    private void clampScrollOffset() {
        scrollOffset = Math.min(scrollOffset, 0);
        scrollOffset = Math.max(scrollOffset, minScrollOffset);
    }

    /**
     * Keeps startHandleY between firstLineOffset and the last line's top. Keeps endHandleY no
     * lower than the second line's top, or the only line's bottom, and no higher than the bound
     * derived from maxScrollOffset.
     */
    private void clampHandles() {
        int lastLineIndex = Math.max(0, lines.size() - 1);
        float lastLineOffset = Math.abs(lines.get(lastLineIndex).getOffset());
        startHandleY = Math.max(startHandleY, Math.abs(firstLineOffset));
        startHandleY = Math.min(startHandleY, lastLineOffset);

        float firstEnd = lines.size() > 1 ? Math.abs(lines.get(1).getOffset()) : Math.abs(lines.get(0).getOffset()) + lines.get(0).getHeight();
        endHandleY = Math.min(endHandleY, maxScrollOffset - ResourceUtils.dpToPx(-50));
        endHandleY = Math.max(endHandleY, firstEnd);
    }

    /**
     * Replaces the whole line set: previous lines, scroll and animations are cleared, then the new
     * lines are laid out.
     */
    private void applyLines(List<LyricLine> newLines) {
        resetState();
        addLines(newLines);
    }

    /**
     * Clears lines, scroll, fling and drag state. startIndex and endIndex are not reset here, so
     * indices a loader set just before delivery carry into addLines.
     */
    private void resetState() {
        cancelAnimators();
        scroller.forceFinished(true);
        userDragging = false;
        flinging = false;
        lines.clear();
        scrollOffset = 0;
        linesLoaded = false;
        invalidate();
    }

    /**
     * Refreshes both indices from the handle positions, then sets handleRange to one line's
     * height. It uses the shared line when both indices match, otherwise the line of whichever
     * handle is touched; with no handle touched it keeps the previous range.
     */
    private void updateHandleRange() {
        updateStartIndex();
        updateEndIndex();

        if (startIndex == endIndex) {
            handleRange = lines.get(startIndex).getHeight();
        } else if (endTouched) {
            handleRange = lines.get(endIndex).getHeight();
        } else if (startTouched) {
            handleRange = lines.get(startIndex).getHeight();
        }
    }

    /**
     * Requires a non-zero width, otherwise nothing is added and linesLoaded stays false. It sorts
     * and positions the lines, sets the scroll limits, places the handles, snaps them with an
     * animation, and then notifies the listener.
     */
    protected void addLines(List<LyricLine> newLines) {
        if (getWidth() == 0) {
            return;
        }//view的宽度不能为0
        if (newLines != null && !newLines.isEmpty()) {
            lines.addAll(newLines);
        }
        if (lines.isEmpty()) {
            return;
        }
        Collections.sort(lines);
        layoutLines();
        positionLines();
        scrollOffset = 0;
        // Same minScrollOffset rule as onSizeChanged. For example, if the last line's bottom is
        // 2000 and viewHeight is 1000, the result is -2000 + 1000 - 100 = -1100, which puts that
        // bottom at 900 px on screen.
        float firstHandle = Math.abs(getLineOffset(lines.size() - 1)) + lines.get(lines.size() - 1).getHeight() < viewHeight ? 0 : (getLineOffset(lines.size() - 1) - lines.get(lines.size() - 1).getHeight()) + viewHeight - viewHeight / 10f;
        minScrollOffset = firstHandle;
        maxScrollOffset = Math.abs(lines.get(lines.size() - 1).getOffset()) + lines.get(lines.size() - 1).getHeight();
        if (startIndex >= 0 && endIndex >= 0) {
            // A preset selection puts the handles half a spacing outside the selected lines' top
            // and bottom.
            startHandleY = Math.abs(lines.get(startIndex).getOffset()) - lineSpacing / 2;
            endHandleY = Math.abs(lines.get(endIndex).getOffset()) + lines.get(endIndex).getHeight() + lineSpacing / 2;
            // If the start handle is above the visible top or below mid-height, the list scrolls
            // so it sits a quarter of the way down. For example, startHandleY 900 with viewHeight
            // 1000 gives scrollOffset -650.
            if (startHandleY < Math.abs(this.scrollOffset) || startHandleY > viewHeight / 2f) {
                scrollOffset = -(startHandleY - viewHeight / 4f);
            }
            clampScrollOffset();
        } else {
            startIndex = 0;
            endIndex = 0;
            long startT = lines.get(0).getStartTime();
            for (int i = 0; i < lines.size(); i++) {
                endIndex = i;
                if (lines.get(endIndex).getEndTime() - startT > this.defaultTime && lines.get(endIndex).isLineEnd()) {
                    break;
                }
            }
            startHandleY = firstLineOffset = Math.abs(lines.get(0).getOffset());
            endHandleY = Math.abs(lines.get(endIndex).getOffset()) + lines.get(endIndex).getHeight();
        }
        clampHandles();
        selectionNotified = false;
        // Snaps and animates the handles without the auto-adjust notification, then tells the
        // listener that lines are loaded and the selection changed.
        animateToSelection(false);
        if (trimListener != null) {
            trimListener.onLinesLoaded();
        }
        if (trimListener != null) {
            trimListener.onSelectionChanged();
        }
        linesLoaded = true;
        invalidate();
    }

    /**
     * Fits the span to the time limits, snaps the indices to flagged lines, then animates both
     * handles over 100 ms. The start handle goes to half a spacing above the start line, and the
     * end handle to half a spacing below the end line, capped at maxScrollOffset. Passing true
     * lets a change from the limits call onTrimFinished.
     */
    private void animateToSelection(boolean autoAdjust) {
        cancelAnimators();
        autoAdjustSelection(autoAdjust, false, -1);
        adjustIndices();

        startAnimator = ValueAnimator.ofFloat(startHandleY, Math.abs(lines.get(startIndex).getOffset()) - lineSpacing / 2);
        startAnimator.setDuration(100);
        startAnimator.setInterpolator(new LinearInterpolator());
        startAnimator.addUpdateListener(LrcTrimmerView.this::onStartAnimationUpdate);
        startAnimator.start();

        float endTarget = Math.abs(lines.get(endIndex).getOffset()) + lines.get(endIndex).getHeight() + lineSpacing / 2;
        if (endTarget > maxScrollOffset) {
            endTarget = maxScrollOffset;
        }
        endAnimator = ValueAnimator.ofFloat(endHandleY, endTarget);
        endAnimator.setDuration(100);
        endAnimator.setInterpolator(new LinearInterpolator());
        endAnimator.addUpdateListener(LrcTrimmerView.this::onEndAnimationUpdate);
        endAnimator.start();
    }

    /**
     * Recursively grows or shrinks the selection one flagged line at a time until its duration
     * fits between minTime and maxTime. Which index moves depends on the touched handle; with no
     * handle touched nothing changes. Setting forward makes every later recursive call return at
     * once.
     */
    private void autoAdjustSelection(boolean notify, boolean forward, long lastValue) {
        if (forward) {
            return;
        }
        // Duration is the end line's end time minus the start line's start time.
        long currentDuration = getEndSelectTime() - getStartSelectTime();
        // lastValue is the duration before the previous step in a recursive call, or -1 at the top
        // level. A jump from below minTime to above maxTime stops the search. A jump from above
        // maxTime to below minTime sets forward, so deeper calls stop.
        if (lastValue != -1) {
            if (maxTime != -1) {
                if (lastValue < minTime && currentDuration > maxTime) {
                    return;
                }
                if (lastValue > maxTime && currentDuration < minTime) {
                    forward = true;
                }
            } else if (getMaxValueTime() < minTime) {
                return;
            }
        }
        boolean changed = false;
        // A duration already inside the limits needs no change, unless maxTime is -1.
        if (currentDuration >= minTime && currentDuration <= maxTime) {
            if (maxTime != -1) {
                return;
            }
        }
        // Too short: with the end handle touched, the start moves back to the previous line start,
        // or failing that the end moves to the next line end. With the start handle touched, the
        // end moves forward first and the start back second. Both drag directions behave the same
        // way. For example, with minTime 5000, start 10000 and end 13000, moving start back to a
        // line starting at 7000 gives 6000 and stops.
        if (currentDuration < minTime) {
            if (endTouched && dragDirection == 1) {
                if (seekPrevStartLine()) {
                    changed = true;
                    autoAdjustSelection(false, forward, currentDuration);
                } else if (seekNextEndLine()) {
                    changed = true;
                    autoAdjustSelection(false, forward, currentDuration);
                }
            } else if (endTouched && dragDirection == -1) {
                if (seekPrevStartLine()) {
                    changed = true;
                    autoAdjustSelection(false, forward, currentDuration);
                } else if (seekNextEndLine()) {
                    changed = true;
                    autoAdjustSelection(false, forward, currentDuration);
                }
            } else if (startTouched && dragDirection == 1) {
                if (seekNextEndLine()) {
                    changed = true;
                    autoAdjustSelection(false, forward, currentDuration);
                } else if (seekPrevStartLine()) {
                    changed = true;
                    autoAdjustSelection(false, forward, currentDuration);
                }
            } else if (startTouched && dragDirection == -1) {
                if (seekNextEndLine()) {
                    changed = true;
                    autoAdjustSelection(false, forward, currentDuration);
                } else if (seekPrevStartLine()) {
                    changed = true;
                    autoAdjustSelection(false, forward, currentDuration);
                }
            }
        } else if (currentDuration > maxTime && maxTime != -1) {
            // Too long, with an upper limit set: with the end handle touched, the start moves to
            // the next line start, or failing that the end moves back to the previous line end.
            // With the start handle touched, the end moves back first and the start forward
            // second.
            if (endTouched && dragDirection == 1) {
                if (seekNextStartLine()) {
                    changed = true;
                    autoAdjustSelection(false, false, currentDuration);
                } else if (seekPrevEndLine()) {
                    changed = true;
                    autoAdjustSelection(false, false, currentDuration);
                }
            } else if (endTouched && dragDirection == -1) {
                if (seekNextStartLine()) {
                    changed = true;
                    autoAdjustSelection(false, false, currentDuration);
                } else if (seekPrevEndLine()) {
                    changed = true;
                    autoAdjustSelection(false, false, currentDuration);
                }
            } else if (startTouched && dragDirection == 1) {
                if (seekPrevEndLine()) {
                    changed = true;
                    autoAdjustSelection(false, false, currentDuration);
                } else if (seekNextStartLine()) {
                    changed = true;
                    autoAdjustSelection(false, false, currentDuration);
                }
            } else if (startTouched && dragDirection == -1) {
                if (seekPrevEndLine()) {
                    changed = true;
                    autoAdjustSelection(false, false, currentDuration);
                } else if (seekNextStartLine()) {
                    changed = true;
                    autoAdjustSelection(false, false, currentDuration);
                }
            }
        }
        // Only the top-level call can notify; recursive calls pass false.
        if (notify) {
            if (changed && !selectionNotified) {
                selectionNotified = true;
                trimListener.onTrimFinished();
            }
        }
    }

    private void moveStartIndex(boolean dragDown) {
        if (!lines.get(startIndex).isLineStart()) {
            if (dragDown) {
                if (startIndex == lines.size() - 1) {
                    moveStartIndex(!dragDown);
                    return;
                } else {
                    startIndex += 1;
                }
            } else if (startIndex == 0) {
                return;
            } else {
                startIndex -= 1;
            }
            moveStartIndex(dragDown);
        }
    }

    private void moveEndIndex(boolean dragDown) {
        if (!lines.get(endIndex).isLineEnd()) {
            if (dragDown) {
                if (endIndex == lines.size() - 1) {
                    return;
                } else {
                    endIndex += 1;
                }
            } else if (endIndex == 0) {
                moveEndIndex(!dragDown);
                return;
            } else {
                endIndex -= 1;
            }
            moveEndIndex(dragDown);
        }
    }

    /**
     * Snaps both indices in the drag direction; with no drag (0) both move upward. If the end ends
     * up before the start, the end is moved one line past it and snapped downward.
     */
    private void adjustIndices() {
        moveStartIndex(dragDirection == 1);
        moveEndIndex(dragDirection == 1);
        if (endIndex < startIndex) {
            endIndex += 1;
            moveEndIndex(true);
        }
    }

    /**
     * Returns whether lines were already loaded, and starts an asynchronous load only when they
     * were not and a LyricInfo is given.
     */
    public boolean loadLyricIfNeeded(@Nullable LyricInfo lycFile, int startTime, int endTime) {
        boolean loaded = linesLoaded;
        if (!loaded && lycFile != null) {
            loadLyricAsync(lycFile, startTime, endTime);
        }
        return loaded;
    }

    /**
     * Cancels the current load, if any, so its result is never applied.
     */
    public void disposeLoading() {
        if (lyricSubscription != null && !lyricSubscription.isDisposed()) {
            lyricSubscription.dispose();
            lyricSubscription = null;
        }
    }

    /**
     * Draws one handle in content coordinates: an optional icon, a rounded label pill with an
     * arrow, and a dashed line ending in a 10 px dot. In record mode on a left-to-right layout,
     * the pill sits on the left and the line runs right; otherwise, and under right-to-left
     * layout, the sides are mirrored.
     */
    protected void drawHandle(boolean isStartHandle, Canvas canvas, boolean isRecordMode) {
        float handleY = isStartHandle ? startHandleY : endHandleY;
        int labelRes = isStartHandle ? startLabelRes : endLabelRes;
        float iconLeft;
        // The icon goes 10 px from one edge or handleInset plus 10 px from the other, opposite the
        // pill.
        if (isRecordMode) {
            iconLeft = ResourceUtils.isRtl() ? 10 : viewWidth - handleInset - 10;
        } else {
            iconLeft = ResourceUtils.isRtl() ? viewWidth - handleInset - 10 : 10;
        }
        // The icon's top is half of bitmapHalfHeight above the handle line.
        float iconTop = handleY - (float) bitmapHalfHeight / 2;
        if (!hideHandleIcon) {
            if (isRecordMode) {
                canvas.drawBitmap(playBitmap, iconLeft, iconTop, bitmapPaint);
            } else {
                canvas.drawBitmap(pauseBitmap, iconLeft, iconTop, bitmapPaint);
            }
        }
        String labelText = ResourceUtils.getString(labelRes);
        float[] size = measureText(labelText);
        float textWidth = size[0];
        float textHeight = size[1];
        // The pill is twice the label height tall and centered on the handle line, so its corner
        // radius equals the label height.
        handleRect.top = handleY - textHeight;
        handleRect.bottom = handleY + textHeight;
        float handleHeight = handleRect.bottom - handleRect.top;
        float radius = handleHeight / 2f;
        float arrowInset = radius * 5 / 13f;
        float handleLeft;
        float handleRight;
        // Example for record mode, left to right, with viewWidth 1080, text 60×20: the pill spans
        // 14 to 110, the radius is 20, the arrow inset is about 7.7, the arrow tip is at 123 with
        // its base at 105, and the text starts at 34.
        if (isRecordMode) {
            handleLeft = ResourceUtils.isRtl() ? viewWidth - textWidth - 33 - radius : 14;
            handleRight = ResourceUtils.isRtl() ? viewWidth - 14 : 30 + textWidth + radius;
        } else {
            handleLeft = ResourceUtils.isRtl() ? 14 : viewWidth - textWidth - 33 - radius;
            handleRight = ResourceUtils.isRtl() ? 30 + textWidth + radius : viewWidth - 14;
        }
        handleRect.left = handleLeft;
        handleRect.right = handleRight;
        arrowPath.reset();
        float arrowTipX = 0;
        float arrowBaseX = 0;
        if (isRecordMode) {
            arrowTipX = ResourceUtils.isRtl() ? handleRect.left - 13 : handleRight + 13;
            arrowBaseX = ResourceUtils.isRtl() ? handleRect.left + 5 : handleRight - 5;
        } else {
            arrowTipX = ResourceUtils.isRtl() ? handleRight + 13 : handleRect.left - 13;
            arrowBaseX = ResourceUtils.isRtl() ? handleRight - 5 : handleRect.left + 5;
        }
        arrowPath.moveTo(arrowTipX, handleY);
        arrowPath.lineTo(arrowBaseX, handleY - radius + arrowInset);
        arrowPath.lineTo(arrowBaseX, handleY + radius - arrowInset);
        canvas.drawPath(arrowPath, handleFillPaint);

        canvas.drawRoundRect(handleRect, radius, radius, handleFillPaint);

        float textX;
        if (isRecordMode) {
            textX = ResourceUtils.isRtl() ? viewWidth - textWidth - 14 - radius : radius + 14;
        } else {
            textX = ResourceUtils.isRtl() ? radius + 14 : viewWidth - textWidth - 14 - radius;
        }
        float textY = textHeight / 2f + handleY;
        // The label is drawn with the resource string re-read and its baseline set 3 px above half
        // the text height below the handle line.
        canvas.drawText(ResourceUtils.getString(labelRes), textX, textY - 3, labelPaint);
        float lineStartX = 0;
        float lineEndX = 0;
        // The dashed line runs from the arrow tip to the mirror of the pill's near edge; in the
        // example above, from 123 to 1066, with the dot centered at 1056.
        if (isRecordMode) {
            lineStartX = ResourceUtils.isRtl() ? viewWidth - handleRect.right : arrowTipX;
            lineEndX = ResourceUtils.isRtl() ? arrowTipX : viewWidth - handleRect.left;
        } else {
            lineStartX = ResourceUtils.isRtl() ? arrowTipX : viewWidth - handleRect.right;
            lineEndX = ResourceUtils.isRtl() ? viewWidth - handleRect.left : arrowTipX;
        }
        // Unless ScreenUtils2 reports right-to-left, the line ends one stroke width below the
        // handle line, and the dot is centered on that end Y.
        float lineBottom = ScreenUtils2.isRtl() ? handleY : lineStrokeWidth + handleY;
        handlePath.reset();
        handlePath.moveTo(lineStartX, handleY);
        handlePath.lineTo(lineEndX, lineBottom);
        canvas.drawPath(handlePath, linePaint);
        if (isRecordMode) {
            float markerCenter = ResourceUtils.isRtl() ? lineStartX + 10 : lineEndX - 10;
            canvas.drawCircle(markerCenter, lineBottom, 10, circlePaint);
        } else {
            float markerCenter = ResourceUtils.isRtl() ? lineEndX - 10 : lineStartX + 10;
            canvas.drawCircle(markerCenter, lineBottom, 10, circlePaint);
        }
    }// 是否有歌词

    public boolean hasLines() {
        return !lines.isEmpty();
    }

    /**
     * Applies each fling step to scrollOffset and clamps it. When a fling has finished and no
     * finger is down, the handles are snapped to the selection, which was skipped on release while
     * the fling ran.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            clampScrollOffset();
            invalidate();
        }
        if (flinging && scroller.isFinished()) {
            flinging = false;
            if (hasLines() && !userDragging) {
                animateToSelection(false);
            }
        }
    }

    /**
     * Parses the LyricInfo on the io thread and applies the result on the main thread, replacing
     * any current lines; errors go to onError2. The observer's disposable is kept so
     * disposeLoading can cancel it.
     */
    public void loadLyricAsync(LyricInfo lycFile,
                               int startTime,
                               int endTime) {
        ResponseObserver<List<LyricLine>> observer = new ResponseObserver<List<LyricLine>>() {
            @Override
            public void onError(Throwable e) {
                if (trimListener != null) {
                    trimListener.onError2(e);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(List<LyricLine> value) {
                LrcTrimmerView.this.applyLines(value);
            }
        };

        Observable.<List<LyricLine>>create(e -> parseLyricInfoLines(lycFile, startTime, endTime, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        lyricSubscription = observer.getDisposable();
    }

    /**
     * Sets minTime, maxTime and defaultTime before parsing starts, because loadLyricFileLines
     * checks the preset selection against them. It then loads the file on the io thread.
     */
    public void loadLyricFileAsync(String lrcFile,
                                   long startTime,
                                   long endTime,
                                   long selectStartOffset,
                                   long selectDuration, long minDuration, long maxDuration, long recommendTime) {
        maxTime = maxDuration;
        minTime = minDuration;
        defaultTime = recommendTime;
        ResponseObserver<List<LyricLine>> observer = new ResponseObserver<List<LyricLine>>() {
            private void applyResult(List<LyricLine> lines) {
                LrcTrimmerView.this.applyLines(lines);
            }

            @Override
            public void onError(Throwable e) {
                if (trimListener != null) {
                    trimListener.onError2(e);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(List<LyricLine> value) {
                // Applying the lines goes through View.post, so it runs in a later pass of the
                // main-thread queue rather than inside this callback.
                LrcTrimmerView.this.post(() -> applyResult(value));
            }
        };
        Observable.<List<LyricLine>>create(e -> loadLyricFileLines(lrcFile, startTime, endTime, selectStartOffset, selectDuration, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        lyricSubscription = observer.getDisposable();
    }

    /**
     * End time of the selected end line, or 0 with no lines.
     */
    public long getEndSelectTime() {
        if (!hasLines()) {
            return 0;
        }
        return lines.get(endIndex).getEndTime();
    }// 获得歌词行数

    public int getLrcLines() {
        return lines.size();
    }// 最大时间长度

    /**
     * Time span of all lines, from the first line's start to the last line's end, cast to int; 0
     * with no lines.
     */
    public int getMaxValueTime() {
        if (!hasLines()) {
            return 0;
        }
        LyricLine end = lines.get(lines.size() - 1);
        LyricLine start = lines.get(0);
        return (int) (end.getEndTime() - start.getStartTime());
    }

    /**
     * Start time of the selected start line, or 0 with no lines.
     */
    public long getStartSelectTime() {
        if (!hasLines()) {
            return 0;
        }
        return lines.get(startIndex).getStartTime();
    }

    /**
     * Passing true requires a non-null listener and otherwise throws IllegalArgumentException;
     * passing false removes the listener.
     */
    public void setTrimListener(boolean set, OnTrimListener listener) {
        if (set) {
            if (listener == null) {
                throw new IllegalArgumentException("if draggable == true, onPlayClickListener must not be null");
            }
            trimListener = listener;
        } else {
            trimListener = null;
        }
    }

    /**
     * 刷新歌词选择
     */
    public void refreshSelection() {
        if (!hasLines()) {
            return;
        }
        startHandleY = Math.abs(lines.get(startIndex).getOffset()) - lineSpacing / 2;
        endHandleY = Math.abs(lines.get(endIndex).getOffset()) + lines.get(endIndex).getHeight() + lineSpacing / 2;

        if (startHandleY < Math.abs(this.scrollOffset) || startHandleY > viewHeight / 2f) {
            scrollOffset = -(startHandleY - viewHeight / 4f);
        }
        if (startIndex == 0) {
            scrollOffset = 0;
        }
        clampScrollOffset();
        postInvalidate();
    }

    //更新歌词选择框
    public void updateSelectionTimes(long startTime, long endTime, int mode) {
        // Moves the handles to exact times inside lines. Each time maps to its line, and a time
        // earlier than that line's start aborts the update. The handle goes to the line's top plus
        // the same fraction of its height as the time is of its duration.
        int startIndex = findLineIndexAtTime(startTime);
        int endIndex = findLineIndexAtTime(endTime);
        if (startIndex == -1 || endIndex == -1) {
            return;
        }
        LyricLine startLine = lines.get(startIndex);
        LyricLine endLine = lines.get(endIndex);
        if (startTime - startLine.getStartTime() < 0 || endTime - endLine.getStartTime() < 0) {
            return;
        }
        // For example, a line with top 200, height 60 and span 10000 to 13000, given time 11500,
        // gets an offset of 60 / 3000 × 1500 = 30, so the handle lands at 230.
        float startOffset = (float) startLine.getHeight() / (startLine.getEndTime() - startLine.getStartTime()) * (startTime - startLine.getStartTime());
        float endOffset = (float) endLine.getHeight() / (endLine.getEndTime() - endLine.getStartTime()) * (endTime - endLine.getStartTime());
        float nextStartY = Math.abs(startLine.getOffset()) + startOffset;
        float nextEndY = Math.abs(endLine.getOffset()) + endOffset;
        // isUpLine is true when the new end position is not below the current end handle. scrollY
        // is then the start line's fractional offset; otherwise it is the end line's.
        float scrollY = 0;
        //判断是移动上句还是移动下句
        boolean isUpLine = !(Math.abs(nextEndY) - Math.abs(this.endHandleY) > Math.abs(startTime) - Math.abs(startTime));
        if (isUpLine) {
            scrollY = startOffset;
        } else {
            scrollY = endOffset;
        }
        // scrollEnd records whether the handle being followed moves down from its old position.
        boolean scrollEnd = isUpLine ? Math.abs(nextStartY) > Math.abs(this.startHandleY) : Math.abs(nextEndY) > Math.abs(this.endHandleY);
        this.startHandleY = nextStartY;
        this.endHandleY = nextEndY;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        updateHandleRange();
        if (isUpLine) {
            // If the start handle is above the visible part, or below its bottom and beyond the
            // first screen, it is scrolled to mid-height. Following the end handle instead, it is
            // centered only when it falls below the visible part.
            if (this.startHandleY < Math.abs(scrollOffset) || this.startHandleY > Math.abs(scrollOffset) + viewHeight && this.startHandleY > viewHeight) {
                scrollOffset = -(this.startHandleY - viewHeight / 2f);
            }
        } else {
            if (this.endHandleY > Math.abs(scrollOffset) + viewHeight) {
                scrollOffset = -(this.endHandleY - viewHeight / 2f);
            }
        }
        // When the start moves down to within handleRange of the end, the end is pushed down by
        // scrollY. When the end does not move down, the list shifts by scrollY, and if the handles
        // are within handleRange the start is pulled up by the same amount.
        if (isUpLine) {
            if (scrollEnd && this.endHandleY - this.startHandleY <= handleRange) {
                this.endHandleY = this.endHandleY + scrollY;
            }
        } else if (!scrollEnd) {
            this.scrollOffset = this.scrollOffset + scrollY;
            if (this.endHandleY - this.startHandleY <= handleRange) {
                this.startHandleY = this.startHandleY + -scrollY;
            }
        }
        this.clampScrollOffset();
        invalidate();

    }

    public void setDefaultTrimmerTime(long defaultTrimmerTime) {
        this.defaultTime = defaultTrimmerTime;
    }

    public void setTrimmerMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public void setTrimmerMinTime(long minTime) {
        this.minTime = minTime;
    }

    /**
     * 拖动句子 修改时间选择框
     *
     * @param startTime  句子起始时间
     * @param endTime    句子结束时间
     * @param dragViewId 选择框
     * @param dragY      手指拖动方向
     * @param isUpLine   上一行 下一行
     */
    public void applyDragSelection(long startTime, long endTime, int dragViewId, int dragY, boolean isUpLine) {
        // Applies a drag reported from outside the view. Drag id 2 marks the end handle and any
        // other id the start handle. Times are relative to the recording window, so lyricStartTime
        // is added back before they are mapped to lines.
        if (!hasLines()) {
            return;
        }
        dragDirection = dragY;
        //那条横线
        if (dragViewId == 1) {
            //上线
            startTouched = true;
        } else if (dragViewId == 2) {
            //下线
            endTouched = true;
        } else {
            startTouched = true;
        }
        //录音起始时间补全补全
        startTime += lyricStartTime;
        endTime += lyricStartTime;

        int startIndex = findLineIndexAtTime(startTime);
        int endIndex = findLineIndexAtTime(endTime);
        boolean scrollToStart = true;
        boolean changeLine = true;
        // With isUpLine set, the touched handle's index moves one extra line in the drag
        // direction.
        if (isUpLine) {
            if (startTouched) {
                if (dragDirection == 1) {
                    startIndex += 1;
                } else if (dragDirection == -1) {
                    startIndex -= 1;
                }
            }
            if (endTouched) {
                if (dragDirection == 1) {
                    endIndex += 1;
                } else if (dragDirection == -1) {
                    endIndex -= 1;
                }
            }
        }
        //如果句子的改变很小 不需要滚动整个歌词布局
        if (Math.abs(startIndex - this.startIndex) > 2 || Math.abs(this.endIndex - endIndex) > 2) {
            // Scrolling happens only if an index moved more than two lines. It follows the start
            // when the start moved no further than the end, otherwise the end.
            scrollToStart = Math.abs(startIndex - this.startIndex) <= Math.abs(this.endIndex - endIndex);
        } else {
            changeLine = false;
        }
        // Indices are then forced into [0, last line].
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        if (this.startIndex < 0) {
            this.startIndex = 0;
        }
        if (this.endIndex < 0) {
            this.endIndex = 0;
        }
        if (this.startIndex > lines.size() - 1) {
            this.startIndex = lines.size() - 1;
        }
        if (this.endIndex > lines.size() - 1) {
            this.endIndex = lines.size() - 1;
        }
        clampHandles();
        // scrollOffset is recomputed from the new start or end line's offset and then clamped.
        if (changeLine) {
            //更新歌词布局
            float newStart = lines.get(this.startIndex).getOffset();
            float newEnd = lines.get(this.endIndex).getOffset() + lines.get(this.endIndex).getHeight();
            if (scrollToStart) {
                if (newStart < Math.abs(this.scrollOffset) || newStart > Math.abs(this.scrollOffset) + viewHeight && newStart > viewHeight) {
                    this.scrollOffset = -(newStart - viewHeight / 2f);
                }
            } else {
                if (newEnd > Math.abs(this.scrollOffset) + viewHeight) {
                    this.scrollOffset = -(newEnd - viewHeight / 2f);
                } else if (newEnd > this.scrollOffset && Math.abs(this.scrollOffset - minScrollOffset) < viewHeight) {
                    this.scrollOffset = -(newEnd - viewHeight / 2f);
                }
            }
            this.clampScrollOffset();
        }
        // The touched flags are still set here, so animateToSelection applies the time limits to
        // the handle that was dragged; afterwards the flags and the direction are cleared and
        // touch state 1 and a selection change are reported.
        animateToSelection(false);
        invalidate();
        startTouched = false;
        endTouched = false;
        dragDirection = 0;
        if (trimListener != null) {
            trimListener.onTouchStateChanged(1, false);
        }
        if (trimListener != null) {
            trimListener.onSelectionChanged();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!linesLoaded) {
            return;
        }
        // Everything below is drawn in content coordinates shifted by scrollOffset, including the
        // handles.
        canvas.translate(0, scrollOffset);

        int selectedStart = startIndex;
        int selectedEnd = endIndex;

        for (int index = 0; index < lines.size(); index++) {
            float lineTop = Math.abs(lines.get(index).getOffset());

            // lyricPaint is the paint handed to every line's buildLayout, so its size, color and
            // alpha are set before each line. setColor comes before setAlpha because setColor also
            // replaces the alpha.
            if (index < selectedStart || index > selectedEnd) {
                lyricPaint.setTextSize(inactiveTextSize);
                lyricPaint.setColor(inactiveTextColor);
                int alphaAdjusted = computeLineAlpha(selectedStart, selectedEnd, index, 255);
                lyricPaint.setAlpha(alphaAdjusted);
            } else {
                lyricPaint.setTextSize(activeTextSize);
                lyricPaint.setColor(activeTextColor);
                lyricPaint.setAlpha(255);
            }

            drawLyricLine(canvas, lines.get(index).getLayout(), lineTop);
        }

        // A fade mode of 0 draws that handle in record mode.
        if (showHandles) {
            drawStartHandle(canvas, startFadeMode == 0);
            drawEndHandle(canvas, endFadeMode == 0);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Builds layouts when the bounds change before lines have loaded; once lines are loaded,
        // their layouts stay as built.
        super.onLayout(changed, left, top, right, bottom);
        if (changed && !linesLoaded) {
            layoutLines();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Records the new size for drawing and scrolling, and recomputes minScrollOffset with the
        // same rule as addLines once lines exist.
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (linesLoaded) {
            minScrollOffset = Math.abs(getLineOffset(lines.size() - 1)) + lines.get(lines.size() - 1).getHeight() < viewHeight ? 0 : (getLineOffset(lines.size() - 1) - lines.get(lines.size() - 1).getHeight()) + viewHeight - viewHeight / 10f;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Release and cancel are handled before the event goes to the detector. The handles snap
        // with auto-adjust notification unless a fling is running, since computeScroll snaps them
        // when it ends. This happens while the touched flags and dragDirection still describe the
        // drag, and only then are they cleared.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            userDragging = false;
            if (hasLines() && !flinging) {
                animateToSelection(true);
            }
            boolean isTouchHanlde = endTouched || startTouched;
            endTouched = false;
            startTouched = false;
            dragDirection = 0;
            if (trimListener != null) {
                trimListener.onTouchStateChanged(1, true);
            }
            // A selection change is reported only if the gesture had grabbed a handle; touch state
            // 1 is reported for every release.
            if (trimListener != null && isTouchHanlde) {
                trimListener.onSelectionChanged();
            }
        }
        // Every event, including the release, still goes to the detector so it can start flings
        // and track the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Callbacks for load errors, the first auto-adjustment after a release, touch state changes (0
     * on grabbing a handle, 8 on each scroll step, 1 on release), selection changes and completed
     * loads.
     */
    public interface OnTrimListener {

        void onError2(Throwable e);

        void onTrimFinished();

        boolean onTouchStateChanged(int state, boolean isMove);

        void onSelectionChanged();

        void onLinesLoaded();
    }


}
