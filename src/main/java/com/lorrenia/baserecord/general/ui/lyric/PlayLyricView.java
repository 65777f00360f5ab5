/*
 * Draws a scrolling, time-synced lyric: setLyric splits the lines for playback, and setProgress
 * maps a playback time to the current line, scrolls to it and updates that line's sung
 * percentages. The scroll position lives in scrollOffsetX and scrollOffsetY instead of the View's
 * own scroll, and scrollTo, scrollToLine and the OverScroller (via computeScroll, overScrollBy and
 * onOverScrolled) all write these fields. Each onDraw first runs layoutLines, which places every
 * subline relative to the lyric top minus scrollOffsetY, and then drawLyrics paints the visible
 * ones. Only in STATE_PLAYING is the current line highlighted, and only with word progress on is
 * it split by its sung percentage.
 */
package com.lorrenia.baserecord.general.ui.lyric;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.general.R;
import com.lorrenia.quasato.shared.models.bean.LyricInfo;

import java.util.List;

public class PlayLyricView extends View {

    /**
     * In STATE_PLAYING currentLine is highlighted; in STATE_INIT every line is drawn with
     * normalPaint.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_PLAYING = 1;
    private OverScroller scroller;
    private TextPaint wordPaint;
    private TextPaint normalPaint;
    private TextPaint highlightPaint;
    private int overflingDistance;
    /**
     * Vertical scroll in pixels, subtracted from every subline's y in layoutLines; 0 shows the
     * lyric from its first line.
     */
    private int scrollOffsetY;
    private int scrollOffsetX;
    private boolean alignLeft;
    /**
     * Opacity factor for non-current lines, turned into a 0..255 alpha in drawLyrics.
     */
    private float normalAlpha = 1.0f;
    private boolean wordProgress = false;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private float lineGap;
    private float subLineGap;
    private int charsPerLine;
    private List<LyricInfo.LineBean> lines;
    /**
     * Highlighted line index; -1 before any time is set, and equal to lines.size() once the time
     * passes the last line's end.
     */
    private int currentLine = -1;
    private Rect textBounds = new Rect();
    private LyricInfo lyric;
    private int state = STATE_INIT;
    private boolean smoothScroll;
    private int displayMode = 1;

    public PlayLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public PlayLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Returns the fraction sung of the current subline, or -1 when there is nothing to show. The
     * first subline whose calculateLinePercent is non-negative is taken as the one being sung;
     * earlier sublines are set to 1 and later ones to -1. With three sublines where the second
     * yields 0.4, the first gets 1.0, the third gets -1, and 0.4 is returned.
     */
    private float updateLinePercent(long timeMillis, int currentLine) {
        if (lines == null || lines.size() <= currentLine)
            return -1;
        if (currentLine < 0)
            return -1;
        if (!wordProgress) //不需要显示进度
            return -1;

        LyricInfo.LineBean lineBean = lines.get(currentLine);
        if (lineBean == null)
            return -1;
        if (lineBean.getSubLines() == null || lineBean.getSubLines().isEmpty())
            return -1;

        int lastI = -1;
        float value = -1;
        for (int i = 0, size = lineBean.getSubLines().size(); i < size; i++) {
            LyricInfo.SubLineBean subLineBean = lineBean.getSubLines().get(i);
            value = subLineBean.calculateLinePercent(timeMillis);
            if (value >= 0) {
                lastI = i;
                break;
            }
        }

        // With no subline in progress, every subline gets -1 below, since each index exceeds -1.
        if (lastI < 0) { //设置默认进度
            value = -1;
        }

        for (int i = 0, size = lineBean.getSubLines().size(); i < size; i++) {
            LyricInfo.SubLineBean subLineBean = lineBean.getSubLines().get(i);
            if (i < lastI) {
                subLineBean.setLinePercent(1.0f);
            } else if (i > lastI) {
                subLineBean.setLinePercent(-1.0f);
            }
        }

        //如果是最后一行。设置最大的进度
        if (lines.size() - 1 == currentLine) {
            // Past the last line's start plus length, every subline is fully sung and the result
            // is 1, even if no subline matched.
            if (timeMillis >= (lines.get(lines.size() - 1).start + lines.get(lines.size() - 1).length)) {
                for (LyricInfo.SubLineBean subLineBean : lineBean.getSubLines()) {
                    subLineBean.setLinePercent(1.0f);
                }
                value = 1.0f;
            }
        }

        return value;
    }

