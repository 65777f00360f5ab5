package lyricview

import com.lorrenia.quasato.shared.models.bean.LyricInfo

/**
 * One lyric line's view in a switching lyric view: it is given its line and the play time, and
 * takes the lyric view's text styles.
 */
interface ISentenceView {
    fun setCurrentTime(time: Long)

    fun setShadow(radius: Float, dx: Float, dy: Float, color: Int)

    fun reset()

    fun setLyricMaxLines(lyricMaxLins: Int)

    fun setLyricSentence(sentence: LyricInfo.LineBean)

    fun setNormalTextColor(color: Int)

    fun setNormalTextSize(size: Int)

    fun setSelectTextColor(color: Int)

    fun setSelectTextSize(size: Int)

    fun setSelectTextStyle(style: Int)

    fun setTextGravity(gravity: Int)
}
