/*
 * Renders a recommended-topic card: a blurred cover as the background under a translucent rounded
 * mask, a sharp cover, view and member counts, member avatars and a strip of extra covers.
 * onBindData binds the holder and then sets a click listener that opens the topic's actionUrl
 * through DeepLinkRouter; if actionUrl is null, the click does nothing. The strip uses a
 * FlexboxLayoutManager and a private CoverAdapter, which always lays out five square cells sized
 * from the strip's measured height.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.google.android.flexbox.FlexboxLayoutManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.live.R as LiveR
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.StaggerTopicRecommendBinding
import deeplink.DeepLinkRouter
import transformation.BlurTransformation

class StaggerTopicRecommendComponent : LegoComponent<StaggerTopicRecommendComponent.ViewHolder, StaggerTopicRecommendComponent.RecommendModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = StaggerTopicRecommendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(holder: ViewHolder, model: RecommendModel) {
        holder.bind(model)
        holder.itemView.setOnClickListener {
            model.topic.actionUrl?.run {
                DeepLinkRouter.open(holder.itemView.context, this)
            }
        }
    }


    class RecommendModel(val topic: TopicModel)


    class ViewHolder(private val binding: StaggerTopicRecommendBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: RecommendModel) {
            // A new mask drawable is built on every bind and not shared between holders.
            binding.maskView.background = createCoverBackground()
            val topic = model.topic
            // Blank or null smCover falls back to coverUrl, the same rule the guide card uses.
            val cover = topic.smCover?.takeIf { !it.isBlank() } ?: topic.coverUrl

            // background
            if (binding.backgroundImage.context.isAlive()) {
                // The background loads the same cover URL as the foreground, blurred by
                // BlurTransformation with 20 as its argument.
                Glide.with(binding.backgroundImage)
                        .load(cover)
                        .I0(BlurTransformation(binding.backgroundImage.context, 20), l_2(), g0_2(ResourceUtils.dp(8)))
                        .into(binding.backgroundImage)
            }

            // cover
            if (binding.coverImage.context.isAlive()) {
                Glide.with(binding.coverImage)
                        .load(cover)
                        .p0(LiveR.drawable.A)
                        .I0(l_2(), g0_2(ResourceUtils.dp(6)))
                        .into(binding.coverImage)
            }

            // view count
            val totalProps = topic.viewNum?.toInt() ?: 0
            // A null viewNum shows as 0; the count is formatted and then placed into the Xj0
            // string.
            binding.viewCountText.text = ResourceUtils.getString(SharedR.string.Xj0, NumberFormatUtils.format(totalProps))
            // name
            binding.nameText.text = topic.name ?: ""
            // desc
            val description = topic.description
            if (description.isNullOrBlank()) {
                binding.descriptionText.visibility = View.GONE
            } else {
                binding.descriptionText.visibility = View.VISIBLE
            }
            binding.descriptionText.text = description ?: ""
            // avatar
            binding.avatarStack.pad = 5
            // A member with a null avatar becomes "", so the list keeps one entry per member; null
            // members gives an empty list.
            binding.avatarStack.setAvatar(topic.members?.map { it.avatar ?: "" } ?: emptyList())
            // members
            val members = topic.memberNum?.toInt() ?: 0
            // getQuantityString picks the plural form from the raw count (for example 1 against
            // 3), while the formatted number fills the placeholder.
            binding.memberCountText.text = ResourceUtils.getQuantityString(R.plurals.h, members, NumberFormatUtils.format(members))

            // covers
            binding.coverList.run {
                // With Flexbox, 0 and 0 are FlexDirection.ROW and FlexWrap.NOWRAP, so the covers
                // sit in one unwrapped row.
                val layoutManager = FlexboxLayoutManager(context, 0, 0)
                layoutManager.X(3)
                this.layoutManager = layoutManager
                // Each bind installs a fresh layout manager and adapter; null covers means all
                // five cells stay invisible.
                adapter = CoverAdapter(topic.covers ?: emptyList())
            }
        }

        private fun createCoverBackground(): Drawable {
            val drawable = GradientDrawable()
            // 0x99000000 is a Long literal above Int.MAX_VALUE, and toInt keeps its bits as a
            // negative ARGB Int: black at alpha 0x99, which is 153 of 255 or about 60%.
            drawable.setColor(0x99000000.toInt())
            // The 8dp radius matches the 8dp value given to the background image's load.
            drawable.cornerRadius = ResourceUtils.dp(8).toFloat()
            return drawable
        }
    }

    private class CoverAdapter(private val covers: List<String>) : RecyclerView.Adapter<CoverViewHolder>() {
        /**
         * The count is fixed at five, whatever the size of covers.
         */
        override fun getItemCount(): Int = 5

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoverViewHolder {
            val view = ImageView(parent.context)
            // Width and height both take the strip's measured height, so every cell is square.
            val layout = FlexboxLayoutManager.LayoutParams(parent.measuredHeight, parent.measuredHeight)
            view.layoutParams = layout
            return CoverViewHolder(view)
        }

        override fun onBindViewHolder(holder: CoverViewHolder, position: Int) {
            holder.itemView.let {
                val view = it as ImageView
                // Positions past the list end give null; with 3 covers, cells 3 and 4 turn
                // INVISIBLE, not GONE, so they still take up their space.
                val cover = covers.getOrNull(position)
                if (cover == null || cover.isBlank()) {
                    view.visibility = View.INVISIBLE
                    return@let
                }
                view.visibility = View.VISIBLE
                if (view.context.isAlive()) {
                    Glide.with(view)
                            .load(cover)
                            .I0(l_2(), g0_2(8.dpToPx()))
                            .into(view)
                }
            }
        }
    }

    private class CoverViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