    /**
     * Paints only sublines whose y lies between 0 and viewHeight plus their height, using
     * positions from the latest layoutLines. Alpha is set for every line because the same two
     * paints are shared by all lines; e.g. normalAlpha 0.6 gives alpha 153.
     */
    private void drawLyrics(Canvas canvas) {
        if (null == lines) {
            return;
        }
        Paint paint;
        for (int index = 0; index < lines.size(); index++) {
            LyricInfo.LineBean line = lines.get(index);
            boolean isCurrentLine = index == currentLine;

            //设置画笔
            if (isCurrentLine && state == STATE_PLAYING) {
                paint = highlightPaint;
                paint.setAlpha(255);
            } else {
                paint = normalPaint;
                paint.setAlpha((int) (255 * normalAlpha));
            }

            List<LyricInfo.SubLineBean> subLineList = line.getSubLines();
            if (subLineList == null) {
                continue;
            }
            for (int subLineIndex = 0; subLineIndex < subLineList.size(); subLineIndex++) {
                LyricInfo.SubLineBean subLineBean = subLineList.get(subLineIndex);
                float lineTextWidth = subLineBean.getLineWidth();
                float lineTextHeight = subLineBean.getLineHeight();
                float lineY = subLineBean.getLineY();

                //相对与 ScrollerY 开始计算
                if (lineY >= 0 && lineY <= (viewHeight + lineTextHeight)) {
                    if (isCurrentLine && state == STATE_PLAYING) { //高亮文字，
                        if (wordProgress) { //需要设置单字进度
                            // A single-word line is drawn whole with wordPaint instead of being
                            // split.
                            if (line.isSingleWord()) {
                                subLineBean.drawText(canvas, wordPaint);
                            } else {
                                float percent = subLineBean.getLinePercent();
                                // A percent of -1 (not yet sung) is drawn as 0; otherwise e.g.
                                // 0.25 of a 200 px line gives a 50 px split point.
                                if (percent == -1) {
                                    percent = 0.0f;
                                }
                                int highlightWidth = (int) (percent * lineTextWidth);
                                subLineBean.drawText(canvas, highlightPaint, wordPaint, highlightWidth);
                            }
                        } else {
                            subLineBean.drawText(canvas, paint);
                        }
                    } else {
                        subLineBean.drawText(canvas, paint);
                    }
                }
            }
        }
    }

    /**
     * 测量每行的高度
     *
     * @param paint 当前的画笔
     * @return 每行的高度
     */
    private float measureLineHeight(TextPaint paint, LyricInfo.SubLineBean line) {
        // Uses the tight ink bounds of the text, so sublines with different glyphs can get
        // different heights.
        String str = line.getLine();
        paint.getTextBounds(str, 0, str.length(), textBounds);
        //若text不存在时，textBounds的高度会成为0，需要设定为j的高度
        if (textBounds.height() == 0)
            paint.getTextBounds("j", 0, 1, textBounds);
        return textBounds.height();
    }

    /**
     * 测量每行的宽度
     *
     * @param paint 当前的画笔
     * @return 每行的宽度
     */
    private float measureLineWidth(TextPaint paint, LyricInfo.SubLineBean line) {
        return paint.measureText(line.getLine());
    }

    /**
     * 计算当前高亮歌词行
     *
     * @param currentTime 当前播放时间
     * @param lastLine    缓存结果  @return 当前高亮歌词行
     */
    private int findLineIndex(long currentTime, int lastLine) {
        if (null == lines) {
            return lastLine;
        }
        int count = lines.size();
        if (currentTime < lyric.start) {
            return 0;
        } else if (currentTime > (lines.get(count - 1).start + lines.get(count - 1).length)) {
            return count;
        }
        for (int index = 0; index < count; index++) {
            LyricInfo.LineBean line = lines.get(index);
            int start = line.start;
            int end = start + line.length;
            if (currentTime >= start && currentTime < end) {
                lastLine = index;
                break;
            } else if (index < count - 1) {
                // 当前句的开始时间到下一句的开始时间可能超过了当前句的持续时间。
                int nextStart = lines.get(index + 1).start;
                if (currentTime >= end && currentTime < nextStart) {
                    lastLine = index;
                    break;
                }
            }
        }
        return lastLine;
    }

