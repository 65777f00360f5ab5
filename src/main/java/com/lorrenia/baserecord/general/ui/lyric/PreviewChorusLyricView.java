/*
 * Draws a complete, non-scrolling lyric for a chorus preview, coloring each line by its player
 * value: 1 with normalPaint, 2 with highlightPaint, and anything else with chorusPaint. setLyric
 * splits the lines for recording, picks a header image by text direction and requests layout.
 * onMeasure then lays out every subline and makes the view exactly as tall as the lyric, and
 * onDraw paints from those stored positions. A header image marks the start of each run of
 * player-3 lines.
 */
package com.lorrenia.baserecord.general.ui.lyric;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lorrenia.quasato.core.toolkit.BitmapUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.general.R;
import com.lorrenia.quasato.shared.models.bean.LyricInfo;

import java.util.List;

public class PreviewChorusLyricView extends View {

    /**
     * All three paints share one text size and differ only in color, so a line's measured height
     * does not depend on its player.
     */
    private TextPaint normalPaint, highlightPaint, chorusPaint;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Gap placed before a line whose player differs from the previous line's, instead of lineGap.
     */
    private float playerChangeGap;
    private float lineGap;
    private float subLineGap;
    private int charsPerLine;
    private List<LyricInfo.LineBean> lines;
    private Rect textBounds = new Rect();
    /**
     * Image drawn before the first subline of each run of player-3 lines; set in setLyric.
     */
    private Bitmap headerBitmap;

