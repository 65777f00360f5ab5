/*
 * Receives the Glide-loaded background for an anniversary card, puts it into the card's background
 * view and then runs the caller's completion callback. When a load fails, it closes the dialog
 * only while the share image is being rendered.
 */
package com.lorrenia.quasato.feature.friendship.dialog

import com.bumptech.glide.request.target.CustomTarget
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.transition.Transition
import fd0.AtUserModel

class ImageTarget(
    private val binding: AtUserModel,
    private val onFinish: () -> Unit,
    private val isShare: Boolean,
    private val dialog: CoupleCommemorateDialog
) : CustomTarget<Drawable>() {
    /**
     * For the on-screen card a failure leaves onFinish uncalled, so the loading view stays
     * visible.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        if (isShare) {
            dialog.dismissAllowingStateLoss()
        }
    }

    /** Glide takes the picture back: the card stops showing it. */
    override fun onLoadCleared(placeholder: Drawable?) {
        binding.ivBackground.setImageDrawable(placeholder)
    }

    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?
    ) {
        binding.ivBackground.setImageDrawable(resource)
        onFinish()
    }
}
