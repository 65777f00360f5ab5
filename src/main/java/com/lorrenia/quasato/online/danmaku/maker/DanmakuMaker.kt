/*
 * Each announcement gets its own item view, which is added to the strip, slid across it by one
 * animator and then removed. show, every animator's end listener and the lifecycle observer share
 * the running list: show adds to it, an ending flight removes itself, and destroying the owner
 * cancels whatever is left. Cancelling also fires the end callback, so every view is taken off the
 * strip.
 */
package com.lorrenia.quasato.online.danmaku.maker

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lorrenia.quasato.online.bean.BroadcastAnnouncementContent
import com.lorrenia.quasato.online.danmaku.DanmakuItemView
import com.lorrenia.quasato.online.danmaku.DanmakuLayout
import java.util.Locale

/**
 * Makes the danmaku of a server announcement: its text in the app's language (else English) flies
 * across the page's danmaku strip once; a tap on an announcement with a link goes to the link
 * listener. The running ones stop when the owner is destroyed.
 */
class DanmakuMaker(owner: LifecycleOwner, private val context: Context) {

    interface LinkClickListener {
        fun onLinkClick(href: String): Boolean
    }

    private var linkClickListener: LinkClickListener? = null
    private val running = ArrayList<Animator>()

    init {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Iterates over a copy because each cancel runs onAnimationEnd, which removes that
                // animator from running while the loop is still going.
                running.toList().forEach { it.cancel() }
            }
        })
    }

    fun setLinkClickListener(listener: LinkClickListener?) {
        linkClickListener = listener
    }

    fun show(layout: DanmakuLayout, content: BroadcastAnnouncementContent) {
        val textMap = content.textMap ?: return
        // If the device language has no entry or an empty one (say "fr"), the DEFAULT_TEXT_LANG
        // entry is used instead; if that is null too, nothing is shown.
        val text = textMap[Locale.getDefault().language].takeUnless { it.isNullOrEmpty() }
            ?: textMap[BroadcastAnnouncementContent.DEFAULT_TEXT_LANG] ?: return
        val item = DanmakuItemView(context)
        item.bind(content, layout.layoutDirection == View.LAYOUT_DIRECTION_RTL, content.logScene)
        val href = content.href
        // The span covers the whole text, and the listener is read when the text is tapped, so a
        // listener set or cleared later still applies.
        item.binding.txtText.text = if (href.isNullOrEmpty()) text else SpannableString(text).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    linkClickListener?.onLinkClick(href)
                }
            }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        layout.addView(item)
        // A strip that has not been laid out yet has width 0, so its item gets no movement.
        val distance = layout.width.toFloat()
        // For a 1080 px strip the item goes from +1080 to −1080, which is 2160 px in 8000 ms,
        // about 270 px per second at a steady speed.
        ObjectAnimator.ofFloat(item, "translationX", distance, -distance).apply {
            duration = FLY_MILLIS
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    running.remove(animation)
                    layout.removeView(item)
                }
            })
            // The animator is added before start(), so destroying the owner during the flight
            // still finds and cancels it.
            running.add(this)
        }.start()
    }

    companion object {
        private const val FLY_MILLIS = 8000L
    }
}
