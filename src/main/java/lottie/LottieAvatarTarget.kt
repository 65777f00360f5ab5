package lottie

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * An avatar inside a Lottie animation (the live or party ring around it): the animation plays in
 * the view it is attached to, and the loaded avatar bitmap takes the animation's image.
 */
class LottieAvatarTarget : CustomTarget<Bitmap>() {
    private var asset: String? = null
    private var view: LottieAnimationView? = null

    fun setAnimationAsset(assetName: String) {
        asset = assetName
    }

    fun attachTo(animationView: LottieAnimationView) {
        view = animationView
        asset?.let { animationView.setAnimation(it) }
        animationView.playAnimation()
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        view?.setImageAssetDelegate { resource }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        view?.setImageAssetDelegate(null)
    }
}
