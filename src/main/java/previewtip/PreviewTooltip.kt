package previewtip

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.lorrenia.quasato.shared.resource.R

/** The tip the shop shows once over its preview's button when it was opened to save an avatar: saving is there. */
class PreviewTooltip(context: Context) :
    PopupWindow(TextView(context).apply { setText(R.string.shop_save_avatar_tip) }, -2, -2, false) {

    init {
        isOutsideTouchable = true
    }

    fun show(anchor: View) {
        if (anchor.windowToken == null) return
        showAsDropDown(anchor)
    }
}
