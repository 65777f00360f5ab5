/*
 * A lyric line view built on TextView: it shows a lyric line as the plain join of its words and
 * applies only the "select" color, size and style settings it is given.
 */
package com.lorrenia.baserecord.general.ui.lyric.shortvideo

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import lyricview.ISentenceView
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.shared.models.bean.LyricInfo

/**
 * 一个普通的歌词行视图
 */
@SuppressLint("AppCompatCustomView")
class CommonSentenceView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr), ISentenceView {

    /**
     * Holds the start time of the shown line, or the last time passed to setCurrentTime. reset
     * puts it back to 0.
     */
    private var currentTime: Long = 0

    /**
     * Joins each word's text with no separator, so the words "Hel" and "lo" give "Hello". A null
     * or empty list gives an empty string.
     */
    private fun joinWords(words: List<LyricInfo.WordBean>?): String {
        return buildString {
            words?.forEach {
                append(it.text)
            }
        }
    }

    override fun setCurrentTime(time: Long) {
        currentTime = time
    }

    override fun setShadow(radius: Float, dx: Float, dy: Float, color: Int) {
        this.setShadowLayer(radius, dx, dy, color)
    }

    override fun reset(){
        text = ""
        currentTime = 0L
    }

    override fun setLyricMaxLines(lyricMaxLins: Int) {
        this.maxLines = lyricMaxLins
    }

    /**
     * Shows the whole line at once and takes its start, converted to Long, as the current time.
     */
    override fun setLyricSentence(sentence: LyricInfo.LineBean) {
        text = joinWords(sentence.words)
        currentTime = sentence.start.toLong()
    }

    override fun setNormalTextColor(color: Int) {
        //普通文字状态下的颜色，此视图不使用
        AppLogger
    }

    override fun setNormalTextSize(size: Int) {
        //普通文字状态下的文字大小，此视图不使用
        AppLogger
    }

    override fun setSelectTextColor(color: Int) {
        setTextColor(color)
    }

    /**
     * The size is taken as raw pixels, not sp, so 48 gives 48px text whatever the user's font
     * scale.
     */
    override fun setSelectTextSize(size: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    /**
     * Reapplies the current typeface with the given style, e.g. Typeface.BOLD.
     */
    override fun setSelectTextStyle(style: Int) {
        setTypeface(typeface, style)
    }

    override fun setTextGravity(gravity: Int) {
        this.gravity = gravity
    }


}
