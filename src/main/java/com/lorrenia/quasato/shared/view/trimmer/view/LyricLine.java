package com.lorrenia.quasato.shared.view.trimmer.view;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * One lyric line of a trimmer view: its time window, its text (with an optional second text under
 * it), whether it starts or ends a sentence, and the laid-out text with its vertical offset.
 */
public class LyricLine implements Comparable<LyricLine> {

    private final long startTime;
    private final long endTime;
    private final String text;
    private final String secondText;
    private final boolean lineStart;
    private final boolean lineEnd;
    private StaticLayout layout;
    private float offset;

    public LyricLine(long startTime, long endTime, String text, String secondText, boolean lineStart, boolean lineEnd) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.text = text == null ? "" : text;
        this.secondText = secondText;
        this.lineStart = lineStart;
        this.lineEnd = lineEnd;
    }

    /** Lays the text out in the given width; maxRows above 0 caps the rows, ending the last one with an ellipsis. */
    public void buildLayout(TextPaint paint, int width, int maxRows) {
        String shown = TextUtils.isEmpty(secondText) ? text : text + "\n" + secondText;
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(shown, 0, shown.length(), paint, Math.max(width, 0))
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setIncludePad(false);
        if (maxRows > 0) {
            builder.setMaxLines(maxRows).setEllipsize(TextUtils.TruncateAt.END);
        }
        layout = builder.build();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getText() {
        return text;
    }

    public boolean isLineStart() {
        return lineStart;
    }

    public boolean isLineEnd() {
        return lineEnd;
    }

    public StaticLayout getLayout() {
        return layout;
    }

    /** The laid-out height, 0 before buildLayout. */
    public int getHeight() {
        return layout == null ? 0 : layout.getHeight();
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    /** Lines sort by start time. */
    @Override
    public int compareTo(LyricLine other) {
        return Long.compare(startTime, other.startTime);
    }
}
