package toast

import android.widget.Toast

/**
 * Listener with one method that receives the Toast reported as shown.
 */
interface ToastCallback {
    fun onToastShown(toast: Toast)
}
