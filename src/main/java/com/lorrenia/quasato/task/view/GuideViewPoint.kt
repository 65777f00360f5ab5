/*
 * Builds a guide overlay view that plays the same Lottie animation as GuideViewCheckin, with its
 * own layout and placement values. createView inflates the layout, loads the assets and sends root
 * taps to the listener given to setClickListener. playAnimation and stopAnimation do nothing until
 * createView has run.
 */
package com.lorrenia.quasato.task.view

import android.view.LayoutInflater
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.view.guideview.GuideView

class GuideViewPoint : GuideView {

    override fun getAnchorPosition(): Int {
        return 2
    }

    override fun getXOffset(): Int {
        return 0
    }

    /**
     * Same anchor and x offset as GuideViewCheckin; only the y offset and arrow offset differ.
     */
    override fun getYOffset(): Int {
        return 32
    }

    override fun getArrowOffset(): Int {
        return 50
    }

    private var animationView: LottieAnimationView? = null

    override fun createView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.dailytast_guide_point, null)
        animationView = view.findViewById(R.id.layout_daily_task_guide_animation)
        animationView?.imageAssetsFolder = "lottie/vocal_challenge_home_guide/images"
        animationView?.setAnimation("lottie/vocal_challenge_home_guide/anim.json")
        // Only the root view gets a listener here, while GuideViewCheckin also sets one on the
        // animation view.
        view.setOnClickListener { onViewClick(it) }
        return view
    }

    private fun onViewClick(view: View) {
        clickListener?.onClick(view)
    }

    fun playAnimation() {
        animationView?.playAnimation()
    }

    fun stopAnimation() {
        animationView?.cancelAnimation()
    }

    /**
     * Looked up at click time; while it is null, taps do nothing.
     */
    private var clickListener: View.OnClickListener? = null

    fun setClickListener(l: View.OnClickListener) {
        this.clickListener = l
    }

}
