/*
 * Animation listener that starts the given announcement view's horizontal scroll once its entry
 * animation ends; the start callback does nothing.
 */
package com.lorrenia.quasato.online.announcement

import android.view.animation.Animation
import com.lorrenia.quasato.shared.view.AnimationListenerAdapter

class AnnouncementEndListener(private val view: AnnouncementView) : AnimationListenerAdapter() {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        view.startScrollAnimation()
    }
}
