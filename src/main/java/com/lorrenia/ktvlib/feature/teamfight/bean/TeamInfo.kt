/*
 * Pairs an optional user id with a team id and a Point position.
 */
package com.lorrenia.ktvlib.feature.teamfight.bean

import android.graphics.Point
import androidx.annotation.Keep

@Keep
data class TeamInfo(
    val userId: Long?,
    val teamId: Int,
    val position: Point,
)
