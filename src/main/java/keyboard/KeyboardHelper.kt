package keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/** Shows and hides the soft keyboard, and tells a listener when it opens or closes. */
object KeyboardHelper {

    private fun imm(context: Context): InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    /** Focuses the view and opens the keyboard on it; flags are InputMethodManager's show flags. */
    @JvmStatic
    @JvmOverloads
    fun showKeyboard(view: View?, flags: Int = InputMethodManager.SHOW_IMPLICIT) {
        view ?: return
        view.requestFocus()
        imm(view.context)?.showSoftInput(view, flags)
    }

    @JvmStatic fun show(view: View?) = showKeyboard(view)
    @JvmStatic fun showSoftInput(view: View?) = showKeyboard(view)

    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return
        imm(view.context)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Hides the keyboard from the activity's focused view (or its window). */
    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        activity ?: return
        hideKeyboard(activity.currentFocus ?: activity.window?.decorView)
    }

    @JvmStatic fun hide(view: View?) = hideKeyboard(view)
    @JvmStatic fun hide(activity: Activity?) = hideKeyboard(activity)
    @JvmStatic fun hide(token: android.os.IBinder?) = KeyboardUtils.hideKeyboard(token)
    @JvmStatic fun hideActivityKeyboard(activity: Activity?) = hideKeyboard(activity)
    @JvmStatic fun hideKeyboardFrom(view: View?) = hideKeyboard(view)

    interface OnKeyboardChangeListener {
        fun onKeyboardShown(keyboardHeight: Int)
        fun onKeyboardHidden(keyboardHeight: Int)
    }

    /**
     * Watches the root view's layout: when the visible frame shrinks by more than a quarter of the
     * root the keyboard is taken as shown, and as hidden when it grows back. Added to the root's
     * view tree at once; the caller removes it.
     */
    class KeyboardListener(private val rootView: View, private val listener: OnKeyboardChangeListener) :
        ViewTreeObserver.OnGlobalLayoutListener {
        private var shown = false
        private var height = 0

        init {
            rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
        }

        override fun onGlobalLayout() {
            val frame = Rect()
            rootView.getWindowVisibleDisplayFrame(frame)
            val total = rootView.rootView.height
            val keyboard = total - frame.bottom
            val nowShown = total > 0 && keyboard > total / 4
            if (nowShown && !shown) {
                height = keyboard
                shown = true
                listener.onKeyboardShown(keyboard)
            } else if (!nowShown && shown) {
                shown = false
                listener.onKeyboardHidden(height)
            }
        }
    }
}
