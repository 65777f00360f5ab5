/*
 * Cleans up a like-animation image once its animator finishes, while start, repeat and cancel do
 * nothing.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.animation.Animator
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import binding.FeedItemBinding

class FadeOutRemoveListener internal constructor(
    private val view: AppCompatImageView,
    private val fragment: MixFeedItemRecordBaseFragment<*, *>
) : Animator.AnimatorListener {
    override fun onAnimationStart(anim: Animator) {
    }

    override fun onAnimationRepeat(anim: Animator) {
    }

    override fun onAnimationEnd(anim: Animator) {
        // Any exception, such as requireBinding failing after the fragment's view is gone, is
        // swallowed so that animation callbacks never crash.
        try {
            view.run {
                clearAnimation()
                visibility = View.GONE
                // The view is hidden at once, and its removal from flLikeAnimContainer is posted
                // 500 ms later on the view itself.
                postDelayed({
                    with(fragment.requireBinding() as FeedItemBinding) {
                        flLikeAnimContainer.removeView(view)
                    }
                }, 500)
            }
        } catch (e: Exception) {
        }
    }

    override fun onAnimationCancel(anim: Animator) {
    }
}