    /**
     * 初始化相关声明
     *
     * @param attrs        属性
     * @param defStyleAttr style 属性索引
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        //滚动相互处理控件
        initScroller();
        //获取自定义属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PlayLyricView, defStyleAttr, 0);
        // Each value falls back to its default when the XML leaves it unset; getDimension defaults
        // such as 15 are raw pixels.
        normalAlpha = typedArray.getFloat(R.styleable.PlayLyricView_normalAlpha, 1.0f);

        int normalTextColor = typedArray.getColor(R.styleable.PlayLyricView_normalTextColor, 0xff888888);
        float normalTextSize = typedArray.getDimension(R.styleable.PlayLyricView_normalTextSize, 15);
        int wordTextColor = typedArray.getColor(R.styleable.PlayLyricView_wordTextColor, 0xffff0000);
        int highlightTextColor = typedArray.getColor(R.styleable.PlayLyricView_highlightTextColor, 0xffffffff);

        float hightlightTextSize = typedArray.getDimension(R.styleable.PlayLyricView_highlightTextSize, 15);
        lineGap = typedArray.getDimension(R.styleable.PlayLyricView_lineGap, 10);
        subLineGap = typedArray.getDimension(R.styleable.PlayLyricView_subLineGap, 4);
        // Later handed to buildMultiLineForPlay to split long lines into sublines.
        charsPerLine = typedArray.getInt(R.styleable.PlayLyricView_charsPerLine, 20);//默认20个字

        smoothScroll = typedArray.getBoolean(R.styleable.PlayLyricView_smoothScroll, false);
        displayMode = typedArray.getInt(R.styleable.PlayLyricView_displayMode, 1);
        alignLeft = typedArray.getBoolean(R.styleable.PlayLyricView_alignLeft, false);

        //设置阴影效果
        int textShadowColor = typedArray.getColor(R.styleable.PlayLyricView_textShadowColor, 0xff000000);
        float textShadowRadius = typedArray.getDimension(R.styleable.PlayLyricView_textShadowRadius, 0);
        float textShadowDx = typedArray.getDimension(R.styleable.PlayLyricView_textShadowDx, 0);
        float textShadowDy = typedArray.getDimension(R.styleable.PlayLyricView_textShadowDy, 0);
        //释放 TypedArray
        typedArray.recycle();
        //正常歌词的画笔
        normalPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setTextSize(normalTextSize);
        normalPaint.setColor(normalTextColor);
        normalPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));

        //高亮的画笔
        highlightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(highlightTextColor);
        highlightPaint.setTextSize(hightlightTextSize);
        highlightPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));

        //高亮的画笔
        wordPaint = new TextPaint();
        wordPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        wordPaint.setColor(wordTextColor);
        wordPaint.setTextSize(hightlightTextSize);
        wordPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));

        // Shadows are set only if radius, dx or dy is positive; with all three at zero or below,
        // no shadow is drawn.
        if (textShadowRadius > 0 || textShadowDx > 0 || textShadowDy > 0) {
            normalPaint.setShadowLayer(textShadowRadius, textShadowDx, textShadowDy, textShadowColor);
            highlightPaint.setShadowLayer(textShadowRadius, textShadowDx, textShadowDy, textShadowColor);
            wordPaint.setShadowLayer(textShadowRadius, textShadowDx, textShadowDy, textShadowColor);
        }
    }

    /**
     * 获取歌词的总高度，用以计算最下的高度
     *
     * @return 需要滚动的高度
     */
    private int getScrollRange() {
        // Last line's lineEnd from layoutLines plus one view height, used as the vertical range
        // for overScrollBy; e.g. 1200 px of lyric in a 400 px view gives 1600.
        int scrollRange = 0;
        if (lines != null && lines.size() > 0) {
            scrollRange = lines.get(lines.size() - 1).getLineEnd();
        }
        return scrollRange + viewHeight;
    }

    private void initScroller() {
        // overflingDistance is the system's scaled overshoot limit, passed to overScrollBy in
        // computeScroll.
        scroller = new OverScroller(getContext());
        setWillNotDraw(false);
        overflingDistance = ViewConfiguration.get(getContext()).getScaledOverflingDistance();
    }