    public PreviewChorusLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public PreviewChorusLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * 测量每行的高度
     *
     * @param paint 当前的画笔
     * @return 每行的高度
     */
    private float measureLineHeight(TextPaint paint, LyricInfo.SubLineBean line) {
        String str = line.getLine();
        // No fallback for empty text here: a subline with empty text measures 0 px high.
        paint.getTextBounds(str, 0, str.length(), textBounds);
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
     * 初始化相关声明
     *
     * @param attrs        属性
     * @param defStyleAttr style 属性索引
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        //获取自定义属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PreviewChorusLyricView, defStyleAttr, 0);

        // getDimension defaults are raw pixels, and the duet and chorus colors share one default.
        float normalTextSize = typedArray.getDimension(R.styleable.PreviewChorusLyricView_textSize, 15);

        int normalTextColor = typedArray.getColor(R.styleable.PreviewChorusLyricView_normalTextColor, 0xffff0000);
        int duetTextColor = typedArray.getColor(R.styleable.PreviewChorusLyricView_duetTextColor, 0xff0000ff);
        int chorusTextColor = typedArray.getColor(R.styleable.PreviewChorusLyricView_chorusTextColor, 0xff0000ff);

        playerChangeGap = typedArray.getDimension(R.styleable.PreviewChorusLyricView_playerChangeGap, 10);
        lineGap = typedArray.getDimension(R.styleable.PreviewChorusLyricView_lineGap, 10);
        subLineGap = typedArray.getDimension(R.styleable.PreviewChorusLyricView_subLineGap, 4);
        charsPerLine = typedArray.getInt(R.styleable.PreviewChorusLyricView_charsPerLine, 20);//默认20个字

        //释放 TypedArray
        typedArray.recycle();
        //正常歌词的画笔
        normalPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setTextSize(normalTextSize);
        normalPaint.setColor(normalTextColor);

        //高亮的画笔
        highlightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(duetTextColor);
        highlightPaint.setTextSize(normalTextSize);

        //高亮的画笔
        chorusPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        chorusPaint.setColor(chorusTextColor);
        chorusPaint.setTextSize(normalTextSize);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before setLyric; positions come from the last onMeasure.
        if (lines == null || lines.size() == 0) {
            return;
        }

        TextPaint paint;
        // lastPlayer starts at 0, which matches no player tested here, so a first line of player 3
        // also gets a header.
        int lastPlayer = 0;
        for (int i = 0; i < lines.size(); i++) {
            LyricInfo.LineBean line = lines.get(i);
            int currentPlayer = line.getPlayer();

            //设置画笔
            if (currentPlayer == 1) {
                paint = normalPaint;
            } else if (currentPlayer == 2) {
                paint = highlightPaint;
            } else {
                paint = chorusPaint;
            }

            List<LyricInfo.SubLineBean> subLineList = line.getSubLines();
            if (subLineList == null) {
                // A line without sublines is skipped before lastPlayer is updated, so the next
                // line is compared with the one before it.
                continue;
            }

            for (int subLineIndex = 0; subLineIndex < subLineList.size(); subLineIndex++) {
                LyricInfo.SubLineBean subLineBean = subLineList.get(subLineIndex);

                subLineBean.drawText(canvas, paint);

                // Only the first subline of a player-3 line following another player's line gets a
                // header; players 1,3,3,2,3 put headers on the second and fifth lines.
                if (currentPlayer == 3) {
                    if (currentPlayer != lastPlayer && subLineIndex == 0){
                        subLineBean.drawHeader(canvas, paint, headerBitmap);
                    }
                }
            }

            lastPlayer = currentPlayer;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height is computed from the lyric and set exactly,
        // whatever the height spec says.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height;

        if (lines == null || lines.size() <= 0) {
            height = 0;
        } else {
            int lineSize = lines.size();

            //当前行之前的所有高度
            int fullHeigth = 0;
            TextPaint paint;
            int lastPlayer = 0;
            for (int i = 0; i < lineSize; i++) {
                LyricInfo.LineBean lineText = lines.get(i);
                lineText.setLineStart(fullHeigth);

                int currentPlayer = lineText.getPlayer();
                //set gap and paint
                if (currentPlayer == 1) {
                    paint = normalPaint;
                } else if (currentPlayer == 2) {
                    paint = highlightPaint;
                } else {
                    paint = chorusPaint;
                }

                // The first line always gets lineGap; later lines get playerChangeGap when the
                // player changes. For players 1,1,2 with lineGap 10 and playerChangeGap 24, the
                // gaps are 10, 10 and 24.
                if (i != 0 && lastPlayer != currentPlayer) {
                    fullHeigth += playerChangeGap;
                } else {
                    fullHeigth += lineGap;
                }

                List<LyricInfo.SubLineBean> subLineList = lineText.getSubLines();
                int subLineSize = subLineList == null ? 0 : subLineList.size();
                // A line with no sublines still takes its gap, gets a lineEnd and updates
                // lastPlayer.
                if (subLineSize == 0) {
                    lineText.setLineEnd(fullHeigth);
                    lastPlayer = currentPlayer;
                    continue;
                }

                for (int subLineIndex = 0; subLineIndex < subLineSize; subLineIndex++) {
                    LyricInfo.SubLineBean subLineBean = subLineList.get(subLineIndex);

                    // 获取文本的宽度
                    float lineTextWidth = measureLineWidth(paint, subLineBean);
                    // 获取文本的高度
                    float lineTextHeight = measureLineHeight(paint, subLineBean);
                    fullHeigth += subLineGap + lineTextHeight;

                    // Always centered in viewWidth; lineY sits above the line's lower edge by the
                    // font's bottom metric.
                    float lineTextX = (viewWidth - lineTextWidth) / 2;
                    float lineY = fullHeigth - paint.getFontMetrics().bottom;//这里有性能优化的地方
                    subLineBean.setLineTextPos(lineTextX, lineY, lineTextWidth, lineTextHeight);
                }

                //设置行的结束点
                lineText.setLineEnd(fullHeigth);
                lastPlayer = currentPlayer;
            }

            // The height is the last line's lineEnd, so the view fits the whole lyric with no
            // trailing gap.
            height = fullHeigth;
        }

        viewWidth = width;
        viewHeight = height;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setLyric(LyricInfo lyric) {
        // lyric must be non-null; lines are split with charsPerLine before requestLayout, whose
        // onMeasure pass places the new sublines.
        lines = lyric.lyric;
        lyric.buildMultiLineForRecord(charsPerLine);
        // mIsLyricRtl picks the header drawable for right-to-left lyrics.
        int resID = lyric.mIsLyricRtl ? R.drawable.chorus_header_rtl : R.drawable.chorus_header;
        Drawable drawable = ResourceUtils.getDrawable(resID);
        headerBitmap = BitmapUtils.drawableToBitmap(drawable, 0.8f, 0.8f);
        requestLayout();
    }
}
