/*
 * Binds one live-room card: a cover image loaded with Glide, location, name, online count, a
 * status badge, tags and a click handler. onBindData runs setCover, then the text fields,
 * setLiveStatus and setLiveTags, and last installs a click handler that passes the entry and
 * absoluteAdapterPosition to the listener. When a dynamic cover URL exists, the cover goes through
 * CoverImageTarget, which starts or stops an m_2 drawable depending on whether the owning fragment
 * is visible. The ViewHolder's start and stop methods let callers toggle the same animation later.
 */
package com.lorrenia.ktvlib.square.component

import a6.f_2
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop as l_2
import com.bumptech.glide.m0
import com.bumptech.glide.p0
import com.bumptech.glide.t1
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.square.PartySquareFeedFragment
import com.lorrenia.live.R as LiveR
import com.lorrenia.quasato.core.toolkit.ActivityChecker
import com.lorrenia.quasato.core.toolkit.CollectionUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.ktv.bean.square.PartySquareLiveRoomEntry
import databinding.PartySquareLiveEntryBinding
import k5.AnimatedImageDrawable as m_2
import listener.OnItemClickListener
import livestatus.LiveStatusMapper

/**
 * fragment is read each time a dynamic cover resource arrives, to decide whether its animation
 * starts.
 */
class PartySquareLiveEntryComponent(var fragment: PartySquareFeedFragment, var listener: OnItemClickListener?, private var isDoubleTab: Boolean? = false) :
    LegoComponent<PartySquareLiveEntryComponent.ViewHolder, PartySquareLiveRoomEntry>() {
    class ViewHolder(val binding: PartySquareLiveEntryBinding, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Both calls do nothing unless the cover currently holds an m_2 drawable.
         */
        fun startCoverAnimation() {
            (binding.ivCover.drawable as? m_2)?.start()
        }

        fun stopCoverAnimation() {
            (binding.ivCover.drawable as? m_2)?.stop()
        }
    }

    private val categoryCornerRadius by lazy {
        ResourceUtils.getDimension(R.dimen.party_square_category_corner_radius)
    }

    class CoverImageTarget(private val holder: ViewHolder, private val component: PartySquareLiveEntryComponent, view: ImageView) :
        f_2<Drawable>(view) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
        }

        /**
         * A null resource leaves the current image in place. Other drawables are shown as they
         * are, while an m_2 is shown and then started if the fragment is visible, or stopped
         * otherwise.
         */
        override fun setResource(resource: Drawable?) {
            if (resource != null) {
                if (resource is m_2) {
                    holder.binding.ivCover.setImageDrawable(resource)
                    if (component.fragment.isFragmentVisible()) {
                        resource.start()
                    } else {
                        resource.stop()
                    }
                } else {
                    holder.binding.ivCover.setImageDrawable(resource)
                }
            }
        }
    }

    private fun setCover(model: PartySquareLiveRoomEntry, holder: ViewHolder) {
        val context = holder.itemView.context
        // Returns before any Glide call when the host activity is not alive.
        if (!ActivityChecker.isAlive(context)) {
            //context 检测
            return
        }
        // Picks the static URL: the creator's profileImage, replaced by live_photo when that is
        // non-empty, for example profileImage "a" with live_photo "b" gives "b", and an empty
        // live_photo gives "a". Without a creator, url stays null and live_photo is ignored.
        var url = model.creator?.let {
            it.profileImage.takeIf { it.isNullOrEmpty().not() } ?: ""
        }
        model.creator?.let {
            model.live_photo.takeIf { it.isNullOrEmpty().not() }?.let {
                url = it
            }
        }
        // dynamic_cover is likewise read only when a creator exists, and a null or empty value
        // selects the plain load below.
        val coverUrl = model.creator?.let {
            model.dynamic_cover.takeIf { it.isNullOrEmpty().not() } ?: ""
        }
        if (coverUrl.isNullOrEmpty()) {
            // Loads url straight into the ImageView, passing the default cover drawable to p0 and
            // a new l_2 to m0.
            context?.takeIf { isContextValid(it) }?.let { Glide.with(it) }?.load(url)?.p0(LiveR.drawable.live_cover_default)
                ?.m0(l_2())
                ?.into(holder.binding.ivCover)
        } else {
            val requestBuilder =
                context!!.takeIf { isContextValid(it) }?.let { Glide.with(it) }?.load(url)?.p0(LiveR.drawable.live_cover_default)
                    ?.m0(l_2())

            // Loads coverUrl with the static request attached through t1 and delivers the result
            // to a CoverImageTarget rather than to the ImageView, so the visibility check for the
            // animation runs. If the context is not valid, nothing loads and the previous image
            // stays.
            context.takeIf { isContextValid(it) }
                ?.let { Glide.with(it) }
                ?.load(coverUrl)
                ?.t1(requestBuilder)
                ?.let {
                    holder.binding.ivCover.apply {
                        it.into(CoverImageTarget(holder, this@PartySquareLiveEntryComponent, this))
                    }
                }
        }
    }

    private fun setLiveStatus(entry: PartySquareLiveRoomEntry, holder: ViewHolder) {

        // When mapStatus returns null, or its views come back null or empty, the status container
        // is hidden, and otherwise the created views are added to it.
        LiveStatusMapper.mapStatus(entry.liveStatus)?.let {
            holder.binding.layoutLiveStatus.isVisible = true
            val views = it.createViews(LayoutInflater.from(holder.binding.layoutLiveStatus.context), holder.binding.layoutLiveStatus)
            if (views.isNullOrEmpty().not()) {
                views!!.forEach {
                    holder.binding.layoutLiveStatus.addView(it)
                }
            } else {
                holder.binding.layoutLiveStatus.isGone = true

            }
        } ?: kotlin.run {
            holder.binding.layoutLiveStatus.isGone = true
        }
    }

    private fun setLiveTags(entry: PartySquareLiveRoomEntry, holder: ViewHolder) {
        // The tag view is shown and filled only when the mapped list is non-empty.
        val tags = LiveStatusMapper.mapLabels(entry.liveLabels)
        if (CollectionUtils.isEmpty(tags).not()) {
            holder.binding.liveTags.isVisible = true
            holder.binding.liveTags.setTailLights(tags)
        } else {
            holder.binding.liveTags.isGone = true

        }
    }

    override fun getViewHolder(vg: ViewGroup): ViewHolder {
        val binding =
            PartySquareLiveEntryBinding.inflate(LayoutInflater.from(vg.context), vg, false)
        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(holder: ViewHolder, entry: PartySquareLiveRoomEntry) {

        setCover(entry, holder)

        val locationLabel = entry.locationLabel
        // A null or empty locationLabel hides the location row, and the text is still set, to an
        // empty string in that case.
        holder.binding.layoutLiveLocation.isGone = locationLabel.isNullOrEmpty()
        holder.binding.tvLiveLocation.text = locationLabel ?: ""
        holder.binding.tvLiveName.text = entry.name
        holder.binding.tvLiveName.disableFallbackLineSpacing()
        holder.binding.tvLiveLocation.disableFallbackLineSpacing()
        holder.binding.tvLiveOnlineNum.text = entry.online_users
        // hideOnlineNum controls only visibility, and the count text is set either way.
        holder.binding.tvLiveOnlineNum.isGone = entry.hideOnlineNum

        setLiveStatus(entry, holder)
        setLiveTags(entry, holder)

        // A new handler is set on every bind, and absoluteAdapterPosition is read at click time,
        // so it reflects the holder's position when tapped.
        holder.binding.root.setOnClickListener {
            listener?.onItemClick(it, entry, holder.absoluteAdapterPosition)
        }
    }
}
