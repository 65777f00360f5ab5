package com.lorrenia.shoplib.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment

class ShopHomeFragment : Fragment() {

    /**
     * Receives type-conversion error messages; they are ignored.
     */
    private object HomeMessageSink : (String) -> Unit {
        override fun invoke(msg: String) {
        }
    }

    /**
     * Shows the view when a showing animation starts. At the end it applies the final alpha and
     * sets GONE when hiding.
     */
    private class VisibilityAnimatorListener(
        private val view: View,
        private val show: Boolean,
        private val alpha: Float
    ) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // Posted so the visibility change runs on the view's queue after this callback
            // returns, not during animator dispatch.
            view.post {
                applyVisibility(show, view, alpha)
            }
        }

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (show) {
                view.post {
                    showView(view)
                }
            }
        }

        companion object {

            private fun showView(view: View) {
                view.visibility = View.VISIBLE
            }

            private fun applyVisibility(show: Boolean, view: View, alpha: Float) {
                view.also {
                    if (!show) {
                        it.visibility = View.GONE
                    }
                    // Alpha is set on both paths so a hidden view keeps the target alpha for the
                    // next show.
                    it.alpha = alpha
                }
            }
        }
    }

    fun handleNewIntent(intent: Intent) {
    }
}
