package com.lorrenia.quasato.online.smgateway.bean

import com.google.gson.Gson

/**
 * The points a queued song is sung for (a score target and its reward), sent with the join-queue
 * request as JSON: toString gives that JSON.
 */
class PointsInfo(
    var points: Int = 0,
    var reward: Int = 0,
    /** The song may be scored (a scored song's singer shows the stage's score bar). */
    var maybeHaveScore: Boolean = false,
) {
    override fun toString(): String = Gson().toJson(this)
}
