package hub

import io.reactivex.disposables.CompositeDisposable

/**
 * The subscriptions that live while a login sheet is open over a guide screen: reset() starts a
 * fresh set when the sheet opens, clear() disposes them when the login ends or is cancelled.
 */
object DisposableHub {
    private var disposables = CompositeDisposable()

    @JvmStatic
    fun reset() {
        disposables.dispose()
        disposables = CompositeDisposable()
    }

    @JvmStatic
    fun clear() = disposables.clear()

    /** The purse task's reward page closed: what was kept for it goes. */
    @JvmStatic
    fun onPurseTaskClosed() = clear()
}
