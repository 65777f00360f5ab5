package ads

import android.app.Activity
import androidx.lifecycle.ViewModel

/**
 * Stand-in for the interstitial ad service (no ad network is rebuilt): nothing is ever loaded, so
 * [canShow] is false and [show] goes straight on to the caller's close action.
 */
class InterstitialAdViewModel : ViewModel() {
    fun preload(activity: Activity?, place: String, force: Boolean) {}

    fun canShow(place: String): Boolean = false

    fun show(activity: Activity?, place: String, onAdClose: (() -> Unit)?) {
        onAdClose?.invoke()
    }

    fun setOnCloseListener(listener: () -> Unit) {}

    fun setOnShowListener(listener: (Boolean, String, String, Double, Double, Int) -> Unit) {}

    fun setOnLoadingListener(listener: () -> Unit) {}

    fun setOnClickListener(listener: (Boolean, String, String, Double, Double) -> Unit) {}

    fun release() {}
}