    /**
     * 根据当前时间更新界面
     *
     * @param currentTime 当前播放进度
     */
    private void updateTime(long currentTime) {
        //如果为空，先不做任何处理
        if (null == lyric) {
            return;
        }

        //先查找当前的高亮的行数
        int newLine = findLineIndex(currentTime, currentLine);
        //进行更新。需要调用 scrollTo，达到滚动效果
        if (currentLine != newLine) {
            // The scroll changes only when the line changes, so repeated times within one line
            // leave it alone.
            scrollToLine(newLine);
            currentLine = newLine;
        }

        // Redraws only when a percent is shown; a line change has already invalidated through
        // scrollToLine when its index is in range.
        float percent = updateLinePercent(currentTime, currentLine);
        if (percent >= 0)
            invalidate();
    }

    /**
     * 计算所有歌词行的位置
     */
    private void layoutLines() {
        //没有文本时，不进行更新行
        if (null == lines) {
            return;
        }

        //当前行之前的所有高度
        int fullHeigth = 0;
        // Each line's lineStart is the height before its lineGap, and each subline adds subLineGap
        // plus its height. With lineGap 10, subLineGap 4 and sublines 30 and 28 px tall, the first
        // line starts at 0 and ends at 76, where the next one starts.
        TextPaint paint;
        int lineCount = lines.size();
        for (int i = 0; i < lineCount; i++) {
            LyricInfo.LineBean lineText = lines.get(i);
            lineText.setLineStart(fullHeigth);

            // The playing line is measured with highlightPaint, so its size follows the highlight
            // text size.
            boolean isCurrentLine = i == currentLine && state == STATE_PLAYING;
            if (isCurrentLine) {
                paint = highlightPaint;
            } else {
                paint = normalPaint;
            }
            fullHeigth += lineGap;

            List<LyricInfo.SubLineBean> subLineList = lineText.getSubLines();
            int subLineSize = subLineList == null ? 0 : subLineList.size();
            for (int subLineIndex = 0; subLineIndex < subLineSize; subLineIndex++) {
                LyricInfo.SubLineBean subLineBean = subLineList.get(subLineIndex);

                // 获取文本的宽度
                float lineTextWidth = measureLineWidth(paint, subLineBean);
                // 获取文本的高度
                float lineTextHeight = measureLineHeight(paint, subLineBean);
                fullHeigth += subLineGap + lineTextHeight;

                // Centered unless alignLeft; e.g. a 400 px line in a 1080 px view starts at 340.
                float lineTextXStart =
                        alignLeft ? 0 : (viewWidth - lineTextWidth) / 2;
                // Subtracting the font's bottom metric lifts the baseline so descenders stay
                // inside the line; subtracting scrollOffsetY applies the scroll.
                float lineY = fullHeigth - scrollOffsetY - paint.getFontMetrics().bottom;//这里有性能优化的地方
                subLineBean.setLineTextPos(lineTextXStart, lineY, lineTextWidth, lineTextHeight);
            }

            //设置行的结束点
            lineText.setLineEnd(fullHeigth);
        }
    }

    public void setWordProgress(boolean wordProgress) {
        this.wordProgress = wordProgress;
    }

    /**
     * 滚动监听
     */
    @Override
    public void computeScroll() {
        //必须先调用，否则scrollOffsetY值是错的
        if (scroller.computeScrollOffset()) {
            int oldX = scrollOffsetX;
            int oldY = scrollOffsetY;
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            // overScrollBy holds x at 0, clamps y to between -overflingDistance and
            // getScrollRange() plus overflingDistance, and hands the result to onOverScrolled,
            // which stores it and invalidates, so the next frame calls computeScroll again.
            if (oldX != x || oldY != y) {
                final int range = getScrollRange();
                overScrollBy(x - oldX, y - oldY, oldX, oldY, 0, range, 0, overflingDistance, false);
                onScrollChanged(scrollOffsetX, scrollOffsetY, oldX, oldY);
            }
        }
    }

    public int getState() {
        return state;
    }

    public void setProgress(long progress) {
        updateTime(progress);
    }

    //重置滚动的百分比
    public void resetCurrentLine() {
        // Clears the sung percentages of the current line only; postInvalidate also allows a call
        // from a non-UI thread.
        if (currentLine == -1)
            return;

        if (lines != null && lines.size() - 1 >= currentLine) {
            lines.get(currentLine).resetPercent();
            postInvalidate();
        }
    }

