package quickentry

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import guide.GuideState
import settings.AppSettings

/**
 * The guide bubbles of the party square's quick entries: the configured guides (the
 * "quick_entry_guides" setting, a JSON map of an entry's mode key to its guide text), each shown
 * once over its entry.
 */
object QuickEntryGuide {
    private const val KEY = "quick_entry_guides"

    /** The guides not shown yet, as (mode key, text); null when none are configured. */
    @JvmStatic
    fun getGuides(): List<Pair<String, String>>? = readGuides()?.map { it.key to it.value }?.takeIf { it.isNotEmpty() }

    private fun readGuides(): Map<String, String>? {
        val json = AppSettings.getPrefs().getString(KEY, null)
        if (json.isNullOrEmpty()) return null
        return try {
            Gsons.gson().fromJson<Map<String, String>>(json, object : TypeToken<Map<String, String>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Shows [content] over [anchor], the entry of [modeKey]; a tap on the bubble runs [onClick].
     * The guide is then taken off the list, so it shows once.
     */
    @JvmStatic
    fun show(activity: Activity?, anchor: View, modeKey: String, content: String, onClick: () -> Unit) {
        if (activity == null || activity.isFinishing || GuideState.isShowing()) return
        readGuides()?.let { guides ->
            AppSettings.getPrefs().putString(KEY, Gsons.gson().toJson(guides - modeKey))
        }
        val text = TextView(activity).apply {
            this.text = content
            setTextColor(Color.WHITE)
            setBackgroundColor(0xCC000000.toInt())
            setPadding(24, 12, 24, 12)
        }
        val popup = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isOutsideTouchable = true
        popup.setOnDismissListener { GuideState.setShowing(false) }
        text.setOnClickListener {
            popup.dismiss()
            onClick()
        }
        GuideState.setShowing(true)
        popup.showAsDropDown(anchor)
    }
}
