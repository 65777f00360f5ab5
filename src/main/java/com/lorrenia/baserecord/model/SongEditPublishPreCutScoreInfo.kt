/*
 * Holds a score, a count, a grade and an optional multi-score object under the listed Gson JSON
 * names, and @Keep stops shrinking tools from renaming it.
 */
package com.lorrenia.baserecord.model

import androidx.annotation.Keep
import com.lorrenia.quasato.audio.parms.SMMultiAllScore
import com.google.gson.annotations.SerializedName

@Keep
data class SongEditPublishPreCutScoreInfo(
    @SerializedName("score")
    val score: Int,
    @SerializedName("prefect_num")
    val prefectNum: Int,
    @SerializedName("grade")
    val grade: Int,
    @SerializedName("multi_all_score")
    val multiAllScore: SMMultiAllScore?
)
