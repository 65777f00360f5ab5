package widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.chatlib.bean.plane.PaperPlaneBean
import com.lorrenia.quasato.core.toolkit.DensityUtils
import imageloader.ImageLoader

/**
 * One paper plane on the paper planes page: its sender's avatar, its text and the seconds left to
 * reply. Once bound it counts down by the second, telling the page each second and when time is
 * up; a tap opens the plane's reply panel. The seconds show while the plane is being replied to.
 */
class PaperPlaneItemView(context: Context) : LinearLayout(context) {

    private val avatarView = ImageView(context)
    private val contentView = TextView(context)
    private val countdownView = TextView(context)
    private val handler = Handler(Looper.getMainLooper())

    private var bean: PaperPlaneBean? = null
    private var position = -1
    private var callback: PaperPlaneItemCallback? = null
    private var remaining = 0
    private var counting = false

    private val tick = object : Runnable {
        override fun run() {
            val plane = bean ?: return
            remaining -= 1
            countdownView.text = "${remaining}s"
            callback?.onPaperPlaneCountdown(position, remaining, plane)
            if (remaining <= 0) {
                counting = false
                callback?.onPaperPlaneFinished(position)
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = DensityUtils.dp2px(36f)
        addView(avatarView, LayoutParams(size, size))
        contentView.maxLines = 2
        contentView.ellipsize = TextUtils.TruncateAt.END
        contentView.maxWidth = DensityUtils.dp2px(180f)
        addView(contentView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = DensityUtils.dp2px(8f)
        })
        countdownView.visibility = View.GONE
        addView(countdownView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = DensityUtils.dp2px(4f)
        })
        setOnClickListener {
            val plane = bean ?: return@setOnClickListener
            setCallDownTimeProgress(true)
            callback?.showPlaneDialog(plane, position)
        }
    }

    /** Fills the view with two lines of text so that it measures at a plane's full height. */
    fun prepareMeasure() {
        contentView.text = "\n"
    }

    fun bind(paperPlane: PaperPlaneBean, index: Int, itemCallback: PaperPlaneItemCallback) {
        handler.removeCallbacks(tick)
        bean = paperPlane
        position = index
        callback = itemCallback
        contentView.text = paperPlane.paperContent ?: ""
        ImageLoader.loadImage(avatarView, paperPlane.user?.avatar)
        remaining = paperPlane.countDown
        countdownView.text = "${remaining}s"
        setCallDownTimeProgress(false)
        counting = remaining > 0
        if (counting) handler.postDelayed(tick, 1000)
    }

    /** Shows the seconds left while the plane's reply panel is open. */
    fun setCallDownTimeProgress(show: Boolean) {
        countdownView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun pauseCountdown() {
        handler.removeCallbacks(tick)
    }

    fun resumeCountdown() {
        handler.removeCallbacks(tick)
        if (counting && remaining > 0) handler.postDelayed(tick, 1000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(tick)
    }
}
