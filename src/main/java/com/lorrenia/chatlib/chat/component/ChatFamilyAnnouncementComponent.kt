/*
 * Shows a family announcement cell with a title, some text and an entry that leads to the family
 * task page. AnnouncementModel takes its title and text only from a ChatFamilyAnnouncementEntity
 * in update, and onBindData copies them into the holder's text views. The entry's click handler is
 * set in the holder's init block, so it is attached once per holder rather than on each bind.
 * Whether it routes at once or first asks through a dialog depends on the login and authorization
 * checks in AppConfig.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.ChatFamilyAnnouncementEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import appinfo.AppInfo
import dialog.DialogBuilder
import router.CommunityRouter
import router.DeepLinkRouter

class ChatFamilyAnnouncementComponent : LegoComponent<ChatFamilyAnnouncementComponent.ViewHolder, ChatFamilyAnnouncementComponent.AnnouncementModel>() {

    override fun getModelClass() = AnnouncementModel::class.java

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.Y, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, model: AnnouncementModel) {
        viewHolder.tvTitle.text = model.title
        viewHolder.tvContent.text = model.text
    }

    class AnnouncementModel : MessageModel() {
        var title: String? = null
            /**
             * The setters are private, so only update can change these values.
             */
            private set
        var text: String? = null
            private set

        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            // Null or non-matching content leaves title and text at their previous values, which
            // start as null.
            val messageData = missive?.content as? ChatFamilyAnnouncementEntity
            messageData?.let {
                title = it.title
                text = it.text
            }
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView by bindView(R.id.ze)
        val tvContent: TextView by bindView(R.id.Wc)
        /**
         * This view is private and used only to attach the click handler below.
         */
        private val vFamilyTaskEnter: View by bindView(R.id.gd)

        init {
            vFamilyTaskEnter.setOnClickListener {
                // Logged-in or authorized users go straight to the family task URL. Others first
                // see a dialog, and the route runs only if the dialog emits true; any other result
                // leaves the user where they are.
                if (config.AppConfig.isLoggedIn() || config.AppConfig.isAuthorized()) {
                    itemView.context.let {
                        DeepLinkRouter.route(it, CommunityRouter.buildFamilyTaskUrl())
                    }
                } else {
                    val context = itemView.context
                    DialogBuilder(context)
                        .show(false).subscribe {
                            if (it) {
                                itemView.context.let { ctx ->
                                    DeepLinkRouter.route(ctx, CommunityRouter.buildFamilyTaskUrl())
                                }
                            }
                        }
                }
            }
        }
    }

}
