/*
 * Binds LiveModel entries into fixed-width grid cells. onBindData fills the text fields, then
 * passes cover, status and tag rendering to private helpers. When a dynamic cover URL exists,
 * Glide shows the creator image as its thumbnail, and CoverTarget decides whether an animated
 * result runs. ViewHolder's startAnimation and stopAnimation let callers toggle a cover that is
 * already displayed.
 */
package com.lorrenia.ktvlib.feature.tab.component

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.l_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.tab.HomePartyRecommendFragment
import com.lorrenia.live.R as LiveR
import com.lorrenia.quasato.core.toolkit.ActivityChecker
import com.lorrenia.quasato.core.toolkit.ext.isContextValid as canLoadImage
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.LiveModel
import status.LiveStatusMapper
import animated.AnimatedDrawable as AnimatedImageDrawable
import listener.OnItemClickListener
import gradient.createGradientDrawable
import databinding.ItemPopularLiveBinding

class PopularLiveComponent(fragment: HomePartyRecommendFragment, listener: OnItemClickListener?) : LegoComponent<PopularLiveComponent.ViewHolder, LiveModel>() {

    var fragment: HomePartyRecommendFragment = fragment
    var listener: OnItemClickListener? = listener

    override fun getViewHolder(vg: ViewGroup): ViewHolder {
        val viewBinding = ItemPopularLiveBinding.inflate(LayoutInflater.from(vg.context),vg,false)
        // Each cell is screen width divided by 2.5, so about two and a half cells fit across; a
        // 1080 px screen gives 432 px.
        viewBinding.root.setLayoutWidth(targetWidth)
        return ViewHolder(viewBinding,viewBinding.root)
    }

    override fun onBindData(holder: ViewHolder, entry: LiveModel) {
        // Visibility and text are set on every bind so a recycled holder does not keep the
        // previous entry's location.
        holder.binding.layoutLiveLocation.visibility = if (entry.lactionLabel.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.binding.tvLiveLocation.text = entry.lactionLabel ?: ""
        holder.binding.tvLiveName.text = entry.name
        holder.binding.tvLiveName.disableFallbackLineSpacing()
        holder.binding.tvLiveLocation.disableFallbackLineSpacing()
        holder.binding.tvOnlineUsers.text = entry.online_users ?: ""
        setCover(entry, holder)
        setLiveStatus(entry, holder)
        setLiveTags(entry, holder)
        // The position is read when the click happens, not at bind time, so it reflects moves made
        // after binding.
        holder.binding.root.setOnClickListener { it: View -> listener?.onItemClick(it, entry, holder.absoluteAdapterPosition)
        }
    }


    private fun setCover(model: LiveModel, holder: ViewHolder) {
        val context = holder.itemView.context
        if (!ActivityChecker.isAlive(context)) {
            return
        }
        var coverUrl: String? = null
        var creatorIcon: String? = null
        if (model.creator != null) {
            // Uses the creator's profile image, replaced by live_photo when that is non-empty.
            // coverUrl is set only when a creator exists, so without one both stay null and the
            // empty-URL branch below runs.
            creatorIcon = if (TextUtils.isEmpty(model.creator?.getProfileImage())) "" else model.creator?.getProfileImage()
            if (!TextUtils.isEmpty(model.live_photo)) {
                creatorIcon = model.live_photo
            }


            coverUrl = model.dynamic_cover
        }

        var coverThumb: RequestBuilder<Drawable>? = null
        // Without a dynamic cover, the still image goes straight into ivCover. With one, the still
        // image becomes a thumbnail request shown until the dynamic cover arrives through
        // CoverTarget.
        if (TextUtils.isEmpty(coverUrl)) {
            if (context?.canLoadImage() == true) {
                Glide.with(context)?.load(creatorIcon)?.placeholder(LiveR.drawable.A)?.transform(l_2())?.into(holder.binding.ivCover)
            }
        } else {
            if (context?.canLoadImage() == true) {
                coverThumb = Glide.with(context)?.load(creatorIcon)?.placeholder(LiveR.drawable.A)?.transform(l_2())
            }
            if (context!!.canLoadImage()) {
                Glide.with(context)?.load(coverUrl)?.thumbnail(coverThumb)?.into(CoverTarget(holder, this , holder.binding.ivCover))
            }
        }
    }

    private val targetWidth: Int

    init {
        targetWidth = (ScreenUtils2.getScreenWidth() / 2.5f).toInt()
    }

    private fun setLiveStatus(liveModel: LiveModel, holder: ViewHolder) {
        // A status with no renderer, or a renderer that produces no views, hides the status
        // container; otherwise each produced view is appended to it.
        val statusRenderer = LiveStatusMapper.getRenderer(liveModel.liveStatus)
        if (statusRenderer != null) {
            holder.binding.layoutLiveStatus.setVisibility(View.VISIBLE)
            val statusViews = statusRenderer.createViews(LayoutInflater.from(holder.binding.layoutLiveStatus.context), holder.binding.layoutLiveStatus)
            if (statusViews != null && statusViews.isNotEmpty()) {
                statusViews.forEach { holder.binding.layoutLiveStatus.addView(it) }
            } else {
                holder.binding.layoutLiveStatus.setVisibility(View.GONE)
            }
        } else {
            holder.binding.layoutLiveStatus.setVisibility(View.GONE)
        }
    }

    private fun setLiveTags(liveModel: LiveModel, holder: ViewHolder) {
        // Only the first label is used. A missing list, a missing first entry, or null or empty
        // label text hides the category with INVISIBLE, which keeps its space in the layout.
        val icon = liveModel.liveLabels?.getOrNull(0)
        val label = icon?.lable

        if (icon == null || label == null || label.isEmpty()) {
            holder.binding.layoutCategory.setVisibility(View.INVISIBLE)
            return
        }
        holder.binding.layoutCategory.visibility = View.VISIBLE
        val iconUrl = icon.icon
        // The icon is optional: a label without an icon URL still shows its text and background.
        if (iconUrl != null && iconUrl.isNotEmpty()) {
            holder.binding.ivCategory.visibility = View.VISIBLE
            holder.binding.ivCategory.context?.let {
                if (it.canLoadImage()) {
                    Glide.with(it).load(iconUrl)?.into(holder.binding.ivCategory)
                }
            }
        } else {
            holder.binding.ivCategory.visibility = View.GONE
        }

        holder.binding.tvCategory.text = label
        // When createGradientDrawable returns null for these two colors, the U0 drawable becomes
        // the background instead.
        val bgColors = arrayOf<String?>(icon.bgStartColor, icon.bgEndColor)
        holder.binding.layoutCategory.background = createGradientDrawable(bgColors, categoryCornerRadius)
            ?: ResourceUtils.getDrawable(R.drawable.U0)

    }


    /**
     * The radius is read from resources once, on first use, and reused for every bind.
     */
    private val categoryCornerRadius: Float by lazy {
        ResourceUtils.getDimension(R.dimen.S)
    }


    class ViewHolder : RecyclerView.ViewHolder {
        val binding: ItemPopularLiveBinding

        constructor(binding: ItemPopularLiveBinding, itemView: View) : super(itemView) {
            this.binding = binding
        }

        /**
         * Acts only on the drawable currently in ivCover and leaves static images untouched, as
         * stopAnimation does.
         */
        fun startAnimation() {
            val drawable = binding.ivCover.getDrawable()
            if (drawable is AnimatedImageDrawable) {
                drawable.start()
            }
        }

        fun stopAnimation() {
            val drawable = binding.ivCover.getDrawable()
            if (drawable is AnimatedImageDrawable) {
                drawable.stop()
            }
        }
    }

}
