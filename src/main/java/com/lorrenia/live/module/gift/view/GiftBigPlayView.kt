package com.lorrenia.live.module.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import org.libpag.PAGFile
import org.libpag.PAGView
import java.io.File
import java.io.FileInputStream

/**
 * Plays a big gift's animation over the screen: an SVGA file or a PAG file read from a local path.
 * The view shows while the animation runs and hides when it ends or is cleared.
 */
class GiftBigPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val svgaView = SVGAImageView(context)
    private val pagView = PAGView(context)
    private var pagListener: PAGView.PAGViewListener? = null
    private var queueManager: com.lorrenia.live.module.effect.GlobalEffectsQueueManager? = null
    private var endTurn: (() -> Unit)? = null
    private var decoding = false

    /** Big gifts then wait for the room's other full-screen effects, and they for the gifts. */
    fun setQueueManager(manager: com.lorrenia.live.module.effect.GlobalEffectsQueueManager?) {
        queueManager = manager
    }

    private fun inTurn(play: () -> Unit) {
        val queue = queueManager ?: return play()
        queue.enqueue {
            // A view gone from the screen while it waited gives its turn on.
            if (!isAttachedToWindow) return@enqueue queue.onFinished()
            endTurn = { queue.onFinished() }
            play()
            if (visibility != View.VISIBLE && !decoding) clear()
        }
    }

    init {
        addView(svgaView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(pagView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        svgaView.setCallback(object : SVGACallback {
            override fun onPause() {}
            override fun onFinished() = clear()
            override fun onRepeat() {}
            override fun onStep(frame: Int, percentage: Double) {}
        })
        pagView.addListener(object : PAGView.PAGViewListener {
            override fun onAnimationStart(view: PAGView) {}
            override fun onAnimationEnd(view: PAGView) = clear()
            override fun onAnimationCancel(view: PAGView) {}
            override fun onAnimationRepeat(view: PAGView) {}
            override fun onAnimationUpdate(view: PAGView) {}
        })
        visibility = View.GONE
    }

    /** Plays the SVGA file at [path] [loops] times (0: until cleared); a file that can't be read plays nothing. */
    @JvmOverloads
    fun playSvga(path: String, loops: Int = 1) = inTurn {
        stopPlaying()
        val file = File(path)
        if (!file.isFile) return@inTurn
        decoding = true
        SVGAParser(context).decodeFromInputStream(FileInputStream(file), path, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                decoding = false
                visibility = View.VISIBLE
                svgaView.visibility = View.VISIBLE
                svgaView.loops = loops
                svgaView.setVideoItem(videoItem)
                svgaView.startAnimation()
            }

            override fun onError() {
                decoding = false
                clear()
            }
        }, true)
    }

    /** Plays the PAG file at [path], once or repeating when [loop]; [listener] hears its start, repeats and end. */
    @JvmOverloads
    fun playAnimation(path: String, loop: Boolean = false, listener: PAGView.PAGViewListener? = null) = inTurn {
        stopPlaying()
        val file = PAGFile.Load(path) ?: return@inTurn
        pagListener = listener?.also { pagView.addListener(it) }
        visibility = View.VISIBLE
        pagView.visibility = View.VISIBLE
        pagView.setRepeatCount(if (loop) 0 else 1)
        pagView.setComposition(file)
        pagView.play()
    }

    /** Stops what is playing and hides the view; the room's next full-screen effect may start. */
    fun clear() {
        stopPlaying()
        endTurn?.let {
            endTurn = null
            it()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clear()
    }

    private fun stopPlaying() {
        svgaView.stopAnimation(true)
        pagView.stop()
        pagListener?.let { pagView.removeListener(it) }
        pagListener = null
        svgaView.visibility = View.GONE
        pagView.visibility = View.GONE
        visibility = View.GONE
    }
}
