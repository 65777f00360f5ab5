/*
 * Presenter that drives a ControlView only through its loading indicator, in response to bus
 * events. Attaching a view hides loading and subscribes to RefreshEvent and AsyncLoadEvent. A
 * RefreshEvent shows loading again, while an AsyncLoadEvent is received and dropped. Both
 * subscriptions are registered through addDisposable2.
 */
package app.trend2

import app.mvp.view.ControlView
import app.rx.EventBus
import com.quasato.async_load.event.AsyncLoadEvent
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.trend.main.RefreshEvent
import com.lorrenia.quasato.trend.subpage.billboard.fragment.TrendBillboardFragment

class TrendBillboardPresenter : BasePresenter<ControlView>() {
    override fun getViewClass(): Class<*> {
        return TrendBillboardFragment.Companion.javaClass
    }

    override fun attachView(v: ControlView) {
        super.attachView(v)
        view?.hideLoading()
        addDisposable2(
            EventBus.getDefault().toObservable(RefreshEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe { onRefreshEvent(it) }
        )
        addDisposable2(
            EventBus.getDefault().toObservable(AsyncLoadEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe { onOtherEvent(it) }
        )
    }

    private fun onOtherEvent(it: AsyncLoadEvent) {
        // The event is received but needs no handling here
    }

    private fun onRefreshEvent(it: RefreshEvent) {
        view?.showLoading()
    }
}
