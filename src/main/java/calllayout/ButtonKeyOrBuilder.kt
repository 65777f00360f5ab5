package calllayout

import android.content.Context
import android.view.ViewGroup

/**
 * Places a live call's two tiles in their container (after its own layout pass): for the anchor
 * and a caller side by side at the bottom right, for the audience one above the other at the
 * right edge, a tenth of the height down.
 */
object ButtonKeyOrBuilder {
    @JvmStatic
    fun applyAnchorLayout(context: Context, container: ViewGroup) = placeInRow(container)

    @JvmStatic
    fun applyParticipantLayout(context: Context, container: ViewGroup) = placeInRow(container)

    @JvmStatic
    fun applyAudienceLayout(context: Context, container: ViewGroup) {
        var top = container.height / 10
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            val right = container.width
            child.layout(right - child.measuredWidth, top, right, top + child.measuredHeight)
            top += child.measuredHeight
        }
    }

    private fun placeInRow(container: ViewGroup) {
        var right = container.width
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            val bottom = container.height
            child.layout(right - child.measuredWidth, bottom - child.measuredHeight, right, bottom)
            right -= child.measuredWidth
        }
    }
}
