/*
 * A floating notice shown while waiting for a game, using the base class's cycle of slide-in,
 * scroll and slide-out. startAnim fills in the text and then shows the layout. It forwards the
 * start and end callbacks to whichever listener is stored at the moment each callback fires.
 * priority returns a constant 100.
 */
package com.lorrenia.ktvlib.grabmic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.NotTouchHorizontalScrollView
import databinding.GrabMicWaitForGameBinding

class GrabMicWaitForGameFloatLayout(context: Context, attrs: AttributeSet? = null) :
        BaseGrabMicNotifyFloatLayout(context, attrs) {

    companion object

    /**
     * The layout is inflated with attach set to true, so the binding's views are children of this
     * layout and usable from construction.
     */
    private val binding = GrabMicWaitForGameBinding.inflate(LayoutInflater.from(context),
            this,
            true)

    /**
     * The text view is the scrolled content and its NotTouchHorizontalScrollView parent is the
     * frame, so the base class scrolls by the difference in their widths.
     */
    override val scrollContentView: View
        get() = binding.waitForGameNotifyContent

    override val scrollFrameView: NotTouchHorizontalScrollView
        get() = binding.waitForGameNotifyContentFrame

    /**
     * The text is set again from the shared string resource on every startAnim call.
     */
    fun showNotifyText() {
        binding.waitForGameNotifyContent.text = ResourceUtils.getString(
                R.string.grab_mic_wait_for_game_notify)
    }


    private var animListener: Animation.AnimationListener? = null

    /** [listener] hears the notice's start and its end (it has left), whether set before or after startAnim. */
    fun setAnimListener(listener: Animation.AnimationListener?) {
        animListener = listener
    }

    /** Shows the notice (the play page's wait for the next round): it slides in, stays a while and leaves. */
    fun startAnim() {
        showNotifyText()
        // Per the base show, onAnimationStart arrives as the slide-in begins and onAnimationEnd
        // only after the slide-out.
        show(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                animListener?.onAnimationStart(animation)
            }

            override fun onAnimationEnd(animation: Animation?) {
                animListener?.onAnimationEnd(animation)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }

    override fun priority(): Int {
        return 100
    }
}
