/*
 * Renders a quick-post guide card that shows one entry of the model's quickPosts at a time, moving
 * to the next entry at most once every ten seconds across binds. The chosen entry fills the
 * button, label, description, member count and up to three avatars, and a tap on the card opens
 * its actionUrl. The rotation index and its timestamp are fields of the component, so every holder
 * and model this component binds shares them.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.bean.tweet.QuickPostModel
import com.lorrenia.quasato.shared.view.R
import databinding.PostGuideBinding
import holder.ViewBindingHolder
import imageloader.ImageLoader
import router.DeepLinkRouter

class StaggerPostGuideComponent(
        val subPageName: String?
) : LegoComponent<StaggerPostGuideComponent.ViewHolder, StaggerPostGuideComponent.PostGuideModel>() {

    /**
     * Index into quickPosts of the entry being shown. It wraps back to 0 once it reaches the list
     * size.
     */
    var position = 0

    /**
     * Time in milliseconds of the last advance. Because it starts at 0, the first bind advances at
     * once, so a list of two or more entries first shows index 1. A one-entry list wraps back to
     * 0.
     */
    var lastTimeStamp = 0L

    override fun onBindData(holder: ViewHolder, model: PostGuideModel) {
        // The test is strictly greater than ten seconds. A bind 5,000 ms after the last advance
        // keeps the same entry, and one 10,001 ms after moves on.
        if (lastTimeStamp + 10000 < System.currentTimeMillis()) {
            position++
            lastTimeStamp = System.currentTimeMillis()
        }
        // With a null or empty list the index resets to 0 and getOrNull returns null, so none of
        // the views below is rebound.
        if (position >= (model.quickPosts?.size ?: 0)) {
            position = 0
        }
        model.quickPosts?.getOrNull(position)?.let { post ->
            holder.binding.tvButton.text = post.button
            if (post.label.isNullOrBlank()) {
                // INVISIBLE, rather than GONE, keeps the label's space in the layout when there is
                // no label text.
                holder.binding.layoutLabel.visibility = View.INVISIBLE
            } else {
                holder.binding.tvLabel.text = post.label
                holder.binding.layoutLabel.visibility = View.VISIBLE
            }
            holder.binding.tvDescription.text = post.description
            // A null member count is shown as "0".
            holder.binding.tvMemberNum.text = post.memberNum?.toString() ?: "0"
            // Only the first three members get avatars, and each index past the end of the list
            // yields a null cover.
            loadAvatar(post.members?.getOrNull(0)?.cover, holder.binding.ivAvatar1)
            loadAvatar(post.members?.getOrNull(1)?.cover, holder.binding.ivAvatar2)
            loadAvatar(post.members?.getOrNull(2)?.cover, holder.binding.ivAvatar3)
            val logMap = androidx.collection.ArrayMap<String, String?>().apply {
                put("question_id", post.key)
                put("link", post.actionUrl)
            }
            holder.binding.root.setOnClickListener {
                DeepLinkRouter.navigate(holder.itemView.context, post.actionUrl)
            }
            // The flag is flipped only once, so it stays true on every later display of the same
            // entry.
            if (post.isLogShow.not()) {
                post.isLogShow = true
            }
        }
    }

    override fun getViewHolder(parent: ViewGroup) = ViewHolder(PostGuideBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * A null url leaves the image view untouched. This method only ever makes a view visible and
     * never hides one.
     */
    private fun loadAvatar(url: String?, image: ImageView) {
        url?.let {
            ImageLoader.loadImage(image, it, R.drawable.ic_avatar_default)
            image.visibility = View.VISIBLE
        }
    }

    class PostGuideModel {
        @JvmField
        var quickPosts: ArrayList<QuickPostModel>? = null
        /**
         * Defaults to the identity hash code of the new instance as text, since the class does not
         * override hashCode. Each model therefore gets its own key unless the key is reassigned.
         */
        @JvmField
        var uniqueKey = hashCode().toString()
    }

    class ViewHolder(
            val binding: PostGuideBinding
    ) : RecyclerView.ViewHolder(binding.root), ViewBindingHolder
}
