package y30

import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.baserecord.model.SongEditPublishPreCutScoreInfo
import com.lorrenia.quasato.core.toolkit.GradeUtils
import io.reactivex.Observable

/** The score of a recording's cut, worked out from its lines' scores (the recorder scores each line out of 100). */
object PreCutRepository {
    /**
     * The cut [start]..[end] (song time) takes the lines that LyricInfo.getFloorLineCount counts: from the line sung at
     * [start] to the last one that ends by [end]. Its score is the sum of their scores, its perfect lines those of 90 or
     * more, and its grade the score's share of 100 a line.
     */
    fun calculateCutScore(info: RalviRaInfo, start: Long, end: Long): Observable<SongEditPublishPreCutScoreInfo> = Observable.fromCallable {
        val lines = info.lyricInfo?.info?.lyric.orEmpty()
        val first = maxOf(lines.count { it.start <= start }, 1) - 1
        val last = lines.indexOfLast { it.start + it.length <= end }
        val scores = (first..last).map { info.scoreModel.sentenceScore?.get(it) ?: 0 }
        val score = scores.sum()
        SongEditPublishPreCutScoreInfo(score, scores.count { it >= 90 }, GradeUtils.getGrade(score * 100 / maxOf(scores.size * 100, 1)), null)
    }
}
