/*
 * Shows lyric lines as centered text stacked top to bottom and keeps the line that matches
 * playback progress scrolled into view. A caller binds a LyricInfo with setLyric and then feeds
 * playback positions to onProgress. updateLine picks the line whose time window holds that
 * position, scrolls to it and refreshes the per-sub-line fill percentages that onDraw uses for
 * karaoke progress. onDraw also records each line's start and end offsets, which scrollToLine and
 * getScrollRange read, so scrolling depends on the offsets from the latest draw pass. Only the
 * current line is visible, and only while state is 1; every other line is drawn with zero alpha.
 */
package com.lorrenia.baserecord.general.ui.lyric;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.general.R;
import com.lorrenia.quasato.shared.models.bean.LyricInfo;
import com.lorrenia.quasato.shared.models.bean.LyricInfo.LineBean;
import com.lorrenia.quasato.shared.models.bean.LyricInfo.SubLineBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SingleLinePlayLyricView extends View {

    /**
     * Read from the scrollAnimated attribute; chooses whether automatic line changes glide through
     * the OverScroller or jump at once.
     */
    private boolean animateScroll;
    private boolean boldText;
    // 外部绑定歌词
    private LyricInfo lyric;
    /**
     * Same list object as lyric.lyric; each LineBean's start and length are compared directly with
     * the positions passed to onProgress.
     */
    private List<LineBean> lines;
    //内部state，1 时当前行高亮并显示进度
    private int state;
    // 当前行索引
    private int currentLineIndex = -1;
    // 高亮&计时&参数
    private TextPaint normalPaint;
    private TextPaint highlightPaint;
    private TextPaint progressPaint;
    /**
     * Added above each line, while subLineGap plus the measured text height is added above each
     * sub-line.
     */
    private float lineGap;
    private float subLineGap;
    /**
     * When false, updateLinePercent returns -1 and onDraw highlights the whole current line
     * instead of drawing partial progress.
     */
    private boolean karaokeMode = false;
    /**
     * Passed to buildMultiLineForPlay in setLyric, so a new value takes effect only on the next
     * setLyric.
     */
    private int maxLineLength;
    /**
     * This view's own scroll offsets in pixels, separate from View's; onDraw subtracts scrollY
     * from every sub-line's y position.
     */
    private int scrollX;
    private int scrollY;
    private OverScroller scroller;
    /**
     * Vertical over-fling allowance passed to overScrollBy in computeScroll.
     */
    private int overflingDistance;
    /**
     * Cached in onMeasure; used to center text and to extend the scroll range.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Elapsed-realtime of the last match in findLineIndex; together with lineHoldMillis it keeps
     * the previous line for 2000 ms after progress falls into a gap.
     */
    private long lastLineChangeTime = -1;
    private final long lineHoldMillis = 2000;

    public SingleLinePlayLyricView(Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public SingleLinePlayLyricView(Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private float updateLinePercent(long progress, int currentLineIndex) {
        if (lines == null || lines.size() <= currentLineIndex || currentLineIndex < 0) {
            return -1;
        }

        if (!karaokeMode) {
            return -1;
        }

        LineBean currentLine = lines.get(currentLineIndex);
        if (currentLine != null && currentLine.getSubLines() != null && !currentLine.getSubLines().isEmpty()) {
            int index = -1;
            float percent = -1;
            for (SubLineBean data : currentLine.getSubLines()) {
                index++;
                percent = data.calculateLinePercent(progress);

                // 匹配到percent
                if (percent >= 0) {
                    break;
                }
            }

            // No sub-line matched, so index becomes -1 and the loop below marks every sub-line -1,
            // because every i is greater than -1.
            if (percent < 0) {
                index = -1;
                percent = -1;
            }

            // 错开更新
            for (int i = 0; i < currentLine.getSubLines().size(); i++) {
                SubLineBean subLine = currentLine.getSubLines().get(i);
                if (i < index) {
                    // 已经找过的 值设置为100%
                    subLine.setLinePercent(1);
                } else if (i > index) {
                    // 还未找到的位置，设置为-1
                    subLine.setLinePercent(-1);
                }
            }

            // 最后一行，且时间大于结束时间，直接设置成100
            if (lines.size() - 1 == currentLineIndex) {
                // The end is start + length, the same exclusive bound that findLineIndex uses.
                if (progress >= lines.get(lines.size() - 1).start + lines.get(lines.size() - 1).length) {
                    for (SubLineBean subLine : currentLine.getSubLines()) {
                        subLine.setLinePercent(1);
                    }
                    return 1;
                }
            }

            return percent;
        }
        return -1;
    }

    /**
     * Shared rectangle reused by every measurement so that onDraw does not allocate.
     */
    private Rect textBounds = new Rect();

    /**
     * An empty or blank string has zero-height bounds, so the bounds of one glyph with a descender
     * are used instead; this keeps empty sub-lines taking vertical space in onDraw.
     */
    private float measureTextHeight(@NotNull TextPaint paint, SubLineBean subLine) {
        String line = subLine.getLine();
        paint.getTextBounds(line, 0, line.length(), textBounds);
        //获取一个字母的bound
        if (textBounds.height() == 0) {
            paint.getTextBounds("j", 0, 1, textBounds);
        }
        return textBounds.height();
    }

    private float measureTextWidth(@NotNull TextPaint paint, SubLineBean subLine) {
        return paint.measureText(subLine.getLine());
    }

    /**
     * Linear scan for the first line with start <= progress < start + length. On no match it
     * returns the given index, except that an argument of -1 within lineHoldMillis of the last
     * match returns the field currentLineIndex. updateLine passes the field, so the current line
     * stays in place during gaps. findLineAt passes -1, so it gets -1 unless a match happened less
     * than 2000 ms earlier.
     */
    private int findLineIndex(long progress, int currentLineIndex) {
        if (lines == null) {
            return currentLineIndex;
        }
        final int size = lines.size();
        for (int i = 0; i < size; i++) {
            LineBean lineBean = lines.get(i);
            int start = lineBean.start;
            int end = start + lineBean.length;

            if (progress >= start && progress < end) {
                // Updated on every match, including matches found through findLineAt.
                lastLineChangeTime = SystemClock.elapsedRealtime();
                return i;
            }
        }
        if (currentLineIndex == -1 && SystemClock.elapsedRealtime() - lastLineChangeTime < lineHoldMillis) {
            return this.currentLineIndex;
        }
        return currentLineIndex;
    }

    /**
     * Reads styleable attributes with fallback defaults; getDimension returns pixels, so the
     * defaults 15, 10 and 4 are raw pixels. It then builds three paints: normal for the other
     * lines, highlight for the current line, and progress, which onDraw passes to
     * SubLineBean.drawText together with the progress width.
     */
    private void initAttributes(@Nullable AttributeSet attrs, int defStyle) {
        initScroller();

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SingleLinePlayLyricView, defStyle, 0);
        final int textColor = a.getColor(R.styleable.SingleLinePlayLyricView_normalTextColor, Color.GRAY);
        final float textSize = a.getDimension(R.styleable.SingleLinePlayLyricView_normalTextSize, 15);
        final int highlightColor = a.getColor(R.styleable.SingleLinePlayLyricView_progressTextColor, Color.RED);
        final int normalColor = a.getColor(R.styleable.SingleLinePlayLyricView_highlightTextColor, Color.WHITE);
        final float highlightSize = a.getDimension(R.styleable.SingleLinePlayLyricView_highlightTextSize, 15);

        lineGap = a.getDimension(R.styleable.SingleLinePlayLyricView_lineSpace, 10);
        subLineGap = a.getDimension(R.styleable.SingleLinePlayLyricView_subLineSpace, 4);
        maxLineLength = a.getInt(R.styleable.SingleLinePlayLyricView_maxLineLength, 20);
        animateScroll = a.getBoolean(R.styleable.SingleLinePlayLyricView_scrollAnimated, false);

        // Recycle only after every attribute has been read; the TypedArray must not be used after
        // this.
        a.recycle();

        normalPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setTextSize(textSize);
        normalPaint.setColor(textColor);

        highlightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(normalColor);
        highlightPaint.setTextSize(highlightSize);
        highlightPaint.setTypeface(boldText ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        progressPaint = new TextPaint();
        progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(highlightColor);
        progressPaint.setTextSize(highlightSize);
        progressPaint.setTypeface(boldText ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    private void initScroller() {
        scroller = new OverScroller(getContext());
        // Clears the will-not-draw flag so that onDraw is called for this plain View.
        setWillNotDraw(false);

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        overflingDistance = configuration.getScaledOverflingDistance();
    }

    /**
     * The last line's end offset from the latest onDraw plus the view height, or the view height
     * alone when there are no lines; computeScroll uses it as the vertical limit.
     */
    private int getScrollRange() {
        int scrollRange = 0;
        if (lines != null && lines.size() > 0) {
            int bottomIndex = lines.size() - 1;
            scrollRange = lines.get(bottomIndex).getLineEnd();
        }
        return scrollRange + viewHeight;
    }

    private void updateLine(long progress) {
        if (lyric == null) {
            return;
        }

        // On a change, centerOnLine runs before the field is updated, so scrollToLine reads the
        // new line's start offset recorded by the previous draw. A redraw is requested here only
        // for a positive percent.
        int index = findLineIndex(progress, currentLineIndex);
        if (currentLineIndex != index) {
            centerOnLine(index);
            currentLineIndex = index;
        }
        final float percent = updateLinePercent(progress, currentLineIndex);
        if (percent > 0) {
            postInvalidate();
        }
    }

    /**
     * Runs during drawing. While the scroller is active, its delta goes through overScrollBy,
     * which calls onOverScrolled; that stores the new offsets and invalidates, which keeps the
     * animation running until computeScrollOffset returns false.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int oldX = scrollX;
            int oldY = scrollY;
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                overScrollBy(x - oldX, y - oldY, oldX, oldY, 0,
                        getScrollRange(), 0, overflingDistance, false);
                onScrollChanged(scrollX, scrollY, oldX, oldY);
            }
        }
    }

    /**
     * Lookup that leaves the view unchanged apart from lastLineChangeTime; in a gap it returns -1,
     * or the current line within the hold window.
     */
    public int findLineAt(long progress) {
        return findLineIndex(progress, -1);
    }

    public int getState() {
        return state;
    }

    public void onProgress(long current) {
        updateLine(current);
    }

    /**
     * Clears the stored fill of the current line only, and only when the index is within the list.
     */
    public void resetCurrentLinePercent() {
        if (currentLineIndex == -1) {
            return;
        }
        if (lines != null && lines.size() - 1 >= currentLineIndex) {
            lines.get(currentLineIndex).resetPercent();
            postInvalidate();
        }
    }

    /**
     * Cancels any scroll animation and returns to the top with no current line; the line offsets
     * from the last draw stay in place.
     */
    public void reset() {
        resetCurrentLinePercent();
        scroller.abortAnimation();
        currentLineIndex = -1;
        scrollX = 0;
        scrollY = 0;
        postInvalidate();
    }

    public void centerOnLine(int index) {
        scrollToLine(index, animateScroll);
    }

    public void scrollToLine(int index, boolean animated) {
        if (lines == null) {
            return;
        }

        if (index < 0 || index >= lines.size()) {
            return;
        }

        if (animated) {
            // The animated target adds the progress font's descent to the line start, while the
            // jump branch uses the line start alone. Example: start 120, descent 4 and scrollY 50
            // give dy 74 over 300 ms.
            int progressHalfHeight = (int) (progressPaint.getFontMetrics().descent);
            int dy = lines.get(index).getLineStart() + progressHalfHeight - scrollY;
            scroller.startScroll(0, scrollY, 0, dy, 300);
            // Invalidation makes the framework call computeScroll, which advances the animation.
            invalidate();
        } else {
            scrollY = lines.get(index).getLineStart();
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lines == null) {
            return;
        }

        // 从上往下画所有行
        int top = 0;
        for (int i = 0; i < lines.size(); i++) {
            LineBean lineBean = lines.get(i);
            lineBean.setLineStart(top);

            TextPaint paint;
            if (i == currentLineIndex && state == 1) {
                paint = highlightPaint;
            } else {
                paint = normalPaint;
            }
            top += lineGap;

            List<SubLineBean> subLines = lineBean.getSubLines();
            if (subLines != null) {
                for (int j = 0; j < subLines.size(); j++) {
                    SubLineBean subLine = subLines.get(j);

                    float lineWidth = measureTextWidth(paint, subLine);
                    float lineHeight = measureTextHeight(paint, subLine);
                    top += subLineGap + lineHeight;
                    float textX = (viewWidth - lineWidth) / 2f;
                    // Subtracting the font's bottom metric places the text's lowest extent at the
                    // accumulated top, shifted up by the scroll offset.
                    float textY = top - scrollY - paint.getFontMetrics().bottom;
                    subLine.setLineTextPos(textX, textY, lineWidth, lineHeight);

                    // Sub-lines outside the view skip drawing, but their position is still
                    // recorded and top still advances, so the offsets stay complete.
                    if (textY < 0 || textY > viewHeight + lineHeight) {
                        continue;
                    }

                    if (i == currentLineIndex && state == 1) {
                        // 只有当前演唱行，才响应进度
                        if (karaokeMode && !lineBean.isSingleWord()) {
                            // 多行带进度
                            float percent = subLine.getLinePercent();
                            // -1 means not yet reached, so no progress width is drawn.
                            percent = percent == -1 ? 0 : percent;
                            // Example: a 200 px sub-line at 0.25 gets 50 px of progress.
                            int expectWidth = (int) (lineWidth * percent);
                            subLine.drawText(canvas, highlightPaint, progressPaint, expectWidth);
                        } else {
                            // 不带进度，整行高亮
                            subLine.drawText(canvas, paint);
                        }
                    } else {
                        // 非当前行透明
                        paint.setAlpha(0);
                        subLine.drawText(canvas, paint);
                    }
                }
            }
            // This end offset is what getScrollRange reads for the last line.
            lineBean.setLineEnd(top);
        }
    }

    /**
     * Caches the measured size for centering and the scroll range.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * While the scroller is active, the offsets are applied directly and listeners are notified;
     * otherwise the call goes through scrollTo, which ignores changes that leave the offsets the
     * same.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (!scroller.isFinished()) {
            final int oldX = this.scrollX;
            final int oldY = this.scrollY;
            this.scrollX = scrollX;
            this.scrollY = scrollY;
            invalidate();
            onScrollChanged(this.scrollX, this.scrollY, oldX, oldY);
        } else {
            scrollTo(scrollX, scrollY);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // Relative to this view's own scroll fields, not View's.
        x += scrollX;
        y += scrollY;
        scrollTo(x, y);
    }

    /**
     * Does not call super, so View's own scroll offset stays where it is; content moves only
     * through onDraw's scrollY arithmetic.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (scrollX != x || scrollY != y) {
            int oldX = scrollX;
            int oldY = scrollY;
            scrollX = x;
            scrollY = y;
            invalidate();
            onScrollChanged(scrollX, scrollY, oldX, oldY);
        }
    }

    /**
     * The lyric is dereferenced, so it must not be null. Invalidation makes onDraw recompute the
     * line offsets. The current index and scroll position are not reset here; reset does that.
     */
    public void setLyric(LyricInfo lyric) {
        this.lyric = lyric;
        this.lines = lyric.lyric;
        lyric.buildMultiLineForPlay(maxLineLength);
        invalidate();
    }

    public void setMaxLineLength(int length) {
        this.maxLineLength = length;
    }

    /**
     * Only 1 makes the current line visible; no invalidation happens here, so the change shows on
     * the next draw.
     */
    public void setState(int state) {
        this.state = state;
    }
}
