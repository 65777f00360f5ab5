/*
 * Wraps a lyric with its room and a map from user id to sung part, and resolves the avatar URL and
 * the anonymity of whoever sings part 1 and part 2.
 */
package com.lorrenia.ktvlib.heartchorus.bean

import bw.HeartbeatChorusUtils
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.models.bean.LyricInfo

data class HeartbeatLyricInfo(val roomId: Long, val lyricInfo: LyricInfo, val singPart: Map<Long, Int>) {

    private fun getPlayerUrl(charIndex:Int):String?{
        var player = 0L
        // The last entry whose part matches wins; with no match the uid stays 0 and is still
        // passed to the profile lookup.
        singPart.entries.forEach {
            if (it.value==charIndex){
                player = it.key
            }
        }
        return UserInfo.getUserProfileByUID(player)
    }
    private fun isBlur(charIndex: Int):Boolean{
        var player = 0L
        singPart.entries.forEach {
            if (it.value==charIndex){
                player = it.key
            }
        }
        // Anonymity is checked with a fresh UserInfo that holds only the uid found above.
        return HeartbeatChorusUtils.isAnonymous(roomId, UserInfo().apply { uid=player })
    }
    fun getPlayerAUrl() = getPlayerUrl(1)
    fun getPlayerBUrl() = getPlayerUrl(2)

    fun isBlurA()=isBlur(1)
    fun isBlurB()=isBlur(2)

}
