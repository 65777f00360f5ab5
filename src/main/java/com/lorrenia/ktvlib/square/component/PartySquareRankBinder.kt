/*
 * Fills a party-square rank card from one rank container entry: a title, a count, a rounded cover
 * image and a looping pager of rank pages. While the card is attached, the pager moves forward
 * every five seconds. The binder starts this scrolling from onAttached and stops it from
 * onViewDetached. Each holder owns one runnable, which is posted on the card's root view and posts
 * itself again after every step. Tapping the cover works out which rank page is showing from the
 * pager position and opens that rank's deep link.
 */
package com.lorrenia.ktvlib.square.component

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.click
import com.lorrenia.quasato.ktv.bean.square.PartySquareRankContainerEntry
import databinding.RankContainerBinding
import image.ImageLoader
import logging.EventLogger
import app.deeplink.DeeplinkRouter
import viewholder.BindingViewHolder

class PartySquareRankBinder(private var tab: String?) :
    ViewHolderDelegate<PartySquareRankBinder.RankViewHolder, PartySquareRankContainerEntry>() {

    private fun trackRankClick() {
        EventLogger.getInstance().logClick(
            "party_square_recommend",
            "party_home_ranking",
            "",
            null
        )
    }

    override fun createViewHolder(viewGroup: ViewGroup): RankViewHolder {
        val binding =
            RankContainerBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return RankViewHolder(binding)
    }

    override fun onAttached(holder: RankViewHolder) {
        super.onAttached(holder)
        holder.startAutoScroll()
    }

    override fun onBindViewHolder(viewHolder: RankViewHolder, item: PartySquareRankContainerEntry) {
        with(viewHolder.binding) {
            tvTitle.text = item.title
            tvCount.text = item.count.toString()
            val radius = ResourceUtils.getDimensionPixelSize(R.dimen.party_square_item_radius)
            // In right-to-left layouts the mirrored background is used, so the artwork matches the
            // flipped layout.
            val bgImage = if (ResourceUtils.isRtl()) item.bgImageMirror else item.bgImage
            // This placeholder request, with the same crop and corner radius, serves as both the
            // thumbnail shown while loading and the fallback when bgImage fails to load.
            val thumbnail = ImageLoader.with(roomCover)
                .load(R.drawable.party_square_rank_cover_placeholder)
                .transform(i_2(), RoundedCorners(radius))
            ImageLoader.with(roomCover)
                .load(bgImage)
                .transform(i_2(), RoundedCorners(radius))
                .thumbnail(thumbnail)
                .error(thumbnail)
                .into(roomCover)

            val adapter = PartySquareRankAdapter(item)
            // With looping on, the pager position can grow past the number of ranks, so the click
            // handler below maps it back with a modulo.
            adapter.setInfiniteLoop(true)
            viewPager.adapter = adapter

            roomCover.click {
                item.rankList?.let { rankList ->
                    if (rankList.isEmpty()) return@click
                    // For example, currentItem 7 with 3 ranks gives page 1.
                    val currentPage = viewPager.currentItem % rankList.size
                    val rankItem = rankList.getOrNull(currentPage) ?: return@click
                    trackRankClick()
                    DeeplinkRouter.open(roomCover.context, rankItem.rankingDeepLink)
                }
            }
        }
    }

    override fun onViewDetached(holder: RankViewHolder) {
        holder.stopAutoScroll()
        super.onViewDetached(holder)
    }

    class RankViewHolder(binding: RankContainerBinding) : BindingViewHolder<RankContainerBinding>(binding) {
        /**
         * Each holder reuses one runnable instance, so removeCallbacks can cancel exactly the
         * pending step for this card.
         */
        private val autoScrollRunnable = AutoScrollRunnable(binding)

        // Moves the rank pager one page forward and reschedules itself.
        class AutoScrollRunnable(private val binding: RankContainerBinding) : Runnable {
            override fun run() {
                // The position only ever increases; turning it into a rank is left to the modulo
                // in the click handler.
                binding.viewPager.currentItem = binding.viewPager.currentItem + 1
                binding.root.postDelayed(this, AutoScrollDuration)
            }
        }

        companion object {
            /**
             * 5000 ms between automatic page steps.
             */
            private const val AutoScrollDuration = 5 * 1000L
        }

        fun startAutoScroll() {
            binding.root.run {
                // Removing first keeps a single scroll chain running when the holder is attached
                // more than once without a detach in between.
                removeCallbacks(autoScrollRunnable)
                post(autoScrollRunnable)
            }
        }

        fun stopAutoScroll() {
            binding.root.removeCallbacks(autoScrollRunnable)
        }
    }
}
