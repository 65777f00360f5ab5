/*
 * Paged feed presenter that loads pages through TrendFeedLoader and maps raw items with mapItem,
 * but runs each load only after a login check succeeds. Once a view is attached, it listens for
 * LikeEvent and updates the like state and count of each matching TweetItem, whether the match is
 * the tweet itself or its repost. It then asks the view to redraw that item.
 */
package app.trend2

import android.webkit.ValueCallback
import app.event.LikeEvent
import app.mvp.view.SimpleView
import app.net.ResponseCallback
import app.rx.EventBus
import app.rx.RxSchedulers
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.user.tourist.LoginGuard
import app.tweet.TweetItem
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.trend.bean.TrendResponseItemModel

open class TrendFeedAdapter(
    firstUrl: () -> String,
    valueCallback: ValueCallback<TrendResponseItemModel>
) :
    PagePresenter<Any, SimpleView>(
        TrendFeedLoader(firstUrl, valueCallback),
        ::mapItem,
        null
    ) {

    override fun attachView(v: SimpleView) {
        super.attachView(v)
        //注册 like 事件监听
        addDisposable2(
            EventBus.getDefault()
                .toObservable(LikeEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    updateLikeStatus(it.tweetId, it.isLike)
                }
        )
    }

    private fun updateLikeStatus(tweetId: String?, isLike: Boolean) {
        tweetId ?: return

        // The tweet's own id is checked before its repost's id, so each item takes at most one
        // branch per event. Items matching neither id are left alone.
        getViewItems().filterIsInstance<TweetItem>().forEach { model ->
            when (tweetId) {
                model.tweetBean.tweetId -> {
                    setLikeState(model.tweetBean, model, isLike)
                }
                model.tweetBean.repost?.tweetId -> {
                    setLikeState(model.tweetBean.repost, model, isLike)
                }
            }
        }
    }

    private fun setLikeState(bean: TweetBean?, model: TweetItem, isLike: Boolean) {
        if (bean != null) {
            bean.isLiked = isLike
            bean.likeNum = if (isLike) {
                bean.likeNum + 1
            } else {
                bean.likeNum - 1
            }
            // Clamps at zero: unliking a tweet counted at 0 gives -1, which is stored as 0.
            if (bean.likeNum < 0) {
                bean.likeNum = 0
            }
            view?.onItemChanged(model)
        }
    }

    override fun loadData(isFirst: Boolean, vararg args: Any) {
        // Pages are only loaded once the login check succeeds
        val callback = object : ResponseCallback<Boolean>() {
            override fun onSuccess(data: Boolean) {
                retryAfterLogin(data)
            }

            override fun onError(i: Int, s: String?) {
                // A null or empty server message falls back to the generic unknown-error string.
                val text = if (s.isNullOrEmpty()) {
                    ResourceUtils.getString(R.string.tip_unknown_error)
                } else {
                    s
                }
                ToastUtils.showShort(text)
            }

            override fun onFailure(th: Throwable) {
                ToastUtils.showShortRes(R.string.network_error_toast)
            }

            fun retryAfterLogin(data: Boolean) {
                if (data) {
                    // The qualified super call runs PagePresenter's own loading, not this
                    // override, so it does not recurse into another login check. A false result
                    // loads nothing.
                    super@TrendFeedAdapter.loadData(isFirst, *args)
                }
            }

            override fun onFinish() {
            }
        }
        // The activity is null when the view is not a Fragment. The callback's disposable is
        // registered, so the pending check is kept with the presenter's other subscriptions.
        LoginGuard((view as? Fragment)?.activity).checkLogin(false)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable2(callback.getDisposable())
    }

}
