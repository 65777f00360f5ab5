/*
 * Binds a single invite button item. Its click either shows a short message for agency families,
 * or logs an "invite" analytics event and then tells the panel listener to hide or show the
 * keyboard, depending on fromFamilyGroup.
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
import com.lorrenia.common.R.string
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.showShortRes

class FamilyInviteAdapter(private val interaction: ChatPanelListener) : ViewHolderDelegate<FamilyInviteAdapter.InviteViewHolder, FamilyInviteAdapter.InviteItem>() {
    override fun createViewHolder(viewGroup: ViewGroup): InviteViewHolder =
        InviteViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_group_member_invite, viewGroup, false)
        )

    override fun onBindViewHolder(holder: InviteViewHolder, model: InviteItem) {
        holder.imgCover.onClick {
            // Agency families stop here, so no analytics event is logged and the listener is not
            // called.
            if (model.isAgencyFamily) {
                showShortRes(string.B)
                return@onClick
            }
            AnalyticsTracker.getInstance().logEvent("invite", null)
            // fromFamilyGroup true calls onKeyboardHidden; false calls onKeyboardShown.
            if (model.fromFamilyGroup) {
                interaction.onKeyboardHidden()
            } else {
                interaction.onKeyboardShown()
            }
        }
    }

    class InviteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: ImageView by bindView(R.id.i2)
    }

    /**
     * Both flags default to false, so a default item logs the event and calls onKeyboardShown.
     */
    class InviteItem(@JvmField var fromFamilyGroup: Boolean = false, @JvmField var isAgencyFamily: Boolean = false)
}
