/*
 * Contract for an animation that reports a priority and readiness and accepts listeners.
 */
package app.ui.callback

import android.view.animation.Animation

interface PrioritizedAnimation {
    fun priority(): Int

    fun addAnimationListener(listener: Animation.AnimationListener)

    fun isReady():Boolean
}
