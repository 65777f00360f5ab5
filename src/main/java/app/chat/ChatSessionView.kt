/*
 * Extends ChatView with the calls a chat session screen receives for follow state, title, album
 * feed, intimacy and gift progress, relationship state and say-hi texts.
 */
package app.chat

import com.lorrenia.chatlib.bean.GiftProgressInfo
import com.lorrenia.chatlib.bean.RelationshipEarnsResult
import com.lorrenia.chatlib.bean.SayHiTextBean
import com.lorrenia.chatlib.chat.model.IntimacyEntranceInfo
import com.lorrenia.quasato.chatinterfacelib.bean.AlbumFeedBean
import com.lorrenia.quasato.chatinterfacelib.bean.RecentFeedBean

interface ChatSessionView : ChatView {
    fun showRecentFeed(recentFeedBean: RecentFeedBean)

    /**
     * Implementations inherit these default values and cannot redeclare them. isFollowed has no
     * default and is nullable, so callers must always pass it, possibly as null.
     */
    fun showFollowBtn(isFollow: Boolean = false, isFollowed: Boolean?, userId: String = "", forceGone: Boolean = false)

    /**
     * startTime and endTime fall back to 0 when the caller omits them.
     */
    fun setPrivateTitle(userName: String?, openScene: Int, alertMsg: String?, startTime: Long = 0, endTime: Long = 0)

    fun isAlbumShown(): Boolean

    fun hideSayHi()

    fun getAlbumFeed(): AlbumFeedBean?

    fun setIntimacyVisible(visible: Boolean)

    fun refreshGiftProgress()

    fun showGiftProgress(userId: String, curIntimacyInfo: GiftProgressInfo?)

    fun showPrivateNotice(content: String?)

    fun showRelationshipEarns(result: RelationshipEarnsResult?)

    fun onRelationshipBroken()

    fun isRelationshipActive(): Boolean

    fun showSayHiTexts(data: List<SayHiTextBean>?)

    fun clearRelationship()

    fun onFollowChanged()

    fun showIntimacyEntrance(result: IntimacyEntranceInfo?)

    fun onIntimacyRefresh()

    fun showRelationshipDialog(title: String?, content: String?, action: String?)
}
