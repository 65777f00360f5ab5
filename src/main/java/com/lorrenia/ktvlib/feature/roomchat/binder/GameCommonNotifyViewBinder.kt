/*
 * Renders a game notice row in the room chat list. The helper builds the text, and only when that
 * text is non-empty is the row shown and its icon, background, optional button and one-time show
 * event filled in; otherwise the row is hidden. Tapping the icon sends a user-card event to the
 * room through KtvRoomManager. Tapping the button opens a deep link or posts a room event, then
 * logs a click. The bean's logCustomNoticeShow flag keeps the show event to one log per bean, even
 * when rows are rebound.
 */
package com.lorrenia.ktvlib.feature.roomchat.binder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.feature.roomchat.bean.KtvGameCommonNotifyBean
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.applyMarginEnd
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmptyCollection
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import h01.CustomLinkMovementMethod
import sp0.GameCommonHelper
import vs.ItemGameCommonNotifyBinding
import x90.DeepLinkRouter

class GameCommonNotifyViewBinder() : BaseItemViewBinder<KtvGameCommonNotifyBean, GameCommonNotifyViewBinder.ViewHolder>() {

    class ViewHolder(val binding: ItemGameCommonNotifyBinding) : RecyclerView.ViewHolder(binding.rootView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = ItemGameCommonNotifyBinding.inflate(inflater, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: KtvGameCommonNotifyBean) {
        // The whole bind depends on the built content. If it is null or empty, the run branch
        // hides the row, so a recycled row that showed an earlier notice does not stay visible
        // with stale views.
        GameCommonHelper.buildNotifyContent(holder.binding.tvComment, item.notify)?.takeIf { it.isNotEmpty() }?.let {
            holder.binding.rootView.applyMarginEnd(ResourceUtils.getDimen(R.dimen.room_chat_item_margin_end))

            // Visibility is set back to true because this holder may have been hidden by the
            // empty-content branch on an earlier bind.
            holder.binding.rootView.isVisible = true
            holder.binding.tvComment.text = it
            // Color.WHITE is passed as the fallback color for the notice's baseTextColor, which
            // may be null.
            holder.binding.tvComment.setTextColor(
                ColorUtils.parseColor(
                    item.notify?.baseTextColor,
                    Color.WHITE
                )
            )
            holder.binding.tvComment.movementMethod = CustomLinkMovementMethod()

            val icon = item.notify?.sysIcon
            if (!icon.isNullOrEmpty()) {
                val requestManager =
                    holder.binding.ivIcon.takeIf { it.context.isValidContext() }?.let {
                        Glide.with(
                            it
                        )
                    }
                requestManager?.load(icon)?.into(holder.binding.ivIcon)
            } else {
                holder.binding.ivIcon.setImageResource(com.lorrenia.quasato.onlinelib.R.drawable.ic_game_notify_default_icon)
            }

            val cardInfo = item.notify?.checkOpenUserCardInfo()
            // The listener is set on every bind. When cardInfo is null, showUserDialog does
            // nothing, so the tap has no effect.
            holder.binding.ivIcon.setOnClickListener { showUserDialog(cardInfo, item, it) }

            // A missing or empty color list uses the default background drawable directly.
            // Otherwise the list goes to buildBackground with that same drawable id.
            if (item.notify?.bgColorList.isNullOrEmptyCollection()) {
                holder.binding.layoutBackground.background =
                    ResourceUtils.getDrawable(R.drawable.bg_game_notify_default)
            } else {
                holder.binding.layoutBackground.background =
                    GameCommonHelper.buildBackground(item.notify?.bgColorList, R.drawable.bg_game_notify_default)
            }

            // Both states set visibility explicitly, so a recycled row never keeps a button from
            // an earlier item.
            if (item.notify?.button?.btnText.isNullOrEmpty()) {
                holder.binding.tvBtn.isVisible = false
            } else {
                holder.binding.tvBtn.isVisible = true
                holder.binding.tvBtn.text = item.notify?.button?.btnText
                holder.binding.tvBtn.setTextColor(ColorUtils.parseColorSafe(item.notify?.button?.btnTextColor))
                holder.binding.tvBtn.background =
                    GameCommonHelper.buildButtonBackground(item.notify?.button?.btnBgColorList)
                holder.binding.tvBtn.setOnDebouncedClick { onButtonClick(item = item, holder.binding.tvBtn) }
            }

            // The flag lives on the bean rather than the holder, so scrolling the same bean back
            // into view does not log the show event again.
            if (!item.logCustomNoticeShow) {
                item.logCustomNoticeShow = true
                AnalyticsTracker2.logEvent(
                    "social_app_customnotice_show",
                    AnalyticsTracker2.EventBuilder()
                        .put("type", item.notify?.source ?: "")
                        .put("scene", "ktv")
                )
            }

        } ?: run {
            holder.binding.rootView.isVisible = false
        }
    }

    /**
     * Sends event 810005 to the room, carrying a ShowUserDialogEvent marked as coming from
     * public_chat with the message uuid. When info is null, nothing is sent.
     */
    private fun showUserDialog(info: UserInfo?, bean: KtvGameCommonNotifyBean, view: View) {
        info?.let {
            KtvRoomManager.getRoom(bean.roomId)
                .sendEvent(
                    810005,
                    ShowUserDialogEvent(it).apply {
                        this.from = "public_chat"
                        this.msgUUID = bean.uuid
                    })
        }
    }

    /**
     * A non-empty deeplink takes priority over action. Without one, "drawer" posts 780020 and
     * "number_bomb_signup" posts 780021. Any other case returns early, so no click is logged.
     */
    private fun onButtonClick(item: KtvGameCommonNotifyBean, view: TextView) {
        val deeplink = item.notify?.button?.deeplink
        val action = item.notify?.button?.action
        if (!deeplink.isNullOrEmpty()) {
            DeepLinkRouter.open(view.context, deeplink)
        } else if (action == "drawer") {
            KtvRoomManager.getRoom(item.roomId)
                .postEvent(780020, null)
        } else if (action == "number_bomb_signup") {
            KtvRoomManager.getRoom(item.roomId)
                .postEvent(780021, null)
        } else {
            return
        }

        // Report the click on the notice card
        AnalyticsTracker2.logEvent(
            "voice_voiceroom_customnotice_click",
            AnalyticsTracker2.EventBuilder()
                .put("type", item.notify?.source ?: "")
                .put("scene", "ktv")
        )
    }
}
