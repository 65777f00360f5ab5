/*
 * Binds one family-invitation message row in a RecyclerView multitype list, filling the holder's
 * description, name and avatar views from a MessageFamilyInviteJoinBean and showing its action
 * button only when it has text. Tapping the button goes through onJoinClick, which opens the
 * item's deep link when one is present and then records a click event with the room and family
 * ids.
 */
package com.lorrenia.ktvlib.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.inviteuser.bean.MessageFamilyInviteJoinBean
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import x90.DeepLinkRouter

class MessageFamilyInviteJoinViewBinder :
    BaseItemViewBinder<MessageFamilyInviteJoinBean, MessageFamilyInviteJoinViewBinder.ViewHolder>() {

    override fun bindItem(holder: ViewHolder, item: MessageFamilyInviteJoinBean) {
        holder.desView.text = item.des
        holder.buttonView.apply buttonView@{
            // A null or empty btnText hides the button, but the click listener below is still
            // attached.
            visibility = if (item.btnText.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = item.btnText
            // The listener is replaced on every bind, so a recycled holder always acts on its
            // current item.
            setOnDebouncedClick {
                onJoinClick(item, this@buttonView)
            }
        }
        holder.userNameView.text = item.userName
        // The avatar is only loaded for a non-null, non-empty URL.
        item.userAvatar?.takeIf { it.isNotEmpty() }?.let {
            holder.avatarView.loadAnimatedAvatar(it)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.d7, parent, false))
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val desView: TextView = view.findViewById(R.id.Kx)
        val buttonView: TextView = view.findViewById(R.id.ex)
        val userNameView: TextView = view.findViewById(R.id.Oz)
        val avatarView: AvatarView = view.findViewById(R.id.vb)
    }

    companion object {

        private fun onJoinClick(
            item: MessageFamilyInviteJoinBean,
            v: TextView
        ) {
            // An absent or empty deep link skips navigation, but the tracking call below still
            // runs.
            item.deepLink?.takeIf { it.isNotEmpty() }?.let { deepLink ->
                DeepLinkRouter.open(v.context, deepLink)
            }

            AnalyticsTracker.track(
                "voice_voiceroom_familyrecruitjoin_click", AnalyticsTracker.EventBuilder()
                    .put("room_id", KtvRoomManager.getRoom(item.roomId).getRoomBean()?.id)
                    .put("family_id", item.familyId)
            )
        }
    }

}
