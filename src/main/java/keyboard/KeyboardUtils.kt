package keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.IBinder
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard, and tells listeners when it opens or closes (seen as the
 * window's visible height shrinking by more than a sixth of the screen).
 */
object KeyboardUtils {

    @JvmStatic
    val instance: KeyboardUtils
        get() = this

    @JvmStatic
    val viewUtils: ViewUtils
        get() = ViewUtils

    /** The application context of the first call, for hiding by window token alone. */
    @Volatile
    private var appContext: Context? = null

    private fun imm(context: Context): InputMethodManager? {
        if (appContext == null) appContext = context.applicationContext
        return context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        val act = activity ?: return
        val view = act.currentFocus ?: act.window?.decorView ?: return
        imm(act)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        val v = view ?: return
        imm(v.context)?.hideSoftInputFromWindow(v.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(view: View?) {
        val v = view ?: return
        v.requestFocus()
        imm(v.context)?.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic fun hideSoftInput(activity: Activity?) = hideKeyboard(activity)
    @JvmStatic fun hideSoftInput(view: View?) = hideKeyboard(view)
    @JvmStatic fun showSoftInput(view: View?) = showKeyboard(view)
    @JvmStatic fun closeKeyboard(activity: Activity?) = hideKeyboard(activity)
    @JvmStatic fun tryCloseKeyboard(activity: Activity?) = hideKeyboard(activity)
    @JvmStatic fun hide(view: View?) = hideKeyboard(view)
    @JvmStatic fun show(view: View?) = showKeyboard(view)

    @JvmStatic
    fun hideKeyboard(token: IBinder?) = ViewUtils.hideKeyboard(token)

    @JvmStatic
    fun hideKeyboardByToken(token: IBinder?) = ViewUtils.hideKeyboard(token)

    /** Scrolls the view's parents so that the view is on screen (above the keyboard). */
    @JvmStatic
    fun scrollToVisible(view: View?) {
        val v = view ?: return
        v.post { v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), false) }
    }

    /** Listens to the activity's window; keep the answer to remove it later. */
    @JvmStatic
    fun addKeyboardListener(activity: Activity, listener: KeyboardListener): ViewTreeObserver.OnGlobalLayoutListener {
        val root = activity.window.decorView
        val monitor = SoftKeyboardMonitorHelper(root, listener)
        root.viewTreeObserver.addOnGlobalLayoutListener(monitor)
        return monitor
    }

    @JvmStatic
    fun removeKeyboardListener(activity: Activity?, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        if (listener != null) activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
    }

    @JvmStatic
    fun addKeyboardToggleListener(activity: Activity, listener: KeyboardListener) = addKeyboardListener(activity, listener)

    @JvmStatic
    fun removeKeyboardToggleListener(activity: Activity?, listener: ViewTreeObserver.OnGlobalLayoutListener?) =
        removeKeyboardListener(activity, listener)

    /** Keeps the activity's content above the keyboard until detached. */
    @JvmStatic
    fun attach(activity: Activity): ImmersiveHelper = ImmersiveHelper(activity)

    @JvmStatic
    fun register(activity: Activity): WindowHelper = WindowHelper(activity)

    /** Told when the keyboard opens or closes, with its height; override the form you use. */
    interface KeyboardListener {
        fun onKeyboardShown(keyboardHeight: Int) {}
        fun onKeyboardHidden(keyboardHeight: Int) {}
        fun onKeyboardShow(keyboardHeight: Int) {}
        fun onKeyboardHide(keyboardHeight: Int) {}
    }

    /** Watches the root view's visible height and reports each keyboard change once. */
    open class SoftKeyboardMonitorHelper(private val root: View, private val listener: KeyboardListener) :
        ViewTreeObserver.OnGlobalLayoutListener {
        private var shown = false

        override fun onGlobalLayout() {
            val visible = Rect()
            root.getWindowVisibleDisplayFrame(visible)
            val screenHeight = root.rootView.height
            val keyboardHeight = screenHeight - visible.bottom
            val nowShown = keyboardHeight > screenHeight / 6
            if (nowShown == shown) return
            shown = nowShown
            if (nowShown) {
                listener.onKeyboardShown(keyboardHeight)
                listener.onKeyboardShow(keyboardHeight)
            } else {
                listener.onKeyboardHidden(0)
                listener.onKeyboardHide(0)
            }
        }
    }

    /** Pads the activity's content by the keyboard's height while it is open. */
    open class ImmersiveHelper(activity: Activity) {
        private val content: View = activity.findViewById<View>(android.R.id.content) ?: activity.window.decorView
        private val monitor = SoftKeyboardMonitorHelper(activity.window.decorView, object : KeyboardListener {
            override fun onKeyboardShown(keyboardHeight: Int) {
                content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, keyboardHeight)
            }

            override fun onKeyboardHidden(keyboardHeight: Int) {
                content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, 0)
            }
        })
        private val observed = activity.window.decorView

        init {
            observed.viewTreeObserver.addOnGlobalLayoutListener(monitor)
        }

        fun detach() {
            observed.viewTreeObserver.removeOnGlobalLayoutListener(monitor)
        }
    }

    class WindowHelper(activity: Activity) : ImmersiveHelper(activity) {
        fun unregister() = detach()
    }

    /** The same keyboard calls for a single view. */
    object ViewUtils {
        @JvmStatic fun showSoftInput(view: View?) = showKeyboard(view)
        @JvmStatic fun showKeyboard(view: View?) = KeyboardUtils.showKeyboard(view)
        @JvmStatic fun hideKeyboard(view: View?) = KeyboardUtils.hideKeyboard(view)
        @JvmStatic fun hideKeyboard(activity: Activity?) = KeyboardUtils.hideKeyboard(activity)

        @JvmStatic
        fun hideKeyboard(token: IBinder?) {
            val context = appContext ?: return
            imm(context)?.hideSoftInputFromWindow(token, 0)
        }

        @JvmStatic
        fun addKeyboardListener(activity: Activity, listener: KeyboardListener) = KeyboardUtils.addKeyboardListener(activity, listener)

        @JvmStatic
        fun attachKeyboardListener(activity: Activity, listener: KeyboardListener) = KeyboardUtils.addKeyboardListener(activity, listener)

        @JvmStatic
        fun removeKeyboardListener(activity: Activity?, listener: ViewTreeObserver.OnGlobalLayoutListener?) =
            KeyboardUtils.removeKeyboardListener(activity, listener)

        /** Listens to the window that will hold [view] (a dialog's own window); keep the answer to remove it later. */
        @JvmStatic
        fun addKeyboardListener(view: View, listener: KeyboardListener): ViewTreeObserver.OnGlobalLayoutListener {
            val monitor = SoftKeyboardMonitorHelper(view, listener)
            view.viewTreeObserver.addOnGlobalLayoutListener(monitor)
            return monitor
        }

        @JvmStatic
        fun removeKeyboardListener(view: View, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
            if (listener != null) view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }
}
