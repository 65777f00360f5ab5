package wn

import android.view.View

/** The recording's latency panel's listener (`AudioLatencyAdjustDialogFragment.presenter`): the singer's moves on the latency bar. */
interface EqListener {
    fun onTrackingStart()

    fun onAutoAdjust(v: View)

    /** A change the singer made by touch. */
    fun onValueChanged()

    fun onLatencyChanged(latency: Int)
}
