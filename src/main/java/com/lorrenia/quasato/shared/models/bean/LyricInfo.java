/*
 * Parses timed lyric JSON into sentences of timed words, each of which may carry midi note marks.
 * It splits each sentence into display sub-lines, either by character count or by measured text
 * width. It then draws those sub-lines with a two-paint clipped highlight that shows singing
 * progress. LineBean owns a sentence's words and builds its SubLineBean rows. Each row gets its
 * position from setLineTextPos and its progress from calculateLinePercent or
 * calculateLinePercentByTime. The outer class offers timing queries over the sentence list: word
 * and line time correction, time-to-index lookup, role filtering and duet time ranges. The
 * right-to-left flag in SubLineBean is static and shared, and it is reassigned from mIsLyricRtl
 * every time sub-lines are built.
 */
package com.lorrenia.quasato.shared.models.bean;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import codec.ContentDecoder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.lorrenia.quasato.audio.SmLyricSentBean;
import com.lorrenia.quasato.core.toolkit.FileUtils;
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.video.model.CollabSentenceBean;

import kotlin.Triple;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import kotlin.Pair;

@Keep
public class LyricInfo {
    private static final String TAG = "LyricInfo";
    private static final boolean DEG = false;
    /**
     * Shortest length a word may keep, in the same unit as word start and length. Short words are
     * padded up to it, and overlap resolution only trims a word if more than this remains
     * afterwards.
     */
    private static final int DEFAULT_SINGLE_WORD_MIN_DIFF_DURATION = 25;
    /**
     * Minimum length that correctWordTime gives the last word of a sentence, but only when the gap
     * to the next sentence can absorb the extension.
     */
    private static final int DEFAULT_SINGLE_WORD_END_DURATION = 50;
    /**
     * canSkipPrelude needs the lyric start to be at least this value. For example, a start of
     * 12000 qualifies and a start of 9000 does not.
     */
    private static final long DEFAULT_SKIP_PRELUDE_THRESHOLD = 10 * 1000;
    /**
     * The skip option disappears once the remaining time before the lyric start falls below this
     * value. For example, with start 12000 and audioTime 8000 the gap of 4000 is under 5000, so
     * canSkipPrelude returns false.
     */
    private static final long DEFAULT_HIDE_SKIP_PRELUDE_THRESHOLD = 5 * 1000;
    /**
     * The midi bar thickness and its gap below the baseline are scaled by screen density, which is
     * read once when the class is initialised.
     */
    public static final float MIDI_HEIGHT = 4 * ResourceUtils.getDensity();
    public static final float MIDI_VERTICAL_OFFSET = 4 * ResourceUtils.getDensity();
    private static final float MIDI_RADIUS = 26 * ResourceUtils.getDensity();

