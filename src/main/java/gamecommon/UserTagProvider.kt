package gamecommon

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import taillights.LiveStatusRenderer

/** Gives the tail lights a game notify's user names carry: all of its scene's, or the simple set. */
interface UserTagProvider {
    fun getTags(userInfo: UserInfo): MutableList<LiveStatusRenderer>

    fun getSimpleTags(userInfo: UserInfo): MutableList<LiveStatusRenderer>
}
