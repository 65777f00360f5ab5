package trendlink

import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.user.UserManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Links a feed's items to the follow changes made elsewhere in the app: from start to release,
 * each item whose author was followed or unfollowed is shown again through the listener.
 */
class TrendLinkAdapter(private val items: List<Any>, private val listener: Listener) {

    interface Listener {
        fun onRefreshComplete()

        fun setTabState(eventShow: Boolean, black: Int)

        fun onToast(toast: String)

        fun onRetry()

        fun showPresentData(model: Any)
    }

    private var subscription: Disposable? = null

    fun start() {
        subscription?.dispose()
        subscription = UserManager.followEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                items.filter { it is TweetBaseViewModel && (it.userId ?: it.user?.userID) == event.userID }
                    .forEach { listener.showPresentData(it) }
            }
    }

    fun release() {
        subscription?.dispose()
        subscription = null
    }
}
