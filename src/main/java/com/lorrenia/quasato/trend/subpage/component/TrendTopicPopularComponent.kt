/*
 * Builds topic cards in one of two layouts, chosen once by isNew when the component is
 * constructed. The older layout uses ViewHolder, whose click listener is set once in getViewHolder
 * and reads the model that onBindData stores on the holder. The newer layout uses NewViewHolder,
 * whose bind fills the title, icon, avatar stack, Glide-loaded cover, and a combined member and
 * post count line. In that layout, onBindData attaches a fresh click listener on each bind. Both
 * layouts report taps through ItemClickListener with the card's TopicPopularModel.
 */
package com.lorrenia.quasato.trend.subpage.component

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmpty
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.starmakerapp.R
import databinding.NewTopicPopularBinding

class TrendTopicPopularComponent(val isNew: Boolean, val listener: ItemClickListener) : LegoComponent<RecyclerView.ViewHolder, TrendTopicPopularComponent.TopicPopularModel>() {

    /**
     * This reads holder.model at tap time, so it reports the most recently bound model. It would
     * throw if tapped before any bind, because model is lateinit.
     */
    private fun clickItem(holder: ViewHolder) {
        listener.onClickItem(holder.model)
    }

    override fun getViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Because isNew never changes, every holder from one component instance has the same type.
        if (isNew) {
            val binding = NewTopicPopularBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return NewViewHolder(binding)
        }
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.if__3, parent, false))
        holder.mTopicPopularItem.setOnClickListener {
            clickItem(holder)
        }
        return holder
    }


    override fun onBindData(holder: RecyclerView.ViewHolder, model: TopicPopularModel) {
        // Any holder that is not a NewViewHolder is cast to ViewHolder, so a holder of another
        // type would throw ClassCastException.
        when (holder) {
            is NewViewHolder -> {
                holder.bind(holder, model)
                // The lambda captures this bind's model and replaces the listener set on the
                // previous bind.
                holder.itemView.setOnClickListener {
                    listener.onClickItem(model)
                }
            }
            else -> {
                holder as ViewHolder
                holder.model = model
                holder.mTopicPopularName.run {
                    // These resets undo drawables, padding and typeface that a recycled view may
                    // still carry.
                    compoundDrawablePadding = 0
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    setTypeface(null, Typeface.BOLD)

                    model.iconUrl?.let { url ->
                        holder.mTopicPopularIv.context?.takeIf { it.isContextAlive() }?.let { Glide.with(it) }?.load(url)?.into(holder.mTopicPopularIv)
                    }

                    model.name?.let {
                        // The name is shown with a leading '#', for example "music" becomes
                        // "#music".
                        this.text = ResourceUtils.safeText("#$it")
                    }

                    model.description?.let { holder.mTopicPopularDesc.text = ResourceUtils.safeText(it) }

                    model.description?.let {
                        // The view count line is touched only when a description exists. Within
                        // that case, a count of 0 hides it, and a count of 1200 shows
                        // formatCount(1200) in the string resource.
                        if (model.viewCount > 0) {
                            holder.mTopicPopularNum.visibility = View.VISIBLE
                            holder.mTopicPopularNum.text = ResourceUtils.safeText(ResourceUtils.getString(SharedR.string.Wj0, formatCount(model.viewCount)))
                        } else {
                            holder.mTopicPopularNum.visibility = View.GONE
                        }
                    }

                    // Only an explicit true shows the official tag, which also gives the name 18dp
                    // of end padding. A null or false value hides the tag and removes the padding.
                    if (model.official == true) {
                        holder.mIvOfficialTag.visibility = View.VISIBLE
                        setPaddingRelative(0, 0, ResourceUtils.dpToPx(18), 0)
                    } else {
                        holder.mIvOfficialTag.visibility = View.GONE
                        setPaddingRelative(0, 0, 0, 0)
                    }
                }
            }
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up by id through a bindView delegate. The model field must be set by
         * onBindData before the item's click listener fires.
         */
        val mTopicPopularItem: LinearLayout by bindView(R.id.ZC)
        val mTopicPopularIv: ImageView by bindView(R.id.aD)
        val mIvOfficialTag: ImageView by bindView(R.id.yi)
        val mTopicPopularName: TextView by bindView(R.id.bD)
        val mTopicPopularDesc: TextView by bindView(R.id.YC)
        val mTopicPopularNum: TextView by bindView(R.id.cD)
        lateinit var model: TopicPopularModel
    }

    class NewViewHolder(private val binding: NewTopicPopularBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(holder: RecyclerView.ViewHolder, model: TopicPopularModel) {
            binding.titleView.text = ResourceUtils.safeText(model.name.toString())

            val imageUrl = model.imageUrl
            // An official topic always shows the fixed drawable, whatever imageUrl holds.
            // Otherwise a null or blank imageUrl hides the icon, and any other value loads it with
            // Glide.
            if (model.official == true) {
                binding.iconView.visibility = View.VISIBLE
                binding.iconView.setImageResource(com.lorrenia.quasato.general.R.drawable.m0)
            } else if (imageUrl.isNullOrBlank()) {
                binding.iconView.visibility = View.GONE
            } else {
                binding.iconView.visibility = View.VISIBLE
                binding.iconView?.takeIf { it.context.isContextAlive() }?.let {
                    Glide.with(it)?.load(imageUrl)?.run {
                        into(binding.iconView)
                    }
                }
            }
            bindAvatars(model.members)

            val coverImg = model.coverUrl ?: ""
            // The cover falls back to iconUrl when coverUrl is null or blank.
            val defaultImg = if (coverImg.isBlank()) model.iconUrl else coverImg
            // The cover load is skipped when the cover view's context is not alive.
            binding.coverView?.takeIf { it.context.isContextAlive() }?.let { it ->
                Glide.with(it)?.load(defaultImg)?.p0(R.drawable.Q2)?.I0(l_2(), g0_2(ResourceUtils.dpToPx(8)))?.into(binding.coverView)
            }
            // A null count counts as 0, and a count of 0 produces empty text, so that part
            // disappears from the line.
            val postCount = model.postCount ?: 0
            val postNumText = if (postCount > 0) {
                ResourceUtils.getString(SharedR.string.Xj0, NumberFormatUtils.formatNumber(postCount))
            } else {
                ""
            }

            val memberCount = model.memberCount ?: 0
            val memberText = if (memberCount > 0) {
                ResourceUtils.getQuantityString(R.plurals.h, memberCount, NumberFormatUtils.formatNumber(memberCount))
            } else {
                ""
            }

            // The separator appears only when both parts are present. With 12 members and 0 posts
            // only the member text shows, and with both above 0 the line reads members · posts.
            val middle = if (postCount > 0 && memberCount > 0) {
                " · "
            } else {
                ""
            }

            binding.countsView.text = ResourceUtils.safeText(memberText + middle + postNumText)

            // The description is set directly, so a null value clears the text.
            binding.descView.text = model.description
        }

        private fun bindAvatars(members: List<UserModel>?) {
            // The pad is applied on every bind, before deciding whether the stack is visible.
            binding.avatarStack.setPad(4)
            if (members.isNullOrEmpty()) {
                binding.avatarStack.visibility = View.GONE
            } else {
                // A null avatar becomes an empty string, so the list keeps one entry per member.
                binding.avatarStack.setAvatar((members ?: emptyList()).map {
                    it.avatar ?: ""
                })
                binding.avatarStack.visibility = View.VISIBLE
            }
        }
    }

    class TopicPopularModel {
        @JvmField
        var id: String? = null
        @JvmField
        var name: String? = null
        @JvmField
        var viewCount = 0L
        @JvmField
        var postCount: Int? = null
        @JvmField
        var iconUrl: String? = null
        @JvmField
        var description: String? = null
        @JvmField
        var subtitle: String? = null
        @JvmField
        var official: Boolean? = null

        @JvmField
        var imageUrl: String? = null
        @JvmField
        var memberCount: Int? = null
        @JvmField
        var coverUrl: String? = null
        var members: List<UserModel>? = null
    }

    interface ItemClickListener {
        /**
         * Called with the tapped card's model from both layouts.
         */
        fun onClickItem(model: TopicPopularModel)
    }
}