    // 把数字（包括带小数的字符串）读成四舍五入的整数，空值和非法值读成0
    private static TypeAdapter<Number> IntegerTypeAdapter = new TypeAdapter<Number>() {
        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return 0;
            }
            try {
                // Math.round on a float returns an int, which is boxed to Integer, so the value
                // suits both the int and the Integer registrations below.
                return Math.round(Float.parseFloat(in.nextString().trim()));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            // Writes the value unchanged, so serializing does not round it again.
            out.value(value);
        }
    };

    /**
     * Every int and Integer field in the whole bean tree, including all start and length times, is
     * read through the rounding adapter. Float fields such as width and the line coordinates use
     * Gson's default handling.
     */
    private static Gson gson = new GsonBuilder()
            .registerTypeAdapter(int.class, IntegerTypeAdapter)
            .registerTypeAdapter(Integer.class, IntegerTypeAdapter)
            .create();

    static float getMidiRadius() {
        return MIDI_RADIUS;
    }

    @SerializedName("songId")
    public String songId;
    @SerializedName("lyricId")
    public String lyricId;
    /**
     * Sentence list. The building methods, correctLyricTime, getPlayerByLine, getPlayerGroupByLine
     * and getCollabSentenceBeans check it for null. The other query methods index it directly and
     * so need it non-null.
     */
    @SerializedName("lyric")
    public List<LineBean> lyric;
    @SerializedName(value = "lyricUrl", alternate = {"b"})
    public String lyricUrl;
    @SerializedName(value = "localPath", alternate = {"g"})
    public String localPath;
    @SerializedName("length")
    public int length;
    /**
     * Start of the lyrics, compared against the prelude thresholds in canSkipPrelude.
     */
    @SerializedName("start")
    public int start;
    @SerializedName("hash")
    public String hash;
    @SerializedName("name")
    public String name;
    @SerializedName("artist")
    public String artist;
    @SerializedName("album")
    public String album;

    /**
     * Copied into the shared SubLineBean flag and into every LineBean's isLyricRtl each time
     * sub-lines are built.
     */
    @SerializedName(alternate = {"x"}, value = "mIsLyricRtl")
    public boolean mIsLyricRtl = false;

    /**
     * Transient, so Gson neither reads nor writes it. getSmLyricSentBeanList fills it on first
     * call.
     */
    public transient ArrayList<SmLyricSentBean> smLyricSentBeanList;

    /**
     * Malformed JSON yields null instead of an exception. Only JsonSyntaxException is caught, so
     * other Gson failures still propagate.
     */
    public static LyricInfo fromJson(String json) {
        try {
            return gson.fromJson(json, LyricInfo.class);
        } catch (JsonSyntaxException je) {
            return null;
        }
    }

    /**
     * Same contract as the String overload. The reader is neither closed nor reset here, so the
     * caller keeps ownership of it.
     */
    public static LyricInfo fromJson(Reader reader) {
        try {
            return gson.fromJson(reader, LyricInfo.class);
        } catch (JsonSyntaxException je) {
            return null;
        }
    }

    /**
     * Reads the whole file and passes the text through ContentDecoder.decode before parsing. An
     * empty read returns null without parsing. On success the file path replaces any localPath
     * that came from the JSON.
     */
    public static LyricInfo fromFile(String file) {
        String content = FileUtils.readText(file);
        if (!TextUtils.isEmpty(content)) {
            LyricInfo info = fromJson(ContentDecoder.decode(content));
            if (info != null)
                info.localPath = file;
            return info;
        }
        return null;
    }

    /**
     * A note segment attached to a word. Only entries with legato == 1 are drawn by drawMidi or
     * counted by hasMidi. The text must appear inside its word's text for the bar to be placed.
     */
    public static class Midi {

        @SerializedName("start")
        public int start;

        @SerializedName("length")
        public int length;

        @SerializedName("text")
        public String text;

        @SerializedName("legato")
        public int legato;

    }

    /**
     * A timed word. width is the measured width that calculateLinePercentByTime sums, so it must
     * use the same unit as the owning sub-line's lineWidth.
     */
    public static class WordBean {
        @SerializedName("start")
        public int start;
        @SerializedName("length")
        public int length;
        @SerializedName("text")
        public String text;
        @SerializedName("height")
        public int height;
        @SerializedName("width")
        public float width;
        @SerializedName("midi")
        public List<Midi> midi;
    }

    /**
     * One display row cut from a sentence. It holds its own timing, the words it shows, drawing
     * coordinates and the last computed progress fraction.
     */
    public static class SubLineBean {

        @SerializedName("start")
        public int start;

        @SerializedName("length")
        public int length;

        /**
         * Starts as an empty list so the builders can add words straight away. hasMidi iterates it
         * without a null check.
         */
        @SerializedName("words")
        public List<WordBean> words = new ArrayList<>();

        /**
         * Because the field is static, it is shared by every sub-line, and Gson skips static
         * fields by default despite the annotation. The last setIsLyricRtl call wins for all
         * drawHeader calls.
         */
        @SerializedName("sIsLyricRtl")
        private static boolean sIsLyricRtl;

        public static void setIsLyricRtl(boolean isLyricRtl) {
            sIsLyricRtl = isLyricRtl;
        }

        @SerializedName("text")
        private String text;

        /**
         * Progress through the row, from 0 to 1, or -1 outside the row's time span. It persists
         * between calls, so both calculate methods can return the previous value while time sits
         * in a gap between words.
         */
        @SerializedName("linePercent")
        private float linePercent;

        @SerializedName("player")
        private int player; //0: 无角色   1: 角色1   2: 角色2

        @SerializedName("playerGroup")
        private int playerGroup; //0: 无角色   1: 角色1   2: 角色2

        /**
         * lineX is the left edge and lineY the text baseline used by drawText. lineHeight extends
         * upward from the baseline in the clip and debug rectangles.
         */
        @SerializedName("lineX")
        private float lineX;

        @SerializedName("lineY")
        private float lineY;

        @SerializedName("lineWidth")
        private float lineWidth;

        @SerializedName("lineHeight")
        private float lineHeight;

        /**
         * Both gradients are created on the first drawProTips call and reused afterwards. They
         * keep that call's centerY and canvas width even if later calls have different geometry.
         */
        private LinearGradient shaderRight;
        private LinearGradient shaderLeft;

        /**
         * Used by LineBean's character-count builders. start and length stay 0 until those
         * builders assign them.
         */
        SubLineBean() {

        }

        /**
         * Static package-level helpers let LineBean write private fields. assignText fills the
         * cache that getLine returns, so the word texts are not concatenated again.
         */
        static void assignText(SubLineBean subLineBean, String text) {
            subLineBean.text = text;
        }

        static void assignPlayer(SubLineBean subLineBean, int player) {
            subLineBean.player = player;
        }

        static void assignPlayerGroup(SubLineBean subLineBean, int playerGroup) {
            subLineBean.playerGroup = playerGroup;
        }

        /**
         * Used by the paint-based splitter. length starts at 0 and grows as words are appended.
         */
        public SubLineBean(int start, int player, int playerGroup) {
            this.start = start;
            this.player = player;
            this.playerGroup = playerGroup;
        }

        public float getLineX() {
            return lineX;
        }

        public float getLineY() {
            return lineY;
        }

        public float getLineWidth() {
            return lineWidth;
        }

        public float getLineHeight() {
            return lineHeight;
        }

        public int getPlayer() {
            return player;
        }

        public int getPlayerGroup() {
            return playerGroup;
        }

        public void setPlayer(int player) {
            this.player = player;
        }

        public void setPlayerGroup(int playerGroup) {
            this.playerGroup = playerGroup;
        }

        /**
         * Must be called before any drawing, and before calculateLinePercentByTime. With lineWidth
         * still 0, that method's float division yields Infinity or NaN.
         */
        public void setLineTextPos(float lineX, float lineY, float lineWidth, float lineHeight) {
            this.lineX = lineX;
            this.lineY = lineY;
            this.lineWidth = lineWidth;
            this.lineHeight = lineHeight;
        }

        public void drawText(Canvas canvas, Paint paint) {
            drawText(canvas, paint, false);
        }

        /**
         * With hasBottom set, midi bars are drawn under the text using the same paint.
         */
        public void drawText(Canvas canvas, Paint paint, boolean hasBottom) {
            String line = getLine();
            canvas.drawText(line, lineX, lineY, paint);
            if (hasBottom) {
                drawMidi(canvas, line, paint);
            }
        }

        @SuppressLint("WrongConstant")
        public void drawText(Canvas canvas, Paint textPaint, Paint hightPaint, int clipX) {
            drawText(canvas, textPaint, hightPaint, clipX, false);
        }

        @SuppressLint("WrongConstant")
        public void drawText(Canvas canvas, Paint textPaint, Paint hightPaint, int clipX, boolean hasBottom) {
            // The clip bottom is the baseline plus the font's bottom metric. When bars are drawn,
            // it extends further by the bar gap and height so the bars are not cut off.
            int offsetY = textPaint.getFontMetricsInt().bottom;
            // Each clip is wrapped in save and restore so the second pass is not intersected with
            // the first pass's clip.
            canvas.save();
            if (hasBottom && hasMidi()) {
                canvas.clipRect(lineX + clipX, lineY - lineHeight, lineX + lineWidth, lineY + offsetY + MIDI_VERTICAL_OFFSET + MIDI_HEIGHT);
            } else {
                canvas.clipRect(lineX + clipX, lineY - lineHeight, lineX + lineWidth, lineY + offsetY);
            }
            drawText(canvas, textPaint, hasBottom);
            canvas.restore();

            // Recomputed because the highlight paint may have different font metrics from the
            // plain paint.
            offsetY = hightPaint.getFontMetricsInt().bottom;
            canvas.save();
            if (hasBottom && hasMidi()) {
                canvas.clipRect(lineX, lineY - lineHeight, lineX + clipX, lineY + offsetY + MIDI_VERTICAL_OFFSET + MIDI_HEIGHT);
            } else {
                canvas.clipRect(lineX, lineY - lineHeight, lineX + clipX, lineY + offsetY);
            }
            drawText(canvas, hightPaint, hasBottom);
            canvas.restore();
        }

        /**
         * Places the icon 5 px past the right edge of the text in RTL mode, otherwise 5 px before
         * the left edge, and centres it on the text body. For example, ascent -30 and descent 8
         * give a textHeight of 22; a 40 px bitmap then has its top at lineY - 22 - 9.
         */
        public void drawHeader(Canvas canvas, Paint paint, Bitmap bitmap) {
            if (bitmap == null) return;
            float left = sIsLyricRtl ? lineX + lineWidth + 5 : lineX - bitmap.getWidth() - 5;
            float textHeight = Math.abs(paint.descent() + paint.ascent());
            canvas.drawBitmap(bitmap, left, lineY - textHeight - (bitmap.getHeight() - textHeight) / 2, paint);
        }

        /**
         * Draws a centred rounded label near the baseline, plus gradient bars at both canvas edges
         * that fade towards the sides. The caller-supplied RectF objects and paints are mutated on
         * every call. The text is ellipsized to the canvas width minus 2 × (gradientWidth + margin
         * + 32); for example, 1080 - 2 × 152 = 776.
         */
        public void drawProTips(Canvas canvas, String tip, TextPaint textPaint,
                                Paint recPaint, Paint leftPaint, Paint rightPaint,
                                float gradientWidth, float gradientHeight, float AppBarRound, float margin,
                                RectF recF, RectF leftRectF, RectF rightRectF) {
            if (canvas == null || textPaint == null || tip == null) return;
            float canvasWidth = canvas.getWidth();

            CharSequence tipStr = TextUtils.ellipsize(tip, textPaint,
                    (canvasWidth - (gradientWidth + margin + 32) * 2),
                    TextUtils.TruncateAt.END);
            float tipWidth = textPaint.measureText(tipStr.toString());
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float fontHeight = fontMetrics.descent - fontMetrics.ascent;

            // The text is centred horizontally. The background box adds 32 px on each side, 20 px
            // above the font height and 20 px below the baseline.
            float left = (canvasWidth - tipWidth) / 2;
            float top = lineY - fontHeight - 20;
            float bottom = lineY + 20;

            float centerY = (top + bottom) / 2;
            // Shifts the baseline so the glyphs are centred vertically on centerY. For example,
            // with centerY 500, ascent -30 and descent 8, the baseline becomes 500 + 11 = 511.
            float textCenterY = centerY - (fontMetrics.ascent + fontMetrics.descent) / 2;
            float gradientTopY = centerY - gradientHeight / 2;
            float gradientBottomY = centerY + gradientHeight / 2;

            recF.set(left - 32, top, left + tipWidth + 32, bottom);
            canvas.drawRoundRect(recF, AppBarRound, AppBarRound, recPaint);

            // The left bar goes from transparent at x 0 to white at gradientWidth. The right bar
            // mirrors it and reaches transparent at the canvas edge.
            if (shaderLeft == null)
                shaderLeft = new LinearGradient(0, centerY, gradientWidth, centerY,
                        Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP);
            leftPaint.setShader(shaderLeft);

            float width = canvasWidth;
            if (shaderRight == null)
                shaderRight = new LinearGradient(
                        width - gradientWidth, centerY, width, centerY,
                        Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP);
            rightPaint.setShader(shaderRight);

            leftRectF.set(0, gradientTopY, gradientWidth, gradientBottomY);
            canvas.drawRoundRect(leftRectF, AppBarRound, AppBarRound, leftPaint);
            rightRectF.set(width - gradientWidth, gradientTopY, width, gradientBottomY);
            canvas.drawRoundRect(rightRectF, AppBarRound, AppBarRound, rightPaint);

            canvas.drawText(tipStr.toString(), left, textCenterY, textPaint);
        }

        /**
         * Outlines the row's text area from lineY - lineHeight down to the baseline.
         */
        public void drawDebugLine(Canvas canvas, Paint paint) {
            canvas.drawRect(lineX, lineY - lineHeight, lineX + lineWidth, lineY, paint);
        }

        /**
         * Reports whether any word has a midi entry with legato 1. The drawText overload that
         * clips uses this to decide whether to extend the clip for bars.
         */
        public boolean hasMidi() {
            for (WordBean wordBean : words) {
                if (wordBean.midi != null) {
                    for (int i = 0; i < wordBean.midi.size(); i++) {
                        Midi midi = wordBean.midi.get(i);
                        if (midi != null && midi.legato == 1)
                            return true;
                    }
                }
            }
            return false;
        }

        /**
         * For each legato midi, finds where its text sits in its word, measures the row text up to
         * that point to get x, and draws a bar as wide as the measured midi text. For example,
         * with words "he" and "llo" and midi "lo", offset 2 plus index 1 measures the prefix
         * "hel".
         */
        private void drawMidi(Canvas canvas, String text, Paint paint) {
            if (words != null) {
                int offset = 0;
                for (WordBean wordBean : words) {
                    if (wordBean.midi != null) {
                        for (int i = 0; i < wordBean.midi.size(); i++) {
                            Midi midi = wordBean.midi.get(i);
                            if (midi == null || midi.legato != 1)
                                continue;
                            float midiWidth = paint.measureText(midi.text);
                            // Only the first occurrence inside the word is used. A midi text that
                            // is not found in the word draws nothing.
                            int index = findAllIndices(wordBean.text, midi.text);
                            if (index >= 0) {
                                // offset counts the characters of earlier word texts in order,
                                // which matches how getLine concatenates them.
                                String textStart = text.substring(0, offset + index);
                                float x = lineX + paint.measureText(textStart);
                                float y = lineY + MIDI_VERTICAL_OFFSET;
                                canvas.drawRoundRect(x, y, x + midiWidth, y + MIDI_HEIGHT, getMidiRadius(), getMidiRadius(), paint);
                            }
                        }
                    }
                    // Advances past every word, including words without midi, so later prefixes
                    // stay aligned.
                    offset += wordBean.text.length();
                }
            }
        }

        /**
         * Returns -1 if either string is null or empty, otherwise the first index of intent in
         * main, which is also -1 when there is no match.
         */
        private int findAllIndices(String main, String intent) {
            if (intent == null || intent.isEmpty() || main == null || main.isEmpty())
                return -1;
            return main.indexOf(intent);
        }

        public float getLinePercent() {
            return linePercent;
        }

        public void setLinePercent(float linePercent) {
            this.linePercent = linePercent;
        }

        /**
         * Concatenates the word texts once and caches the result. Later changes to words are not
         * reflected, and null words gives a cached empty string.
         */
        public String getLine() {
            if (text == null) {
                StringBuilder result = new StringBuilder();
                if (words != null) {
                    for (WordBean bean : words) {
                        result.append(bean.text);
                    }
                }
                text = result.toString();
            }

            return text;
        }

        /**
         * The interval is half-open and needs at least one word. For example, with start 1000 and
         * length 500, time 1499 is inside and 1500 is outside.
         */
        private boolean isInSubLine(long sentenceTime) {
            if (sentenceTime < start || sentenceTime >= start + length || words == null || words.size() <= 0)
                return false;
            return true;
        }

        /**
         * Progress weighted by word width: the widths of finished words, plus the elapsed fraction
         * of the current word's width, divided by lineWidth. For example, widths 40 and 60 with
         * lineWidth 100, and the second word at 1200 lasting 400, give 55/100 = 0.55 at time 1300.
         */
        public float calculateLinePercentByTime(long sentenceTime) {
            if (!isInSubLine(sentenceTime)) {
                linePercent = -1;
                return -1;
            }
            float width = 0;
            for (int j = 0; j < words.size(); j++) {
                WordBean wordBean = words.get(j);
                String text = wordBean.text;
                // In a gap before a word, the cached value from an earlier call is returned
                // unchanged.
                if (sentenceTime < wordBean.start) {
                    return linePercent;
                } else if (sentenceTime < wordBean.start + wordBean.length) {
                    // A zero-length word never reaches this branch, because time < start + 0
                    // cannot hold when time >= start, so the division has a nonzero divisor.
                    float wordPercent = (float) (sentenceTime - wordBean.start) / wordBean.length;
                    float linePos = width + wordPercent * wordBean.width;
                    linePercent = linePos / lineWidth;
                    return linePercent;
                } else {
                    width += wordBean.width;
                }
            }

            return linePercent;
        }

        /**
         * Gives every word an equal share of the row regardless of its width. For example, with
         * four words the share is 0.25, and halfway through the third word the progress is 2 ×
         * 0.25 + 0.125 = 0.625.
         */
        public float calculateLinePercent(long sentenceTime) {
            if (!isInSubLine(sentenceTime)) {
                linePercent = -1;
                return -1;
            }
            float eachWordPart = 1f / words.size();
            for (int j = 0; j < words.size(); j++) {
                WordBean wordBean = words.get(j);
                if (sentenceTime < wordBean.start) {
                    return linePercent;
                } else if (sentenceTime < wordBean.start + wordBean.length) {
                    float wordPercent = eachWordPart * ((float) (sentenceTime - wordBean.start) / wordBean.length);
                    linePercent = j * eachWordPart + wordPercent;
                    return linePercent;
                } else {
                    // Each finished word moves progress to the end of its share. A following gap
                    // therefore returns the end of the last finished word, not an older cached
                    // value.
                    linePercent = (j + 1) * eachWordPart;
                }
            }

            return linePercent;
        }
    }

    /**
     * One timed sentence. Its words come from the JSON key "line". Sub-lines are built from those
     * words by the processing methods below.
     */
    public static class LineBean {
        @SerializedName("start")
        public int start;
        @SerializedName("length")
        public int length;
        @SerializedName("chorus")
        public String chorus;
        @SerializedName("line")
        public List<WordBean> words;
        @SerializedName("high")
        public boolean high; //true:高潮部分  默认false

        @SerializedName("player")
        private int player; //0: 无角色   1: 角色1   2: 角色2

        @SerializedName("playerGroup")
        private int playerGroup; //0: 无角色   1: 角色1   2: 角色2

        /**
         * Only read and written through the accessors here. No building method sets them.
         */
        @SerializedName("lineStart")
        private int lineStart;

        @SerializedName("lineEnd")
        private int lineEnd;

        @SerializedName("isLyricRtl")
        private boolean isLyricRtl;

        @SerializedName("text")
        private String text;

        @SerializedName("subLines")
        private List<SubLineBean> subLines;

        @Expose(serialize = false, deserialize = false)
        private boolean showTips;

        /**
         * Lets the outer class read the private role without going through an instance method.
         */
        static int readPlayer(LineBean lineBean) {
            return lineBean.player;
        }

        public boolean isShowTips() {
            return showTips;
        }

        public void setShowTips(boolean showTips) {
            this.showTips = showTips;
        }

        /**
         * maxNumPerLine is a character count. An empty word list leaves subLines as it was. words
         * itself must be non-null.
         */
        private void buildSubLines(int maxNumPerLine) {
            int size = words.size();
            if (size == 1) {
                processSingleWord(maxNumPerLine);
            } else if (size > 1) {
                processMultiWords(maxNumPerLine);
            }
        }

        /**
         * Exposes the width-based splitter to the outer class. lineWidth is in the paint's pixel
         * units.
         */
        void processMultiWordsWithPaint(@NonNull TextPaint textPaint, int lineWidth) {
            processMultiWords(textPaint, lineWidth);
        }

        /**
         * 把过短的词补足到最小时长，并把因此与上一个词重叠的词的开始时间后移
         *
         * @param wordIndex 词的索引
         */
        private void correctWordMinDuration(int wordIndex) {
            // The only caller passes a word shorter than the minimum, which cannot pass the test
            // at its own index. A found target is therefore always after wordIndex, and -1 means
            // no word can absorb the padding.
            int targetIndex = findNextAdjustWord(wordIndex);

            if (targetIndex > 0) {
                // Every short word from wordIndex up to, but not including, the target is padded
                // to exactly the minimum. For example, lengths 10 and 15 both become 25.
                for (int i = wordIndex; i < targetIndex; i++) {
                    WordBean wordBean = words.get(i);
                    if (wordBean.length < DEFAULT_SINGLE_WORD_MIN_DIFF_DURATION) {
                        wordBean.length += DEFAULT_SINGLE_WORD_MIN_DIFF_DURATION - wordBean.length;
                    }
                }

                WordBean currentWordBean, lastWordBean = null;

                // Then walks the same span and moves each word's start to the end of the previous
                // word whenever the padding made them overlap. For example, a word at 1000 padded
                // to 25 pushes a following word at 1010 to 1025. A word starting at 0 is not
                // moved.
                for (int i = wordIndex; i < targetIndex; i++) {
                    currentWordBean = words.get(i);
                    if (lastWordBean != null) {
                        int currentStartTime = lastWordBean.start + lastWordBean.length;
                        int incrementTime = currentWordBean.start - currentStartTime;
                        if (incrementTime < 0 && currentWordBean.start > 0) {
                            currentWordBean.start = words.get(i - 1).start + words.get(i - 1).length;
                        }
                    }
                    lastWordBean = currentWordBean;
                }
            }
        }

        /**
         * 找到第一个能吸收前面短词补足时长的词的索引，找不到返回-1
         */
        int findNextAdjustWord(int wordIndex) {
            int missingTime = 0;
            for (int i = wordIndex; i < words.size(); i++) {
                int length = words.get(i).length;
                if (length >= missingTime + DEFAULT_SINGLE_WORD_MIN_DIFF_DURATION) {
                    return i;
                }
                if (length < DEFAULT_SINGLE_WORD_MIN_DIFF_DURATION) {
                    missingTime += DEFAULT_SINGLE_WORD_MIN_DIFF_DURATION - length;
                }
            }
            return -1;
        }

        /**
         * sentTime is the gap to the next sentence's start, or 0 for the last sentence. It only
         * has an effect with at least two words. Words are padded, overlaps with the previous word
         * are resolved, and the list is replaced by a new list holding the same word objects.
         */
        public void correctWordTime(int sentTime) {
            if (!words.isEmpty() && words.size() > 1) {
                List<WordBean> wordBeans = new ArrayList<>();
                int lastEndTime = 0;
                for (int i = 0; i < words.size(); i++) {
                    WordBean wordBean = words.get(i);
                    if (wordBean.length < DEFAULT_SINGLE_WORD_MIN_DIFF_DURATION) {
                        correctWordMinDuration(i);
                    }
                    // 和上一个词重叠时，优先缩短上一个词，其次推后当前词，都不够就各分一半
                    if (lastEndTime > 0 && lastEndTime > wordBean.start) {
                        WordBean lastWordBean = words.get(i - 1);
                        // Example: the previous word ends at 1100 and the current one starts at
                        // 1050, an overlap of 50. A previous length of 200 becomes 150. Otherwise
                        // a current length of 100 becomes start 1100 and length 50. Otherwise each
                        // loses 25.
                        int overlapTime = lastEndTime - wordBean.start;
                        if (lastWordBean.length - overlapTime > DEFAULT_SINGLE_WORD_MIN_DIFF_DURATION) {
                            lastWordBean.length = lastWordBean.length - overlapTime;
                        } else if (wordBean.length - overlapTime > DEFAULT_SINGLE_WORD_MIN_DIFF_DURATION) {
                            wordBean.start = wordBean.start + overlapTime;
                            wordBean.length = wordBean.length - overlapTime;
                        } else {
                            int halfTime = overlapTime / 2;
                            lastWordBean.length = Math.max(0, lastWordBean.length - halfTime);
                            wordBean.start += halfTime;
                            wordBean.length = Math.max(0, wordBean.length - halfTime);
                        }
                    }
                    lastEndTime = wordBean.start + wordBean.length;
                    wordBeans.add(wordBean);
                }
                words = wordBeans;

                // A last word shorter than the end minimum is extended only if the gap to the next
                // sentence exceeds the shortfall. For example, a length of 30 with sentTime 300
                // grows the word to 50 and the sentence by 20. With sentTime 0 it never grows.
                WordBean lastWord = wordBeans.get(wordBeans.size() - 1);
                int lastLength = lastWord.length;
                if (lastLength < DEFAULT_SINGLE_WORD_END_DURATION && sentTime > DEFAULT_SINGLE_WORD_END_DURATION - lastLength) {
                    this.length += DEFAULT_SINGLE_WORD_END_DURATION - lastLength;
                    lastWord.length = lastLength + (DEFAULT_SINGLE_WORD_END_DURATION - lastLength);
                }
                // If the last word still ends past the sentence end, the sentence grows by that
                // overhang, capped at sentTime. For example, a sentence ending at 1000 with a word
                // ending at 1040 and sentTime 30 grows by 30.
                if (start + this.length < lastWord.start + lastWord.length) {
                    this.length += Math.min(lastWord.length + lastWord.start - (start + this.length), sentTime);
                }
            }
        }

        public boolean isSingleWord() {
            return words != null && words.size() == 1;
        }

        public boolean isLyricRtl() {
            return isLyricRtl;
        }

        public void setLyricRtl(boolean lyricRtl) {
            isLyricRtl = lyricRtl;
        }

        /**
         * Before sub-lines are built, this returns a new empty list each time, so anything added
         * to it is not kept.
         */
        public List<SubLineBean> getSubLines() {
            if (subLines == null)
                return new ArrayList<>();
            return subLines;
        }

        public int getPlayer() {
            return player;
        }

        public int getPlayerGroup() {
            return playerGroup;
        }

        /**
         * Zeroes the progress of every built sub-line. It does nothing if sub-lines were never
         * built.
         */
        public void resetPercent() {
            if (subLines == null) return;
            for (SubLineBean subLine : subLines) {
                subLine.setLinePercent(0);
            }
        }

        public void setPlayer(int player) {
            this.player = player;
        }

        public void setPlayerGroup(int playerGroup) {
            this.playerGroup = playerGroup;
        }

        public int getLineStart() {
            return lineStart;
        }

        public int getLineEnd() {
            return lineEnd;
        }

        public void setLineStart(int lineStart) {
            this.lineStart = lineStart;
        }

        public void setLineEnd(int lineEnd) {
            this.lineEnd = lineEnd;
        }

        /**
         * Same lazy cache as SubLineBean.getLine, but words must be non-null here.
         */
        public String getText() {
            if (text == null) {
                StringBuilder result = new StringBuilder();
                for (WordBean bean : words) {
                    result.append(bean.text);
                }
                text = result.toString();
            }

            return text;
        }

        /**
         * lineWidth is a character count. A word that fits becomes one sub-line carrying the
         * sentence's own start, length and roles. A longer word is split by the direction-specific
         * helpers.
         */
        private void processSingleWord(int lineWidth) {
            subLines = new ArrayList<>();
            WordBean currentWord = words.get(0);
            if (currentWord.text.length() <= lineWidth) {
                SubLineBean subLine = new SubLineBean();
                subLine.start = start;
                subLine.words.add(currentWord);
                subLine.length = length;
                SubLineBean.assignPlayer(subLine, player);
                SubLineBean.assignPlayerGroup(subLine, playerGroup);
                subLines.add(subLine);
            } else {
                if (isLyricRtl) {
                    processSingleWord2MultiLinesRtl(currentWord, subLines, lineWidth);
                } else {
                    processSingleWord2MultiLinesLtr(currentWord, subLines, lineWidth);
                }
            }
        }

        /**
         * Without spaces, the text is cut into fixed chunks of lineWidth characters, and an extra
         * character is counted when computing how many rows are needed. For example, 10 characters
         * at width 4 count as 11, giving 3 rows: [0,4), [4,8) and [8,10). Each row gets
         * this.length / 3.
         */
        private void processSingleWord2MultiLinesLtr(WordBean currentWord, List<SubLineBean> subLines, int lineWidth) {
            String trimText = currentWord.text.trim();
            //如果没有多个分隔符 采取有可能超过的情况
            if (!NumberFormatUtils.containsSpace(trimText)) {
                int length = currentWord.text.length() + 1;//多算一个点儿

                // Ceiling division: rows = ⌈length / lineWidth⌉.
                int lines = (length % lineWidth == 0) ? (length / lineWidth) : (length / lineWidth + 1);
                int eachLineSentenceTime = this.length / lines;
                length -= 1;//点儿只有包含的，不需要算距离
                for (int i = 0; i < lines; i++) {
                    int start = i * lineWidth;
                    int end = (i + 1) * lineWidth;

                    if (end >= length) {
                        end = length;
                    }
                    subLines.add(getSubLineBean(currentWord.text.substring(start, end), eachLineSentenceTime));
                }
                return;
            }

            processSingleWordWithSpaces2MultiLines(currentWord, subLines, lineWidth, false);
        }

        /**
         * Without spaces, the chunks are cut from the end of the text backwards, so the first
         * sub-line holds the last characters. For example, 11 characters at width 4 give (11+1)/4
         * = 3 rows: [7,11), [3,7) and then [0,3), because the negative start is raised to 0.
         */
        private void processSingleWord2MultiLinesRtl(WordBean currentWord, List<SubLineBean> subLines, int lineWidth) {
            String trimText = currentWord.text.trim();
            //如果没有多个分隔符 采取有可能超过的情况
            if (!NumberFormatUtils.containsSpace(trimText)) {
                int length = currentWord.text.length();
                int lines = (length + 1) / lineWidth;
                int eachLineSentenceTime = this.length / lines;
                for (int i = 0; i < lines; i++) {

                    int start = length - (i + 1) * lineWidth;

                    int end = length - i * lineWidth;
                    if (start <= 0) {
                        start = 0;
                    }

                    subLines.add(getSubLineBean(currentWord.text.substring(start, end), eachLineSentenceTime));
                }
                return;
            }
            processSingleWordWithSpaces2MultiLines(currentWord, subLines, lineWidth, true);
        }

        /**
         * Splits on single spaces, gives each piece an equal share of the word's length, and packs
         * pieces greedily. Each piece counts one extra character for its space. For example, "aa
         * bbb cc" at width 6 and length 900 produces "aa ", "bbb " and "cc ", each lasting 300,
         * because adding the next piece exceeds 6 each time.
         */
        private void processSingleWordWithSpaces2MultiLines(WordBean currentWord, List<SubLineBean> subLines, int lineWidth, boolean isRtl) {
            String[] splitText = currentWord.text.split(" ");
            int splitLength = splitText.length;
            if (splitLength > 0) {
                List<String> split = Arrays.asList(splitText);
                int sentenceTime = currentWord.length / splitLength;
                //开始合并词
                StringBuilder words = new StringBuilder();
                int wordsNum = 0;
                int length = 0;
                for (int i = 0; i < splitLength; i++) {
                    //单独一个词就超过宽度时，截断并加上省略号
                    if (split.get(i).length() > lineWidth) {
                        // A piece longer than the width first flushes the row being built. It then
                        // gets its own row, cut to lineWidth characters with an ellipsis, and the
                        // rest of that piece is dropped.
                        if (words.length() > 0) {
                            subLines.add(getSubLineBean(words.toString(), wordsNum * sentenceTime));
                            words.delete(0, words.length());
                            wordsNum = 0;
                            length = 0;
                        }
                        subLines.add(getSubLineBean(isRtl ? "…" + split.get(i).substring(0, lineWidth) :
                                split.get(i).substring(0, lineWidth) + "…", sentenceTime));
                    } else {
                        //不断去拼 多个分隔符的 词
                        int myLength = split.get(i).length() + 1;
                        length += myLength;
                        // LTR rows put a trailing space after each piece, RTL rows a leading
                        // space, so the spacing falls at the reading end.
                        if (length <= lineWidth) {
                            if (isRtl) {
                                words.append(" ");
                                words.append(split.get(i));
                            } else {
                                words.append(split.get(i));
                                words.append(" ");
                            }

                            wordsNum++;
                        } else {
                            // On overflow, the row built so far is emitted with a duration of
                            // pieceCount × share, and the current piece starts the next row.
                            subLines.add(getSubLineBean(words.toString(), wordsNum * sentenceTime));
                            if (words.length() > 0)
                                words.delete(0, words.length());
                            if (isRtl) {
                                words.append(" ");
                                words.append(split.get(i));
                            } else {
                                words.append(split.get(i));
                                words.append(" ");
                            }

                            length = myLength;
                            wordsNum = 1;
                        }
                    }
                }

                //到最后  不管是否超过长度都需要输出
                if (words.length() > 0) {
                    subLines.add(getSubLineBean(words.toString(), wordsNum * sentenceTime));
                }
            }
        }

        /**
         * Chains the timing: each new sub-line starts where the last one in this.subLines ends,
         * and the first one starts at the first word's start. Callers pass that same list, so each
         * new chunk follows the one just added.
         */
        private SubLineBean getSubLineBean(String text, int sentenceTime) {
            int start;
            if (subLines != null && !subLines.isEmpty()) {
                SubLineBean lastLine = subLines.get(subLines.size() - 1);
                start = lastLine.start + lastLine.length;
            } else {
                start = words.get(0).start;
            }
            return getSubLineBean(text, sentenceTime, start);
        }

        /**
         * Wraps the text in a single synthetic word with the same timing, and copies this
         * sentence's roles onto the row.
         */
        private SubLineBean getSubLineBean(String text, int length, int start) {
            WordBean wordBean = new WordBean();
            wordBean.start = start;
            wordBean.text = text;
            wordBean.length = length;
            SubLineBean subLine = new SubLineBean();
            subLine.start = wordBean.start;
            subLine.length = wordBean.length;
            SubLineBean.assignPlayer(subLine, player);
            SubLineBean.assignPlayerGroup(subLine, playerGroup);
            subLine.words.add(wordBean);
            return subLine;
        }

        /**
         * Greedy packing by character count. length counts characters in the current row, and a
         * row is opened only when length is 0. A word that does not fit decrements i so the same
         * word is tried on the next row.
         */
        private void processMultiWords(int lineWidth) {
            subLines = new ArrayList<>();
            WordBean currentWord;
            int size = words.size();
            int lineIndex = 0;
            int length = 0;
            int nextStartTime = 0;

            for (int i = 0; i < size; i++) {
                currentWord = words.get(i);
                if (currentWord.text.length() > lineWidth) {
                    if (isLyricRtl) {
                        processSingleWord2MultiLinesRtl(currentWord, subLines, lineWidth);
                    } else {
                        processSingleWord2MultiLinesLtr(currentWord, subLines, lineWidth);
                    }
                    lineIndex += subLines.size() - 1;
                } else {
                    if (length == 0) {
                        SubLineBean newLine = new SubLineBean();
                        newLine.start = currentWord.start;
                        subLines.add(newLine);
                    }
                    length += currentWord.text.length();
                    if (length <= lineWidth) {
                        // The index is clamped to the last sub-line, because splitting an
                        // over-long word can leave lineIndex pointing past the list.
                        SubLineBean subLine = subLines.get(Math.min(lineIndex, subLines.size() - 1));
                        subLine.words.add(currentWord);
                        subLine.length += currentWord.length;
                        // Gaps and overlaps between consecutive words adjust the row length. For
                        // example, if the previous word ended at 2000, a start of 2100 adds 100,
                        // while a start of 1950 removes 50 and also trims 50 from the previous
                        // word, floored at 0, when that word is not the row's first entry.
                        if (nextStartTime > 0) {
                            if (nextStartTime <= currentWord.start) {
                                subLine.length += (currentWord.start - nextStartTime);
                            } else {
                                subLine.length = subLine.length - (nextStartTime - currentWord.start);
                                int index = subLine.words.indexOf(currentWord) - 1;
                                if (index > 0) {
                                    WordBean wordBean = subLine.words.get(index);
                                    wordBean.length -= (nextStartTime - currentWord.start);
                                    wordBean.length = Math.max(0, wordBean.length);
                                }
                            }
                        }
                        nextStartTime = currentWord.start + currentWord.length;
                        SubLineBean.assignPlayer(subLine, player);
                        SubLineBean.assignPlayerGroup(subLine, playerGroup);
                    } else {
                        i--;
                        lineIndex++;
                        length = 0;
                        nextStartTime = 0;
                    }
                }

            }

            reCheckSubLines();
        }

        /**
         * Makes the sub-line lengths add up to the sentence length by changing only the last
         * sub-line. For example, a sentence of 3000 with rows of 1000 and 1800 gives the last row
         * +200. A negative difference shortens it.
         */
        private void reCheckSubLines() {
            int size = subLines.size();
            if (size > 0) {
                int sentenceTime = 0;
                for (int i = 0; i < size; i++) {
                    sentenceTime += subLines.get(i).length;
                }
                if (sentenceTime != this.length) {
                    subLines.get(size - 1).length += length - sentenceTime;
                }
            }
        }

        /**
         * Width-based split: a DynamicLayout at lineWidth pixels checks whether appending the next
         * word to the current row text would wrap. Each word's length is first stretched to reach
         * the next word's start, which changes the shared word objects. builder always holds the
         * current row's text.
         */
        private void processMultiWords(@NonNull TextPaint textPaint, int lineWidth) {
            List<SubLineBean> subLines = new ArrayList<>();
            // With no words, subLines is left unchanged.
            if (words.isEmpty()) return;
            StringBuilder builder = new StringBuilder();
            SubLineBean line = new SubLineBean(words.get(0).start, player, playerGroup);
            subLines.add(line);
            for (int i = 0; i < words.size(); i++) {
                WordBean mergeBean = words.get(i);
                if (i < words.size() - 1) {
                    mergeBean.length = words.get(i + 1).start - mergeBean.start;
                }
                DynamicLayout currentLayout = new DynamicLayout(builder + mergeBean.text,
                        textPaint, Math.max(0, lineWidth),
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                // 如果合并后的长度长到必须换行的程度，就把较长的那组剥离出来单独作为一个新的SubLine
                if (currentLayout.getLineCount() > 1) {
                    // If the word wraps even on its own, it is split at the layout's line breaks.
                    // Each piece gets a time proportional to its characters, using an integer
                    // per-character time. For example, a length of 1000 over 30 characters gives
                    // 33 per character, so a 12-character piece gets 396. An empty current row is
                    // dropped first.
                    DynamicLayout originLayout = new DynamicLayout(mergeBean.text, textPaint,
                            Math.max(0, lineWidth), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                    int newLineCount = originLayout.getLineCount();
                    if (newLineCount > 1) {
                        if (line.words.isEmpty()) {
                            subLines.remove(line);
                        }
                        int newLineCurrTime = 0;
                        for (int j = 0; j < newLineCount; j++) {
                            int startLineIndex = originLayout.getLineStart(j);
                            int endLineIndex = originLayout.getLineEnd(j);
                            builder.setLength(0);
                            builder.append(mergeBean.text.substring(startLineIndex, endLineIndex));
                            WordBean bean = new WordBean();
                            bean.start = mergeBean.start + newLineCurrTime;
                            bean.text = builder.toString();
                            bean.length = (mergeBean.length / mergeBean.text.length()) * builder.length();
                            line = new SubLineBean(bean.start, player, playerGroup);
                            line.length = bean.length;
                            SubLineBean.assignText(line, bean.text);
                            line.words.add(bean);
                            subLines.add(line);
                            newLineCurrTime += line.length;
                        }
                    } else {
                        // The word fits alone, so it starts a new row. Later words are measured
                        // against this row through builder.
                        builder.setLength(0);
                        builder.append(mergeBean.text);
                        line = new SubLineBean(mergeBean.start, player, playerGroup);
                        line.length += mergeBean.length;
                        SubLineBean.assignText(line, builder.toString());
                        line.words.add(mergeBean);
                        subLines.add(line);
                    }
                } else {
                    // The word fits, so it joins the current row. assignText refreshes the row's
                    // cached text so getLine shows the merged text.
                    builder.append(mergeBean.text);
                    line.length += mergeBean.length;
                    SubLineBean.assignText(line, builder.toString());
                    line.words.add(mergeBean);
                }
            }

            // The new list is published only when complete. reCheckSubLines then aligns the total
            // with the sentence length.
            this.subLines = subLines;
            reCheckSubLines();
        }

        /**
         * Replaces the sub-lines with one row using the given timing and roles, plus the word if
         * it is not null. Any exception is caught and not rethrown.
         */
        public void setTipSubLines(WordBean wordBean, int lineStart, int lineLength, int player, int playerGroup) {
            subLines = new ArrayList<>();
            try {
                SubLineBean line = new SubLineBean();
                line.start = lineStart;
                if (wordBean != null)
                    line.words.add(wordBean);
                line.length = lineLength;
                SubLineBean.assignPlayer(line, player);
                SubLineBean.assignPlayerGroup(line, playerGroup);
                subLines.add(line);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Builds character-count sub-lines for every sentence in place, without changing the sentence
     * list.
     */
    public void buildMultiLineForRecord(int maxNumPerLine) {
        buildSubLines(maxNumPerLine);
    }

    /**
     * Builds sub-lines, turns every sub-line into its own sentence, copying timing, chorus and the
     * high flag, and then builds sub-lines again for those new sentences. The new sentences keep
     * player and playerGroup at their default of 0.
     */
    public void buildMultiLineForPlay(int maxNumPerLine) {
        buildSubLines(maxNumPerLine);
        List<LineBean> lineBeans = new ArrayList<>();
        for (LineBean lineBean : this.lyric) {
            List<SubLineBean> lines = lineBean.getSubLines();
            if (lines != null) {
                for (SubLineBean subLineBean : lines) {
                    LineBean newLine = new LineBean();
                    newLine.start = subLineBean.start;
                    newLine.length = subLineBean.length;
                    newLine.chorus = lineBean.chorus;
                    newLine.high = lineBean.high;
                    newLine.words = new ArrayList<>();
                    newLine.words.addAll(subLineBean.words);

                    lineBeans.add(newLine);
                }
            }
        }
        // The list is cleared and refilled in place, so it must be mutable. Holders of the old
        // sentence objects no longer see them in the list.
        this.lyric.clear();
        this.lyric.addAll(lineBeans);

        buildSubLines(maxNumPerLine);
    }

    /**
     * Built from the current sentences and words on the first call only. Later calls to
     * buildMultiLineForPlay or correctLyricTime do not change the cached result. Every sentence
     * must have non-null words.
     */
    public ArrayList<SmLyricSentBean> getSmLyricSentBeanList() {
        if (smLyricSentBeanList == null) {
            ArrayList<SmLyricSentBean> sentences = new ArrayList<>();
            for (LineBean lineBean : this.lyric) {
                SmLyricSentBean sentenceBean = new SmLyricSentBean();
                sentenceBean.setStart(lineBean.start);
                sentenceBean.setEnd(lineBean.start + lineBean.length);

                List<SmLyricSentBean.SmLyricWordBean> smLyricWordBeans = new ArrayList<>();
                for (WordBean wordBean : lineBean.words) {
                    SmLyricSentBean.SmLyricWordBean wordBean1 = new SmLyricSentBean.SmLyricWordBean();
                    wordBean1.setStart(wordBean.start);
                    wordBean1.setEnd(wordBean.start + wordBean.length);
                    smLyricWordBeans.add(wordBean1);
                }
                sentenceBean.setWords(smLyricWordBeans);
                sentences.add(sentenceBean);
            }
            smLyricSentBeanList = sentences;
        }
        return smLyricSentBeanList;
    }

    /**
     * Returns one entry per sentence: role, start and end. The first entry's start is fixed at 150
     * instead of the sentence's start. A null or empty list gives null.
     */
    public CollabSentenceBean[] getCollabSentenceBeans() {
        if (lyric != null && lyric.size() > 0) {
            int size = lyric.size();
            if (size > 0) {
                CollabSentenceBean[] arrays = new CollabSentenceBean[size];

                LineBean currLine = lyric.get(0);
                int player = currLine.getPlayer();
                long end = currLine.start + currLine.length;
                CollabSentenceBean startSentenceBean = new CollabSentenceBean(player, 150L, end);
                arrays[0] = startSentenceBean;

                for (int i = 1; i < size; i++) {
                    currLine = lyric.get(i);
                    player = currLine.getPlayer();
                    long start = currLine.start;
                    end = start + currLine.length;
                    CollabSentenceBean sentenceBean = new CollabSentenceBean(player, start, end);
                    arrays[i] = sentenceBean;
                }
                return arrays;
            }
        }

        return null;
    }

    /**
     * Applies the width-based split to every sentence after setting both right-to-left flags. A
     * null list does nothing.
     */
    public void buildMultiLineForRecord(@NonNull TextPaint textPaint, int lineWidth) {
        if (lyric != null) {
            SubLineBean.setIsLyricRtl(mIsLyricRtl);
            for (LineBean lineBean : lyric) {
                lineBean.setLyricRtl(mIsLyricRtl);
                lineBean.processMultiWordsWithPaint(textPaint, lineWidth);
            }
        }
    }

    /**
     * The shared flag is set before any sentence builds, so every row drawn afterwards uses the
     * same direction.
     */
    private void buildSubLines(int maxNumPerLine) {
        if (lyric == null)
            return;
        SubLineBean.setIsLyricRtl(mIsLyricRtl);
        for (LineBean lineBean : lyric) {
            lineBean.setLyricRtl(mIsLyricRtl);
            lineBean.buildSubLines(maxNumPerLine);
        }
    }

    /**
     * Inclusive count of sentences between the index found for startTime and the index found for
     * endTime. For example, with starts 0, 3000 and 6000, times 1000 and 7000 map to indices 0 and
     * 2, giving 3.
     */
    public int getLineCount(long startTime, long endTime) {
        int startIndex = getLineIndexByTime(startTime);
        int endIndex = getLineIndexByTime(endTime);
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (endIndex >= lyric.size()) {
            endIndex = lyric.size() - 1;
        }
        return endIndex - startIndex + 1;
    }


    /**
     * Returns the index of the last sentence whose start is before the given time, or 0 if there
     * is none. For example, with starts 0, 3000 and 6000, time 3000 gives 0 and time 3001 gives 1.
     * An empty list gives 0.
     */
    public int getLineIndexByTime(long endTime) {
        int index = 0;
        for (index = 0; index < lyric.size(); index++) {
            LineBean currentLine = lyric.get(index);
            if (currentLine.start >= endTime) {
                break;
            }
        }
        // 最后一句开始时间早于endTime的句子
        index = index - 1 < 0 ? 0 : index - 1;
        return index;
    }

    /**
     * endCount counts sentences that have ended by endTime, stopping at the first one that starts
     * at or after endTime. startCount counts sentences starting at or before startTime. For
     * example, with starts 0, 3000 and 6000 each lasting 2500, times 3500 and 9000 give 3 - 2 + 1
     * = 2.
     */
    public int getFloorLineCount(long startTime, long endTime) {
        int count = 0;
        int endCount = 0;
        int startCount = 0;
        for (int index = 0; index < lyric.size(); index++) {
            if (endTime >= lyric.get(index).start + lyric.get(index).length)
                endCount++;
            if (lyric.get(index).start >= endTime)
                break;
        }
        for (int index = 0; index < lyric.size(); index++) {
            if (lyric.get(index).start > startTime)
                break;
            startCount++;
        }
        count = endCount - Math.max(startCount, 1) + 1;
        return count;
    }

    /**
     * Returns 0, the same value as having no role, for a null list or an index out of range.
     */
    public int getPlayerByLine(int index) {
        if (lyric == null) {
            return 0;
        }
        if (index < 0 || index >= lyric.size()) {
            return 0;
        }
        int type = lyric.get(index).getPlayer();
        return type;
    }

    public int getPlayerGroupByLine(int index) {
        if (lyric == null) {
            return 0;
        }
        if (index < 0 || index >= lyric.size()) {
            return 0;
        }
        int type = lyric.get(index).getPlayerGroup();
        return type;
    }


    /**
     * Returns sentences with the requested role plus every sentence with role 3. Asking for 3
     * returns each of those sentences once.
     */
    public List<LineBean> getPlayerLines(int player) {
        List<LineBean> list = new ArrayList<>();
        for (LineBean line : lyric) {
            // 3: 合唱
            if (LineBean.readPlayer(line) == player
                    || (LineBean.readPlayer(line) == 3)) {
                list.add(line);
            }
        }
        return list;
    }

    /**
     * Counts sentences starting at or after startTime for roles 1, 2 and 3. Sentences with any
     * other role are not counted.
     */
    public Triple<Long, Long, Long> getPlayerLyricSize(long startTime) {
        long role1Size = 0, role2Size = 0, duetSize = 0;
        for (int i = 0; i < lyric.size(); i++) {
            LineBean lineBean = lyric.get(i);
            if (lineBean.start < startTime) continue;
            if (LineBean.readPlayer(lineBean) == 1)
                role1Size++;
            else if (LineBean.readPlayer(lineBean) == 2)
                role2Size++;
            else if (LineBean.readPlayer(lineBean) == 3)
                duetSize++;
        }
        return new Triple<>(role1Size, role2Size, duetSize);
    }


    /**
     * Runs correctLyricTime first, which changes the stored times. It returns true only if the
     * time range covers at least two sentence indices and includes both a role-1 and a role-2
     * sentence. Role 3 counts for neither.
     */
    public boolean includeAllPlayer(long startTime, long endTime) {
        correctLyricTime();
        int startIndex = getLineIndexByTime(startTime);
        int endIndex = getLineIndexByTime(endTime);
        if (endIndex <= startIndex)
            return false;

        boolean hasRole1 = false;
        boolean hasRole2 = false;
        for (int i = startIndex; i <= endIndex; i++) {
            LineBean line = lyric.get(i);
            if (LineBean.readPlayer(line) == 1 && !hasRole1) {
                hasRole1 = true;
            }
            if (LineBean.readPlayer(line) == 2 && !hasRole2) {
                hasRole2 = true;
            }

            if (hasRole1 && hasRole2)
                break;
        }
        if (!hasRole1 || !hasRole2)
            return false;
        return true;
    }

    /**
     * Passes each sentence the gap to the next sentence's start, which is negative when they
     * overlap, or 0 for the last sentence, and lets correctWordTime adjust its words and length.
     * The query methods that call this change the stored timing each time.
     */
    public void correctLyricTime() {
        int startTime = 0;
        if (lyric != null) {
            for (int i = 0; i < lyric.size(); i++) {
                LineBean lineBean = lyric.get(i);
                int endTime = lineBean.start + lineBean.length;
                if (i + 1 < lyric.size()) {
                    LineBean nextLine = lyric.get(i + 1);
                    int sentTime = nextLine.start - endTime;
                    lineBean.correctWordTime(sentTime);
                } else {
                    lineBean.correctWordTime(0);
                }
                endTime = lineBean.start + lineBean.length;
                if (startTime > 0 && startTime > endTime) {
                    lyric.get(i - 1).length = Math.max(0, startTime - endTime);
                }
                startTime = endTime;
            }
        }
    }

    /**
     * Merges runs of consecutive sentences with the given role, starting at or after startTime,
     * into start/end ranges. Any other role closes the current range. For example, roles 1, 1, 2,
     * 1 at 500–1000, 1000–2000, 2000–3000 and 3000–4000 give (500, 2000) and (3000, 4000).
     */
    public List<Pair<Long, Long>> getPlayerTimePairByRole(int duetRole, long startTime) {
        List<Pair<Long, Long>> duetTimePair = new ArrayList<>();
        int startIndex = -1;
        long start = 0, end = 0;
        correctLyricTime();
        for (int i = 0; i < lyric.size(); i++) {
            LineBean lineBean = lyric.get(i);

            int selfType = LineBean.readPlayer(lineBean);
            int nextType = LineBean.readPlayer(lineBean);

            if (lineBean.start < startTime) continue;
            if (LineBean.readPlayer(lineBean) == duetRole) {
                // startIndex holds the last examined index, so a difference of 1 means the
                // previous sentence was also examined and continues the run. Sentences skipped for
                // starting before startTime do not update it.
                if (i - startIndex == 1) {
                    if (start == 0)
                        start = lineBean.start;
                    end = lineBean.start + lineBean.length;
                } else {
                    start = lineBean.start;
                    end = start + lineBean.length;
                }
            } else {
                if (start >= 0 && start < end) {
                    duetTimePair.add(new Pair<>(start, end));
                    start = end = 0;
                }
            }
            startIndex = i;
        }

        // Adds the run that is still open when the loop ends.
        if (start >= 0 && start < end) {
            duetTimePair.add(new Pair<>(start, end));
        }

        return duetTimePair;
    }

    public boolean canSkipPrelude(long audioTime) {
        return start >= DEFAULT_SKIP_PRELUDE_THRESHOLD &&
                start - audioTime >= DEFAULT_HIDE_SKIP_PRELUDE_THRESHOLD;
    }

    /**
     * Returns the end of the last sentence starting before startTime, or of sentence 0 if there is
     * none. The list must not be empty.
     */
    public long getLineEndTime(long startTime) {
        LineBean preline = lyric.get(getLineIndexByTime(startTime));
        return preline.start + preline.length;
    }

    /**
     * Returns the start of the sentence containing currentTime, or of the next sentence when
     * currentTime falls before or between sentences. After the last sentence begins, it returns
     * the last start. For example, with starts 0 and 3000 each lasting 2000, time 2500 gives 3000
     * and time 9000 gives 3000.
     */
    public long getLineStartTime(long currentTime) {
        long lineStartTime = lyric.get(lyric.size() - 1).start;
        int current = -1;
        for (LineBean lineBean : lyric) {
            current++;
            if (currentTime < lineBean.start || (currentTime >= lineBean.start && currentTime < (lineBean.start + lineBean.length))) {
                lineStartTime = lineBean.start;
                break;
            }
            if (current >= lyric.size() - 1) {
                lineStartTime = lyric.get(current).start;
                break;
            }
            //当前时间在两句之间
            if (currentTime < lyric.get(current + 1).start) {
                lineStartTime = lyric.get(current + 1).start;
                break;
            }
        }

        return lineStartTime;
    }
}
