/*
 * Shows a ranking card with a title, a rounded cover image and a ViewPager that advances by itself
 * every five seconds while the card is attached. getViewHolder inflates the binding and can force
 * a square cover. onBindData fills the title, loads the cover through Glide and installs a new
 * pager adapter. onAttached and onDetached start and stop one Runnable that reschedules itself on
 * the root view. Tapping the cover resolves the rank entry shown on the current page and opens its
 * deep link.
 */
package com.lorrenia.ktvlib.square.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.ktv.bean.square.PartySquareRankContainerEntry
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import qx.PartySquareRankAdapter
import vs.PartySquareRankingBinding
import x90.DeepLinkRouter

class PartySquareRankingComponent(var tab: String?, private var isDoubleTab: Boolean? = false) : LegoComponent<PartySquareRankingComponent.ViewHolder, PartySquareRankContainerEntry>() {

    private fun rankingLogRecord() {
        AnalyticsTracker.trackEvent("community_partyhomepage_ranking_show")
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binder = PartySquareRankingBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)

        // isDoubleTab is nullable, so only an explicit true squares the cover; null and false keep
        // the ratio from the layout.
        if (isDoubleTab == true) {
            // The cast requires roomCover to sit directly in a ConstraintLayout, and reassigning
            // layoutParams makes the new ratio take effect.
            binder.roomCover.layoutParams = (binder.roomCover.layoutParams as ConstraintLayout.LayoutParams).apply {
                dimensionRatio = "1:1"
            }
        }

        return ViewHolder(binder)
    }

    override fun onAttached(holder: ViewHolder) {
        super.onAttached(holder)
        // Scrolling starts only once the card is attached, so detached cards schedule no work.
        holder.startAutoScroll()
    }

    override fun onBindData(viewHolder: ViewHolder, item: PartySquareRankContainerEntry) {
        viewHolder.binding.title.text = item.title

        val radius = ResourceUtils.getDimensionPixelSize(R.dimen.R)
        // banner
        val bg = if (ResourceUtils.isRtl()) item.bgImageMirror else item.bgImage
        // No request is started when the context is not valid, so the cover keeps whatever it last
        // showed.
        val requestManager = if (isContextValid(viewHolder.binding.roomCover.context)) Glide.with(viewHolder.binding.roomCover) else null
        // This placeholder request serves as both thumbnail and error fallback, and has the same
        // crop and corners so the shape never changes.
        val placeHolder = requestManager?.load(R.drawable.A)?.transform(CenterCrop(), RoundedCorners(radius))
        requestManager?.load(bg)?.transform(
            CenterCrop(),
            RoundedCorners(radius)
        )?.thumbnail(placeHolder)?.error(placeHolder)?.into(viewHolder.binding.roomCover)
        viewHolder.binding.viewPager.adapter = PartySquareRankAdapter(item, isDoubleTab)
        viewHolder.binding.roomCover.setOnDebouncedClick {
            // A null or empty rankList opens nothing, but the click event below is still tracked.
            // The modulo wraps the page index; for example, page 7 with 3 entries gives entry 1.
            item.rankList?.takeIf { it.isNotEmpty() }?.let {
                it.getOrNull(viewHolder.binding.viewPager.currentItem % it.size)
            }?.let {
                // The show event is logged here only when an entry was resolved, just before
                // navigation.
                rankingLogRecord()
                DeepLinkRouter.openDeepLink(viewHolder.binding.roomCover.context, it.rankingDeepLink)
            }
            AnalyticsTracker.trackEvent("community_partyhomepage_ranking_click")
        }

    }

    override fun onDetached(holder: ViewHolder) {
        // Pending callbacks are removed before super so no scroll runs after detach.
        holder.stopAutoScroll()
        super.onDetached(holder)
    }


    class ViewHolder(binding: PartySquareRankingBinding) : BindingViewHolder<PartySquareRankingBinding>(binding) {
        /**
         * Each holder keeps a single task instance so removeCallbacks can find and cancel it.
         */
        private val autoScrollTask = AutoScrollTask(binding)

        fun startAutoScroll() {
            // Removing first means a repeated attach still leaves only one chain; otherwise each
            // extra chain would add another advance every period.
            binding.root.removeCallbacks(autoScrollTask)
            binding.root.post(autoScrollTask)
        }

        fun stopAutoScroll() {
            binding.root.removeCallbacks(autoScrollTask)
        }

        companion object {}

        private class AutoScrollTask(private val binding: PartySquareRankingBinding) : Runnable {

            /**
             * Advances one page and wraps to the first; with 4 pages, page 3 goes to 0. With no
             * adapter or at most one page nothing moves, but the task still reschedules.
             */
            override fun run() {
                binding.apply {
                    viewPager.apply {
                        adapter?.count?.let { count ->
                            if (count > 1) {
                                setCurrentItem((currentItem + 1) % count, true)
                            }
                        }
                    }
                    // The task reposts itself every 5000 ms, so the chain ends only through
                    // stopAutoScroll.
                    root.postDelayed(this@AutoScrollTask, 5 * 1000L)
                }
            }
        }
    }
}
