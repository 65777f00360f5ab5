package helper

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.annotation.StringRes
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** The app's guide tips: their text (a title over its line) and their look (a dark rounded bubble). */
object SMAlertDialogHelper {

    fun buildTipText(@StringRes title: Int, @StringRes content: Int): CharSequence =
        ResourceUtils.getString(title) + "\n" + ResourceUtils.getString(content)

    fun applyTipStyle(tip: TextView) {
        tip.background = GradientDrawable().apply {
            setColor(Color.parseColor("#CC000000"))
            cornerRadius = tip.resources.displayMetrics.density * 8
        }
    }
}
