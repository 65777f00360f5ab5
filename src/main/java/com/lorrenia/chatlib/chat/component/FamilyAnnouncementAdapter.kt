/*
 * Renders family announcement rows in a chat list, showing a title and text from the message
 * content. Each bind records a show event. The holder's task-entry view opens the task deep link,
 * sending users who are neither logged in nor authorized through a login check first.
 * AnnouncementItem copies the title and text from a MissiveEntity whose content is a
 * ChatFamilyAnnouncementEntity.
 */
package com.lorrenia.chatlib.chat.component

import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatComponent
import com.lorrenia.chatlib.entity.ChatFamilyAnnouncementEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.tourist.LoginGuard
import config.AppConfig
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter

class FamilyAnnouncementAdapter(private val pageName: String = "") :
    ViewHolderDelegate<FamilyAnnouncementAdapter.FamilyAnnouncementViewHolder, FamilyAnnouncementAdapter.AnnouncementItem>() {

    override fun createViewHolder(parent: ViewGroup): FamilyAnnouncementViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.chat_family_announcement_row, parent, false)
            .run { FamilyAnnouncementViewHolder(this) }
    }

    override fun bindViewHolder(holder: FamilyAnnouncementViewHolder, model: AnnouncementItem) {
        holder.titleView.text = model.title
        holder.contentView.text = model.text
        // Recorded on every bind, so a row scrolled back into view is counted again.
        AnalyticsTracker.get()
            .recordShow(pageName, "chat_group_family_announ_task_enter", null, null)
    }


    class FamilyAnnouncementViewHolder(itemView: View, private val pageName: String = "") : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView by bindView(R.id.g9)
        val contentView: TextView by bindView(R.id.c8)
        private val taskEnterView: View by bindView(R.id.j8)

        init {
            // Set once when the holder is created; the click does not depend on which item is
            // bound.
            taskEnterView.setOnClickListener {
                if (AppConfig.isLoggedIn() || AppConfig.isAuthorized()) {
                    DeeplinkRouter.open(itemView.context, DeepLinks.getTaskPathUrl())
                } else {
                    // The deep link opens only if the login check emits true; a false result
                    // leaves the user where they are.
                    LoginGuard(itemView.context).checkLogin(false).subscribe { b ->
                        if (b) {
                            DeeplinkRouter.open(itemView.context, DeepLinks.getTaskPathUrl())
                        }
                    }
                }
                // Recorded as soon as the view is clicked, whatever the login outcome.
                AnalyticsTracker.get()
                    .recordClick(pageName, "chat_group_family_announ_task_enter", null, null)
            }
        }

    }

    class AnnouncementItem : BaseChatComponent.ChatItemBase() {
        var title: String? = null
            private set
        var text: String? = null
            private set

        override fun update(entity: MissiveEntity?) {
            super.update(entity)
            (entity?.content as? ChatFamilyAnnouncementEntity)?.let {
                title = it.title
                text = it.text
            }
        }
    }
}
