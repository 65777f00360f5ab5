package popup

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

/** The popup window the app's popups build on. */
open class BasePopupWindow : PopupWindow {

    @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0,
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /** A popup of the given size, its content set later (the top notice, NotifyPopup). */
    constructor(width: Int, height: Int) : super(width, height)

    /** A popup that shows [contentView] at the given size. */
    constructor(contentView: View, width: Int, height: Int, focusable: Boolean) : super(contentView, width, height, focusable)

    /**
     * Shows the popup beside [anchor]. [yGravity]: 0 centred on it, 1 above, 2 below, 3 top edges
     * aligned, 4 bottom edges aligned; [xGravity]: 0 centred, 1 to its left, 2 to its right, 3 left
     * edges aligned, 4 right edges aligned; then moved by [x], [y].
     */
    fun showAtAnchor(anchor: View, yGravity: Int, xGravity: Int, x: Int = 0, y: Int = 0) {
        val content = contentView ?: return
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val w = content.measuredWidth
        val h = content.measuredHeight
        val xOff = when (xGravity) {
            1 -> -w
            2 -> anchor.width
            3 -> 0
            4 -> anchor.width - w
            else -> (anchor.width - w) / 2
        }
        val yOff = when (yGravity) {
            1 -> -(anchor.height + h)
            2 -> 0
            3 -> -anchor.height
            4 -> -h
            else -> -(anchor.height + h) / 2
        }
        showAsDropDown(anchor, xOff + x, yOff + y, Gravity.NO_GRAVITY)
    }
}
