/*
 * Binds collaboration entries into recycler rows. The holder keeps the entity it was last bound
 * to, and both click listeners read that field when clicked, so they always act on the row's
 * current item after recycling. A song flagged isSongDisableCopyright dims its row to half
 * opacity, and its clicks show a short message instead of reaching the listener. The cover, join
 * count, video icon and button label come from the recording. The title, optional coloured grade
 * and tags come from the song.
 */
package com.lorrenia.quasato.profile.binder

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.tag.MultiTagTextView
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.profile.entity.CollabEntity
import com.lorrenia.quasato.util.ProfileTagDecorator
import bj0.NumberFormatter as SizeFormatter
import chat.ChatShareSender
import imageloader.ImageLoader
import com.lorrenia.quasato.profile.binder.CollabItemBinder.CollabViewHolder
import com.lorrenia.quasato.user.UserManager as RxEventBusHolder

class CollabItemBinder(listener: ListItemBinder.OnItemClickListener) : ListItemBinder<CollabEntity, CollabViewHolder>(listener) {

    override fun bindItem(holder: CollabViewHolder, item: CollabEntity) {
        // The click listeners set up in createViewHolder read this field, so it must be assigned
        // on every bind.
        holder.entity = item
        val songDisableCopyright = holder.entity?.song?.isSongDisableCopyright ?: false
        // Alpha is set on both branches because a recycled view would otherwise keep the dimming
        // from an earlier item.
        if (songDisableCopyright) {
            holder.itemView.alpha = 0.5f
        } else {
            holder.itemView.alpha = 1.0f
        }

        val recording = item.recording
        recording?.let {
            // The small cover is preferred, and cover_image is used only when small_cover_image is
            // null or empty.
            if (it.small_cover_image.isNullOrEmpty()) {
                ImageLoader.with(AppContext.getContext())
                        .load(it.cover_image)
                        .placeholder(R.drawable.song_place_holder)
                        .error(R.drawable.song_place_holder)
                        .centerCrop()
                        .into(holder.coverImage)
            } else {
                ImageLoader.with(AppContext.getContext())
                        .load(it.small_cover_image)
                        .placeholder(R.drawable.song_place_holder)
                        .error(R.drawable.song_place_holder)
                        .centerCrop()
                        .into(holder.coverImage)
            }

            // joins is text, so a null or non-numeric value counts as 0: "12" gives 12 and "abc"
            // gives 0.
            val joins = it.joins?.toIntOrNull() ?: 0
            holder.summaryView.text = AppContext.getContext().getString(R.string.user_profile_collab_num_join, joins)
            // Passing 0 on the non-video path clears any video icon left over from a recycled row.
            holder.summaryView.setCompoundDrawablesRelativeWithIntrinsicBounds(if (item.isVideo()) R.drawable.icon_isvideo else 0, 0, 0, 0)

            // The label reads invite only when chat sharing is enabled and the recording belongs
            // to the current user. Otherwise it reads join.
            if (ChatShareSender.isEnabled() && RxEventBusHolder.isCurrentUser(it.user_id)) {
                holder.actionButton.text = ResourceUtils.getString(R.string.chatlib_invite)
            } else {
                holder.actionButton.text = ResourceUtils.getString(R.string.join)
            }
        }

        item.song?.let { collabSong ->
            // 标题文本
            val titleBuilder = SpannableStringBuilder(collabSong.title)
            // The grade is appended after the title in the grade colour, with 17 passed to
            // buildColoredText. A null or empty grade leaves the plain title.
            if (!TextUtils.isEmpty(item.recording?.grade)) {
                val color = ResourceUtils.getColor(R.color.collab_feed_title_grade_color)
                titleBuilder.append(SizeFormatter.buildColoredText(item.recording?.grade, color, 17))
            }
            holder.titleView.setText(titleBuilder)
            ProfileTagDecorator.applyTags(holder.titleView, false, 0, false, collabSong.showScore, collabSong.isSupoortCorrectAudio)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): CollabViewHolder {
        val view = inflater.inflate(R.layout.item_profile_detail_collab, parent, false)
        // Listeners are attached once per holder rather than on every bind, and they look up
        // entity when clicked.
        return CollabViewHolder(view).apply {
            itemView.setOnClickListener {
                val songDisableCopyright = entity?.song?.isSongDisableCopyright ?: false
                if (songDisableCopyright) {
                    showShort(ResourceUtils.getString(R.string.person_song_not_play))
                } else {
                    // The holder's entity is passed as it stands, which is null if no bind has
                    // happened yet.
                    getItemClickListener().onItemClick(it, entity)
                }
            }

            actionButton.setOnClickListener {
                val songDisableCopyright = entity?.song?.isSongDisableCopyright ?: false
                if (songDisableCopyright) {
                    showShort(ResourceUtils.getString(R.string.person_song_not_play))
                } else {
                    getItemClickListener().onItemClick(it, entity)
                }
            }
        }
    }

    class CollabViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var entity: CollabEntity? = null

        /**
         * Views are looked up on first access. Because init touches titleView, that lookup happens
         * during construction.
         */
        val coverImage by lazy { view.findViewById<View>(R.id.img_cover) as ImageView }
        val titleView by lazy { view.findViewById<View>(R.id.txt_title) as MultiTagTextView }
        val summaryView by lazy { view.findViewById<View>(R.id.txt_summary) as TextView }
        val actionButton by lazy { view.findViewById<View>(R.id.btn_action) as TextView }

        /**
         * The title style is applied once when the holder is created, since bindItem never changes
         * it.
         */
        init {
            titleView.setTextSize(14f)
            titleView.setTypeFace(Typeface.DEFAULT_BOLD)
            titleView.setTextColor(ResourceUtils.getColor(R.color.st_light_black))
        }
    }
}
