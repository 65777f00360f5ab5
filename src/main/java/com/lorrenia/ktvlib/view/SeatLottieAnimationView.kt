package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

/**
 * The speaking ripple of a seat skin: a Lottie animation (a json, or a zip with its images)
 * fetched from the skin's URL, looping while it shows.
 */
class SeatLottieAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LottieAnimationView(context, attrs) {
    private var assetsKey: String? = null

    /** Plays the animation at [url], cached under [cacheKey]; the same one again only resumes. */
    fun setRippleAssets(url: String, cacheKey: String) {
        if (assetsKey != cacheKey) {
            assetsKey = cacheKey
            setAnimationFromUrl(url, cacheKey)
            repeatCount = LottieDrawable.INFINITE
        }
        if (!isAnimating) playAnimation()
    }
}
