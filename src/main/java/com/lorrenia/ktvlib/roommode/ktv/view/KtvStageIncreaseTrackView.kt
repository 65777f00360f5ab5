/*
 * Plays two inflated animators on one view. That view is added to this layout when the main
 * animation starts and removed after it ends or is cancelled.
 */
package com.lorrenia.ktvlib.roommode.ktv.view

import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.addAnimListener

class KtvStageIncreaseTrackView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * animView must have no parent yet, since it is added on start; the extra animator has no
     * listener and does not affect adding or removal.
     */
    fun playTrackAnim(animView: View) {
        AnimatorInflater.loadAnimator(context, R.animator.increase_track_anim)
        .apply {
            setTarget(animView)
            addAnimListener(
                onStart = { addAnimView(animView) },
                onEnd = { postRemoveAnimViewOnEnd(animView) },
                onCancel = { postRemoveAnimView(animView) },
            )
            start()
        }
        AnimatorInflater.loadAnimator(context, R.animator.increase_track_extra_anim)
        .apply {
            setTarget(animView)
            start()
        }
    }

    /**
     * Removal is posted so it runs in a later main-thread message rather than inside the animator
     * callback.
     */
    private fun postRemoveAnimView(animView: View) {
        post { removeView(animView) }
    }

    private fun postRemoveAnimViewOnEnd(animView: View) {
        post { removeView(animView) }
    }

    private fun addAnimView(animView: View) {
        addView(animView)
    }
}
