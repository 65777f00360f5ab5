/*
 * Binds a lucky-number gift chat message to a row with the sender's avatar and a text line. At
 * bind time it loads the sender's avatar, adds frame, pendant and honour icon, and builds the
 * message text from the notify payload. Tapping the avatar sends an event that asks the room to
 * open the sender's user dialog. The binder's roomId is used only for the pendant check.
 */
package com.lorrenia.ktvlib.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chatkit.AvatarLoader
import chattag.CurrentUserIdProvider
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.bean.MessageLuckyNumGiftBean
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import factory.FragmentFactory

class MessageGiftLuckyNumBinder(private val roomId: Long) : BaseItemViewBinder<MessageLuckyNumGiftBean, MessageGiftLuckyNumBinder.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val civAvatar: StableAvatarView by bindView(R.id.s2)
        val tvContent: TextView by bindView(R.id.Ox)
        val rootView: View by bindView(R.id.Os)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.ktv_chat_lucky_num, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MessageLuckyNumGiftBean) {
        // The user can be null, and every later call takes that null: the avatar is loaded with
        // null and every badge argument becomes null.
        val user = item.notify?.user
        // Runs before any user field is read, so that the avatar and extraBean values used below
        // come from the converted data.
        user?.convertCommonData()
        AvatarLoader.load(holder.rootView, user)
        holder.tvContent.disableFallbackLineSpacing()

        // Pendant is only shown when the gift scene allows it for this star level
        val isShowBadge = KtvRoomManager.roomOf(roomId).isPendantAllowed("send_gift", user?.extraBean?.portraitPendantStar ?: 5)
        // The star level falls back to 5 when the user or extraBean is missing, and a rejected
        // pendant is passed on as an empty URL rather than null.
        val pendantUrl = if (isShowBadge) {
            FragmentFactory.getPendantUrl(user?.extraBean)
        } else {
            ""
        }
        holder.civAvatar.setAvatarWithBadge(
                user?.getUserAvatar(),
                FragmentFactory.getAvatarFrameId(user),
                pendantUrl,
                FragmentFactory.getPendantId(user?.extraBean),
                "",
                false,
                user?.extraBean?.honourIcon
        )
        // A new listener is set on every bind, so a recycled holder always opens the dialog for
        // the item it shows now.
        holder.civAvatar.setOnClickListener { onAvatarClicked(item, it) }
        // If the text builder returns null, the row is set to an empty string so that stale text
        // from a recycled row is cleared.
        holder.tvContent.text = CurrentUserIdProvider.buildLuckyNumGiftText(holder.tvContent, item.notify) ?: ""
    }

    private fun onAvatarClicked(bean: MessageLuckyNumGiftBean, view: View) {
        showUserDialog(bean)
    }

    /**
     * The dialog request is tagged with the "public_chat" source and the message uuid. Any
     * exception from building or sending it is caught and printed, so a failed tap never crashes
     * the list.
     */
    private fun showUserDialog(item: MessageLuckyNumGiftBean) {
        try {
            item.notify?.user?.let {
                ShowUserDialogEvent(it).also { data ->
                    data.from = "public_chat"
                    data.msgUUID = item.uuid
                }.let {
                    // The event is sent to the room service of the message's own roomId, not the
                    // binder's roomId.
                    KtvRoomManager.getRoomService(item.roomId).sendEvent(810005, it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
