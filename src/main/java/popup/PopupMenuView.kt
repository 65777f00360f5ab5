package popup

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx

/**
 * A menu of a few choices shown where the screen was touched (a list row's long press): each
 * choice is a line of text, and a tap tells the listener its id and closes the menu.
 */
class PopupMenuView(private val context: Context) :
    PopupWindow(LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    interface OnItemClickListener {
        fun onItemClick(view: View, id: Int)
    }

    private var listener: OnItemClickListener? = null

    /** The view held down, over whose window the menu shows (the chat rows' menu names it). */
    private var anchor: View? = null

    constructor(context: Context, anchor: View) : this(context) {
        this.anchor = anchor
    }

    init {
        (contentView as LinearLayout).orientation = LinearLayout.VERTICAL
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        isOutsideTouchable = true
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun setItems(items: List<PopupMenuItem>) {
        val list = contentView as LinearLayout
        list.removeAllViews()
        items.forEach { item ->
            list.addView(TextView(context).apply {
                text = item.text
                setTextColor(Color.parseColor("#FF212121"))
                val pad = 12.dpToPx()
                setPadding(pad * 2, pad, pad * 2, pad)
                setOnClickListener {
                    dismiss()
                    listener?.onItemClick(it, item.id)
                }
            })
        }
    }

    /** Shows the menu with its top left corner at the screen point [point]. */
    fun showAt(point: Point) {
        val anchor = anchor?.rootView ?: (context as? android.app.Activity)?.window?.decorView ?: return
        showAtLocation(anchor, Gravity.START or Gravity.TOP, point.x, point.y)
    }
}
