/*
 * Binds one trending-topic row: the cover image, the name with its badges and an optional
 * description, plus click handlers that open the topic or remove the row. createViewHolder
 * inflates the layout and wraps it in TopicViewHolder, and onBindViewHolder hands each TopicItem
 * to bind. Every view and listener is set on each bind, so a recycled holder never keeps the
 * previous topic's state.
 */
package com.lorrenia.quasato.trend.stagger.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.i_2
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ext.DimenExt
import com.lorrenia.quasato.general.bean.TopicModel
import image.ImageLoader
import router.TopicRouter
import viewbinding.ItemTrendTopicBinding

class TrendTopicBinder : ViewHolderDelegate<TrendTopicBinder.TopicViewHolder, TrendTopicBinder.TopicItem>() {

    class TopicItem(val topic: TopicModel)

    class TopicViewHolder(private val binding: ItemTrendTopicBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TopicItem) {
            val topic = item.topic
            // The small cover wins unless it is null or blank; for example, smCover "" falls back
            // to coverUrl.
            val coverUrl = if (topic.smCover.isNullOrBlank()) topic.coverUrl else topic.smCover
            ImageLoader.with(binding.coverImage)
                .load(coverUrl)
                .placeholder(R.drawable.ic_topic_default_icon)
                .transform(i_2(), RoundedCorners(DimenExt.dp(8)))
                .into(binding.coverImage)

            val description = topic.description

            // If the title's params aren't ConstraintLayout params, the cast yields null and the
            // layout tweaks below are skipped without error.
            val titleLayoutParams = binding.nameView.layoutParams as? ConstraintLayout.LayoutParams
            if (description.isNullOrBlank()) {
                binding.descriptionView.isGone = true
                // Both branches write k, so a recycled row doesn't keep the value set for the
                // previous topic.
                titleLayoutParams?.topMargin = 0
                titleLayoutParams?.k = binding.coverImage.id
            } else {
                binding.descriptionView.isVisible = true
                titleLayoutParams?.k = -1
            }

            // orEmpty clears any text left from a recycled row when the field is null.
            binding.descriptionView.text = description.orEmpty()
            binding.nameView.text = topic.name.orEmpty()
            // isOfficial is nullable, so null counts as not official; the else branch also clears
            // the end badge that a recycled row may still show.
            if (topic.isOfficial == true) {
                binding.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_topic_popular_name_left, 0, R.drawable.ic_official_tag, 0)
            } else {
                binding.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_topic_popular_name_left, 0, 0, 0)
            }

            // The cover and the whole row open the same topic.
            binding.coverView.setOnClickListener {
                TopicRouter.open(binding.root.context, topic = topic)
            }

            binding.root.setOnClickListener {
                TopicRouter.open(binding.root.context, topic = topic)
            }

            // Removes this card from the owning adapter's item list
            binding.removeButton.setOnClickListener {
                val adapter = bindingAdapter as? LegoAdapter ?: return@setOnClickListener
                // layoutPosition can be -1 (RecyclerView.NO_POSITION) or past the list's end, and
                // both cases are ignored.
                if (adapter.y().size > layoutPosition && layoutPosition >= 0) {
                    adapter.notifyItemRemoved(layoutPosition)
                    adapter.y().removeAt(layoutPosition)
                }
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): TopicViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val binding = ItemTrendTopicBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TopicViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TopicViewHolder, item: TopicItem) {
        holder.bind(item)
    }
}
