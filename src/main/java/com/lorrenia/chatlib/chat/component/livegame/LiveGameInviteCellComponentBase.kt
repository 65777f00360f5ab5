/*
 * Renders a chat message that invites the reader to a live game. The model copies the game fields
 * out of the message content. Binding fills a view holder with the game image, a tip text with the
 * anchor and game names filled in, and play and share buttons. Subclasses only pick the model
 * class and whether the cell is the user's own. Analytics are sent on each play click, and on the
 * first bind of each model.
 */
package com.lorrenia.chatlib.chat.component.livegame

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.component.viewholder.ChatLiveGameInviteViewHolder
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.LiveGameInviteEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.LoginUserHelper
import com.lorrenia.quasato.core.toolkit.ext.getActivity
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.share.ShareHelper
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import deeplink.DeepLinkRouter

abstract class LiveGameInviteCellComponentBase<M : LiveGameInviteCellComponentBase.LiveGameInviteModel> :
    BaseCellComponent<LiveGameInviteCellComponentBase.ViewHolder, M>() {

    /**
     * Logs a game position click event, and a null name logs nothing.
     */
    private fun onClickLogger(str: String?) {
        if (str == null) {
            return
        }
        AnalyticsTracker.logEvent(
            "common_game_position_click",
            AnalyticsTracker.EventBuilder().put("source_page", " live_share").put("game_name", str)
        )
    }

    private fun onShowLogger(str: String?) {
        // Both null and empty names skip the show event.
        if (str == null || str.length == 0) {
            return
        }
        AnalyticsTracker.logEvent(
            "common_game_position_show",
            AnalyticsTracker.EventBuilder().put("source_page", " live_share").put("game_name", str)
        )
    }

    override fun createContentViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.e0, parent, false)
        return ViewHolder(view)
    }

    override fun onBindContent(holder: ViewHolder, model: M) {
        val gameImage = holder.binding.ivGame
        // Glide is only asked for a request when the view's context is still alive, so a bind on a
        // dead screen leaves the image unloaded instead of starting a load.
        val requestManager: RequestManager? =
            if (gameImage != null && isContextAlive(gameImage.context)) Glide.with(gameImage) else null
        requestManager?.load(model.gameImg)?.into(holder.binding.ivGame)
        val textView = holder.binding.tvTip
        val tip = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.I7)
        // The inner call runs first and turns {userName} into the anchor name. The outer call then
        // turns {gameName} in that result into the game name, each with its own color resource.
        textView.text = LoginUserHelper.replacePlaceholder(
            LoginUserHelper.replacePlaceholder(tip, "{userName}", model.anchorName, R.color.h),
            "{gameName}", model.gameName, R.color.g
        )
        holder.binding.btnPlay.setOnClickListener { view ->
            onClickLogger(model.gameDeeplink)
            DeepLinkRouter.openDeeplink(view.context, model.gameDeeplink)
        }
        holder.binding.btnShare.setOnClickListener { view ->
            val activity = getActivity(view.context) ?: return@setOnClickListener
            ShareHelper.shareLiveGameInvite(activity, model.shareUid, model.gameKey)
        }
        // Report the show event only once per message model.
        if (!model.showLogged) {
            // The flag is set before logging and lives on the model rather than the holder, so a
            // recycled holder bound again to the same model stays silent.
            model.showLogged = true
            onShowLogger(model.gameDeeplink)
        }
    }

    open class ViewHolder(itemView: View) : ChatLiveGameInviteViewHolder(itemView)

    open class LiveGameInviteModel : MessageModel() {
        @JvmField
        var showLogged: Boolean = false

        @JvmField
        var anchorUid: Long = 0

        @JvmField
        var localMessageId: Long = messageId

        @JvmField
        var gameName: String = ""

        @JvmField
        var gameImg: String = ""

        @JvmField
        var gameDeeplink: String = ""

        @JvmField
        var anchorName: String = ""

        @JvmField
        var gameKey: String = ""

        @JvmField
        var shareUid: String = ""

        @JvmField
        var content: String = ""

        override fun update(missiveEntity: MissiveEntity?) {
            // Base fields are filled first. The game fields change only when the content is a
            // LiveGameInviteEntity, so null or any other content keeps the current values, which
            // start as empty strings and zero.
            super.update(missiveEntity)
            val f: AbstractContentEntity? = missiveEntity?.content
            val liveGameInviteEntity = f as? LiveGameInviteEntity
            if (liveGameInviteEntity != null) {
                gameName = liveGameInviteEntity.gameName
                gameImg = liveGameInviteEntity.gameImg
                gameDeeplink = liveGameInviteEntity.gameDeeplink
                anchorUid = liveGameInviteEntity.anchorUid
                anchorName = liveGameInviteEntity.anchorName
                gameKey = liveGameInviteEntity.gameKey
                shareUid = liveGameInviteEntity.shareUid
                content = liveGameInviteEntity.content
            }
        }
    }
}
