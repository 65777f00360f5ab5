/*
 * Drives one RecyclerView card that switches between a tall expanded state, showing a people
 * illustration, and a short collapsed strip of looping icons. Both SVGA entities are parsed once
 * when the adapter is built and kept on the adapter, and every bind resets the card to expanded.
 * Tapping the slide bar runs a chain of ValueAnimators. Expand fades the icons out, then grows the
 * height while fading content in. Collapse shrinks the height while fading content out, then fades
 * the icons back in. The expanded flag and all four animators belong to the adapter, not to a
 * holder.
 */
package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.deeplink.DeeplinkRouter
import app.prefs.AppPrefs
import androidx.recyclerview.widget.RecyclerView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.lorrenia.common.view.svga.SvgaCacheManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.setPressedAlpha
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.familylib.R
import throttle.ClickThrottle

class FamilySquareAdapter(
    private val context: Context,
    private val interaction: InteractionListener,
    private val curPage: String
) : ViewHolderDelegate<FamilySquareAdapter.SquareViewHolder, FamilySquareAdapter.Model>() {
    /**
     * Callbacks to the host. onSquareItemClick fires after the model's deeplink is opened from any
     * of three tap areas, and onCreateFamily fires from the create-family button.
     */
    interface InteractionListener {
        fun onSquareItemClick(item: Model)
        fun onCreateFamily()
    }

    /**
     * Each animator covers one step of the expand or collapse chain. A new tap cancels all of them
     * through cancelAnimators before starting again.
     */
    private var collapseAnimator: ValueAnimator? = null
    private var fadeInAnimator: ValueAnimator? = null
    private var fadeOutAnimator: ValueAnimator? = null
    private var expandAnimator: ValueAnimator? = null

    /**
     * Shared by every holder this adapter binds. It becomes true through setExpandedState(true) or
     * at the end of animateExpand, and false through setExpandedState(false) or at the end of
     * collapse.
     */
    private var expanded: Boolean = false
    /**
     * Filled asynchronously by the loads in init. While it is null, the play methods only clear
     * the views and start nothing.
     */
    private var peopleVideoItem: SVGAVideoEntity? = null
    private var iconsVideoItem: SVGAVideoEntity? = null

    private val iconsAnimFile = "family_square_icons_anim.svga"
    private var peopleAnimFile = "family_square_people_illustration_anim.svga"
    private val expandDuration = 600L
    private val fadeDuration = 100L
    /**
     * Expanded pixel height derived from screen width. Example: if screenWidth() is 1080 and
     * dp(24), dp(210) return 72 and 630, then (1080 - 72) * 0.362 = 364.896, plus 630 gives
     * 994.896, truncated to 994.
     */
    private var expandedHeight = ((ScreenUtils2.screenWidth() - ResourceUtils.dp(24)) * 0.362f + ResourceUtils.dp(210)).toInt()
    /**
     * Target height when collapsed. At the same scale dp(34) gives 102, which leaves an animated
     * range of 892 pixels.
     */
    private val collapsedHeight = ResourceUtils.dp(34)

    /**
     * Both parses start when the adapter is constructed. On error the entity stays null and the
     * matching animation is skipped.
     */
    init {
        SvgaCacheManager.load(peopleAnimFile, object : SVGAParser.ParseCallback {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                peopleVideoItem = videoItem
            }

            override fun onError() {
            }
        })

        SvgaCacheManager.load(iconsAnimFile, object : SVGAParser.ParseCallback {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                iconsVideoItem = videoItem
            }

            override fun onError() {
            }
        })
    }

    override fun createViewHolder(parent: ViewGroup): SquareViewHolder {
        return SquareViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_family_square, parent, false))
    }

    /**
     * When a holder is recycled, the animation for the current shared state is restarted on it,
     * and both SVGA views are cleared first.
     */
    override fun onViewRecycled(holder: SquareViewHolder?) {
        super.onViewRecycled(holder)
        holder?.let {
            if (expanded) {
                playPeopleAnimation(it, false)
            } else {
                playIconsAnimation(it, false)
            }
        }
    }

    /**
     * Each bind rewires every click target and forces the card back to expanded, so a collapsed
     * card comes back expanded after it is rebound.
     */
    override fun onBindViewHolder2(holder: SquareViewHolder, model: Model) {
        holder.tvGuide.text = model.title
        holder.tvGuideClose.text = model.title
        holder.topLinear.setOnClickListener {
            DeeplinkRouter.open(holder.itemView.context, model.deeplink)
            interaction.onSquareItemClick(model)
        }
        holder.bottomLinear.setOnClickListener {
            DeeplinkRouter.open(holder.itemView.context, model.deeplink)
            interaction.onSquareItemClick(model)
        }
        holder.seeAllLayout.setOnClickListener {
            DeeplinkRouter.open(holder.itemView.context, model.deeplink)
            interaction.onSquareItemClick(model)
        }

        holder.vCreateFamily.setPressedAlpha()
        holder.vCreateFamily.setOnClickListener {
            interaction.onCreateFamily()
        }

        // This runs before the slide-bar listener is set and sets expanded to true, so the first
        // tap after a bind collapses the card.
        setExpandedState(holder, true)
        holder.slideBarLayout.setOnClickListener {
            // ClickThrottle drops rapid repeat taps. slideBarLayout.isClickable is also switched
            // off during each animation chain and only switched back on by that chain's final
            // listener.
            if (ClickThrottle.isThrottled()) return@setOnClickListener
            if (expanded) {
                collapse(holder)
            } else {
                expand(holder)
            }
        }

    }

    /**
     * Snaps the card to a state with no animation: it sets the height, swaps which layer is
     * visible, picks the slide-bar drawable and starts the looping animation for that state.
     */
    private fun setExpandedState(holder: SquareViewHolder, isExpanded: Boolean) {
        if (isExpanded) {
            expanded = true
            holder.rootView.layoutParams.height = expandedHeight
            holder.iconsLayout.visibility = View.GONE
            holder.peopleSvgaView.visibility = View.VISIBLE
            holder.ivSlideBar.setImageResource(R.drawable.ic_slide_bar_expanded)
            playPeopleAnimation(holder, false)
        } else {
            expanded = false
            holder.rootView.layoutParams.height = collapsedHeight
            holder.iconsLayout.visibility = View.VISIBLE
            holder.peopleSvgaView.visibility = View.GONE
            holder.ivSlideBar.setImageResource(R.drawable.ic_slide_bar_collapsed)
            playIconsAnimation(holder, false)
        }
    }

    /**
     * Calls N(true) on the icons view and then removes its drawable. clearPeopleSvga does the same
     * for the people view.
     */
    private fun clearIconsSvga(holder: SquareViewHolder) {
        holder.iconsSvgaView?.let {
            it.N(true)
            it.setImageDrawable(null)
        }
    }

    private fun clearPeopleSvga(holder: SquareViewHolder) {
        holder.peopleSvgaView?.let {
            it.N(true)
            it.setImageDrawable(null)
        }
    }

    //展开 -> 收起
    private fun collapse(holder: SquareViewHolder) {
        // Cancelling first stops a half-finished expand from continuing its chain into this
        // collapse.
        cancelAnimators()
        collapseAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = expandDuration
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                val progress = it.animatedValue as Float
                val layoutParams = holder.rootView.layoutParams
                // Height shrinks linearly with progress from expandedHeight toward zero, but it is
                // only written while it stays above collapsedHeight. With 994 and 102, writes stop
                // once progress falls below about 0.1026 (102 / 994), so the last written height
                // stays just above collapsedHeight.
                val height = (expandedHeight * progress).toInt()
                if (height > collapsedHeight) {
                    layoutParams.height = height
                    holder.rootView.layoutParams = layoutParams
                }
                applyAlpha(progress, holder)
            }

            addListener(object : AnimatorListenerAdapter() {
                // The icons start looping while the people layer is still fading out. That is why
                // ignorePeoplePlayer is true: it keeps the people animation running.
                override fun onAnimationStart(animation: Animator) {
                    playIconsAnimation(holder, true)
                    holder.slideBarLayout.isClickable = false
                }

                // Only after the height animation finishes is the state flipped, the people layer
                // hidden, the current time recorded through AppPrefs and the icons faded back in.
                override fun onAnimationEnd(animation: Animator) {
                    expanded = false
                    holder.peopleSvgaView.visibility = View.GONE
                    holder.ivSlideBar.setImageResource(R.drawable.ic_slide_bar_collapsed)
                    AppPrefs.setLastSeen(System.currentTimeMillis())
                    fadeIn(holder)
                }
            })
            start()
        }
    }

    //收起 -> 展开
    private fun expand(holder: SquareViewHolder) {
        // Expand runs in two steps: this short fade of the collapsed icons and closed title, then
        // animateExpand, which is started from this fade's end listener.
        cancelAnimators()
        fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = fadeDuration
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The people animation starts underneath the fading icons. ignoreIconsPlayer
                    // keeps the icons looping until iconsLayout is hidden.
                    playPeopleAnimation(holder, true)
                    holder.slideBarLayout.isClickable = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    holder.iconsLayout.visibility = View.GONE
                    animateExpand(holder)
                }
            })
            addUpdateListener {
                val progress = it.animatedValue as Float
                holder.iconsSvgaView.alpha = progress
                holder.tvGuideClose.alpha = progress
            }
            start()
        }
    }

    /**
     * Final step of the collapse chain. It fades the icons and the closed title from 0 to 1, and
     * its listener shows iconsLayout at the start and re-enables the slide bar at the end. Only
     * this animator is reset here because collapse already cancelled the others.
     */
    private fun fadeIn(holder: SquareViewHolder) {
        fadeInAnimator?.removeAllListeners()
        fadeInAnimator?.removeAllUpdateListeners()
        fadeInAnimator?.cancel()
        fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = fadeDuration
            interpolator = DecelerateInterpolator()
            addListener(ShowAnimatorListener(holder))
            addUpdateListener {
                val progress = it.animatedValue as Float
                holder.iconsSvgaView.alpha = progress
                holder.tvGuideClose.alpha = progress
            }
            start()
        }
    }

    private class ShowAnimatorListener(private val holder: SquareViewHolder) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            holder.iconsLayout.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            holder.slideBarLayout.isClickable = true
        }
    }

    /**
     * Starts the looping icons animation. The flag decides whether the people view is cleared as
     * well, which lets both views run during a cross-fade.
     */
    private fun playIconsAnimation(holder: SquareViewHolder, ignorePeoplePlayer: Boolean) {
        clearIconsSvga(holder)
        if (!ignorePeoplePlayer) {
            clearPeopleSvga(holder)
        }
        iconsVideoItem?.run {
            holder.iconsSvgaView.clearsAfterStop = true
            holder.iconsSvgaView.loops = -1
            // Each call builds a fresh SVGADrawable with an empty dynamic entity from the shared
            // parsed entity.
            holder.iconsSvgaView.setImageDrawable(SVGADrawable(this, SVGADynamicEntity()))
            holder.iconsSvgaView.A()
        }
    }

    /**
     * Counterpart of playIconsAnimation for the people view. Here the parsed entity only decides
     * whether the block runs: the view is given the drawable resource img_family_square_people
     * before A() is called.
     */
    private fun playPeopleAnimation(holder: SquareViewHolder, ignoreIconsPlayer: Boolean) {
        clearPeopleSvga(holder)
        if (!ignoreIconsPlayer) {
            clearIconsSvga(holder)
        }
        peopleVideoItem?.run {
            holder.peopleSvgaView.clearsAfterStop = true
            holder.peopleSvgaView.loops = -1
            holder.peopleSvgaView.setImageResource(R.drawable.img_family_square_people)
            holder.peopleSvgaView.A()
        }
    }

    /**
     * Attached to animateExpand. It shows the people layer when the height animation starts. When
     * it ends, it marks the adapter expanded, shows the expanded slide-bar icon and re-enables
     * taps.
     */
    private class CollapseAnimatorListener(private val holder: SquareViewHolder, private val adapter: FamilySquareAdapter) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            holder.peopleSvgaView.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            adapter.expanded = true
            holder.ivSlideBar.setImageResource(R.drawable.ic_slide_bar_expanded)
            holder.slideBarLayout.isClickable = true
        }

    }

    /**
     * Grows the height from collapsedHeight to expandedHeight while applyAlpha fades content in.
     * Example with 102 and 994: at progress 0.5 the height is 102 + 892 * 0.5 = 548.
     */
    private fun animateExpand(holder: SquareViewHolder) {
        expandAnimator?.removeAllListeners()
        expandAnimator?.removeAllUpdateListeners()
        expandAnimator?.cancel()
        expandAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = expandDuration
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                val progress = it.animatedValue as Float
                val layoutParams = holder.rootView.layoutParams
                layoutParams.height = (collapsedHeight + (expandedHeight - collapsedHeight) * progress).toInt()
                holder.rootView.layoutParams = layoutParams
                applyAlpha(progress, holder)
            }
            addListener(CollapseAnimatorListener(holder, this@FamilySquareAdapter))
            start()
        }
    }

    /**
     * Listeners are removed before cancel() because ValueAnimator.cancel() still calls
     * onAnimationEnd. Without removal, a cancelled step would start the next step of its chain or
     * flip expanded.
     */
    private fun cancelAnimators() {
        collapseAnimator?.removeAllListeners()
        collapseAnimator?.removeAllUpdateListeners()
        collapseAnimator?.cancel()

        fadeInAnimator?.removeAllListeners()
        fadeInAnimator?.removeAllUpdateListeners()
        fadeInAnimator?.cancel()

        fadeOutAnimator?.removeAllListeners()
        fadeOutAnimator?.removeAllUpdateListeners()
        fadeOutAnimator?.cancel()

        expandAnimator?.removeAllListeners()
        expandAnimator?.removeAllUpdateListeners()
        expandAnimator?.cancel()
    }

    /**
     * Applies one alpha to the content shown only when expanded. iconsSvgaView and tvGuideClose
     * are faded separately by the fade animators.
     */
    private fun applyAlpha(progress: Float, holder: SquareViewHolder) {
        holder.peopleSvgaView.alpha = progress
        holder.tvGuide.alpha = progress

        holder.tvSeeAll.alpha = progress

        holder.ivMoreFans.alpha = progress
        holder.tvMoreFans.alpha = progress

        holder.ivMoreRewards.alpha = progress
        holder.tvMoreRewards.alpha = progress

        holder.ivIncreaseExposure.alpha = progress
        holder.tvIncreaseExposure.alpha = progress

        holder.ivExclusiveFamilyTag.alpha = progress
        holder.tvExclusiveFamilyTag.alpha = progress
    }

    /**
     * On detach both players are cleared and every animator is cancelled. Because listeners are
     * removed first, any running chain stops without reaching its final listener.
     */
    override fun onViewDetached(holder: SquareViewHolder?) {
        super.onViewDetached(holder)
        holder?.let {
            clearPeopleSvga(it)
            clearIconsSvga(it)
            cancelAnimators()
        }
    }

    /**
     * title fills both the expanded and the collapsed guide text. deeplink is opened by the top,
     * bottom and see-all areas.
     */
    data class Model(
        var title: String?,
        var deeplink: String?,
        var fromRefresh: Boolean,
    )

    /**
     * Each property looks up its view by id in the inflated item_family_square layout through the
     * viewBinding delegate.
     */
    class SquareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: RelativeLayout by viewBinding(R.id.root_view)

        val peopleSvgaView: SVGAImageView by viewBinding(R.id.people_svga_view) //展开动画
        val iconsSvgaView: SVGAImageView by viewBinding(R.id.icons_svga_view)

        val seeAllLayout: LinearLayout by viewBinding(R.id.see_all_layout)
        val iconsLayout: LinearLayout by viewBinding(R.id.icons_layout)
        val topLinear: LinearLayout by viewBinding(R.id.top_linear)
        val bottomLinear: LinearLayout by viewBinding(R.id.bottom_linear)
        val ivSlideBar: ImageView by viewBinding(R.id.iv_slide_bar)
        val slideBarLayout: LinearLayout by viewBinding(R.id.slide_bar_layout)

        val tvSeeAll: TextView by viewBinding(R.id.tv_see_all)
        val tvGuide: TextView by viewBinding(R.id.tv_guide)

        val tvGuideClose: TextView by viewBinding(R.id.tv_guide_close)
        val ivMoreFans: ImageView by viewBinding(R.id.iv_more_fans)
        val tvMoreFans: TextView by viewBinding(R.id.tv_more_fans)
        val ivMoreRewards: ImageView by viewBinding(R.id.iv_more_rewards)
        val tvMoreRewards: TextView by viewBinding(R.id.tv_more_rewards)
        val ivIncreaseExposure: ImageView by viewBinding(R.id.iv_increase_exposure)
        val tvIncreaseExposure: TextView by viewBinding(R.id.tv_increase_exposure)
        val ivExclusiveFamilyTag: ImageView by viewBinding(R.id.iv_exclusive_family_tag)
        val tvExclusiveFamilyTag: TextView by viewBinding(R.id.tv_exclusive_family_tag)

        val vCreateFamily: View by viewBinding(R.id.v_create_family)
    }

}
