package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/** A Lottie animation shown over the PK view (the PK's opening countdown): it plays only while it is set shown. */
class LottieAnimShowOnView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LottieAnimationView(context, attrs) {

    private var show = false

    fun setShow(show: Boolean) {
        this.show = show
        if (!show) cancelAnimation()
    }

    override fun playAnimation() {
        if (show) super.playAnimation()
    }
}
