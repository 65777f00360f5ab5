/*
 * Binds activity cards for several holders. bind stores the model in the row's tag and fills the
 * views. bindInteraction sets the listeners, which read the model back from the tag at tap time,
 * so a recycled holder acts on the card it shows now. A tap on the card uses the message link and
 * a tap on the button uses the button link. Both go to the page's CommonInteraction first.
 */
package com.lorrenia.chatlib.chat.component.activity

import android.view.View
import app.deeplink.DeeplinkRouter
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.CommonInteraction
import com.lorrenia.chatlib.chat.component.viewholder.ChatActivityViewHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import imageloader.ImageLoader

/**
 * Binds an activity card: its picture, title and subtitle, whether it is coming, on or over (by its
 * start and end, epoch seconds), the join-type mark, and the button; a tap on the card opens the
 * activity's link, on the button the button's link (the page may take the tap first).
 */
object ChatActivityBinder {

    @JvmStatic
    fun bindInteraction(holder: ChatActivityViewHolder, interaction: CommonInteraction) {
        // A row never passed to bind has no tagged model, so the tap does nothing.
        holder.msgContainer.setOnClickListener { view ->
            val model = holder.itemView.getTag(R.id.tag_message_model) as? ChatActivityComponentBase.ChatActivityModel
                ?: return@setOnClickListener
            // When interceptClick returns false, the link opens right away. When it returns true,
            // the interaction owns the tap and is handed the open to run itself.
            if (!interaction.interceptClick(view, model) { open(view, model.msgLink) }) open(view, model.msgLink)
        }
        holder.activityButton.setOnClickListener { view ->
            val model = holder.itemView.getTag(R.id.tag_message_model) as? ChatActivityComponentBase.ChatActivityModel
                ?: return@setOnClickListener
            if (!interaction.interceptClick(view, model) { open(view, model.buttonLink) }) open(view, model.buttonLink)
        }
    }

    @JvmStatic
    fun bind(holder: ChatActivityViewHolder, model: ChatActivityComponentBase.ChatActivityModel) {
        holder.itemView.setTag(R.id.tag_message_model, model)
        ImageLoader.with(holder.activityImage).load(model.activityImage).into(holder.activityImage)
        holder.activityTitle.text = model.activityTitle
        holder.activitySubtitle.text = model.activitySubtitle
        if (model.centerIcon.isNullOrEmpty()) {
            holder.activityCenterIcon.visibility = View.GONE
        } else {
            holder.activityCenterIcon.visibility = View.VISIBLE
            ImageLoader.with(holder.activityCenterIcon).load(model.centerIcon).into(holder.activityCenterIcon)
        }
        holder.activityJoinTypeContainer.visibility = if (model.joinType > 0) View.VISIBLE else View.GONE

        // The time is taken in seconds to match startTime and endTime.
        val now = System.currentTimeMillis() / 1000
        holder.activityStatusTv.text = ResourceUtils.getString(
            when {
                // The order of the checks matters. With now=1000: a start of 1200 gives
                // "upcoming"; a start of 900 with an end of 950 gives "ended". An end of 0, or an
                // end of 1000 or later, gives "ongoing".
                model.startTime > now -> R.string.chat_activity_upcoming
                model.endTime in 1 until now -> R.string.chat_activity_ended
                else -> R.string.chat_activity_ongoing
            }
        )

        // The button shows only when showButton is 1 and the name is not empty.
        if (model.showButton == 1 && !model.buttonName.isNullOrEmpty()) {
            holder.activityButton.visibility = View.VISIBLE
            holder.activityButton.text = model.buttonName
        } else {
            holder.activityButton.visibility = View.GONE
        }
    }

    private fun open(view: View, link: String?) {
        // A null or empty link is ignored.
        if (!link.isNullOrEmpty()) DeeplinkRouter.open(view.context, link)
    }
}
