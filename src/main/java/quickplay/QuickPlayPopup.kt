package quickplay

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.lorrenia.ktvlib.R

/**
 * The game room's quick play bubble over its quick play button: "Quick match" with a Go button; Go confirms, closing it
 * otherwise cancels. No file of the first commit holds it; written from the game menu's calls.
 */
class QuickPlayPopup private constructor(anchor: View) : PopupWindow(anchor.context) {

    interface Listener {
        fun onConfirm()
        fun cancel()
    }

    private var listener: Listener? = null
    private var confirmed = false

    init {
        val context = anchor.context
        contentView = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(0xFF263238.toInt())
            setPadding(24, 16, 24, 16)
            addView(TextView(context).apply {
                setText(R.string.quick_play_match_tip)
                setTextColor(0xFFFFFFFF.toInt())
            })
            addView(TextView(context).apply {
                id = R.id.quick_play_match_go
                setText(R.string.quick_play_match_go)
                setTextColor(0xFF263238.toInt())
                setBackgroundColor(0xFFFFC107.toInt())
                setPadding(24, 0, 24, 0)
                setOnClickListener {
                    confirmed = true
                    listener?.onConfirm()
                    dismiss()
                }
            })
        }
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setOnDismissListener { if (!confirmed) listener?.cancel() }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Shows the bubble by [anchor]: above it when [vertical] is 1, else below; [horizontal] 0 lines it up with its start. */
    fun showAtAnchor(anchor: View, vertical: Int, horizontal: Int) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val yOff = if (vertical == 1) -(anchor.height + contentView.measuredHeight) else 0
        val xOff = if (horizontal == 0) 0 else (anchor.width - contentView.measuredWidth) / 2
        showAsDropDown(anchor, xOff, yOff)
    }

    companion object {
        @JvmStatic
        fun create(anchor: View?): QuickPlayPopup? = anchor?.let { QuickPlayPopup(it) }
    }
}
