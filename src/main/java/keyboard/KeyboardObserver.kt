package keyboard

import android.app.Activity
import android.view.View

/** [KeyboardHeightProvider] in the form the newcomer card's preview uses: the keyboard's height when it opens, and its close. */
class KeyboardObserver(activity: Activity, rootView: View) {

    interface KeyboardListener {
        fun onKeyboardShown(keyboardHeight: Int)
        fun onKeyboardHidden()
    }

    var listener: KeyboardListener? = null

    private val provider = KeyboardHeightProvider(activity, rootView).setListener(object : KeyboardHeightProvider.KeyboardListener {
        override fun onKeyboardShow(height: Int) {
            listener?.onKeyboardShown(height)
        }

        override fun onKeyboardHide() {
            listener?.onKeyboardHidden()
        }
    })

    fun dismiss() = provider.dismiss()

    fun release() = provider.release()
}
