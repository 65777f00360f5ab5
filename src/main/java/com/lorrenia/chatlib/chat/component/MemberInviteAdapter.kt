/*
 * Binds one button item whose click logs an "invite" analytics event and then calls onPanelClosed
 * on the panel listener.
 */
package com.lorrenia.chatlib.chat.component

import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import chat.menu.ChatPanelListener
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.onClick

class MemberInviteAdapter(private val interaction: ChatPanelListener) : ViewHolderDelegate<MemberInviteAdapter.MemberViewHolder, MemberInviteAdapter.MemberItem>() {
    override fun createViewHolder(viewGroup: ViewGroup): MemberViewHolder =
        MemberViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_group_member_remove, viewGroup, false))

    override fun onBindViewHolder(holder: MemberViewHolder, model: MemberItem) {
        // The click is attached to the image, not the whole item view, so taps elsewhere on the
        // row do nothing.
        holder.imgCover.onClick {
            // Logged before the listener call, on every tap, with no extra parameters.
            AnalyticsTracker.getInstance().logEvent("invite", null)
            interaction.onPanelClosed()
        }
    }

    class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: ImageView by bindView(R.id.i2)
    }

    class MemberItem(@JvmField var fromFamilyGroup: Boolean = false)
}
