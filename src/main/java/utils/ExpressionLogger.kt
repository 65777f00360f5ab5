package utils

import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import com.lorrenia.quasato.core.toolkit.App

/** The soft keyboard helpers the live input fields use. */
object ExpressionLogger {
    /** Hides the soft keyboard shown for the window holding [windowToken]. */
    @JvmStatic
    fun hideKeyboard(windowToken: IBinder?) {
        val imm = App.INSTANCE.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}
