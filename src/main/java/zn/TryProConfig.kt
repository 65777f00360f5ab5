package zn

import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.shared.models.bean.LyricInfo

/**
 * The Pro trial of a song (the record info's try_pro_time, try_pro_content): how much of it a user without Pro may sing,
 * and the tip shown where the trial ends. The lyric view cuts its lines there when the trial is on.
 */
object TryProConfig {
    private var tryDurationMs: Long = 0L
    private var proTips: String? = null

    /** Takes the trial of the song whose record info has come. */
    @JvmStatic
    fun update(info: RalviRaInfo?) {
        tryDurationMs = (info?.tryProTime ?: 0) * 1000L
        proTips = info?.tryProContent
    }

    @JvmStatic
    fun getTryDurationMs(): Long = tryDurationMs

    @JvmStatic
    fun getProTips(): String? = proTips

    /**
     * The lines to show: all of [lines] without the trial; with it, those that start within the trial and then one tip
     * line (no words, [LyricInfo.LineBean.isShowTips]) over the rest of the song.
     */
    @JvmStatic
    fun buildLines(lines: List<LyricInfo.LineBean>?, tryPro: Boolean): List<LyricInfo.LineBean>? {
        if (!tryPro || lines.isNullOrEmpty()) return lines
        val kept = lines.filter { it.start < tryDurationMs }.toMutableList()
        if (kept.size == lines.size) return kept
        val last = lines.last()
        val tip = LyricInfo.LineBean()
        tip.start = tryDurationMs.toInt()
        tip.length = maxOf(0, last.start + last.length - tip.start)
        tip.setShowTips(true)
        tip.setTipSubLines(null, tip.start, tip.length, 0, 0)
        kept.add(tip)
        return kept
    }
}
