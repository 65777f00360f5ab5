package widget

import android.view.View
import android.widget.PopupWindow

/** The popup that a guide tip shows in, above the view it points at. */
class GuidePopupWindow(contentView: View, width: Int, height: Int, focusable: Boolean) :
    PopupWindow(contentView, width, height, focusable)
