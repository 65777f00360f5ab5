package popup

import android.app.Activity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

/**
 * Keeps count of the popups (dialogs, guide bars) on screen so that no second one opens over them:
 * each popup tells when it shows and when it goes. The main screen tells when it is in front;
 * requests that wait to show a popup are kept as disposables and dropped with [dismissAll].
 */
object PopupManager {

    /** Whether popups may show at all (the main popup queue turns it off while it is busy). */
    @JvmStatic
    var isEnabled: Boolean = true

    private var showingCount = 0
    private val pending = CompositeDisposable()
    private var host: WeakReference<Activity>? = null

    @JvmStatic
    @get:JvmName("isShowingNow")
    val isShowing: Boolean
        get() = showingCount > 0

    @JvmStatic
    fun isShowing(): Boolean = showingCount > 0

    @JvmStatic
    val isAnyShowing: Boolean
        get() = showingCount > 0

    @JvmStatic fun onPopupShow() { showingCount++ }
    @JvmStatic fun onPopupShown() = onPopupShow()
    @JvmStatic fun markShowing() = onPopupShow()
    @JvmStatic fun onDialogCreate() = onPopupShow()

    @JvmStatic fun onPopupDismiss() { if (showingCount > 0) showingCount-- }
    @JvmStatic fun onPopupDismissed() = onPopupDismiss()
    @JvmStatic fun onPopupClosed() = onPopupDismiss()

    /** Whether a popup may open now: popups are on and none is showing. */
    @JvmStatic fun canShowPopup(): Boolean = isEnabled && showingCount == 0

    /** The screen is no longer idle (false): a popup has opened over it. */
    @JvmStatic fun updateIdleState(idle: Boolean) { if (!idle) onPopupShow() }
    @JvmStatic fun onDialogDestroy() = onPopupDismiss()

    /** Keeps a request that will show a popup, so that [dismissAll] can drop it. */
    @JvmStatic
    fun addDisposable(disposable: Disposable) {
        pending.add(disposable)
    }

    /** Forgets every popup counted as showing. */
    @JvmStatic
    fun clear() {
        showingCount = 0
    }

    /** Drops the requests still waiting to show a popup, and forgets those showing. */
    @JvmStatic
    fun dismissAll() {
        pending.clear()
        clear()
    }

    /** The main screen is in front: popups may show over it. */
    @JvmStatic
    fun onResume(activity: Activity) {
        host = WeakReference(activity)
    }

    @JvmStatic
    fun onPause(activity: Activity) {
        if (host?.get() === activity) host = null
    }

    @JvmStatic
    fun onStop(activity: Activity) = onPause(activity)

    /** The screen popups show over now, if it is in front. */
    @JvmStatic
    fun host(): Activity? = host?.get()
}
