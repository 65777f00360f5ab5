package keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells a page the soft keyboard's height while it is open, and when it closes: watches the root
 * view's layout, and takes the keyboard as open when the visible frame is short of the root by more
 * than a quarter. [dismiss] stops watching.
 */
class KeyboardHeightProvider(private val activity: Activity, private val rootView: View) :
    ViewTreeObserver.OnGlobalLayoutListener {

    /** The paper planes page's form: each new height while open, and the close. */
    interface OnKeyboardListener {
        fun onKeyboardHeightChanged(offset: Int)
        fun onKeyboardHidden()
    }

    /** The family pages' form of the same. */
    interface KeyboardListener {
        fun onKeyboardShow(height: Int)
        fun onKeyboardHide()
    }

    private var onKeyboardListener: OnKeyboardListener? = null
    private var keyboardListener: KeyboardListener? = null
    private var height = 0

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun setKeyboardListener(listener: OnKeyboardListener?): KeyboardHeightProvider {
        onKeyboardListener = listener
        return this
    }

    fun setListener(listener: KeyboardListener?): KeyboardHeightProvider {
        keyboardListener = listener
        return this
    }

    override fun onGlobalLayout() {
        val frame = Rect()
        rootView.getWindowVisibleDisplayFrame(frame)
        val total = rootView.rootView.height
        val keyboard = if (total > 0 && total - frame.bottom > total / 4) total - frame.bottom else 0
        if (keyboard == height) return
        height = keyboard
        if (keyboard > 0) {
            onKeyboardListener?.onKeyboardHeightChanged(keyboard)
            keyboardListener?.onKeyboardShow(keyboard)
        } else {
            onKeyboardListener?.onKeyboardHidden()
            keyboardListener?.onKeyboardHide()
        }
    }

    /** Drops both listeners; the watch goes on until [dismiss]. */
    fun release() {
        onKeyboardListener = null
        keyboardListener = null
    }

    fun dismiss() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        onKeyboardListener = null
        keyboardListener = null
    }
}
