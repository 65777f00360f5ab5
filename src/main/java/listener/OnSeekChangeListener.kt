package listener

import android.view.View

/** Told of an effect element's level bar: its progress and the start and end of a drag. */
interface OnSeekChangeListener {
    fun onProgressChanged(seekBar: View, progress: Int, fromUser: Boolean)

    fun onStartTrackingTouch(seekBar: View)

    fun onStopTrackingTouch(seekBar: View)
}
