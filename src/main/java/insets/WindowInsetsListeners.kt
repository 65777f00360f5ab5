package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat

/** Sets a view's window-insets listener; [requestNow] asks for the insets to be dispatched again. */
object WindowInsetsListeners {
    @JvmStatic
    fun setOnInsetsChangedListener(view: View, listener: OnApplyWindowInsetsListener, requestNow: Boolean) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener)
        if (requestNow) ViewCompat.requestApplyInsets(view)
    }
}
