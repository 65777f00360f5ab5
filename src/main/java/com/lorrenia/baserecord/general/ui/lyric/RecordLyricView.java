/*
 * A custom View that shows scrolling lyrics during a recording, with optional singer avatars,
 * word-by-word progress and drag-to-seek. Setting lyric data starts an Rx rebuild that wraps each
 * line to the current width; its completion (refreshLines) installs the lines list, optionally
 * filtered to a time range. Every onDraw first re-runs layoutLines, which stacks line heights and
 * places each sub-line relative to scrollY, then drawLines paints each line with a paint chosen
 * from activeLine, scrollLine and state. Playback time comes in through updateTime, which picks
 * the active line, updates sub-line percents and scrolls with an OverScroller. Touch drags move
 * the same scroll fields; on release the view snaps to the line under scrollY and reports that
 * line's time to the drag listener. Nothing is rebuilt until a width is known, so onSizeChanged or
 * onMeasure must have run before setLyric has any visible effect.
 */
package com.lorrenia.baserecord.general.ui.lyric;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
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
import com.lorrenia.quasato.core.toolkit.BitmapUtils;
import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.general.R;
import com.lorrenia.quasato.shared.models.bean.LyricInfo;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.Transformation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import io.reactivex.disposables.Disposable;

import zn.TryProConfig;

/**
 * Scroll position lives in the scrollX and scrollY fields, not in View's own scroll state.
 * computeScroll, onOverScrolled and the overridden scrollTo keep those fields and scrollLine in
 * step, and layoutLines subtracts scrollY when it places text, so the canvas itself is never
 * translated.
 */
@SuppressLint("NewApi")
public class RecordLyricView extends View {
    /**
     * 设置歌词数据
     *
     * @param lyricInfo
     */
    public void setLyric(LyricInfo lyricInfo) {
        // reloadLyric clears lines and queues an asynchronous rebuild, so the layoutLines call
        // that follows normally finds lines null and returns. The real layout happens in onDraw
        // once refreshLines has installed the new lines. While viewWidth is still 0, reloadLyric
        // does nothing and onSizeChanged repeats the work later.
        lyric = lyricInfo;
        reloadLyric();
        layoutLines();
        invalidate();
    }

