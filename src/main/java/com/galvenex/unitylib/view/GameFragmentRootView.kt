package com.galvenex.unitylib.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * The game's container: the player's view sits in it, and its touches go to the game through the
 * injector (the game may leave a touch to the views below it by answering null).
 */
class GameFragmentRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    interface EventInjector {
        fun inject(event: MotionEvent): Boolean?
    }

    private var injector: EventInjector? = null

    fun setGameFragmentEventInjector(injector: EventInjector?) {
        this.injector = injector
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean =
        injector?.inject(ev) ?: super.dispatchTouchEvent(ev)
}
