/*
 * Loads the PK friends list for a view and maps the response to loading, empty, list or error
 * states. The two constructor flags choose between two endpoints and the type value sent to them.
 * The request runs through the shared schedulers, and only the observer's callbacks touch the
 * view.
 */
package app.live.pk

import com.lorrenia.livelib.bean.LivePkFriendsResponse
import com.lorrenia.quasato.core.toolkit.MapUtils
import live.LiveConfig
import liveapi.LiveHttpClient
import net.ResponseCallback
import pkcontract.PkBasePresenter
import pkcontract.PkFriendsView
import rx.RxSchedulers

class LivePkFriendsPresenter(private var pageType: Int, private var reqType: Int) : PkBasePresenter<PkFriendsView>() {

    override fun viewClass(): Class<PkFriendsView> = PkFriendsView::class.java

    override fun loadFriends() {
        view?.showLoading()
        val observer = object : ResponseCallback<LivePkFriendsResponse>() {
            override fun onNetworkError(tr: Throwable) {
                view?.setNetworkError(true)
            }

            override fun onSuccess(data: LivePkFriendsResponse?) {
                // A null body and an empty list both lead to the empty state. Only a non-null,
                // non-empty list reaches showFriends.
                if (data == null || MapUtils.isEmpty(data.list)) {
                    view?.showEmpty()
                } else {
                    data.list?.let {
                        view?.showFriends(it)
                    }
                }
            }

            override fun onError(code: Int, error: String) {
                // Server-side errors pass false to the view, while transport failures in
                // onNetworkError pass true, so the view can tell the two apart.
                view?.setNetworkError(false)
            }

            override fun onComplete() {
            }

        }

        // reqType 0 uses the plain endpoint; any other value adds the current room id as a string.
        // pageType 0 sends 0 and any other pageType sends 2, so pageType 5 sends 2.
        val observable = if (reqType == 0) {
            LiveHttpClient.getPkFriends(if (pageType == 0) 0 else 2)
        } else {
            LiveHttpClient.getPkFriendsWithId(if (pageType == 0) 0 else 2, LiveConfig.getRoomId().toString())
        }

        observable
            .compose(RxSchedulers.applySchedulers())
            .subscribe(observer)
    }

    companion object {
    }
}
