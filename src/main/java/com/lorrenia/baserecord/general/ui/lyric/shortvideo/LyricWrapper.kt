package com.lorrenia.baserecord.general.ui.lyric.shortvideo

import com.lorrenia.quasato.shared.models.bean.LyricInfo

/**
 * Follows the play time through a lyric: tells its listener when another line begins and how far
 * the current line has played. In skip mode lines without text are passed over.
 */
class LyricWrapper {

    interface LyricWrapperListener {
        fun onSentenceProgress(index: Int, sentence: LyricInfo.LineBean, percent: Float)

        fun onSentenceChanged(index: Int, sentence: LyricInfo.LineBean)
    }

    private var lines: List<LyricInfo.LineBean> = emptyList()
    private var listener: LyricWrapperListener? = null
    private var skip = false
    private var currentIndex = -1

    fun setLyricInfo(lyricInfo: LyricInfo) {
        lines = lyricInfo.lyric.orEmpty().sortedBy { it.start }
        currentIndex = -1
    }

    fun setListener(listener: LyricWrapperListener?) {
        this.listener = listener
    }

    fun setSkip(skip: Boolean) {
        this.skip = skip
        currentIndex = -1
    }

    fun updateTime(time: Long) {
        val index = lineIndexAt(time)
        if (index < 0) return
        val line = lines[index]
        if (index != currentIndex) {
            currentIndex = index
            listener?.onSentenceChanged(index, line)
        }
        val percent = if (line.length > 0) ((time - line.start).toFloat() / line.length).coerceIn(0f, 1f) else 1f
        listener?.onSentenceProgress(index, line, percent)
    }

    /** The last line that has begun by [time], or -1 before the first one. */
    private fun lineIndexAt(time: Long): Int {
        var found = -1
        for (i in lines.indices) {
            val line = lines[i]
            if (line.start > time) break
            if (skip && line.words.orEmpty().all { it.text.isNullOrBlank() }) continue
            found = i
        }
        return found
    }
}
