/*
 * Glide target that sets an animated token drawable to loop without end before handing it to its
 * ImageView; other drawables pass through unchanged.
 */
package com.lorrenia.ktvlib.component

import android.graphics.drawable.Drawable
import android.widget.ImageView
import drawable.AnimatedImageDrawable
import target.DrawableImageViewTarget

class TokenDrawableTarget(view: ImageView?) : DrawableImageViewTarget(view) {
    override fun setResource(resource: Drawable?) {
        // loop the animation endlessly
        (resource as? AnimatedImageDrawable)?.let {
            it.setLoopCount(-1)
        }
        super.setResource(resource)
    }
}
