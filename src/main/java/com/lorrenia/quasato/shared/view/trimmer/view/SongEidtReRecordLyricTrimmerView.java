/*
 * Shows lyric lines as a vertically scrolling list with two draggable handles that pick a
 * contiguous range of lines, snaps that range to sentence boundaries, keeps its duration between a
 * minimum and a maximum, and reports the chosen times. loadLyric flattens the lyric into LyricLine
 * entries on an RxJava io thread (buildLines), then on the main thread applyLines and setLines lay
 * the lines out, compute scroll limits and animate the handles onto the selection. Touches go
 * through a GestureDetector that scrolls the list, flings it through a Scroller, or moves handle
 * offsets; on finger-up animateToSelection re-snaps the selection and the PlayListener is told.
 * The state shared by these paths is startLine/endLine (line indices), startOffset/endOffset
 * (handle y in content coordinates) and scrollOffset (canvas shift). Lines must arrive after the
 * view has a non-zero width, and touches are handled only after setDraggable supplied a listener.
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
import com.lorrenia.quasato.shared.view.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import io.reactivex.disposables.Disposable;

import network.ResponseCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

/**
 * 单句重录的trimmer
 */
public class SongEidtReRecordLyricTrimmerView extends View {
    private static final String TAG = SongEditCutLycTrimmerView.class.getSimpleName();

    /**
     * Target length of the first selection: setLines keeps extending the end line until the
     * selected span passes this many milliseconds at a sentence end.
     */
    private long initialWindowTime = 15 * 1000;
    /**
     * Upper bound on the selected duration in ms; adjustSelection treats -1 as having no upper
     * bound.
     */
    private long maxTrimTime = 60 * 1000;
    private long minTrimTime = 5 * 1000;
    private long duration = 0L;

    /* **************************Line&Paint*********************** */
    protected final List<LyricLine> lines = new ArrayList<>();//全部歌词行

    /**
     * Content y of the first line's top; clampHandles uses it as the lowest value of startOffset,
     * and onFling uses it as the fling's maximum y.
     */
    private float initialStartOffset;//初始起点
    private float maxEndOffset;//歌词长度
    /**
     * Most negative value scrollOffset may take, so that the last line can be scrolled into view;
     * 0 when all lines fit in the view.
     */
    private float minScrollOffset;

    private final TextPaint lyricPaint = new TextPaint();//歌词画笔
    private final Paint dashPaint = new Paint();//虚线画笔
    private final Path dashPath = new Path();//虚线路径
    /**
     * Dash pattern of 5 px on and 5 px off, started 2 px into the pattern, used for the line drawn
     * across each handle.
     */
    private final PathEffect dashEffect =
            new DashPathEffect(new float[]{5, 5, 5, 5}, 2);//虚线样式
    private final Paint circlePaint = new Paint();//圆点画笔
    private final TextPaint labelTextPaint = new TextPaint();//文字
    private final TextPaint timeTextPaint = new TextPaint();//文字
    private final Paint handlePaint = new Paint();//Handle画笔
    /**
     * Half-height in px of the touch band around each handle that isOnStartHandle and
     * isOnEndHandle test.
     */
    private final float defaultOffset = 30;


    /* **************************控制因素*********************** */
    private boolean autoScrolling;
    private boolean isTouching;
    protected boolean isStartHandleDragging;
    protected boolean isEndHandleDragging;
    private GestureDetector gestureDetector;

    protected int startLine = -1;//Start到最后选择的歌词行ID
    protected int endLine = -1;//End到最后选择的歌词行ID Hand选择个数变化在各种TOUCH中修改

    /**
     * Handle positions are positive content y values matching Math.abs of the line offsets; the
     * handle appears on screen at offset + scrollOffset.
     */
    protected float startOffset = 50;//Start Loop点偏移
    protected float endOffset = 100;//End   Loop点偏移

    /**
     * Height of one line that moveStartHandle and moveEndHandle use as the smallest gap between
     * the handles before one handle pushes the other.
     */
    private float selectionHeight;//选择的Loop内歌词高度

    private int viewWidth, viewHeight;
    private boolean drawHandles = true;
    private boolean selectionNotified;
    /**
     * 1 while the finger moves down, -1 while it moves up, 0 after the finger lifts;
     * adjustSelection and adjustLines only move lines when it is non-zero.
     */
    private int scrollDirection = 0;

    /* **************************动画*********************** */
    protected boolean linesReady = false;//line处理完毕
    private ValueAnimator topAnimator;
    private ValueAnimator bottomAnimator;
    private long lastTouchTime = 0L;//上次Touch时间

    private int maxLines;//一行最多长度的限制

    private SongEditCutLycTrimmerView.PlayListener listener;//事件监听

    /* **************************Drawable*********************** */
    private Bitmap arrowBitmap;//圆箭头的drawable
    private int arrowSize;//箭头尺寸

    /* **************************Attributes*********************** */
    private int labelWidth;
    private boolean arrowHidden;//三角箭头

    private int activeColor;//活动字体颜色
    private int normalColor;//普通字体颜色
    private int startTagColor;
    private int endTagColor;
    private int startLabelResId;
    private int endLabelResId;
    private float bottomOffset;//sb底部y偏移
    private float sidePadding;

    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;

    private float activeTextSize;//活动字体大小
    private float normalTextSize;//普通字体大小
    private float lineGap;//行间距
    private float topPadding;
    private boolean reverseLayout;//反转歌词

    private List<Integer> lineNumbers = new ArrayList<>();
    private Scroller scroller;
    /**
     * Vertical canvas shift applied in onDraw; clampScrollOffset keeps it within [minScrollOffset,
     * 0].
     */
    private float scrollOffset;

    /**
     * Time overrides shown on the handle labels; -1 means drawHandle uses the times of the
     * selected lines instead, and finger-up resets both to -1.
     */
    private long selectStartTime = -1;
    private long selectEndTime = -1;
    /**
     * Stored by loadLyric; isClip makes the selection times relative to the first line's start.
     */
    private int clipMode = 0;
    private boolean isClip = false;


    public SongEidtReRecordLyricTrimmerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongEidtReRecordLyricTrimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Turns gestures into handle drags, list scrolls and flings; each callback acts only when
     * lines are loaded, and onDown also needs a listener.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Claims the gesture by returning true so that later scroll and fling events arrive, stops
        // any running fling, and marks which handle band the touch landed in.
        @Override
        public boolean onDown(MotionEvent e) {
            if (hasLines() && listener != null) {
                scroller.forceFinished(true);
                isTouching = true;
                invalidate();
                // The end band is tested first, so a touch where both bands overlap counts as an
                // end-band touch; that touch sets isStartHandleDragging, which onScroll routes to
                // moveEndHandle, and a start-band touch likewise ends up moving startOffset.
                if (isOnEndHandle(e)) {
                    //点到了终点
                    isStartHandleDragging = true;
                } else if (isOnStartHandle(e)) {
                    //点到了起点
                    isEndHandleDragging = true;
                }
                if (listener != null) {
                    if (isStartHandleDragging || isEndHandleDragging) {
                        //点到了开始结束handler
                        listener.onDragStateChanged(0, true);
                    }
                }
                return true;
            } else {
                return super.onDown(e);
            }
        }

