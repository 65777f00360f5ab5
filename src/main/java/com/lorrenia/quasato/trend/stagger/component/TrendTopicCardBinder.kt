/*
 * Binds a topic card: a blurred copy of the cover behind a dark rounded panel, the sharp cover,
 * the view and member counts, the name, an optional description, member avatars and a row of cover
 * thumbnails. The nested CoverAdapter fills that row, and a FlexboxLayoutManager lays it out
 * without wrapping. onBindViewHolder runs bind first and then sets a click listener that routes
 * the topic's actionUrl.
 */
package com.lorrenia.quasato.trend.stagger.component

import adapter.ViewHolderDelegate
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import blur.BlurTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.i_2
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.DimenExt
import com.lorrenia.quasato.general.bean.TopicModel
import app.deeplink.DeeplinkRouter
import image.ImageLoader
import viewbinding.ItemTopicCardBinding

class TrendTopicCardBinder : ViewHolderDelegate<TrendTopicCardBinder.TopicCardViewHolder, TrendTopicCardBinder.TopicCardItem>() {

    class TopicCardItem(val topic: TopicModel)

    class TopicCardViewHolder(private val binding: ItemTopicCardBinding) : RecyclerView.ViewHolder(binding.root) {

        private fun createBackground(): Drawable {
            // A new drawable is made on every bind. The ARGB colour is written as a Long literal
            // and converted with toInt because it is above Int's range.
            return GradientDrawable().apply {
                setColor(0x99000000.toInt())
                cornerRadius = ResourceUtils.dp(8).toFloat()
            }
        }

        fun bind(item: TopicCardItem) {
            binding.backgroundView.background = createBackground()

            val topic = item.topic
            val coverUrl = if (topic.smCover.isNullOrBlank()) topic.coverUrl else topic.smCover
            // The same URL is loaded twice: once blurred with 8dp corners as the backdrop, and
            // once with 6dp corners and a placeholder as the foreground cover.
            ImageLoader.with(binding.blurBackground)
                .load(coverUrl)
                .transform(BlurTransformation(binding.blurBackground.context, 20), i_2(), RoundedCorners(ResourceUtils.dp(8)))
                .into(binding.blurBackground)

            ImageLoader.with(binding.coverImage)
                .load(coverUrl)
                .placeholder(R.drawable.default_head)
                .transform(i_2(), RoundedCorners(ResourceUtils.dp(6)))
                .into(binding.coverImage)

            // A null viewNum shows as 0.
            binding.viewCountView.text = ResourceUtils.getString(R.string.user_profile_collab_num_view_s, StringUtils.formatNumber(topic.viewNum?.toInt() ?: 0))

            binding.nameView.text = topic.name.orEmpty()
            val description = topic.description
            if (description.isNullOrBlank()) {
                binding.descriptionView.visibility = View.GONE
            } else {
                binding.descriptionView.visibility = View.VISIBLE
            }
            binding.descriptionView.text = description.orEmpty()

            binding.avatarStack.setPad(5)
            // Null avatars become empty strings, so the list keeps one entry per member.
            binding.avatarStack.setAvatar((topic.members ?: emptyList()).map { it.avatar.orEmpty() })

            val members = (topic.memberNum ?: 0).toInt()
            // The same count chooses the plural form and fills the text; a null memberNum gives 0.
            binding.memberCountView.text = ResourceUtils.getQuantityString(R.plurals.trend_topic_popular_sm_member, members, StringUtils.formatNumber(members))

            // The layout manager and adapter are replaced on each bind, so the thumbnail row
            // always reflects the current topic.
            binding.coversList.layoutManager = FlexboxLayoutManager(binding.coversList.context, FlexDirection.ROW, FlexWrap.NOWRAP).apply {
                X(3)
            }
            // With null covers the adapter still shows its five slots, all invisible.
            binding.coversList.adapter = CoverAdapter(topic.covers ?: emptyList())
        }
    }

    private class CoverImageViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private class CoverAdapter(private val covers: List<String>) : RecyclerView.Adapter<CoverImageViewHolder>() {

        override fun onBindViewHolder(holder: CoverImageViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder builds each item as a bare ImageView.
            val imageView = holder.itemView as ImageView
            // getOrNull covers the fixed count of five: with two covers, positions 2 to 4 get
            // null.
            val cover = covers.getOrNull(position)
            if (cover.isNullOrBlank()) {
                // INVISIBLE rather than GONE keeps the empty slot's space in the row.
                imageView.visibility = View.INVISIBLE
            } else {
                // Visibility is restored here because holders hidden at an empty slot get reused.
                imageView.visibility = View.VISIBLE
                ImageLoader.with(imageView)
                    .load(cover)
                    .transform(i_2(), RoundedCorners(DimenExt.dp(8)))
                    .into(imageView)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoverImageViewHolder {
            val imageView = ImageView(parent.context)
            // Each thumbnail is a square sized to the list's measured height, which is 0 if the
            // list hasn't been measured yet.
            imageView.layoutParams = FlexboxLayoutManager.LayoutParams(parent.measuredHeight, parent.measuredHeight)
            return CoverImageViewHolder(imageView)
        }

        // Always five slots; slots without a cover stay invisible
        override fun getItemCount(): Int {
            return 5
        }
    }

    override fun createViewHolder(parent: ViewGroup): TopicCardViewHolder {
        val binding = ItemTopicCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TopicCardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TopicCardViewHolder, item: TopicCardItem) {
        holder.bind(item)
        // The listener captures this bind's item; when actionUrl is null, a click does nothing.
        holder.itemView.setOnClickListener {
            item.topic.actionUrl?.let {
                DeeplinkRouter.route(holder.itemView.context, it)
            }
        }
    }
}