    /**
     * 设置录制数据，并据此加载头像
     *
     * @param recordEntry
     */
    public void setSMRecordEntry(SMRecordEntry recordEntry) {
        // A null entry is ignored, so the previous entry and its avatars stay in place.
        if (recordEntry == null) {
            return;
        }
        // The entry is kept so that setBlurAvatars can change its blur flags and load the avatars
        // again.
        this.recordEntry = recordEntry;
        applyRecordEntry(recordEntry);
    }
    private SMRecordEntry recordEntry;
    /**
     * 设置当前歌词行变化监听器
     *
     * @param listener
     */
    public void setLineChangeListener(LineChangeListener listener) {
        lineChangeListener = listener;
    }
    /**
     * 设置双人歌词角色变化监听器
     *
     * @param listener
     */
    public void setLyricViewPlayerChangeListener(PlayerChangeListener listener) {
        playerChangeListener = listener;
    }
    /**
     * 设置拖曳歌词监听器
     *
     * @param listener
     */
    public void setLyricViewDragListener(LyricDragListener listener) {
        dragListener = listener;
    }
    /**
     * 设置歌词显示模式
     *
     * @param lyricType
     */
    public void setLyricType(int lyricType) {
        // lyricType is re-read by the rebuild: types 2 and 4 reserve avatar width in
        // buildLinesAsync, and types 2 and 3 allow range filtering in refreshLines. That is why a
        // change here forces reloadLyric.
        this.lyricType = lyricType;
        reloadLyric();
    }
    public void setNeedInterlude(boolean needInterlude) {
        // When this is false, layoutLines gives no height to a sub-line whose words are empty or
        // contain only spaces.
        this.needInterlude = needInterlude; // 歌词是否需要间奏显示间隔
    }
    /**
     * 设置当前播放器状态
     *
     * @param state
     */
    public void setState(int state) {
        // The code treats 1 as the state in which updateProgress runs and the active line uses the
        // current paint. With 2, the line under the scroll position uses the highlight paint. Any
        // other value draws every line with the normal paint and blocks progress updates unless
        // dragUpdate is set.
        this.state = state;
    }
    public int getState() {
        return state;
    }
    /**
     * 设置播放的歌词范围
     *
     * @param start
     * @param end
     */
    public void setPlayRange(long start, long end) {
        // Only takes effect at the next rebuild, and only when lyricType is 2 or 3 and start < end
        // with end > 0. In every other case refreshLines resets both values to 0. rangeStart is
        // also subtracted from the time that scrollToActiveLine reports.
        rangeStart = start;
        rangeEnd = end;
    }
    /**
     * 设置是否开启滚动动画
     */
    public void setIsOpenScrollAnim(boolean openAnim) {
        scrollAnimEnabled = openAnim;
    }
    /**
     * 通知歌词播放进度（毫秒）
     *
     * @param time
     */
    public void updateTime(long time, long start) {
        // Always animates the scroll. Times before start are recorded as currentTime but do not
        // move the lyrics.
        updateTimeWithScroll(time, start, true);
    }
    /**
     * 通知歌词播放进度（毫秒）
     *
     * @param time
     * @param transilate
     *            是否需要动画平滑过渡
     */
    public void updateTimeWithScroll(long time, long start, boolean transilate) {
        // With transilate false, scrollToLineIndex jumps straight to the line start instead of
        // starting the OverScroller.
        updateProgress(time, start, transilate);
    }
    /**
     * 同步歌词进度
     */
    public void syncToCurrentTime() {
        if (lyric == null) {
            return;
        }
        // The current time is first mapped through the lyric's getLineStartTime. The resulting
        // line only triggers a scroll; activeLine itself is left for the next updateProgress to
        // change. A drag in progress suppresses the scroll so that the user's position is not
        // overridden.
        int active = findActiveLineByTime(lyric.getLineStartTime(currentTime));
        // 若激活行发生变化，启动归位动画
        if (activeLine != active && !dragging) {
            smoothScrollToLine(active);
        }
    }
    /**
     * Roles 1, 2, 4 and 8 map to the role colors passed to setTheme; these stay 0, which is fully
     * transparent, until setTheme runs. Any other role falls back to a color resource.
     */
    private int getPlayerGroupRoleHighLightColor() {
        if (playerGroupRole == 1) {
            return role1Color;
        }
        if (playerGroupRole == 2) {
            return role2Color;
        }
        if (playerGroupRole == 4) {
            return role4Color;
        }
        if (playerGroupRole == 8) {
            return role8Color;
        }
        return ContextCompat.getColor(this.getContext(), com.lorrenia.quasato.mediacore.R.color.a);
    }
    /**
     * 设置当前的演唱角色
     */
    public void setPlayGroupRole(int role) {
        // Does not invalidate; the new role shows at the next draw, which compares it with each
        // line's player group.
        playerGroupRole = role;
    }
    public void setAvatars(boolean isSelf, String playerAUrl, String playerBUrl) {
        // Same as setAvatarsWithBlur with both blur flags false.
        setAvatarsWithBlur(isSelf, playerAUrl, false, playerBUrl, false);
    }
    /**
     * Loads avatar A and avatar B. A null URL takes a local drawable at once; a non-null URL is
     * loaded by Glide, and the field is assigned later in the callback without an invalidate, so
     * the bitmap appears at the next frame. defaultAvatar is loaded only once, so the isSelf value
     * of the first call decides which default is used.
     */
    public void setAvatarsWithBlur(boolean isSelf, String playerAUrl, boolean isBlurPlayAAvatar, String playerBUrl, boolean isBlurPlayBAvatar) {
        // 默认A头像的图
        if (defaultAvatar == null) {
            final int res = isSelf ? R.drawable.Y2 : R.drawable.X2;
            defaultAvatar = ResourceUtils.getBitmap(res);
        }
        // The default avatar's height sets the load size, less 1dp of padding on each side. For
        // example, a 40 px tall default with 1dp = 3 px gives 40 - 6 = 34 px square targets.
        final int normalSize = defaultAvatar.getHeight();
        final int padding = DensityUtils.dp2px(1.0F);
        final int avatarSize = normalSize - padding * 2;
        // A头像
        if (playerAUrl == null) {
            final int res = isSelf ? R.drawable.b3 : R.drawable.a3;
            playerAAvatar = ResourceUtils.getBitmap(res);
        } else {
            Glide.with(getContext())//
                    .asBitmap()//

                    .load(playerAUrl)//
                    .transform(createAvatarTransforms(isBlurPlayAAvatar, avatarSize))//
                    .downsample(com.bumptech.glide.load.resource.bitmap.o_2.g)//
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(avatarSize, avatarSize) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            final int res = isSelf ? R.drawable.b3 : R.drawable.a3;
                            Bitmap stroke = ResourceUtils.getBitmap(res);
                            // The loaded bitmap is combined with the same stroke drawable that the
                            // null-URL branch uses, inset by the 1dp padding.
                            playerAAvatar = BitmapUtils.composeAvatar(resource, stroke, padding, isSelf);
                        }
                    });
        }
        // B头像
        if (playerBUrl == null) {
            // With no URL, avatar B follows the same rule as avatar A, using its own pair of
            // drawables.
            final int res = isSelf ? R.drawable.e3 : R.drawable.d3;
            playerBAvatar = ResourceUtils.getBitmap(res);
        } else {
            Glide.with(getContext())//
                    .asBitmap()//

                    .load(playerBUrl)//
                    .transform(createAvatarTransforms(isBlurPlayBAvatar, avatarSize))//
                    .downsample(com.bumptech.glide.load.resource.bitmap.o_2.g)//
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(avatarSize, avatarSize) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            final int res = isSelf ? R.drawable.e3 : R.drawable.d3;
                            Bitmap stroke = ResourceUtils.getBitmap(res);
                            // As for A, the field is swapped in the callback, after this method
                            // has returned.
                            playerBAvatar = BitmapUtils.composeAvatar(resource, stroke, padding, isSelf);
                        }
                    });
        }
    }
    /**
     * 设置当前演唱角色对应的头像
     *
     * @param isSelf
     * @param urlA
     */
    public void setRoleAvatar(boolean isSelf, String urlA) {
        // 默认A头像的图
        if (defaultAvatar == null) {
            final int res = isSelf ? R.drawable.Y2 : R.drawable.X2;
            defaultAvatar = ResourceUtils.getBitmap(res);
        }
        // 默认头像大小
        final int normalSize = defaultAvatar.getHeight();
        final int padding = DensityUtils.dp2px(1.0F);
        final int avatarSize = normalSize - padding * 2;
        // 设置对应的角色头像
        Glide.with(getContext())//
                .asBitmap()//

                .load(urlA)//
                .transform(createAvatarTransforms(false, avatarSize))//
                .downsample(com.bumptech.glide.load.resource.bitmap.o_2.g)//
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(avatarSize, avatarSize) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        final int res = isSelf ? R.drawable.b3 : R.drawable.a3;
                        Bitmap stroke = ResourceUtils.getBitmap(res);
                        playerGroupAvatar = BitmapUtils.composeAvatar(resource, stroke, padding, isSelf);
                    }
                });
    }
    public void setBlurAvatars(boolean isOwner, boolean isPlayer) {
        // Does nothing until setSMRecordEntry has stored an entry. The flags are written into that
        // entry, so they persist for later re-applies, and both avatars are fetched again.
        if (recordEntry != null) {
            recordEntry.isBlurPlayAAvatar = isOwner;
            recordEntry.isBlurPlayBAvatar = isPlayer;
            applyRecordEntry(recordEntry);
        }
    }
    public void setUseNormalTextStyle(boolean useNormalTextStyle) {
        // When true, both layoutLines and drawLines skip the active and highlight paints and use
        // the normal paint for every line.
        this.useNormalTextStyle = useNormalTextStyle;
    }
    /**
     * 设置是否需要逐字歌词
     *
     * @param enabled
     */
    public void setWordProgressEnabled(boolean enabled) {
        // When false, updateSubLinePercent returns -1 at once and the active line is drawn whole
        // in the progress paint.
        wordProgressEnabled = enabled;
    }
    /**
     * 设置歌词最大行宽，字符数
     *
     * @param maxLineLength
     */
    public void setMaxLineLength(int maxLineLength) {
        this.maxLineLength = maxLineLength;
    }
    /**
     * 设置是否开启 try pro 特殊处理
     */
    public void setTryPro(boolean enabled) {
        // Read by the rebuild (TryProConfig.buildLines) and by drawLines for tip lines. Setting it
        // alone does not rebuild; resetTryPro is the method that reloads.
        tryPro = enabled;
    }
    public void setTouchEnabled(boolean enabled) {
        // Takes precedence in onTouchEvent: while it is true, clickEnabled is never consulted.
        touchEnabled = enabled;
    }
    public void setClickEnabled(boolean enabled) {
        // Only used when touch is disabled; it then reports a tap if the finger moved no more than
        // touchSlop.
        clickEnabled = enabled;
    }
    /**
     * 关闭 try pro 并重新载入歌词
     */
    public void resetTryPro() {
        tryPro = false;

        // The same reload, layout and invalidate sequence as setLyric, so the lines are rebuilt
        // without the try-pro handling.
        reloadLyric();
        layoutLines();
        invalidate();
    }
    /**
     * 获取歌词数据bean
     *
     * @return
     */
    public LyricInfo getLyricInfo() {
        return lyric;
    }
    public LyricInfo getLyric() {
        return lyric;
    }
    public void setReRecord(boolean isRerecord) {
        // Makes dual-singer player lookup use the full lyric list, and makes drag times relative
        // to rangeStart.
        reRecord = isRerecord;
    }
    /**
     * 重置当前行歌词进度
     */
    public void resetActiveLinePercent() {
        // A bounds check guards against a stale activeLine after lines were rebuilt shorter.
        // postInvalidate lets this method run off the UI thread.
        if (activeLine == -1) {
            return;
        }
        if (lines != null && lines.size() - 1 >= activeLine) {
            lines.get(activeLine).resetPercent();
            postInvalidate();
        }
    }
    /**
     * 按当前画笔和可用宽度构建多行歌词
     *
     * @param emitter
     */
    private void buildLinesAsync(ObservableEmitter<Boolean> emitter) throws Exception {
        // Runs on the subscribe scheduler, not the UI thread. If a text-size animation is running,
        // the lines are wrapped at the animated size, so the wrap matches what the active line
        // will draw.
        TextPaint paint;
        if (animatedTextSize == 0) {
            paint = currentPaint;
        } else {
            scaledPaint.setTextSize(animatedTextSize);
            paint = scaledPaint;
        }

        // 需要显示角色的需要预减少歌词宽度
        int reduced = (
        // 双人或组合
            lyricType == 2 || lyricType == 4
        // 减去约两个头像的宽度
        ) ? (int) ((defaultAvatar.getWidth() + 5) * 2.2f)
        // 普通的歌词
        : 0;

        // The emitted value is discarded; only onComplete matters, because it triggers
        // refreshLines on the observe scheduler.
        lyric.buildMultiLineForRecord(paint, viewWidth - reduced);
        emitter.onNext(true);
        emitter.onComplete();
    }
    /**
     * The completion step of the rebuild; it runs on the observe scheduler and is the only place
     * that assigns a non-null lines list.
     */
    private void refreshLines() throws Exception {
        // Range filtering example: with a range of 10000–20000 ms, a line at 15000 ms lasting 8000
        // ms overlaps and is kept. A line starting at 20000 ms only touches the range and is
        // dropped.
        if ((lyricType == 3 || lyricType == 2) && rangeStart < rangeEnd && rangeEnd > 0) {
            List<LyricInfo.LineBean> partialLine = new ArrayList<>();
            for (LyricInfo.LineBean line : lyric.lyric) {
                if (isRangeOverlapping(rangeStart, rangeEnd, (long) line.start, line.start + line.length)) {
                    partialLine.add(line);
                }
            }

            lines = TryProConfig.buildLines(partialLine, tryPro);
        } else {
            // 重置播放范围
            rangeStart = 0;
            rangeEnd = 0;
            lines = TryProConfig.buildLines(lyric.lyric, tryPro);
        }

        // 纠正歌词时间
        if (preciseTiming) {
            // Only when both the XML attribute and SMRecordDataUtils allow precise timing (see
            // initAttributes).
            lyric.correctLyricTime();
        }

        // currentLine is copied before posting, so the runnable scrolls to the line that was
        // current when this rebuild finished. The scroll is posted so that it starts after the
        // invalidate has laid out the new lines.
        int pendingLine = currentLine;
        invalidate();
        if (pendingLine >= 0 && recordMode) {
            post(() -> {
                animateToLine(pendingLine);
            });
        }
    }
    /**
     * Passes the entry's self flag, both URLs and both blur flags to setAvatarsWithBlur.
     */
    private void applyRecordEntry(SMRecordEntry recordEntry2) {
        // 头像
        setAvatarsWithBlur(//
            recordEntry2.isSelf(), recordEntry2.getPlayerAAvatarUrl(), recordEntry2.isBlurPlayAAvatar, //
            recordEntry2.getPlayerBAvatarUrl(), recordEntry2.isBlurPlayBAvatar//
        );
    }
    // 计算歌词数据位置布局
    private void layoutLines() {
        if (lines == null)
            return;

        int height = 0;
        for (int i = 0; i < lines.size(); i++) {
            LyricInfo.LineBean line = lines.get(i);
            line.setLineStart(height);

            // 计算歌词行的选色高度，激活行和滚动行
            TextPaint textPaint = normalPaint;

            if ((i == activeLine || i == 0) && state == 1 && !useNormalTextStyle) {
                if (i == 0 || animatedTextSize == 0) {
                    textPaint = currentPaint;
                } else {
                    scaledPaint.setTextSize(animatedTextSize);
                    textPaint = scaledPaint;
                }
                // The alpha is set on a shared paint; drawLines sets it again before drawing.
                textPaint.setAlpha((int) (currentAlpha * 255));
            } else if ((i == scrollLine || (i == 0 && state == 2)) && !useNormalTextStyle) {
                textPaint = highlightPaint;
                textPaint.setAlpha((int) (highlightAlpha * 255));
            } else {
                textPaint = normalPaint;
            }

            // Spacing is added before the sub-lines, so the first line's text starts lineSpacing
            // below its lineStart.
            height += lineSpacing;

            List<LyricInfo.SubLineBean> subLines = line.getSubLines();
            // A line without sub-lines takes up only lineSpacing.
            if (subLines == null) {
                line.setLineEnd(height);
                continue;
            }

            // 歌词行的子歌词行布局
            for (int j = 0; j < subLines.size(); j++) {
                LyricInfo.SubLineBean subLine = subLines.get(j);
                float textWidth = measureSubLineWidth(textPaint, subLine);
                float textHeight = measureSubLineHeight(textPaint, subLine);

                // Every sub-line takes height here, including blank ones. With precise timing,
                // each word also gets its measured width for later drawing.
                if (needInterlude) {
                    height += (textHeight + wordSpacing);

                    if (preciseTiming) {
                        if (!subLine.words.isEmpty()) {
                            for (LyricInfo.WordBean word : subLine.words) {
                                word.width = measureTextWidth(textPaint, word.text);
                            }
                        }
                    }
                } else {
                    if (!subLine.words.isEmpty()) {
                        wordBuilder.setLength(0);
                        for (LyricInfo.WordBean word : subLine.words) {
                            wordBuilder.append(word.text);
                        }

                        // Only runs of spaces are removed, so a sub-line made of spaces gets no
                        // height and overlaps the next one. Any other character, a tab for
                        // example, counts as text.
                        if (wordBuilder.toString().replaceAll(" +", "").length() > 0) {
                            height += (textHeight + wordSpacing);
                        }
                    }
                }

                float textLeft;
                // Resolves start or end gravity against the RTL flag. For centered text, a view
                // 1080 px wide and a 400 px line give textLeft = (1080 - 400) / 2 = 340.
                int horizontalGravity = Gravity.getAbsoluteGravity(gravity, ResourceUtils.isRtl() ? 1 : 0) & Gravity.HORIZONTAL_GRAVITY_MASK;
                switch (horizontalGravity) {
                    case Gravity.LEFT:
                        textLeft = 0;
                        break;
                    case Gravity.RIGHT:
                        textLeft = viewWidth - textWidth;
                        break;
                    case Gravity.CENTER_HORIZONTAL:
                    default:
                        textLeft = (viewWidth - textWidth) / 2;
                        break;
                }
                // The baseline is the sub-line's bottom edge in content space, shifted up by
                // scrollY and by the font's bottom metric so that descenders stay inside the line.
                float textTop = height - scrollY - textPaint.getFontMetrics().bottom;
                subLine.setLineTextPos(textLeft, textTop, textWidth, textHeight);
            }
            line.setLineEnd(height);
        }
    }
    /**
     * Uses the glyph ink bounds, so a sub-line without ascenders or descenders measures shorter
     * than one with them. The textBounds field is reused to avoid an allocation per call.
     */
    private float measureSubLineHeight(TextPaint textPaint, LyricInfo.SubLineBean subLine) {
        String text = subLine.getLine();

        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.height();
    }
    private float measureSubLineWidth(TextPaint textPaint, LyricInfo.SubLineBean subLine) {
        String text = subLine.getLine();
        return textPaint.measureText(text);
    }
    private float measureTextWidth(TextPaint textPaint, String text) {
        return textPaint.measureText(text);
    }
    // 重新载入歌词
    private void reloadLyric() {
        if (lyric == null) {
            return;
        }

        if (viewWidth <= 0) {
            return;
        }

        // 重置歌词切片数据源
        lines = null;

        // Disposing the previous build means that only the latest request's onComplete can install
        // lines.
        if (renderDisposable != null && !renderDisposable.isDisposed()) {
            renderDisposable.dispose();
        }

        // 排队准备和歌词加载
        renderDisposable = Observable.create(this::buildLinesAsync)//
            .subscribeOn(z71.a_2.b())
            .observeOn(q71.a_2.a())//
            .subscribe(RecordLyricView::ignoreNext, RecordLyricView::ignoreError, this::refreshLines);
    }
    /**
     * No-op consumers. The stream carries no data that is used, and an error simply ends it.
     */
    private static void ignoreNext(Object next) throws Exception {
    }
    private static void ignoreError(Throwable error) throws Exception {
    }
    /**
     * Searches the full lyric list, unlike findActiveLineByTime, which searches the possibly
     * range-filtered lines. It returns -1 before lyric.start and in gaps between lines, and the
     * list size after the last line ends. Example with lines [0,3000) and [3500,6000): time 3200
     * gives -1, 7000 gives 2, and exactly 6000 gives -1, because the end check uses > and the loop
     * end is exclusive.
     */
    private int findLineByTime(long time) {
        if (lines == null || lines.size() == 0) {
            return -1;
        }

        int numberOfLines = lyric.lyric.size();
        if (time < lyric.start) {
            return -1;
        }
        if (time > lyric.lyric.get(numberOfLines - 1).start + lyric.lyric.get(numberOfLines - 1).length) {
            return numberOfLines;
        }
        for (int i = 0; i < numberOfLines; i++) {
            LyricInfo.LineBean line = lyric.lyric.get(i);
            long lineEnd = line.start + line.length;

            if (time >= line.start && time < lineEnd) {
                return i;
            }
        }
        return -1;
    }
    /**
     * The same rules as findLineByTime, applied to lines. The returned index therefore matches
     * lines, and the lower bound still comes from lyric.start.
     */
    private int findActiveLineByTime(long time) {
        if (lines == null || lines.size() == 0) {
            return -1;
        }

        int numberOfLines = lines.size();
        if (time < lyric.start) {
            return -1;
        }
        if (time > lines.get(numberOfLines - 1).start + lines.get(numberOfLines - 1).length) {
            return numberOfLines;
        }
        for (int i = 0; i < numberOfLines; i++) {
            LyricInfo.LineBean line = lines.get(i);
            long lineEnd = line.start + line.length;

            if (time >= line.start && time < lineEnd) {
                return i;
            }
        }
        return -1;
    }
    private void initAttributes(AttributeSet attrs, int defStyle) {
        // The scroller and touch constants are set up before the attributes are read.
        initScroller();

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RecordLyricView, defStyle, 0);
        normalColor = a.getColor(R.styleable.RecordLyricView_lrcNormalColor, Color.GRAY);
        // getDimension defaults are raw pixels here (15 px), not dp or sp.
        normalTextSize = a.getDimension(R.styleable.RecordLyricView_lrcNormalTextSize, 15);
        currentColor = a.getColor(R.styleable.RecordLyricView_lrcCurrentColor, Color.WHITE);
        int normalStyle = a.getInt(R.styleable.RecordLyricView_lrcNormalStyle, 1);
        currentTextSize = a.getDimension(R.styleable.RecordLyricView_lrcCurrentTextSize, 15);
        highlightColor = a.getColor(R.styleable.RecordLyricView_lrcHighlightColor, Color.GREEN);
        int highlightStyle = a.getInt(R.styleable.RecordLyricView_lrcHighlightStyle, 1);
        highlightTextSize = a.getDimension(R.styleable.RecordLyricView_lrcHighlightTextSize, 15);
        int separatorColor = a.getColor(R.styleable.RecordLyricView_lrcSeparatorColor, Color.RED);

        normalAlpha = a.getFloat(R.styleable.RecordLyricView_lrcNormalAlpha, 1f);
        highlightAlpha = a.getFloat(R.styleable.RecordLyricView_lrcHighlightAlpha, 1f);
        currentAlpha = a.getFloat(R.styleable.RecordLyricView_lrcCurrentAlpha, 1f);

        lineHighlightColor = a.getColor(R.styleable.RecordLyricView_lrcLineHighlightColor, Color.RED);

        player1Color = a.getColor(R.styleable.RecordLyricView_lrcPlayer1Color, Color.RED);
        player2Color = a.getColor(R.styleable.RecordLyricView_lrcPlayer2Color, Color.BLUE);
        player3Color = a.getColor(R.styleable.RecordLyricView_lrcPlayer3Color, Color.GREEN);

        shadowColor = a.getColor(R.styleable.RecordLyricView_lrcShadowColor, Color.BLACK);
        shadowRadius = a.getDimension(R.styleable.RecordLyricView_lrcShadowRadius, 0f);
        shadowDx = a.getDimension(R.styleable.RecordLyricView_lrcShadowDx, 0f);
        shadowDy = a.getDimension(R.styleable.RecordLyricView_lrcShadowDy, 0f);

        lineSpacing = a.getDimension(R.styleable.RecordLyricView_lrcLineSpacing, 10f);
        wordSpacing = a.getDimension(R.styleable.RecordLyricView_lrcWordSpacing, 4f);

        maxLineLength = a.getInt(R.styleable.RecordLyricView_lrcMaxLineLength, 20);
        useSansSerif = a.getBoolean(R.styleable.RecordLyricView_lrcUseSansSerif, false);
        // The drag separator is drawn at a fixed 20dp from the top, whatever the scroll position.
        separatorY = DensityUtils.dp2px(20.0F);

        gravity = a.getInt(R.styleable.RecordLyricView_lrcGravity, Gravity.CENTER);
        needInterlude = a.getBoolean(R.styleable.RecordLyricView_lrcNeedInterlude, true);

        // Both the attribute and the global SMRecordDataUtils switch must be true.
        preciseTiming = a.getBoolean(R.styleable.RecordLyricView_lrcPreciseTiming, false) && SMRecordDataUtils.getInstance().isUseLyricPercentDivision();

        a.recycle();

        normalPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setTextSize(normalTextSize);
        normalPaint.setColor(normalColor);
        // The normal paint always gets style 0 (plain); normalStyle is applied to the current and
        // progress paints instead.
        applyTypeface(0, normalPaint);
        highlightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setTextSize(highlightTextSize);
        highlightPaint.setColor(highlightColor);
        applyTypeface(highlightStyle, highlightPaint);
        currentPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        currentPaint.setColor(currentColor);
        currentPaint.setTextSize(currentTextSize);
        applyTypeface(normalStyle, currentPaint);
        progressPaint = new TextPaint();
        progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(lineHighlightColor);
        progressPaint.setTextSize(currentTextSize);
        applyTypeface(normalStyle, progressPaint);
        altPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        altPaint.setColor(highlightColor);
        applyTypeface(highlightStyle, altPaint);
        scaledPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        scaledPaint.setColor(highlightColor);
        applyTypeface(highlightStyle, scaledPaint);
        // Runs after all the paints exist, because it writes to four of them.
        applyShadow();

        separatorPaint = new Paint();
        separatorPaint.setStrokeWidth(2.0f);
        separatorPaint.setColor(separatorColor);

        tipsPaint = new TextPaint();
        tipsPaint.setColor(Color.WHITE);
        tipsPaint.setTextSize(DensityUtils.sp2px(12.0F));

        tipsBackgroundPaint = new Paint();
        tipsBackgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        tipsBackgroundPaint.setColor(Color.parseColor("#29FFFFFF"));

        tipsStrokePaint = new Paint();
        tipsStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        tipsFillPaint = new Paint();
        tipsFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        tipsIconRect = new RectF();
        tipsBoxRect = new RectF();
        tipsTextRect = new RectF();
    }
    private void initScroller() {
        scroller = new OverScroller(getContext());

        // Without this call, onDraw, and with it layoutLines, would not run.
        setWillNotDraw(false);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        overscrollDistance = configuration.getScaledOverscrollDistance();
        overflingDistance = configuration.getScaledOverflingDistance();
    }
    /**
     * The style ints are compared with the Typeface constants NORMAL, BOLD and ITALIC. Any other
     * value falls to the default label and becomes bold; the attribute default of 1 is bold as
     * well.
     */
    private void applyTypeface(int style, TextPaint paint) {
        switch (style) {
            case Typeface.NORMAL:
                if (useSansSerif) {
                    paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                } else {
                    paint.setTypeface(Typeface.DEFAULT);
                }
                break;
            case Typeface.BOLD:
            default:
                if (useSansSerif) {
                    paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                } else {
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                }
                break;
            case Typeface.ITALIC:
                if (useSansSerif) {
                    paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC));
                } else {
                    paint.setTypeface(Typeface.create((String) null, Typeface.ITALIC));
                }
                break;
        }
    }
    public void setDragUpdate(boolean dragUpdate) {
        // When true, updateProgress runs outside state 1, and scrollToLineIndex may also scroll
        // backwards.
        this.dragUpdate = dragUpdate;
    }
    public void setSpecialTextShadowIfNeed(TextPaint paint) {
        // Only positive values switch the shadow on, so negative offsets with zero radius draw no
        // shadow. drawLines calls this after drawing an avatar, to restore the shadow it cleared.
        if (shadowRadius > 0 || shadowDx > 0 || shadowDy > 0) {
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }
    public void applyShadow() {
        // Only the normal, highlight, current and progress paints get the shadow; the scaled paint
        // used during the size animation does not.
        if (shadowRadius > 0 || shadowDx > 0 || shadowDy > 0) {
            normalPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            highlightPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            currentPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            progressPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        // Lines are wrapped by width, so only a width change triggers a rebuild; a height change
        // only affects culling.
        if (oldw != w) {
            reloadLyric();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes posted snap tasks and disposes any running rebuild, so that refreshLines and
        // scroll runnables do not run on a detached view.
        cancelScrollToLineTask();
        cancelSyncScrollTask();

        if (renderDisposable != null && !renderDisposable.isDisposed()) {
            renderDisposable.dispose();
        }
        renderDisposable = null;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured sizes are kept for wrapping, gravity, culling and the scroll range.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // Layout runs on every frame because scrollY and animatedTextSize move text positions
        // between frames.
        layoutLines();
        drawLines(canvas);
    }
    /**
     * Singer values compared against each line's player and player group.
     */
    private static final int ROLE_UNDEFINED = 0;
    private static final int ROLE_PLAYER_A = 1; // 演唱角色A
    private static final int ROLE_PLAYER_B = 2; // 演唱角色B
    private static final int ROLE_PLAYER_COMMON = 3; // 合唱者
    /**
     * Returns the loaded role avatar only for the group equal to playerGroupRole;
     * ROLE_PLAYER_COMMON falls back to defaultAvatar, and any other group gets null. If
     * playerGroupRole is itself 3, the first check wins.
     */
    private Bitmap getPlayerGroupAvatar(int player) {
        if (player == playerGroupRole) {
            return playerGroupAvatar;
        }
        if (player == ROLE_PLAYER_COMMON) {
            return defaultAvatar;
        }
        return null;
    }
    /**
     * Maps the dual-singer player to its avatar; unknown players get null.
     */
    private Bitmap getPlayerAvatar(int player) {
        switch (player) {
        case ROLE_PLAYER_A:
            return playerAAvatar;
        case ROLE_PLAYER_B:
            return playerBAvatar;
        case ROLE_PLAYER_COMMON:
            return defaultAvatar;
        default:
            return null;
        }
    }
    // 可视区间里歌词绘制
    private void drawLines(Canvas canvas) {
        if (lines == null) {
            return;
        }

        TextPaint textPaint = null;

        int lastPlayer = ROLE_UNDEFINED;
        int lastPlayGroup = ROLE_UNDEFINED;

        // 待绘制歌词行，遍历所有歌词行，依次绘制每行歌词
        for (int i = 0; i < lines.size(); i++) {
            LyricInfo.LineBean line = lines.get(i);
            int player = line.getPlayer();
            int playerGroup = line.getPlayerGroup();

            // 激活歌词行画笔
            if ((i == activeLine || i == 0) && state == 1 && !useNormalTextStyle) {
                if (i == 0 || animatedTextSize == 0) {
                    // 说唱歌手高亮角色
                    if (lyricType == 4 && playerGroup == playerGroupRole) {
                        currentPaint.setColor(getPlayerGroupRoleHighLightColor());
                    } else if (lyricType == 4 && playerGroup == ROLE_PLAYER_COMMON) {
                        currentPaint.setColor(player3Color);
                    } else {
                        currentPaint.setColor(currentColor);
                    }
                    textPaint = currentPaint;
                } else {
                    scaledPaint.setTextSize(animatedTextSize);
                    // The progress paint follows the animated size only when it draws the whole
                    // line; with word progress, the base paint sets the size.
                    if (!wordProgressEnabled || line.isSingleWord()) {
                        progressPaint.setTextSize(animatedTextSize);
                    }
                    // 说唱歌手高亮角色
                    if (lyricType == 4 && playerGroup == playerGroupRole) {
                        scaledPaint.setColor(getPlayerGroupRoleHighLightColor());
                    } else if (lyricType == 4 && playerGroup == ROLE_PLAYER_COMMON) {
                        scaledPaint.setColor(player3Color);
                    } else {
                        scaledPaint.setColor(currentColor);
                    }
                    textPaint = scaledPaint;
                }
                textPaint.setAlpha((int) (currentAlpha * 255));
            } else if ((i == scrollLine || (i == 0 && state == 2)) && !useNormalTextStyle) {
                // 拖拽歌词行画笔(即放开拖拽那一行)
                // 说唱歌手高亮角色
                if (lyricType == 4 && playerGroup == playerGroupRole) {
                    highlightPaint.setColor(getPlayerGroupRoleHighLightColor());
                } else if (lyricType == 4 && playerGroup == ROLE_PLAYER_COMMON) {
                    highlightPaint.setColor(player3Color);
                } else {
                    highlightPaint.setColor(highlightColor);
                }
                textPaint = highlightPaint;
                textPaint.setAlpha((int) (highlightAlpha * 255));
            } else {
                // 平时正常歌词行画笔

                // 说唱歌手高亮角色
                if (lyricType == 4 && playerGroup == playerGroupRole) {
                    normalPaint.setColor(getPlayerGroupRoleHighLightColor());
                } else if (lyricType == 4 && playerGroup == ROLE_PLAYER_COMMON) {
                    normalPaint.setColor(player3Color);
                } else {
                    normalPaint.setColor(normalColor);
                }
                textPaint = normalPaint;
                textPaint.setAlpha((int) (normalAlpha * 255));
            }

            List<LyricInfo.SubLineBean> subLines = line.getSubLines();
            // The singer is still recorded for a skipped line, so the next line's avatar check
            // compares against it.
            if (subLines == null) {
                lastPlayer = player;
                lastPlayGroup = playerGroup;
                continue;
            }

            for (int j = 0; j < subLines.size(); j++) {
                LyricInfo.SubLineBean subLine = subLines.get(j);

                float lineWidth = subLine.getLineWidth();
                float lineHeight = subLine.getLineHeight();
                float lineY = subLine.getLineY();

                // Avatars appear only in lyricType 2 (per player) or lyricType 4 (per group), and
                // only on the first sub-line.
                boolean showAvatarA = lyricType == 2 && player != lastPlayer && j == 0;
                boolean showAvatarB = lyricType == 4 && playerGroup != lastPlayGroup && j == 0;

                // Tip lines never draw their text. The tip box is drawn only in try-pro mode, and
                // the avatar and progress steps are skipped.
                if (line.isShowTips()) {
                    if (tryPro) {
                        subLine.drawProTips(canvas, TryProConfig.getProTips(), tipsPaint, tipsBackgroundPaint, tipsStrokePaint, tipsFillPaint, tipsIconSize, tipsStrokeWidth,
                                tipsMaxWidth, tipsPadding, tipsIconRect, tipsBoxRect, tipsTextRect);
                    }
                    lastPlayer = player;
                    lastPlayGroup = playerGroup;
                    continue;
                }
                // 可视区域外，即滚动到屏幕外歌词的不再绘制提高性能
                if (lineY < 0 || lineY > viewHeight + lineHeight) {
                    lastPlayer = player;
                    lastPlayGroup = playerGroup;
                    continue;
                }

                // The progress color depends on lyricType: types 1 and 3 use one highlight color,
                // type 4 uses the sub-line's group, and other types use sub-line players 1–3. Any
                // other player keeps whatever color the paint last had.
                if (i == activeLine && state == 1) {
                    // 顺序播放滚动歌词
                    if (lyricType == 1 || lyricType == 3) {
                        progressPaint.setColor(lineHighlightColor);
                    } else if (lyricType == 4) {
                        // 说唱歌手高亮角色
                        if (subLine.getPlayerGroup() == playerGroupRole) {
                            progressPaint.setColor(getPlayerGroupRoleHighLightColor());
                        } else if (subLine.getPlayerGroup() == ROLE_PLAYER_COMMON) {
                            progressPaint.setColor(player3Color);
                        } else {
                            progressPaint.setColor(ContextCompat.getColor(getContext(), com.lorrenia.quasato.shared.resource.R.color.M1));
                        }
                    } else if (subLine.getPlayer() == 1) {
                        progressPaint.setColor(player1Color);
                    } else if (subLine.getPlayer() == 2) {
                        progressPaint.setColor(player2Color);
                    } else if (subLine.getPlayer() == 3) {
                        progressPaint.setColor(player3Color);
                    }
                    if (wordProgressEnabled && !line.isSingleWord()) {
                        float progress = subLine.getLinePercent();
                        // A percent of -1 counts as 0. For example, a 400 px sub-line at 0.25 gets
                        // its first 100 px in the progress paint.
                        int width = (int) (lineWidth * (progress == -1 ? 0 : progress));
                        subLine.drawText(canvas, textPaint, progressPaint, width, true);
                    } else {
                        subLine.drawText(canvas, progressPaint, true);
                    }
                } else if (i == scrollLine && state == 2) {
                    // 滚动歌词暂停状态，保留拖拽字体颜色
                    subLine.drawText(canvas, textPaint, true);
                    if (dragging) {
                        canvas.drawLine(0, separatorY, viewWidth, separatorY, separatorPaint);// 绘制那根线
                    }
                } else {
                    // 正常歌词行
                    subLine.drawText(canvas, textPaint, true);
                }

                // 绘制双人头像
                if (showAvatarA) {
                    // 确保头像不会有阴影等操作
                    textPaint.setAlpha(255);
                    textPaint.clearShadowLayer();
                    subLine.drawHeader(canvas, textPaint, getPlayerAvatar(player));
                    // 确保文字归文字,头像归头像不会相互影响
                    setSpecialTextShadowIfNeed(textPaint);
                }
                // 绘制组合头像
                if (showAvatarB) {
                    // 确保头像不透明
                    textPaint.setAlpha(255);
                    // The group avatar gets full alpha but keeps any shadow layer.
                    subLine.drawHeader(canvas, textPaint, getPlayerGroupAvatar(playerGroup));
                }
                // Puts the shared paint back to normal alpha; the next line's branch sets its own
                // alpha again before drawing.
                textPaint.setAlpha((int) (normalAlpha * 255));

                lastPlayer = player;
                lastPlayGroup = playerGroup;
            }
        }
    }
    /**
     * Notifies the listener only when the line's player differs from the last one reported.
     * currentPlayer starts at ROLE_UNDEFINED, so the first real player always triggers a callback.
     */
    private void updatePlayerIfNeeded(int line) {
        if (line < 0) {
            return;
        }
        int player = lyric.getPlayerByLine(line);
        if (player == currentPlayer) {
            return;
        }
        if (playerChangeListener != null) {
            playerChangeListener.onPlayerChanged(player);
        }
        currentPlayer = player;
    }
    // 更新子歌词播放百分比
    private float updateSubLinePercent(long time, int activeLine) {
        if (lines == null) {
            return -1;
        }

        if (lines.size() <= activeLine || activeLine < 0) {
            return -1;
        }

        if (!wordProgressEnabled) {
            return -1;
        }

        LyricInfo.LineBean line = lines.get(activeLine);
        if (line == null) {
            return -1;
        }
        if (line.getSubLines() == null || line.getSubLines().isEmpty()) {
            return -1;
        }

        float percent = -1;
        int pass = -1;
        int i = -1;
        for (LyricInfo.SubLineBean subLine : line.getSubLines()) {
            i++;
            if (preciseTiming) {
                percent = subLine.calculateLinePercentByTime(time);
            } else {
                percent = subLine.calculateLinePercent(time);
            }
            // 寻找第一个看到的高亮字
            if (percent >= 0.0F) {
                pass = i;
                break;
            }
        }
        // 没有找到，进度为-1
        if (pass == -1) {
            percent = -1;
        }

        // 设置已经过去字百分比为100%
        for (int j = 0; j < line.getSubLines().size(); j++) {
            LyricInfo.SubLineBean subLine = line.getSubLines().get(j);
            if (j < pass) {
                subLine.setLinePercent(1);
            } else if (j > pass) {
                subLine.setLinePercent(-1);
            }
        }

        // 最后一句的时候,没有后续line.末尾走满100%
        if (lines.size() - 1 == activeLine && time >= lines.get(lines.size() - 1).start + lines.get(lines.size() - 1).length) {
            for (LyricInfo.SubLineBean subLine : line.getSubLines()) {
                subLine.setLinePercent(1);
            }
            percent = 1;
        }

        return percent;
    }
    // 更新进度，激活当前歌词行信息等,当进度发生变化时调用
    private void updateProgress(long time, long start, boolean withScroller) {
        if (lyric == null) {
            return;
        }
        // The time is recorded before the early returns, so syncToCurrentTime can use it even when
        // updates are blocked.
        currentTime = time;

        if (time < start) {
            return;
        }
        if (state != 1 && !dragUpdate) {
            return;
        }

        int active = findActiveLineByTime(time);
        // On a line change the listener gets active - 1, the line just left, and only when active
        // > 0. A past-the-end index (lines.size()) therefore reports the last line. While
        // dragging, activeLine still changes, but listeners and auto-scroll are held back.
        if (activeLine != active) {
            if (!dragging) {
                if (active > 0 && lineChangeListener != null) {
                    lineChangeListener.onLineChanged(active - 1);
                }
                if (lyricType == 2) {// 双人对唱时候 ->
                                     // 处理播放角色变化
                    updatePlayerIfNeeded(reRecord ? findLineByTime(time) : active);
                }
                // Out-of-range results such as -1 or lines.size() are ignored by
                // scrollToLineIndex, so gaps and the song's end leave the scroll where it is.
                scrollToLineIndex(active, withScroller);
            }
            activeLine = active;
        }

        // 更新歌词数据播放进度百分比时间戳
        updateSubLinePercent(currentTime, activeLine);

        // 持续刷新
        invalidate();
    }
    /**
     * Returns the first line whose end is below scrollY; a position past the last line's end maps
     * to the last line. Example with line ends 44 and 88: scrollY 50 gives 1, and 100 also gives
     * 1. Expects lines to be non-empty.
     */
    private int findLineIndexByScrollY(final int scrollY) {
        if (lines == null) {
            return 0;
        }
        int index = 0;
        final int size = lines.size();
        if (scrollY < lines.get(size - 1).getLineEnd()) {
            for (int i = 0; i < size; i++) {
                if (lines.get(i).getLineEnd() > scrollY) {
                    return i;
                }
            }
        } else {
            // 滚动到最末尾一行
            index = size - 1;
        }
        return index;
    }
    // 滚动至当前滚动位置所在的歌词行，并通知拖曳进度
    private void scrollToActiveLine() {
        if (lines == null) {
            return;
        }
        int index = findLineIndexByScrollY(scrollY);
        long time = lines.get(index).start;
        startScrollTo(lines.get(index).getLineStart());
        if (lyricType == 3 || reRecord) {
            time -= rangeStart;
        }
        if (dragListener != null) {
            dragListener.onDragProgress(time);
        }
    }
    private void startScrollTo(int y) {
        // A fixed 1000 ms animation; postInvalidateOnAnimation starts the computeScroll loop.
        scroller.startScroll(0, scrollY, 0, y - scrollY, 1000);
        postInvalidateOnAnimation();
    }
    private void smoothScrollToLine(int line) {
        scrollToLineIndex(line, true);
    }
    private void animateToLine(int line) {
        scrollToLineIndex(line, true);
    }
    /**
     * Always records currentLine, even when no scroll follows. The animated target adds the
     * progress paint's descent to the line start, while the instant path uses the bare line start.
     * Animated scrolls go only forward past scrollLine unless dragUpdate is set, so an earlier
     * active line does not pull the view back.
     */
    private void scrollToLineIndex(int line, boolean withScroller) {
        if (lines == null) {
            return;
        }
        if (line < 0 || line >= lines.size()) {
            return;
        }
        currentLine = line;
        if (withScroller) {
            int y = (int) (lines.get(line).getLineStart() + progressPaint.getFontMetrics().descent);
            if (line > scrollLine || dragUpdate) {
                scroller.startScroll(0, scrollY, 0, y - scrollY, 1000);
                if (scrollAnimEnabled) {
                    animateTextSize();
                } else {
                    invalidate();
                }
            }
        } else {
            scrollY = lines.get(line).getLineStart();
            invalidate();
        }
    }
    private void animateTextSize() {
        ValueAnimator animator = ValueAnimator.ofFloat(normalTextSize, highlightTextSize).//
                setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (Float) animation.getAnimatedValue();
                animatedTextSize = value;
                postInvalidateOnAnimation();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                animatedTextSize = 0;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }
    // 判断两个时间范围是否重叠
    private boolean isRangeOverlapping(long startMs, long endMs, long startMsInList, long endMsInList) {
        return (endMs >= endMsInList && startMs <= startMsInList) || (startMs > startMsInList && startMs < endMsInList) || (endMs > startMsInList && endMs < endMsInList);
    }
    /**
     * 重置播放歌词的位置到当前歌词的第一句
     */
    public void scrollToStart() {
        if (lyric == null)
            return;
        scroller.abortAnimation();
        activeLine = 0;
        scrollLine = 0;
        scrollX = 0;
        scrollY = 0;
        postInvalidate();
    }
    /**
     * 重置播放歌词的位置
     */
    public void resetPosition() {
        // The active line's percent is cleared while activeLine is still valid, before it is set
        // to -1.
        resetActiveLinePercent();
        scroller.abortAnimation();
        activeLine = -1;
        scrollLine = -1;

        scrollX = 0;
        scrollY = 0;
        postInvalidate();
    }
    @Override
    public void computeScroll() {
        // Called during drawing. overScrollBy clamps the movement to getScrollRange with overfling
        // slack and calls onOverScrolled, which writes the fields and invalidates; that invalidate
        // keeps the animation going frame by frame.
        if (scroller.computeScrollOffset()) {
            final int oldX = scrollX;
            final int oldY = scrollY;
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            if (oldX != x || oldY != y) {
                overScrollBy(x - oldX, y - oldY, oldX, oldY, 0, getScrollRange(), 0, overflingDistance, false);
                onScrollChanged(scrollX, scrollY, oldX, oldY);
            }
        }
    }
    /**
     * 获取歌词可滚动高度
     *
     * @return
     */
    private int getScrollRange() {
        int height = 0;
        if (lines != null && lines.size() > 0) {
            int size = lines.size();
            int y = lines.get(size - 1).getLineEnd();
            height += y;
        }
        return height + viewHeight;
    }
    /**
     * Does not call super, so the calls made from this class notify nothing.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

    }
    /**
     * While the scroller is running, the fields are written directly and scrollLine is recomputed;
     * otherwise the move goes through scrollTo. The clamp flags are not used.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Treat animating scrolls differently
        if (!scroller.isFinished()) {
            final int oldX = this.scrollX;
            final int oldY = this.scrollY;
            this.scrollX = scrollX;
            this.scrollY = scrollY;

            final int line = findLineIndexByScrollY(scrollY);
            if (line != scrollLine) {
                scrollLine = line;
            }

            invalidate();
            onScrollChanged(this.scrollX, this.scrollY, oldX, oldY);
        } else {
            scrollTo(scrollX, scrollY);
        }
    }
    @Override
    public void scrollBy(int x, int y) {
        // Works on the class's own fields; View's built-in scroll offset is not touched.
        scrollTo(scrollX + x, scrollY + y);
    }
    @Override
    public void scrollTo(int x, int y) {
        // Never calls super, so View's own scroll offset stays 0 and the shift happens only
        // through layoutLines. scrollLine follows every change of scrollY.
        if (scrollX != x || scrollY != y) {
            final int oldX = scrollX;
            final int oldY = scrollY;
            scrollX = x;
            scrollY = y;
            final int line = findLineIndexByScrollY(scrollY);
            if (line != scrollLine) {
                scrollLine = line;
            }
            invalidate();
            onScrollChanged(scrollX, scrollY, oldX, oldY);
        }
    }
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
    private void resetDragState() {
        dragging = false;
        recycleVelocityTracker();
    }
    /**
     * Lazily creates the tracker for the touch stream.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }
    /**
     * A new gesture starts from a fresh or cleared tracker, so earlier motion does not affect
     * fling speed.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }
    /**
     * One runnable is reused, so cancelScrollToLineTask can remove it on the next ACTION_DOWN.
     */
    private void postScrollToLineTask(int delayMillis) {
        if (scrollToLineTask == null) {
            scrollToLineTask = new ScrollToLineTask();
        }
        postDelayed(scrollToLineTask, delayMillis);
    }
    private void cancelScrollToLineTask() {
        if (scrollToLineTask != null) {
            removeCallbacks(scrollToLineTask);
        }
    }
    /**
     * Also reused; SyncScrollTask posts itself again through this method until the scroll settles.
     */
    private void postSyncScrollDelayed(int delay) {
        if (syncScrollTask == null) {
            syncScrollTask = new SyncScrollTask();
        }
        postDelayed(syncScrollTask, delay);
    }
    private void cancelSyncScrollTask() {
        if (syncScrollTask != null) {
            removeCallbacks(syncScrollTask);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true in either mode keeps the whole gesture coming to this view.
        if (!touchEnabled && !clickEnabled) {
            return false;
        }
        if (touchEnabled) {
            ensureVelocityTracker();
            final int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    final int y = (int) event.getY();
                    lastTouchY = y;
                    resetVelocityTracker();
                    if (!scroller.isFinished()) {
                        // 暂停惯性动画
                        scroller.abortAnimation();
                    }
                    // A new touch cancels a pending snap, so the content does not jump under the
                    // finger.
                    cancelScrollToLineTask();
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int currentY = (int) event.getY();
                    int deltaY = lastTouchY - currentY;
                    // A drag begins once movement exceeds touchSlop, and the slop is taken off the
                    // first step so that content does not leap. For example, with a slop of 24 and
                    // a 30 px move, the first scroll is 6 px.
                    if (!dragging && Math.abs(deltaY) > touchSlop) {
                        dragging = true;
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
                        lastTouchY = currentY;
                        int range = getScrollRange();
                        // isTouchEvent true lets the content run past either end by up to
                        // overscrollDistance.
                        overScrollBy(0, deltaY, 0, scrollY, 0, range, 0, overscrollDistance, true);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        // 拖曳取消时，滚动画面自动回弹至歌词边界
                        if (scroller.springBack(scrollX, scrollY, 0, 0, 0, getScrollRange())) {
                            postInvalidateOnAnimation();
                        }
                        resetDragState();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        final VelocityTracker velocity = velocityTracker;
                        velocity.computeCurrentVelocity(1000, maxFlingVelocity);
                        int yv = (int) velocity.getYVelocity();
                        // A fast release flings, and the sync task then waits for the scroll to
                        // stop before snapping. A slow release snaps to a line after 500 ms.
                        boolean scrollWithFling = Math.abs(yv) > minFlingVelocity;
                        if (scrollWithFling) {
                            flingScroll(-yv);
                            postSyncScrollDelayed(0);
                        } else {
                            postScrollToLineTask(500);
                        }
                        resetDragState();
                    } else {
                        // An UP without a drag counts as a tap, whatever the distance moved below
                        // the slop.
                        notifyClick();
                    }
                    break;
            }
            // Added after the switch, so a DOWN is recorded after the reset, and an UP that ended
            // a drag is not recorded, because resetDragState has already released the tracker.
            if (velocityTracker != null) {
                velocityTracker.addMovement(event);
            }
        } else if (clickEnabled) {
            final int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(downX - event.getX()) <= touchSlop && Math.abs(downY - event.getY()) <= touchSlop) {
                        notifyClick();
                    }
                    break;
            }
        }
        return true;
    }
    private void notifyClick() {
        if (dragListener != null) {
            dragListener.onTap();
        }
    }
    /**
     * Flings only if there is room in the direction of travel. The caller negates the finger
     * velocity, because an upward swipe must increase scrollY. The limit max(0, range - height)
     * keeps the fling inside the content.
     */
    private void flingScroll(int initialVelocity) {
        if ((scrollY > 0 || initialVelocity > 0) && (scrollY < getScrollRange() || initialVelocity < 0)) {
            final int height = getHeight();
            final int bottom = getScrollRange();
            final int top = 0;
            scroller.fling(scrollX, scrollY, 0, initialVelocity, 0, 0, top, Math.max(0, bottom - height), 0, 0);
            postInvalidateOnAnimation();
        }
    }
    public interface LyricDragListener {
        void onTap();
        void onDragStart();
        /**
         * Receives the snapped line's start time in milliseconds, relative to rangeStart where
         * scrollToActiveLine applies it.
         */
        void onDragProgress(long progress);
    }
    public interface PlayerChangeListener {
        /**
         * 双人对唱歌曲切换角色
         *
         * @param player
         */
        void onPlayerChanged(int player);
    }
    public interface LineChangeListener {
        /**
         * 激活歌词行发生变化时回调该方法
         *
         * @param activeLine
         */
        public void onLineChanged(int activeLine);
    }
    /*------------------变量定义-----------------------------------------*/
    private RectF tipsBoxRect;
    private RectF tipsIconRect;
    private RectF tipsTextRect;
    private Paint tipsBackgroundPaint;
    private Paint tipsFillPaint;
    private Paint tipsStrokePaint;
    private TextPaint tipsPaint;
    /**
     * Tip box metrics, converted to pixels once at construction.
     */
    private float tipsIconSize = DensityUtils.dp2px(29.0F);
    private float tipsMaxWidth = DensityUtils.dp2px(100.0F);
    private float tipsPadding = DensityUtils.dp2px(8.0F);
    private float tipsStrokeWidth = DensityUtils.dp2px(2.0F);
    /**
     * 当前歌词行
     */
    private int currentLine = -1;
    /**
     * 歌词数据
     */
    private LyricInfo lyric;
    /**
     * 歌词切片
     */
    private List<LyricInfo.LineBean> lines;
    /** 是否开启滚动文字的动画显示 */
    private boolean scrollAnimEnabled = false;
    private Bitmap defaultAvatar;
    private Bitmap playerAAvatar;
    private float lineSpacing;
    private float wordSpacing;
    private OverScroller scroller;
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private int overscrollDistance;
    private int overflingDistance;
    /**
     * 歌词显示模式
     */
    private int lyricType = 1;
    private TextPaint normalPaint;
    private TextPaint highlightPaint;
    private TextPaint currentPaint;
    private TextPaint altPaint;
    private TextPaint scaledPaint;
    private TextPaint progressPaint;
    private float normalTextSize;
    private float highlightTextSize;
    private float currentTextSize;
    /**
     * Zero means no size animation is running; any other value overrides the active line's text
     * size.
     */
    private float animatedTextSize;
    private int player1Color;
    private int player2Color;
    private int role1Color;
    private int role2Color;
    private int role4Color;
    private int role8Color;
    private int player3Color;
    private float normalAlpha = 1f;
    private float highlightAlpha = 1f;
    private float currentAlpha = 1f;
    private int normalColor;
    private int highlightColor;
    private int currentColor;
    private int lineHighlightColor;
    private Paint separatorPaint;
    /**
     * Set from 20dp in initAttributes.
     */
    private int separatorY = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int scrollX;
    /**
     * Content offset in pixels. layoutLines subtracts it when placing text, and the scroller and
     * touch code move it.
     */
    private int scrollY;
    /**
     * The line under scrollY, recomputed on every scroll change; it decides highlighting when
     * state is 2 and gates forward-only auto-scroll.
     */
    private int scrollLine = -1;
    private int activeLine = -1; // 激活（正在播放）歌词行
    private LyricDragListener dragListener;
    private boolean touchEnabled = true;
    private boolean clickEnabled = false;
    private float downX;
    private float downY;
    private boolean tryPro = false;
    private boolean useNormalTextStyle = false;
    private VelocityTracker velocityTracker;
    private int playerGroupRole; // 当前演唱角色
    private boolean wordProgressEnabled = true;
    private int maxLineLength;
    /**
     * Compared with 1 and 2 in layout, drawing and updateProgress.
     */
    private int state = 0;
    private long currentTime = 0;
    private PlayerChangeListener playerChangeListener;
    private LineChangeListener lineChangeListener;
    private int gravity;
    private int currentPlayer = ROLE_UNDEFINED;
    private Bitmap playerGroupAvatar;
    private Bitmap playerBAvatar;
    private Rect textBounds = new Rect();
    private boolean preciseTiming = false;
    private boolean needInterlude;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;
    private Disposable renderDisposable;
    private boolean useSansSerif;
    private boolean reRecord = false;
    /**
     * 展示歌词切片范围
     */
    private long rangeStart;
    private long rangeEnd;
    /**
     * 上次触摸事件的y坐标
     */
    private int lastTouchY;
    /**
     * 当前是否正在拖曳歌词,移动超过触摸阈值即置为true，手指抬起或取消即恢复为false
     */
    private boolean dragging = false;
    /**
     * 上次检查时的滚动位置，用于判断惯性滚动是否停止
     */
    private int pendingLine = -1;
    private boolean dragUpdate = false;
    /**
     * Reused by layoutLines to join a sub-line's words without allocating on every frame.
     */
    private StringBuilder wordBuilder = new StringBuilder();
    /**
     * When true, refreshLines scrolls back to currentLine after each rebuild.
     */
    private boolean recordMode = false;
    private SyncScrollTask syncScrollTask;
    private ScrollToLineTask scrollToLineTask;
    /**
     * Every constructor reads the XML attributes, because the paints and scroller are created
     * there; there is no attribute-less constructor.
     */
    public RecordLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }
    public RecordLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }
    public void setRecordMode(boolean rm) {
        this.recordMode = rm;
    }
    /**
     * The role colors used by getPlayerGroupRoleHighLightColor are set only here. postInvalidate
     * allows this call from any thread.
     */
    public void setTheme(int player1Color, int player2Color, int player3Color, int lineHighlightColor, float normalAlpha, int role1Color, int role2Color, int role4Color, int role8Color) {
        this.player1Color = player1Color;
        this.player2Color = player2Color;
        this.player3Color = player3Color;
        this.lineHighlightColor = lineHighlightColor;
        this.normalAlpha = normalAlpha;
        this.role1Color = role1Color;
        this.role2Color = role2Color;
        this.role4Color = role4Color;
        this.role8Color = role8Color;
        postInvalidate();
    }
    // 惯性滚动停止后再归位到歌词行
    private final class SyncScrollTask implements Runnable {
        @Override
        public void run() {
            int sy = scrollY;
            int delta = pendingLine - sy;
            if (delta == 0) {
                scrollToActiveLine();
                cancelSyncScrollTask();
            } else {
                pendingLine = scrollY;
                postSyncScrollDelayed(100);
            }
        }
    }
    /**
     * Runs the delayed snap after a slow release; an ACTION_DOWN cancels it.
     */
    private final class ScrollToLineTask implements Runnable {
        @Override
        public void run() {
            scrollToActiveLine();
        }
    }
    /**
     * With blur, the transforms run in the order rounded corners, blur, circle crop, so the
     * blurred edge is cut to a circle last. Without blur, the circle crop comes first and rounded
     * corners follow. The corner radius is dp2px applied to half of avatarSize.
     */
    private static Transformation<Bitmap>[] createAvatarTransforms(boolean blur, int avatarSize) {
        if (blur) {
            return new Transformation[] { new RoundedCorners(DensityUtils.dp2px(avatarSize / 2f)), new jp.wasabeef.glide.transformations.BlurTransformation(), new CircleCrop() };
        }
        return new Transformation[] { new CircleCrop(), new RoundedCorners(DensityUtils.dp2px(avatarSize / 2f)) };
    }
}
