package entry

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrenia.quasato.shared.widget.RelativePopupWindow
import settings.AppSettings

/** The home pages' guide popups and the party home's landing mode. */
object IntentFactory {

    @JvmStatic
    val popupHelper = PopupHelper()

    class PopupHelper {
        /**
         * The guide popup of [page], shown once per page: null once it was made. Its text and
         * place are given by onAnchorChanged.
         */
        fun createPopup(context: Context, page: String): RelativePopupWindow? {
            val key = "guide_popup_shown_$page"
            if (AppSettings.getPrefs().getBoolean(key, false)) return null
            AppSettings.getPrefs().putBoolean(key, true)
            return GuidePopup(context)
        }

        /**
         * The party home's landing page when no tab mode is set: 0 the KTV rooms, 1 the lives
         * (the "party_home_mode" setting, KTV by default).
         */
        fun currentMode(): Int = AppSettings.getPrefs().getInt("party_home_mode", 0)
    }

    /** A bubble of guide text shown under its anchor. */
    private class GuidePopup(context: Context) : RelativePopupWindow(context) {
        private val textView = TextView(context)

        init {
            contentView = textView
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isOutsideTouchable = true
        }

        override fun onAnchorChanged(anchor: View, stuff: String) {
            textView.text = stuff
            if (anchor.isAttachedToWindow && !isShowing) showAsDropDown(anchor)
        }
    }
}
