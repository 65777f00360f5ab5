/*
 * Holds an invite to a match game: display texts, deep link, countdown, match and room ids, and
 * the list of contestants, plus a local needAutoEnterRoom flag. isAvailable requires a non-empty
 * deep link. isCurrentUserPlayer checks the signed-in user against the contestants.
 */
package com.lorrenia.ktvlib.game.bean.response

import aa.c_2
import android.text.TextUtils
import com.lorrenia.ktvlib.game.bean.GameMatchUserInfo
import session.UserManager

class MatchGameInviteDescRsp {

    @c_2("title")
    var title: String? = null

    @c_2("jump_icon")
    var jumpIcon: String? = null

    @c_2("jump_desc")
    var jumpDesc: String? = null

    @c_2("jump_content")
    var jumpContent: String? = null

    @c_2("trophy_icon")
    var trophyIcon: String? = null

    @c_2("deep_link")
    var deepLink: String? = null

    @c_2("countdown")
    var countdown: Int = 0

    @c_2("match_id")
    var matchId: String? = null

    @c_2("room_id")
    var roomId: Long = 0

    @c_2("contestants")
    var contestants: List<GameMatchUserInfo>? = null

    /**
     * Unlike the other fields, this one has no key annotation. It defaults to false and is set
     * only by code that uses this object.
     */
    var needAutoEnterRoom = false

    fun isAvailable(): Boolean {
        return !deepLink.isNullOrEmpty()
    }

    fun isCurrentUserPlayer(): Boolean {
        // Compares ids as strings, so uid 42 matches only the current id "42". A null or empty
        // current id returns false, and so does a null contestants list.
        val currentId = UserManager.currentUserId() ?: ""
        if (TextUtils.isEmpty(currentId)) return false
        val contestants = contestants?.firstOrNull { it.uid.toString() == currentId }
        return contestants != null
    }
}