        // Hands the vertical velocity to the Scroller with y bounded between minScrollOffset and
        // initialStartOffset; computeScroll then applies the positions and clamps them to at most
        // 0.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (hasLines()) {
                // The x range is fixed at 0..0, so only vertical motion results.
                scroller.fling(0, (int) scrollOffset, 0, (int) velocityY, 0, 0,
                        (int) minScrollOffset, (int) initialStartOffset);
                autoScrolling = true;
                return true;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        /**
         * 拖动handle或滚动歌词
         *
         * @param distanceX x偏移
         * @param distanceY y偏移
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (hasLines()) {
                // Direction comes from the whole gesture (current point minus the down point), not
                // from the last step, so a drag that turns back keeps its sign until it passes the
                // starting point.
                scrollDirection = e2.getY() - e1.getY() > 0 ? 1 : -1;
                // distanceY is the previous y minus the current y, so subtracting it inside the
                // move methods makes the handle follow the finger.
                if (isEndHandleDragging) {
                    moveStartHandle(distanceY, e2.getY() - e1.getY() > 0 ? true : false);
                } else if (isStartHandleDragging) {
                    moveEndHandle(distanceY, e2.getY() - e1.getY() > 0 ? true : false);
                } else {
                    // Without a handle drag the list itself follows the finger, then is clamped to
                    // [minScrollOffset, 0].
                    scrollOffset += -distanceY;
                    clampScrollOffset();
                }
                if (listener != null) {
                    listener.onDragStateChanged(8, true);
                }
                invalidate();
                return true;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };

    /**
     * Moves the end handle, then if the finger is moving up and the handles are no more than one
     * line height apart, moves the start handle by the same amount so the selection is pushed
     * instead of collapsing; the result is clamped afterwards.
     */
    private void moveEndHandle(float y, boolean isDown) {
        endOffset -= y;
        updateSelectionHeight();
        if (endOffset - startOffset <= selectionHeight && !isDown) {
            startOffset -= y;
        }
        clampHandles();
    }

    /**
     * Mirror of moveEndHandle: the start handle moves, and when the finger moves down with the
     * handles within one line height, the end handle is pushed along with it.
     */
    private void moveStartHandle(float y, boolean isDown) {
        startOffset -= y;
        updateSelectionHeight();
        if (endOffset - startOffset <= selectionHeight && isDown) {
            endOffset -= y;
        }
        clampHandles();
    }

    /**
     * 画handle
     *
     * @param canvas
     */
    private void drawEndHandle(Canvas canvas) {
        drawHandle(false, canvas);
    }

    private void drawStartHandle(Canvas canvas) {
        drawHandle(true, canvas);
    }


