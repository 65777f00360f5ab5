package keyboard

import android.app.Activity

/**
 * Watches the soft keyboard of an activity's window for an input with an emoji panel: tells the
 * keyboard's height when it changes, and when the keyboard opens and closes, until released.
 */
class EmojiKeyboardHelper(activity: Activity, private val listener: OnKeyboardChangeListener) {

    interface OnKeyboardChangeListener {
        fun onHeightChanged(height: Int)
        fun onShown()
        fun onHidden()
    }

    private val rootView = activity.window.decorView
    private var lastHeight = 0

    private val keyboardListener = KeyboardHelper.KeyboardListener(rootView, object : KeyboardHelper.OnKeyboardChangeListener {
        override fun onKeyboardShown(keyboardHeight: Int) {
            if (keyboardHeight != lastHeight) {
                lastHeight = keyboardHeight
                listener.onHeightChanged(keyboardHeight)
            }
            listener.onShown()
        }

        override fun onKeyboardHidden(keyboardHeight: Int) {
            listener.onHidden()
        }
    })

    fun release() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener)
    }
}
