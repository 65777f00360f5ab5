/*
 * Shows a tweet's rank strip: up to three supporter avatars, a starlight count and a one-shot gift
 * animation. setData fills the avatars and the count from the model's rankInfo and wires a
 * debounced click that reports the rank tap. addStarLight then adds the amount computed for an
 * effect to the running total in currentStarLight. playGiftAnimation starts a lazily loaded
 * animation whose listener keeps the animating flag and calls the stored callback when it ends.
 * The callback is dropped on detach.
 */
package com.lorrenia.quasato.trend.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.live.model.EffectPlayModel
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.starmakerapp.R
import databinding.TrendFeedRankBinding
import analytics.events.EventTracker
import publish.PublishViewModel

class TrendTweetFeedRankView : ConstraintLayout {

    private val binding = TrendFeedRankBinding.inflate(LayoutInflater.from(context), this, true)

    var currentStarLight = 0L
    private var refreshed = false
    private var giftSelectAnim: Animation? = null
    private var animating = false;

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun reportRankClick(
        model: TrendBaseTweetViewModel,
        view: TrendTweetFeedRankView
    ) {
        // No event is tracked when starlight is missing or zero.
        if((model.rankInfo?.starlight ?: 0) == 0L) return
        EventTracker.track(
            view.context,
            model.tweetBean?.recoding?.userId,
            model.tweetBean?.recoding?.recording?.id,
            model.tweetBean?.tweetId,
            null,
            null,
            2,
            model.tweetBean?.isCommunityPost ?: false
        )
    }

    /**
     * Loads the animation and attaches its listener only on the first call. Later calls reuse that
     * instance, so the listener always reads the current callBack field.
     */
    private fun getGiftSelectAnim(): Animation? {
        if (giftSelectAnim == null) {
            giftSelectAnim = AnimationUtils.loadAnimation(context, R.anim.l)
            giftSelectAnim?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                    animating = true;
                }

                override fun onAnimationEnd(p0: Animation?) {
                    animating = false;
                    callBack?.invoke()
                }

                override fun onAnimationRepeat(p0: Animation?) {
                }
            })
        }
        return giftSelectAnim
    }

    private var callBack: (() -> Unit)? = null

    fun playGiftAnimation(callBack: (() -> Unit)?) {
        // A call made while an animation is running is ignored, so its callback is never stored or
        // invoked.
        if (animating) return
        this.callBack = callBack
        startAnimation(getGiftSelectAnim())
    }

    fun addStarLight(model: EffectPlayModel?) {
        // Adds to the total last set by setData. For example, 100 plus an effect that calc rates
        // at 20 shows 120.
        currentStarLight += PublishViewModel.calc(model)
        binding.tvStarlightCount.text = "$currentStarLight"
    }

    override fun onDetachedFromWindow() {
        // Clearing the callback here stops onAnimationEnd from invoking it after the view has left
        // the window.
        callBack = null
        super.onDetachedFromWindow()
    }

    fun setData(model: TrendBaseTweetViewModel?) {
        if (model == null) {
            return
        }
        // A null rankInfo or an empty user list hides the avatar row.
        if (model.rankInfo?.users.isNullOrEmpty()) {
            binding.layoutAvatars.visibility = View.GONE
        } else {
            binding.layoutAvatars.visibility = View.VISIBLE
            // Only the first three users are shown, and a null avatar is passed on as an empty
            // string.
            model.rankInfo?.users?.take(3)?.apply {
                binding.layoutAvatars.pad = 5
                binding.layoutAvatars.setAvatar(map { it.avatar ?: "" })
            }
        }
        // Resets the running total to the model's value, so amounts added earlier by addStarLight
        // are discarded when the view is rebound.
        currentStarLight = model.rankInfo?.starlight ?: 0
        binding.tvStarlightCount.text = "${model.rankInfo?.starlight ?: 0}"
        binding.tvStarlightCount.setOnDebouncedClick { reportRankClick(model, this) }
    }

    fun setRefreshed(refreshed: Boolean) {
        this.refreshed = refreshed
    }
}
