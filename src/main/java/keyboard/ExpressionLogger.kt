package keyboard

import android.app.Activity
import android.view.ViewTreeObserver

/** The soft keyboard watch ([KeyboardHelper.KeyboardListener]) under the name the e-mail login page imports. */
object ExpressionLogger {

    interface KeyboardListener : keyboard.KeyboardHelper.OnKeyboardChangeListener

    object KeyboardHelper {
        /** Starts telling the listener when the keyboard opens or closes over the activity's window. */
        fun attach(activity: Activity, listener: KeyboardListener): ViewTreeObserver.OnGlobalLayoutListener =
            keyboard.KeyboardHelper.KeyboardListener(activity.window.decorView, listener)

        fun detach(activity: Activity, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
            listener ?: return
            activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }
}
