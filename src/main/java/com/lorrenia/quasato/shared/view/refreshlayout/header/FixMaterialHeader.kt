/*
 * Replaces MaterialHeader's start of refresh with a scale-in of the circle view from zero size,
 * deferring the progress animator and listener until it ends. getListener and getAnimator expose
 * base fields z and A so EndAnimatorListener can reach them.
 */
package com.lorrenia.quasato.shared.view.refreshlayout.header

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.header.MaterialHeader
import uh.b_2
import vh.e_2

class FixMaterialHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialHeader(context, attrs) {

    fun getListener(): e_2? = z

    fun getAnimator(): b_2 = A

    /**
     * Scales the circle view in; when done, [EndAnimatorListener] starts the progress drawable
     * and notifies the listener.
     */
    override fun d(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        // With H set, nothing animates and false is returned.
        if (H) {
            return false
        }
        with(y) {
            alpha = 1f
            scaleX = 0f
            scaleY = 0f
            translationY = this@FixMaterialHeader.x / 2f + D / 2f
            animate().scaleX(1f).scaleY(1f).setDuration(duration.toLong())
                .setListener(EndAnimatorListener(this, this@FixMaterialHeader, animationOnly))
        }
        return true
    }

}