    /**
     * 显示歌词文本
     */
    private void drawLine(Canvas canvas, StaticLayout lineLayout, float yPosition) {
        // The layout draws at its own origin, so the canvas is moved to the side padding and the
        // line's y, then restored so the following draws are not shifted.
        canvas.save();
        canvas.translate(sidePadding, yPosition);
        lineLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * 取消掉正在执行的动画
     */
    private void cancelAnimators() {
        // end() rather than cancel() jumps each animator to its final value, so the handle offset
        // lands on its target before a new animation starts.
        if (topAnimator != null && topAnimator.isRunning()) {
            topAnimator.end();
        }
        if (bottomAnimator != null && bottomAnimator.isRunning()) {
            bottomAnimator.end();
        }
    }

    /**
     * 格式化时间
     *
     * @param timeMs
     * @return
     */
    public static String formatTime(long timeMs) {
        // Rounds up to whole seconds before splitting, e.g. 61001 ms gives (61001 + 999) / 1000 =
        // 62 s, shown as "01:02", while 60000 ms gives exactly "01:00".
        timeMs = (timeMs + 999) / 1000;
        long minutes = timeMs / 60;
        long seconds = timeMs % 60;
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }

    /**
     * Lines inside the selection keep the full alpha; others divide it by their distance to the
     * nearer end plus one, e.g. 255 at two lines away gives 255 / 3 = 85, and from six lines away
     * the result is held at 51.
     */
    private int computeLineAlpha(int linked, int linkEnd, int line, int alpha) {
        if (line >= linked && line <= linkEnd) {
            return alpha;
        }
        int d = Math.min(Math.abs(line - linked), Math.abs(line - linkEnd)) + 1;
        //alpha最小为51
        alpha = Math.max((int) (alpha / d), 51);
        return alpha;
    }

    /**
     * 查找y点所在的歌词行
     *
     * @param yPosition y点
     * @param isStart
     * @return
     */
    private int findLineIndex(float yPosition, boolean isStart) {
        // Maps a content y to a line index using Math.abs of the line offsets; y above the first
        // line gives 0 and y below the last line's top gives the last index.
        if (lines.size() == 1) {//只有一行的时候，那么第一行是第0位置就行了
            return 0;
        }
        if (yPosition <= Math.abs(lines.get(0).getOffset())) {
            return 0;
        }
        if (yPosition > Math.abs(lines.get(lines.size() - 1).getOffset())) {
            return lines.size() - 1;
        }
        // Start mode gives each line a band from half a gap above its top to half a gap below its
        // bottom; the loop skips the last line, and a y that misses every band falls back to the
        // last index.
        if (isStart) {
            for (int i = 0; i < lines.size() - 1; i++) {
                if (yPosition >= Math.abs(lines.get(i).getOffset()) - lineGap / 2
                        && yPosition < Math.abs(lines.get(i).getOffset()) + Math.abs(lines.get(i).getHeight()) + lineGap / 2) {
                    return i;
                }
            }
        } else {
            // End mode starts at index 1 and counts a line from its own top to half a gap past the
            // next line's top; a miss falls back to index 0.
            for (int i = 1; i < lines.size() - 1; i++) {
                if (yPosition >= Math.abs(lines.get(i).getOffset())
                        && yPosition < Math.abs(lines.get(i + 1).getOffset()) + lineGap / 2) {
                    return i;
                }
            }
        }
        if (isStart) {
            return lines.size() - 1;
        }
        return 0;
    }

    /**
     * 根据index获取y
     *
     * @param index
     * @return y
     */
    private float getLineY(int index) {
        // Returns the raw offset, which positionLines makes negative; callers apply Math.abs to
        // get a content y.
        return lines.get(index).getOffset();
    }

    /**
     * Returns width and height of the label text's tight bounds with labelTextPaint, which
     * drawHandle uses to size the pill behind the label.
     */
    private float[] measureText(String text) {
        Rect textRect = new Rect();
        labelTextPaint.getTextBounds(text, 0, text.length(), textRect);
        return new float[]{textRect.width(), textRect.height()};
    }

    /**
     * 刷新布局
     */
    private void buildLayouts() {
        // Building needs the view width to size the text, so nothing happens before layout;
        // onLayout and setLines call this again once a width exists.
        if (!hasLines() || getWidth() == 0) {
            return;
        }
        for (LyricLine line : lines) {
            line.buildLayout(lyricPaint, (int) getLrcWidth(), maxLines);
        }
    }

    /**
     * 设置所有歌词行top顶部
     */
    private void positionLines() {
        float top = -lineGap - topPadding;
        lines.get(0).setOffset(top);
        for (int i = 1; i < lines.size(); i++) {
            LyricLine previousLine = lines.get(i - 1);
            int height = previousLine.getLayout().getHeight();
            top -= height + lineGap;
            lines.get(i).setOffset(top);
        }
    }

    /**
     * 判断点在结束handler上
     */
    private boolean isOnEndHandle(MotionEvent e) {
        // Compares the touch y with the end handle's screen position (endOffset + scrollOffset)
        // within ±defaultOffset, the lower edge excluded.
        return e.getY() > (endOffset - defaultOffset + scrollOffset)
                && e.getY() <= (endOffset + defaultOffset + scrollOffset);
    }

    /**
     * 判断点在开始handler上
     */
    private boolean isOnStartHandle(MotionEvent e) {
        // Same band test for the start handle, with the upper edge excluded instead.
        return e.getY() >= (startOffset - defaultOffset + scrollOffset)
                && e.getY() < (startOffset + defaultOffset + scrollOffset);
    }

    /**
     * 设置事件
     *
     * @param draggable
     * @param listener
     */
    public void setDraggable(boolean draggable, SongEditCutLycTrimmerView.PlayListener listener) {
        // A draggable view requires a listener, because onDown only starts handling touches when
        // one is set; passing false drops the listener and so turns touch handling off.
        if (draggable) {
            if (listener == null) {
                throw new IllegalArgumentException("if draggable == true, onPlayClickListener must not be null");
            }
            this.listener = listener;
        } else {
            this.listener = null;
        }
    }

    /**
     * 开始轨迹更新
     *
     * @param animation
     */
    private void onStartAnimationUpdate(ValueAnimator animation) {
        // Driven by topAnimator in animateToSelection; each frame writes the animated value into
        // startOffset and redraws.
        startOffset = (float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * 结束轨迹更新
     *
     * @param animation
     */
    private void onEndAnimationUpdate(ValueAnimator animation) {
        endOffset = (float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * 把歌词拆成LyricLine，并找到选中的起止行
     *
     * @param emitter
     * @throws Exception
     */
    private void buildLines(LyricInfo lyric,
                            int duration,
                            int startTime,
                            SparseArray lineNumbers,
                            int childEndTime,
                            int childStartTime,
                            ObservableEmitter<List<LyricLine>> emitter) throws Exception {
        // Each failure path emits an error only while the subscriber is still attached, then
        // returns without emitting lines.
        if (lyric == null) {
            if (!emitter.isDisposed()) {
                emitter.onError(new NullPointerException("lycfile is null"));
            }
            return;
        }

        // Round-trips the lyric through JSON so that buildMultiLineForRecord works on a separate
        // object from the caller's.
        LyricInfo lycFile = LyricInfo.fromJson(JsonUtils.toJson(lyric));
        if (lycFile == null) {
            if (!emitter.isDisposed()) {
                emitter.onError(new NullPointerException("lycfile is null"));
            }
            return;
        }
        lycFile.buildMultiLineForRecord(1000);
        if (lycFile.lyric.isEmpty()) {
            if (!emitter.isDisposed()) {
                emitter.onError(new NullPointerException("lycfile is null"));
            }
            return;
        }
        List<LyricLine> childLines = new ArrayList<>();
        List<LyricInfo.LineBean> sublist = new ArrayList<>();

        // Keeps lines whose start falls in [startTime, duration); loadLyric passes its endTime as
        // duration. Line numbers are looked up by each line's index in the full lyric and appended
        // to the view's lineNumbers from this background thread.
        for (int i = 0; i < lycFile.lyric.size(); i++) {
            if (lycFile.lyric.get(i).start < duration &&
                    lycFile.lyric.get(i).start >= startTime) {
                sublist.add((LyricInfo.LineBean) lycFile.lyric.get(i));
                if (lineNumbers != null && lineNumbers.size() != 0 && lineNumbers.get(i) != null) {
                    this.lineNumbers.add((Integer) lineNumbers.get(i));
                }
            }
        }
        // Lines starting before the lyric's own start or without sub-lines are skipped, and the
        // first line ending past the lyric's end stops the loop.
        for (LyricInfo.LineBean line : sublist) {
            if (line.start < lycFile.start) {
                continue;
            } else if (line.start + line.length > lycFile.start + lycFile.length) {
                break;
            } else if (line.getSubLines().isEmpty()) {
                continue;
            }
            // Each sub-line becomes one LyricLine; the first kept sub-line of a sentence is
            // flagged as its start and the last sub-line as its end, which the sentence snapping
            // in adjustLines relies on.
            boolean firstLine = true;
            for (int j = 0; j < line.getSubLines().size(); j++) {
                LyricInfo.SubLineBean subLine = (LyricInfo.SubLineBean) line.getSubLines().get(j);
                if (subLine.start >= lycFile.start) {
                    if (subLine.start + subLine.length > lycFile.start + lycFile.length) {
                        break;
                    }
                    LyricLine lyricLine = new LyricLine(subLine.start,
                            subLine.start + subLine.length,
                            subLine.getLine(), "", firstLine, j == line.getSubLines().size() - 1);

                    childLines.add(lyricLine);
                    firstLine = false;
                }
            }
        }


        /** 找到所选时的歌词范围*/
        int start = 0;//从哪一句开始
        int end = 0;//截止到哪一句
        int findStartIndex = -1;
        int findEndIndex = -1;
        long endLineTime = childEndTime;
        long startLineTime;
        // A valid pair of child times selects from childStartTime; otherwise the first sub-line's
        // start is used.
        if (childStartTime > 0 && childEndTime > 0 && childEndTime > childStartTime) {
            startLineTime = childStartTime;
        } else {
            //默认选中头一句歌词
            startLineTime = childLines.get(0).getStartTime();
        }

        LyricLine lastLyricLine = null;
        // The start index needs an exact start-time match. The end index is the first line whose
        // (start, end] contains endLineTime, or the line after a gap that endLineTime falls into,
        // e.g. with lines ending at 5000 and starting at 6000, an end time of 5500 picks the
        // second line.
        for (int i = 0; i < childLines.size(); i++) {
            LyricLine lyricLine = childLines.get(i);
            if (lyricLine.getStartTime() == startLineTime) {
                findStartIndex = i;
            }
            if ((lyricLine.getStartTime() < endLineTime && endLineTime <= lyricLine.getEndTime())
                    || (lastLyricLine != null
                    && lastLyricLine.getEndTime() < endLineTime
                    && endLineTime <= lyricLine.getStartTime())) {
                if (findEndIndex == -1) {
                    findEndIndex = i;
                }
            }
            if (findStartIndex != -1 && findEndIndex != -1) {
                break;
            }
            lastLyricLine = lyricLine;
        }

        // Unmatched times fall back to the first line for the start and the last line for the end.
        if (findStartIndex == -1) {
            findStartIndex = 0;
        }
        if (findEndIndex == -1) {
            findEndIndex = childLines.size() - 1;
        }
        start = findStartIndex;
        end = findEndIndex;

        // The indices are written before the lines are emitted, so when setLines runs on the main
        // thread it sees both set and places the handles on them instead of choosing a first
        // window.
        this.startLine = start;
        this.endLine = end;

        if (!emitter.isDisposed()) {
            emitter.onNext(childLines);
            emitter.onComplete();
        }

    }

    /** ===================================================================
     *            controller指令
     *   ================================================================== */

    /**
     * 是否有歌词
     *
     * @return
     */
    public boolean hasLines() {
        // Lines are filled only by setLines, so this stays false until a load has been applied on
        // a view with non-zero width.
        return !lines.isEmpty();
    }

    /**
     * 是否正在touch
     *
     * @return
     */
    public boolean getIsTouching() {
        return isTouching;
    }

    /**
     * 获取起始行
     *
     * @return
     */
    public int getStartLine() {
        return startLine;
    }

    /**
     * 获取结束行
     *
     * @return
     */
    public int getEndLine() {
        return endLine;
    }

    public boolean getIsClip() {
        return isClip;
    }

    /**
     * 获取选中的开始时间
     *
     * @return
     */
    public long getStartSelectTime() {
        if (!hasLines()) {
            return 0;
        }
        // With isClip the time is relative to the first loaded line: a first line at 30000 ms and
        // a selected start line at 45000 ms give 15000.
        if (!isClip) {
            return lines.get(startLine).getStartTime();
        }
        return lines.get(startLine).getStartTime() - lines.get(0).getStartTime();

    }

    /**
     * 获取选中的结束时间
     *
     * @return
     */
    public long getEndSelectTime() {
        // Uses the end time of the end line, made relative to the first line's start when isClip
        // is set.
        if (!hasLines()) {
            return 0;
        }
        if (!isClip) {
            return lines.get(endLine).getEndTime();
        }
        return lines.get(endLine).getEndTime() - lines.get(0).getStartTime();

    }

    /**
     * Returns the override set by setSelectStarTime, or -1 when none is set.
     */
    public long getSelectStarTime() {
        return selectStartTime;
    }

    public long getSelectEndTime() {
        return selectEndTime;
    }

    /**
     * 获取lrc的总行数
     *
     * @return
     */
    public int getLrcLines() {
        return lines.size();
    }

    /**
     * Span from the first line's start to the last line's end in ms; adjustSelection compares it
     * with minTrimTime when there is no maximum.
     */
    public int getMaxValueTime() {
        if (hasLines()) {
            LyricLine lineEnd = lines.get(lines.size() - 1);
            LyricLine lineStart = lines.get(0);
            return (int) (lineEnd.getEndTime() - lineStart.getStartTime());
        } else {
            return 0;
        }
    }

    /**
     * 获取该行的开始时间
     *
     * @param lineNO 行数
     * @return
     */
    public long getLineStartTime(int lineNO) {
        return lines.get(lineNO).getStartTime();
    }

    public long getLineEndTime(int lineNO) {
        return lines.get(lineNO).getEndTime();
    }

    /**
     * 加载歌词
     *
     * @param lyric
     * @param childStartTime 选中起点所在的时间
     * @param childEndTime   选中终点所在的时间
     * @param startTime      截取歌词的开始时间
     * @param endTime        截取歌词的结束时间
     * @param clipMode
     * @param isClip
     * @param lyricLines     行号
     */
    public void loadLyric(LyricInfo lyric, int childStartTime, int childEndTime, int startTime, int endTime,
                          int clipMode, boolean isClip, SparseArray<Integer> lyricLines) {
        // Lines are built on an io thread and applied on the main thread; errors go to the
        // listener if one is set. Argument order differs from buildLines, which takes endTime as
        // its filter limit.
        this.clipMode = clipMode;
        this.isClip = isClip;
        ResponseCallback<List<LyricLine>> observer = new ResponseCallback<List<LyricLine>>() {
            @Override
            public void onNext(List<LyricLine> lines) {
                applyLines(lines);
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        Observable.<List<LyricLine>>create(emitter -> buildLines(lyric, endTime, startTime, lyricLines, childEndTime, childStartTime, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        // The subscription handle is kept in the field declared at the end of the class.
        disposable = observer.getDisposable();
    }

    /**
     * 应用行
     *
     * @param l
     */
    private void applyLines(List<LyricLine> l) {
        // Clearing first means a new load replaces the old lines instead of appending to them.
        resetState();
        setLines(l);
    }

    /**
     * 重置状态
     */
    private void resetState() {
        // Stops animations and any fling, empties the lines and resets scrolling; startLine,
        // endLine and lineNumbers are left as they are.
        cancelAnimators();
        scroller.forceFinished(true);
        isTouching = false;
        autoScrolling = false;
        lines.clear();
        scrollOffset = 0;
        linesReady = false;
        invalidate();
    }

    /**
     * Called by the framework while drawing; copies the fling's current y into scrollOffset,
     * clamps it and asks for another frame until the Scroller finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            clampScrollOffset();
            invalidate();
        }

        // When a fling ends with the finger up, the selection is snapped again just as on
        // finger-up.
        if (autoScrolling && scroller.isFinished()) {
            autoScrolling = false;
            if (hasLines() && !isTouching) {
                animateToSelection(false);
            }
        }
    }

    /**
     * 选中时长小于最小时长或大于最大时长时，移动起止行
     *
     * @param notify           调整后是否通知listener
     * @param overshot         为true时不再调整
     * @param previousDuration 上次调整前的时长，-1表示首次
     */
    private void adjustSelection(boolean notify, boolean overshot, long previousDuration) {
        // Moves the start or end line one sentence at a time until the duration fits [minTrimTime,
        // maxTrimTime], recursing with the previous duration. It only changes lines while a handle
        // drag flag is set and scrollDirection is non-zero, which is why onTouchEvent calls it
        // before clearing those flags.
        if (overshot) {
            return;
        }
        long duration = getEndSelectTime() - getStartSelectTime();
        // Guards against oscillating: going from below the minimum to above the maximum stops at
        // once, and going from above the maximum to below the minimum sets overshot so the next
        // recursion returns.
        if (previousDuration != -1) {
            if (maxTrimTime != -1) {
                if (previousDuration < minTrimTime && duration > maxTrimTime) {
                    return;
                }
                if (previousDuration > maxTrimTime && duration < minTrimTime) {
                    overshot = true;
                }
            } else if (getMaxValueTime() < minTrimTime) {
                return;
            }
        }
        if (duration >= minTrimTime && duration <= maxTrimTime && maxTrimTime != -1) {
            return;
        }
        boolean adjusted = false;
        // Too short widens the range, trying first the side of the line that onScroll moves for
        // that flag; too long narrows it in the same order.
        boolean scrolling = scrollDirection == 1 || scrollDirection == -1;
        if (duration < minTrimTime) {
            //时长不足，扩大范围
            if (isStartHandleDragging && scrolling) {
                if (findPrevStartLine() || findNextEndLine()) {
                    adjustSelection(false, overshot, duration);
                    adjusted = true;
                }
            } else if (isEndHandleDragging && scrolling) {
                if (findNextEndLine() || findPrevStartLine()) {
                    adjustSelection(false, overshot, duration);
                    adjusted = true;
                }
            }
        } else if (duration > maxTrimTime && maxTrimTime != -1) {
            //时长超出，缩小范围
            if (isStartHandleDragging && scrolling) {
                if (findNextStartLine() || findPrevEndLine()) {
                    adjustSelection(false, false, duration);
                    adjusted = true;
                }
            } else if (isEndHandleDragging && scrolling) {
                if (findPrevEndLine() || findNextStartLine()) {
                    adjustSelection(false, false, duration);
                    adjusted = true;
                }
            }
        }
        // The listener hears about an automatic adjustment once per load; setLines resets
        // selectionNotified.
        if (notify && adjusted && !selectionNotified) {
            selectionNotified = true;
            listener.onSelectionAdjusted();
        }
    }

    /**
     * Re-derives the end line from the end handle's content y.
     */
    private void updateEndLine() {
        endLine = findLineIndex(endOffset, false);
    }

    private void updateStartLine() {
        startLine = findLineIndex(startOffset, true);
    }

    /**
     * 向后查找开始线
     */
    private boolean findNextStartLine() {
        // Steps startLine forward to the next sentence start, stopping at endLine; when false is
        // returned, startLine stays where the search stopped.
        if (startLine == endLine) {
            return false;
        }
        startLine++;
        if (lines.get(startLine).isLineStart()) {
            return true;
        } else {
            return findNextStartLine();
        }
    }

    /**
     * 向前查找结束线
     */
    private boolean findPrevEndLine() {
        // Steps endLine back to the previous sentence end, stopping at startLine.
        if (endLine == startLine) {
            return false;
        }
        endLine--;
        if (lines.get(endLine).isLineEnd()) {
            return true;
        } else {
            return findPrevEndLine();
        }
    }

    /**
     * 向后查找结束线
     */
    private boolean findNextEndLine() {
        // Steps endLine forward to the next sentence end, stopping at the last line.
        if (endLine == lines.size() - 1) {
            return false;
        }
        endLine++;
        if (lines.get(endLine).isLineEnd()) {
            return true;
        } else {
            return findNextEndLine();
        }
    }

    /**
     * 调整句子范围
     */
    private void adjustLines() {
        // Snaps both indices to sentence boundaries in the drag direction: moving down pushes both
        // later, moving up or not moving pulls both earlier.
        moveStartLine(scrollDirection == 1 ? true : false);
        moveEndLine(scrollDirection == 1 ? true : false);
        // If snapping left the end before the start, the end moves one past and is snapped forward
        // so the range is not inverted.
        if (endLine < startLine) {
            endLine++;
            moveEndLine(true);
        }
    }

    /**
     * Walks endLine until it sits on a sentence end; walking back from index 0 turns around and
     * walks forward, and walking forward stops at the last line.
     */
    private void moveEndLine(boolean up) {
        if (!lines.get(endLine).isLineEnd()) {
            if (up) {
                if (endLine == lines.size() - 1) {
                    return;
                }
                endLine++;
            } else {
                if (endLine == 0) {
                    moveEndLine(true);
                    return;
                }
                endLine--;
            }
            moveEndLine(up);
        }
    }

    /**
     * Walks startLine until it sits on a sentence start; walking forward from the last line turns
     * around and walks back, and walking back stops at index 0.
     */
    private void moveStartLine(boolean up) {
        LyricLine line = lines.get(startLine);
        if (!line.isLineStart()) {
            if (up) {
                if (startLine == lines.size() - 1) {
                    moveStartLine(false);
                    return;
                }
                startLine++;
            } else {
                if (startLine == 0) {
                    return;
                }
                startLine--;
            }
            moveStartLine(up);
        }
    }

    /**
     * 向前查找开始线
     */
    private boolean findPrevStartLine() {
        // Steps startLine back to the previous sentence start, stopping at index 0.
        if (startLine == 0) {
            return false;
        }
        startLine -= 1;
        if (lines.get(startLine).isLineStart()) {
            return true;
        } else {
            return findPrevStartLine();
        }
    }

    /**
     * Draws one handle at its content y (onDraw has already applied the scroll): arrow bitmap, a
     * rounded label pill with a small triangle, the time above the label, and a dashed line across
     * with a dot at its end. Every x position is mirrored when ResourceUtils.isRtl() is true.
     */
    protected void drawHandle(boolean isStart, Canvas canvas) {
        float y = isStart ? startOffset : endOffset;
        int labelResId = isStart ? startLabelResId : endLabelResId;

        // A -1 override falls back to the selected lines' times; formatTime then rounds them up to
        // whole seconds.
        long startTime = selectStartTime;
        long endTime = selectEndTime;
        if (selectStartTime == -1) {
            startTime = getStartSelectTime();
        }
        if (selectEndTime == -1) {
            endTime = getEndSelectTime();
        }
        String time = isStart ? formatTime(startTime) : formatTime(endTime);

        //如果是最后一行，结束handle下移半个行间距
        if (!isStart && endLine == lines.size() - 1) {
            y = y + lineGap / 2;
        }

        // The arrow sits labelWidth + 10 from the start handle's side and 10 px in from the other
        // side for the end handle, swapped in RTL.
        float x = 0.0f;
        if (isStart) {
            if (ResourceUtils.isRtl()) {
                x = labelWidth + 10;
            } else {
                x = viewWidth - labelWidth - 10;
            }
        } else {
            if (ResourceUtils.isRtl()) {
                x = viewWidth - labelWidth - 10;
            } else {
                x = 10;
            }
        }
        // Moves the bitmap up by half of arrowSize so that it is centred on the handle line.
        float bitmapTop = y - (arrowSize / 2f); //arrow y is halfway
        if (!arrowHidden) {
            //画最上面的箭头：是Hand最左侧/最右侧的
            canvas.drawBitmap(arrowBitmap, x, bitmapTop, dashPaint);
        }
        String text = ResourceUtils.getString(labelResId);
        float[] startTextSize = measureText(text);//本地字体的宽高
        float textWidth = startTextSize[0];
        float textHeight = startTextSize[1];
        // The pill is twice the label's text height, centred on y, and drawRoundRect below uses
        // half that height as the corner radius so its ends are round.
        RectF rect = new RectF();
        rect.top = y - textHeight;
        rect.bottom = y + textHeight;

        float drawableHalfSize = (rect.bottom - rect.top) / 2;
        // Trims 5/13 of the half-height from each side of the triangle, e.g. half-height 13 gives
        // 5, so the triangle spans y - 8 to y + 8.
        float subSize = drawableHalfSize * 5 / 13;
        float drawableX = 14f, textY = 0;
        float textX = 0;
        if (isStart) {
            if (ResourceUtils.isRtl()) {
                drawableX = viewWidth - textWidth - 33f - drawableHalfSize;
            }
            if (ResourceUtils.isRtl()) {
                textX = viewWidth - 14;
            } else {
                textX = 30f + textWidth + drawableHalfSize;
            }
        } else {
            if (!ResourceUtils.isRtl()) {
                drawableX = viewWidth - textWidth - 33f - drawableHalfSize;
            }
            if (!ResourceUtils.isRtl()) {
                textX = viewWidth - 14;
            } else {
                textX = 30f + textWidth + drawableHalfSize;
            }
        }
        rect.left = drawableX;
        rect.right = textX;
        Path ds = new Path();
        float ds1X = 0;
        float ds2X = 0;
        if (isStart) {
            if (!ResourceUtils.isRtl()) {
                ds1X = textX + 13;
            } else {
                ds1X = rect.left - 13;
            }
            if (!ResourceUtils.isRtl()) {
                ds2X = textX - 5;
            } else {
                ds2X = rect.left + 5;
            }
        } else {
            if (!ResourceUtils.isRtl()) {
                ds1X = rect.left - 13;
            } else {
                ds1X = textX + 13;
            }
            if (ResourceUtils.isRtl()) {
                ds2X = textX - 5;
            } else {
                ds2X = rect.left + 5;
            }
        }
        // The triangle's tip sits 13 px past the pill edge and its base 5 px inside it, pointing
        // out toward the dashed line.
        ds.moveTo(ds1X, y);//起点
        ds.lineTo(ds2X, y - drawableHalfSize + subSize);//第二个点
        ds.lineTo(ds2X, y + drawableHalfSize - subSize);//结尾
        textY = textHeight / 2;
        canvas.drawPath(ds, handlePaint);
        canvas.drawRoundRect(rect, drawableHalfSize, drawableHalfSize, handlePaint);
        float originX = 0;
        if (isStart) {
            if (ResourceUtils.isRtl()) {
                originX = viewWidth - textWidth - 10 - drawableHalfSize;
            } else {
                originX = 10 + drawableHalfSize;
            }
        } else {
            if (!ResourceUtils.isRtl()) {
                originX = viewWidth - textWidth - 10 - drawableHalfSize;
            } else {
                originX = 10 + drawableHalfSize;
            }
        }
        // Label text sits inside the pill, lowered by half its height to appear vertically
        // centred; the time text is drawn 10 dp above the handle line.
        canvas.drawText(text, originX,
                y + textY - 2, labelTextPaint);
        canvas.drawText(time, originX - DensityUtils.dpToPx(2f),
                y - DensityUtils.dpToPx(10f), timeTextPaint);
        float x1 = 0;
        if (isStart) {
            if (!ResourceUtils.isRtl()) {
                x1 = ds1X;
            } else {
                x1 = viewWidth - rect.right;
            }
        } else {
            if (!ResourceUtils.isRtl()) {
                x1 = viewWidth - rect.right;
            } else {
                x1 = ds1X;
            }
        }
        float y1 = y;
        float x2 = 0;
        if (isStart) {
            if (!ResourceUtils.isRtl()) {
                x2 = viewWidth - rect.left;
            } else {
                x2 = ds1X;
            }
        } else {
            if (ResourceUtils.isRtl()) {
                x2 = viewWidth - rect.left;
            } else {
                x2 = ds1X;
            }
        }
        // When ScreenUtils2.isRtl() is false, the far end of the dashed line is bottomOffset lower
        // than its start; otherwise the line is level.
        float y2;
        if (ScreenUtils2.isRtl()) {
            y2 = y;
        } else {
            y2 = y1 + bottomOffset;
        }
        //画handle的虚线
        dashPath.reset();
        dashPath.moveTo(x1, y1);//起点
        dashPath.lineTo(x2, y2);//终点
        canvas.drawPath(dashPath, dashPaint);
        // The dot is drawn 10 px inward from the dashed line's end, with radius 10 and at the
        // end's y.
        float cricleX = x1;
        float cricleY = y2;
        //画虚线端点的圆点，颜色由circlePaint决定
        if (isStart) {

            if (!ResourceUtils.isRtl()) {
                cricleX = x2 - 10;
            } else {
                cricleX = x1 + 10;
            }
            canvas.drawCircle(cricleX, cricleY, 10, circlePaint);
        } else {

            if (!ResourceUtils.isRtl()) {
                cricleX = x1 + 10;
            } else {
                cricleX = x2 - 10;
            }
            canvas.drawCircle(cricleX, cricleY, 10, circlePaint);
        }
    }

    /**
     * 调整选中范围，并以动画把handle移动到选中的行
     */
    private void animateToSelection(boolean baseOnTouchTime) {
        // Ends running animations first so their final values are the starting points, then
        // corrects the duration and snaps to sentences before animating.
        cancelAnimators();
        adjustSelection(baseOnTouchTime, false, -1);
        adjustLines();
        // The start handle targets half a gap above its line's top.
        float linkStartY = Math.abs(lines.get(startLine).getOffset()) - lineGap / 2;
        topAnimator = ValueAnimator.ofFloat(startOffset, linkStartY);
        topAnimator.setDuration(100);
        topAnimator.setInterpolator(new LinearInterpolator());
        topAnimator.addUpdateListener(animation -> onStartAnimationUpdate(animation));
        topAnimator.start();

        // The end handle targets half a gap below its line's bottom, capped at maxEndOffset, the
        // bottom of the last line.
        float linkEndY = Math.abs(lines.get(endLine).getOffset()) + lines.get(endLine).getHeight() + lineGap / 2;
        if (linkEndY > maxEndOffset) {
            linkEndY = maxEndOffset;
        }

        bottomAnimator = ValueAnimator.ofFloat(endOffset, linkEndY);
        bottomAnimator.setDuration(100);
        bottomAnimator.setInterpolator(new LinearInterpolator());
        bottomAnimator.addUpdateListener(animation -> onEndAnimationUpdate(animation));
        bottomAnimator.start();

    }

    /**
     * 设置歌词
     *
     * @param lines
     */
    protected void setLines(List<LyricLine> lines) {
        // Without a width no layout can be built, so the lines are dropped and linesReady stays
        // false.
        if (getWidth() == 0) {//有宽度，才能算布局
            return;
        }
        if (lines != null && !lines.isEmpty()) {
            this.lines.addAll(lines);
        }
        if (this.lines.isEmpty()) {
            return;
        }
        // Lines are sorted by LyricLine's own ordering before layout, so indices follow that
        // order.
        Collections.sort(this.lines);//排序
        buildLayouts();
        positionLines();
        scrollOffset = 0;
        float minScrollOffset = 0;

        // Only content taller than the view can scroll. Example: last offset -1000, height 40,
        // viewHeight 600 give -1000 - 40 + 600 - 60 = -500, leaving the last line's bottom 60 px
        // (a tenth of the view) above the bottom edge.
        if (!((Math.abs(getLineY(this.lines.size() - 1)) + this.lines.get(
                this.lines.size() - 1).getHeight()) < viewHeight)) {
            minScrollOffset = this.lines.get(this.lines.size() - 1).getOffset() -
                    this.lines.get(this.lines.size() - 1).getHeight() + viewHeight -
                    viewHeight / 10f;
        }
        this.minScrollOffset = minScrollOffset;
        this.maxEndOffset = Math.abs(this.lines.get(this.lines.size() - 1).getOffset()) +
                this.lines.get(this.lines.size() - 1).getHeight();

        //还没有起止行时，从第一句开始选中
        if (startLine < 0 || endLine < 0) {
            long duration = 0;
            startLine = 0;
            endLine = 0;
            long firstLineStart = this.lines.get(0).getStartTime();
            // Extends the end line until the span from the first line passes initialWindowTime at
            // a sentence end; if that never happens, the end line is the last line.
            for (int i = 0; i < this.lines.size(); i++) {
                endLine = i;
                duration = this.lines.get(i).getEndTime() - firstLineStart;//总共需要选中的时间
                if (duration > initialWindowTime && this.lines.get(endLine).isLineEnd()) {
                    break;
                }
            }
            startOffset = Math.abs(this.lines.get(0).getOffset());//start 需要从第一句方歌词开始
            initialStartOffset = startOffset;
            endOffset = Math.abs(this.lines.get(endLine).getOffset()) + this.lines.get(endLine).getHeight();//end 从最后一句结束，要加歌词行的高度
        } else {
            // Existing indices place the handles half a gap outside their lines.
            startOffset = Math.abs(this.lines.get(startLine).getOffset()) - lineGap / 2;//start从开始找lineGap的一半位置就行了
            endOffset = Math.abs(this.lines.get(endLine).getOffset()) + this.lines.get(endLine).getHeight() + lineGap / 2;
            // A start handle beyond the upper half of the view scrolls it to a quarter of the
            // height: startOffset 900 with viewHeight 600 gives scrollOffset -750, so the handle
            // is drawn at y 150.
            if (startOffset < Math.abs(scrollOffset) || startOffset > viewHeight / 2f) {
                scrollOffset = -(startOffset - viewHeight / 4f);
            }
            this.clampScrollOffset();
        }
        // The handles are clamped before animating so that the animations start from valid
        // positions.
        clampHandles();
        selectionNotified = false;
        animateToSelection(false);

        if (this.listener != null) {
            listener.onLyricsLoaded();
        }
        if (this.listener != null) {
            listener.onSelectionEnd();//更新界面内容
        }
        linesReady = true;
        invalidate();
    }

    /**
     * 限制画布y坐标
     */
    private void clampScrollOffset() {
        // 0 keeps the first line from moving below its resting place; minScrollOffset limits
        // scrolling past the end.
        scrollOffset = Math.min(scrollOffset, 0);//最大不超过0
        scrollOffset = Math.max(scrollOffset, minScrollOffset);//最小不超过歌词长度
    }

    /**
     * 限制handles的位置
     */
    private void clampHandles() {
        // Keeps the start handle between initialStartOffset and the last line's top, and the end
        // handle no higher than the second line's top (or the bottom of a single line); lines must
        // not be empty here.
        int lastLineIndex = Math.max(0, lines.size() - 1);
        float lastLineY = Math.abs(lines.get(lastLineIndex).getOffset());
        float startMin = Math.abs(initialStartOffset);
        startOffset = Math.max(startOffset, startMin);
        startOffset = Math.min(startOffset, lastLineY);
        float endMin = lines.size() > 1 ? Math.abs(lines.get(1).getOffset()) :
                Math.abs(lines.get(0).getOffset()) + lines.get(0).getHeight();
        endOffset = Math.min(endOffset, maxEndOffset - ResourceUtils.dpToPx(-50));
        endOffset = Math.max(endOffset, endMin);
    }

    /**
     * 更新选择高度
     */
    private void updateSelectionHeight() {
        // Both indices are re-derived from the handle positions before the height is chosen.
        updateStartLine();
        updateEndLine();
        // Uses the height of the only selected line, or of the line at the opposite end from the
        // moving handle as routed by the drag flags.
        if (startLine == endLine) {
            selectionHeight = lines.get(startLine).getHeight();
        } else if (isStartHandleDragging) {
            selectionHeight = lines.get(endLine).getHeight();
        } else if (isEndHandleDragging) {
            selectionHeight = lines.get(startLine).getHeight();
        }
    }

    /**
     * Stores the size for drawing and recomputes minScrollOffset with the formula from setLines
     * once lines are laid out.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (linesReady) {//line结束后算更新高度
            float minScrollOffset = 0;
            if (!((Math.abs(getLineY(lines.size() - 1)) + lines.get(
                    lines.size() - 1).getHeight()) < viewHeight)) {
                minScrollOffset = lines.get(lines.size() - 1).getOffset() - lines.get(
                        lines.size() - 1).getHeight() + viewHeight - viewHeight / 10f;
            }
            this.minScrollOffset = minScrollOffset;
        }
    }

    /**
     * Rebuilds layouts on a size change while lines are not yet ready; buildLayouts returns early
     * when there are none.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && !linesReady) {
            buildLayouts();
        }
    }

    /**
     * 歌词宽度
     *
     * @return
     */
    private float getLrcWidth() {
        // Reserves one more sidePadding on the right when line numbers are shown, which onDraw
        // places there.
        float laneY;
        if (lineNumbers.isEmpty()) {
            laneY = getWidth() - 2 * sidePadding;
        } else {
            laneY = getWidth() - 3 * sidePadding;
        }
        return laneY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setLines has finished, which also guarantees that startLine and
        // endLine index into lines.
        if (!linesReady) {
            return;
        }
        float y = 0;
        //画布随滚动偏移
        canvas.translate(0, scrollOffset);
        // Copied once so all lines in this frame use the same selection range.
        int mLine = startLine;
        int mEndLine = endLine;
        for (int i = 0; i < lines.size(); i++) {
            y = Math.abs(lines.get(i).getOffset());
            boolean active = i >= mLine && i <= mEndLine;
            // Selected lines use the active size and colour at full alpha; the rest use normal
            // styling faded by distance from the selection.
            if (active) { //如果是start->end之间的词，更新部分颜色显示
                lyricPaint.setTextSize(activeTextSize);
                lyricPaint.setColor(activeColor);
                lyricPaint.setAlpha(255);
            } else {
                lyricPaint.setTextSize(normalTextSize);
                lyricPaint.setColor(normalColor);
                lyricPaint.setAlpha(computeLineAlpha(mLine, mEndLine, i, 255));
            }
            // Line numbers are matched by position in the loaded list, right-aligned inside the
            // side padding and 20 dp below the line's top.
            if (!lineNumbers.isEmpty() && lineNumbers.size() > i) {
                String text = String.valueOf(lineNumbers.get(i));
                float len = lyricPaint.measureText(text);
                canvas.drawText(text, getWidth() - len - sidePadding, y + DensityUtils.dpToPx(20), lyricPaint);
            }
            drawLine(canvas, lines.get(i).getLayout(), y);
        }
        if (drawHandles) {
            //画开始和结束的Handler
            drawStartHandle(canvas);
            drawEndHandle(canvas);
        }
    }

    /**
     * Finger-up and cancel are handled here before the GestureDetector, since it reports no up
     * callback that is used here; every event still goes to the detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_CANCEL) {

            isTouching = false;
            if (hasLines() && !autoScrolling) {
                // Snaps the selection while the drag flags and scrollDirection still hold the
                // gesture's values, because adjustSelection needs them; a running fling snaps
                // later in computeScroll instead.
                animateToSelection(true);
            }
            boolean draggingHandle = isStartHandleDragging || isEndHandleDragging;
            isStartHandleDragging = false;
            isEndHandleDragging = false;
            scrollDirection = 0;//手指离开后，停止移动
            if (listener != null) {
                listener.onDragStateChanged(1, true);
            }
            if (listener != null && draggingHandle) {
                listener.onSelectionEnd();
            }
            // Label overrides last only until the finger lifts; afterwards the handles show the
            // selected lines' times.
            selectStartTime = -1;
            selectEndTime = -1;
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Stores the value only.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Sets minTrimTime, the lower bound adjustSelection keeps the selected duration above.
     */
    public void setTrimmerMinTime(long trimPHRASEMaxTime) {
        this.minTrimTime = trimPHRASEMaxTime;
    }

    /**
     * Pass -1 to remove the upper bound.
     */
    public void setTrimmerMaxTime(long maxTrimTime) {
        this.maxTrimTime = maxTrimTime;
    }

    /**
     * Sets the time shown on the start label instead of the start line's time until the next
     * finger-up.
     */
    public void setSelectStarTime(long startTime) {
        selectStartTime = startTime;
        invalidate();
    }

    public void setSelectEndTime(long endTime) {
        selectEndTime = endTime;
        invalidate();

    }

    /**
     * Reads the styleable values, prepares every paint, loads the arrow bitmap and creates the
     * gesture detector and scroller that touch handling and computeScroll use.
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.L9);
        activeTextSize = a.getDimension(R.styleable.L9_ba,
                getResources().getDimension(R.dimen.C));

        normalTextSize = a.getDimension(R.styleable.L9_Y9,
                getResources().getDimension(R.dimen.C));
        // A zero normal size falls back to the active size.
        normalTextSize = normalTextSize != 0f ? normalTextSize : activeTextSize;

        lineGap = a.getDimension(R.styleable.L9_Q9,
                getResources().getDimension(R.dimen.B));
        topPadding = a.getDimension(R.styleable.L9_da, 0f);

        normalColor = a.getColor(R.styleable.L9_X9, getResources()
                .getColor(R.color.v));

        activeColor = a.getColor(R.styleable.L9_P9, getResources()
                .getColor(R.color.u));

        sidePadding = a.getDimension(R.styleable.L9_Z9, 0f);
        bottomOffset = a.getDimension(R.styleable.L9_ca,
                getResources().getDimension(R.dimen.D));

        maxLines = a.getInteger(R.styleable.L9_aa, 1);

        arrowHidden = a.getBoolean(R.styleable.L9_W9, false);
        reverseLayout = a.getInt(R.styleable.L9_S9, 0) == 1;

        handlePaint.setColor(a.getColor(R.styleable.L9_U9, 0xff4a90e2));//文字底部的颜色
        labelTextPaint.setColor(a.getColor(R.styleable.L9_V9, 0xffffffff));//文字颜色
        startLabelResId = a.getResourceId(R.styleable.L9_ha,
                com.lorrenia.quasato.shared.resource.R.string.ih0);
        endLabelResId = a.getResourceId(R.styleable.L9_O9,
                com.lorrenia.quasato.shared.resource.R.string.hh0);

        shadowRadius = a.getDimension(R.styleable.L9_ea, 0f);
        shadowDx = a.getDimension(R.styleable.L9_M9, 0f);
        shadowDy = a.getDimension(R.styleable.L9_N9, 0f);
        startTagColor = a.getColor(R.styleable.L9_fa, 0);
        endTagColor = a.getColor(R.styleable.L9_fa, 0);

        drawHandles = a.getBoolean(R.styleable.L9_ga, true);
        a.recycle();
        // In RTL the arrow is rotated 180 degrees so that it points the other way.
        arrowBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.Q2)).getBitmap();
        if (ResourceUtils.isRtl()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(180);
            int width = arrowBitmap.getWidth();
            int height = arrowBitmap.getHeight();
            arrowBitmap = Bitmap.createBitmap(arrowBitmap, 0, 0, width, height, matrix, true);
        }

        arrowSize = ResourceUtils.dpToPx(8);
        labelWidth = ResourceUtils.dpToPx(22);
        float edgeSize = ResourceUtils.dpToPx(10);
        isEndHandleDragging = false;
        isStartHandleDragging = false;
        //设置歌词大小及位置
        lyricPaint.setAntiAlias(true);
        lyricPaint.setTextSize(activeTextSize);
        lyricPaint.setTextAlign(Paint.Align.LEFT);
        //设置虚线
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(2);
        dashPaint.setColor(ContextCompat.getColor(getContext(),
                com.lorrenia.quasato.shared.resource.R.color.A1));
        dashPaint.setPathEffect(dashEffect);
        //设置圆圈，颜色画笔
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(ContextCompat.getColor(getContext(),
                com.lorrenia.quasato.shared.resource.R.color.A1));

        //设置文字-------------start/end
        labelTextPaint.setTextSize(edgeSize);
        labelTextPaint.setAntiAlias(true);

        //设置文字-------------time
        timeTextPaint.setTextSize(DensityUtils.spToPx(10f));
        timeTextPaint.setColor(ContextCompat.getColor(getContext(),
                com.lorrenia.quasato.shared.resource.R.color.M1));
        timeTextPaint.setAntiAlias(true);
        //底部handel实体
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setAntiAlias(true);

        // A shadow is applied to the lyric paint only when one of its values is positive, using
        // startTagColor as its colour.
        if (shadowRadius > 0 || shadowDx > 0 || shadowDy > 0) {
            lyricPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, startTagColor);
        }
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // With long-press off, a finger held still before moving still produces scroll events, so
        // slow handle drags keep working.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(getContext());
    }

    /**
     * Holds the subscription of the latest loadLyric call.
     */
    private Disposable disposable;

}