    /**
     * 恢复到初始状态
     */
    public void reset() {
        //设置默认
        resetCurrentLine();
        // resetCurrentLine has already run with the old index; stopping the scroller keeps
        // computeScroll from moving the offsets after they are zeroed.
        scroller.abortAnimation();
        currentLine = -1;
        scrollOffsetX = 0;
        scrollOffsetY = 0;
        postInvalidate();
    }

    /**
     * 直接滚动到当前歌词的位置
     *
     * @param lineIndex 需要滚动的歌词行
     */
    public void scrollToLine(int lineIndex) {
        scrollToLine(lineIndex, smoothScroll);
    }

    /**
     * 滚动到当前歌词的位置
     *
     * @param lineIndex 需要滚动的歌词行
     * @param smooth    是否需要平滑滚动
     */
    public void scrollToLine(int lineIndex, boolean smooth) {
        //判断当前的High Light 行
        if (null == lines) {
            return;
        }

        // An out-of-range index, including the count returned after the last line, leaves the
        // scroll as it is.
        if (lineIndex < 0 || lineIndex >= lines.size())
            return;

        if (smooth) {
            // The smooth path targets lineStart plus wordPaint's descent over 300 ms from the
            // current offset; the jump path uses lineStart alone, which puts that line's start at
            // the view top.
            int finalY = (int) (lines.get(lineIndex).getLineStart() + wordPaint.getFontMetrics().descent);

            scroller.startScroll(0, scrollOffsetY, 0, finalY - scrollOffsetY, 300);
            invalidate();
        } else {
            scrollOffsetY = lines.get(lineIndex).getLineStart();
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layout is redone on every draw, since the highlighted line, scroll offset and view size
        // can change between draws.
        layoutLines();
        drawLyrics(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // While the scroller runs, the position goes straight into the offsets; once it has
        // finished, it goes through scrollTo, which ignores an unchanged position.
        if (!scroller.isFinished()) {
            int oldX = scrollOffsetX;
            int oldY = scrollOffsetY;
            scrollOffsetX = scrollX;
            scrollOffsetY = scrollY;
            invalidate();
            onScrollChanged(scrollOffsetX, scrollOffsetY, oldX, oldY);
        } else {
            scrollTo(scrollX, scrollY);
        }
    }

    /**
     * Scrolls the lyrics by the given offsets from the current position.
     *
     * @param dx the number of pixels to scroll by on the X axis
     * @param dy the number of pixels to scroll by on the Y axis
     */
    @Override
    public void scrollBy(int dx, int dy) {
        scrollTo(scrollOffsetX + dx, scrollOffsetY + dy);
    }

    /**
     * 具体进行滚动的作用
     *
     * @param x 第一次 x = 0
     * @param y y = 进图那时候的高度
     */
    @Override
    public void scrollTo(int x, int y) {
        // Overrides View.scrollTo without calling it, so the View's own scroll stays at 0 and the
        // shift is applied in layoutLines.
        if (scrollOffsetX != x || scrollOffsetY != y) {
            int oldX = scrollOffsetX;
            int oldY = scrollOffsetY;
            scrollOffsetX = x;
            scrollOffsetY = y;
            invalidate();
            onScrollChanged(scrollOffsetX, scrollOffsetY, oldX, oldY);
        }
    }

    public void setLyric(@Nullable LyricInfo lyric) {
        if (lyric == null) {
            return;
        }
        this.lyric = lyric;
        this.lines = lyric.lyric;
        // Lines are split into sublines first, so layoutLines below places the new sublines.
        lyric.buildMultiLineForPlay(charsPerLine);
        layoutLines();
        invalidate();
    }

    /** Playing highlights the current line (STATE_PLAYING); not playing draws every line alike. */
    public void setPlaying(boolean playing) {
        setState(playing ? STATE_PLAYING : STATE_INIT);
    }

    /** The lyric as a song's preview shows it before singing (the KTV sing mode picker): every line alike, none playing. */
    public void setRecordScene(boolean recordScene) {
        setPlaying(!recordScene);
    }

    /**
     * Only stores the state; the new highlight and measuring paint take effect on the next draw.
     */
    public void setState(int state) {
        this.state = state;
    }
}
