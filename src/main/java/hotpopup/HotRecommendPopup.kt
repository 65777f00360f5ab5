package hotpopup

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The bubble the shop shows under its hot recommend tab with the tab's popup text; a tap on it
 * runs [onClick] (the shop selects the tab) and closes it.
 */
class HotRecommendPopup(context: Context, text: String, private val onClick: () -> Unit) :
    PopupWindow(TextView(context).apply { this.text = text }, -2, -2, false) {

    init {
        isOutsideTouchable = true
        contentView.setOnClickListener {
            dismiss()
            onClick()
        }
    }

    fun show(anchor: View) {
        if (anchor.windowToken == null) return
        showAsDropDown(anchor)
    }
}
