package listener

import android.view.View

/** Told when an effect element's switch changes, and asked first whether the change is to be stopped. */
interface OnCheckerChangeListener {
    fun onCheckedChanged(buttonView: View, isChecked: Boolean, isPressed: Boolean)

    fun shouldInterceptCheck(): Boolean
}
