/*
 * Draws a room background on one of two stacked layers: a static view that shows a default color
 * or a loaded image, and a PAG animation view. setBgUrl chooses the path from the URL. An empty
 * URL restores the default, a URL containing ".pag" plays an animation, and any other URL loads an
 * image. Moving from a visible animation to an image runs a 700 ms crossfade and loads the image
 * only after the static layer has faded in, through the UrlLoader callback.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.core.view.isVisible
import org.libpag.PAGFile
import image.ImageLoader
import databinding.ViewRoomBgBinding

open class RoomBgView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(
    context,
    attrs
) {

    /**
     * Inflates the layout with this view as its parent.
     */
    private val binding = ViewRoomBgBinding.inflate(LayoutInflater.from(context), this)

    init {
        showDefaultBg()
    }

    private fun showDefaultBg() {
        binding.roomStaticBg.also {
            setDefaultBgRes(it)
            it.setVisibility(View.VISIBLE)
        }
        binding.roomDynamicBg.setVisibility(View.INVISIBLE)
    }

    fun setBgUrl(bgUrl: String?) {
        when {
            TextUtils.isEmpty(bgUrl) -> showDefaultBg()
            // The match ignores case and can fall anywhere in the string, so "bg.PAG?v=1" plays as
            // an animation, while "bg.png" goes to loadImage.
            bgUrl!!.contains(".pag", true) -> playPag(bgUrl)
            else -> loadImage(bgUrl)
        }
    }

    /** The room's background ([url]); without one, its cover ([blurUrl]). */
    fun loadBackground(url: String?, blurUrl: String?) = setBgUrl(if (url.isNullOrEmpty()) blurUrl else url)

    /** Shows the room's cover ([coverUrl]) as the background; [placeholder] stands until it loads. */
    fun showCover(placeholder: android.graphics.drawable.Drawable?, coverUrl: String?) {
        setBgUrl(coverUrl)
    }

    private fun playPag(bgUrl: String) {
        val defaultBg = binding.roomStaticBg
        // Fades the static layer out and makes it INVISIBLE so only the animation shows.
        animateHide(defaultBg)

        val pagView = binding.roomDynamicBg
        pagView.isVisible = true
        val composition = PAGFile.Load(bgUrl)
        pagView.run {
            setScaleMode(3)
            setComposition(composition)
            play()
        }
    }

    private fun loadImage(bgUrl: String?) {
        val pagView = binding.roomDynamicBg
        // If the animation layer is up, it fades out while the static layer fades in, and the
        // image load is deferred to the end of the fade-in.
        if (pagView.isVisible) {
            val pagView = binding.roomDynamicBg
            animateHide(pagView)
            val defaultBg = binding.roomStaticBg
            animateShow(defaultBg, UrlLoader(bgUrl, this))
        } else {
            bgUrl?.length
            // With no animation showing, the image loads straight into the static layer.
            ImageLoader.with(context)
                .load(bgUrl)
                .into(binding.roomStaticBg)
        }
    }

    /**
     * Open so a subclass can apply a different default to the static layer.
     */
    open fun setDefaultBgRes(defaultBg: View) {
        defaultBg.setBackgroundColor(Color.parseColor("#80000000"))
    }

    private fun animateShow(view: View, onEnd: (() -> Unit)?) {
        // Alpha is forced to its start value first, so each fade always runs the full range no
        // matter what state it starts from.
        view.alpha = 0f
        ViewCompat.animate(view)
            .alpha(1f)
            .setDuration(700)
            .setListener(ShowAnimatorListener(onEnd))
            .start()
    }

    private fun animateHide(view: View, onEnd: (() -> Unit)? = null) {
        view.alpha = 1f
        ViewCompat.animate(view)
            .alpha(0f)
            .setDuration(700)
            .setListener(HideAnimatorListener(onEnd))
            .start()
    }

    private class ShowAnimatorListener(
        private val onEnd: (() -> Unit)?
    ) : ViewPropertyAnimatorListener {

        /**
         * Cancel does nothing, so a cancelled fade leaves visibility unchanged and never runs
         * onEnd.
         */
        override fun onAnimationCancel(view: View) {
        }

        override fun onAnimationEnd(view: View) {
            // Runs the callback first and then makes the view VISIBLE.
            onEnd?.invoke()
            view.visibility = View.VISIBLE
        }

        override fun onAnimationStart(view: View) {
        }
    }

    private class HideAnimatorListener(
        private val onEnd: (() -> Unit)?,
    ) : ViewPropertyAnimatorListener {

        override fun onAnimationCancel(view: View) {
        }

        override fun onAnimationEnd(view: View) {
            // The view becomes INVISIBLE before the callback, so it keeps its layout space.
            view.visibility = View.INVISIBLE
            onEnd?.invoke()
        }

        override fun onAnimationStart(view: View) {
        }
    }

    /**
     * A function object that captures the URL and the owning view. When invoked, it loads the
     * image into the static layer, which it can reach through the outer class's private binding.
     */
    private class UrlLoader(
        private val url: String?,
        private val view: RoomBgView
    ) : () -> Unit {

        override fun invoke() {
            loadUrl()
        }

        private fun loadUrl() {
            url?.length
            ImageLoader.with(view.context)
                .load(url)
                .into(view.binding.roomStaticBg)
        }
    }
}
