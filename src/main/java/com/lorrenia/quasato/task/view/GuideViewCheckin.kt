/*
 * Builds a guide overlay view that plays a Lottie animation and passes taps on it to one listener.
 * createView inflates the layout, loads the animation from assets and wires both the root view and
 * the animation view to that listener. playAnimation and stopAnimation act only once createView
 * has set animationView.
 */
package com.lorrenia.quasato.task.view

import android.view.LayoutInflater
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.view.guideview.GuideView

class GuideViewCheckin : GuideView {

    /**
     * Fixed placement values handed to the GuideView base; GuideViewPoint uses the same anchor and
     * x offset but a different y offset and arrow offset.
     */
    override fun getAnchorPosition(): Int {
        return 2
    }

    override fun getXOffset(): Int {
        return 0
    }

    override fun getYOffset(): Int {
        return 48
    }

    override fun getArrowOffset(): Int {
        return 45
    }

    /**
     * Stays null until createView runs, so playAnimation and stopAnimation do nothing before then.
     */
    private var animationView: LottieAnimationView? = null

    override fun createView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.dailytast_guide_checkin, null)
        animationView = view.findViewById(R.id.layout_daily_task_guide_animation)
        animationView?.imageAssetsFolder = "lottie/vocal_challenge_home_guide/images"
        animationView?.setAnimation("lottie/vocal_challenge_home_guide/anim.json")
        view.setOnClickListener { onViewClick(it) }
        // The animation view has its own listener, so the listener receives whichever view was
        // tapped, root or animation.
        animationView?.setOnClickListener { onImageClick(it) }
        return view
    }

    private fun onViewClick(view: View) {
        clickListener?.onClick(view)
    }

    private fun onImageClick(view: View) {
        clickListener?.onClick(view)
    }

    fun playAnimation() {
        animationView?.playAnimation()
    }

    fun stopAnimation() {
        animationView?.cancelAnimation()
    }

    /**
     * Read when a click happens, so setting it after createView still takes effect; while it is
     * unset, taps are ignored.
     */
    private var clickListener: View.OnClickListener? = null

    fun setClickListener(l: View.OnClickListener) {
        this.clickListener = l
    }

}
