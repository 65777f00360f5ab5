package controller

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * The heartbeat chorus's matching animation on one image: the profiles' pictures fade in, stay and
 * fade out one after another while it runs (from the first again when [loop]); the default profiles
 * stand in until the server's are set.
 */
class MatchController @JvmOverloads constructor(
    private val target: ImageView,
    private val loop: Boolean = true,
    private val fadeInMs: Int = 300,
    private val stayMs: Int = 400,
    private val fadeOutMs: Int = 300
) {
    private val handler = Handler(Looper.getMainLooper())
    private var defaults: List<String> = emptyList()
    private var profiles: List<String>? = null
    private var index = 0
    private var running = false

    private val step = object : Runnable {
        override fun run() {
            val list = profiles?.takeIf { it.isNotEmpty() } ?: defaults
            if (!running || list.isEmpty()) return
            if (index >= list.size) {
                if (!loop) return
                index = 0
            }
            Glide.with(target).load(list[index++]).into(target)
            target.alpha = 0f
            target.animate().alpha(1f).setDuration(fadeInMs.toLong()).withEndAction {
                target.animate().alpha(0f).setStartDelay(stayMs.toLong()).setDuration(fadeOutMs.toLong())
            }
            handler.postDelayed(this, (fadeInMs + stayMs + fadeOutMs).toLong())
        }
    }

    fun setDefaultProfiles(list: List<String>) {
        defaults = list
    }

    fun setProfiles(list: List<String>?) {
        profiles = list
    }

    fun start() {
        target.visibility = View.VISIBLE
        index = 0
        resume()
    }

    fun resume() {
        if (running) return
        running = true
        handler.post(step)
    }

    fun pause() {
        running = false
        handler.removeCallbacks(step)
        target.animate().cancel()
    }

    fun stop() {
        pause()
        index = 0
    }

    fun hide() {
        stop()
        target.visibility = View.INVISIBLE
    }

    fun release() {
        stop()
        profiles = null
    }
}
