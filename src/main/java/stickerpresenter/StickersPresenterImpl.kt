package stickerpresenter

import rx.RxSchedulers
import stickermvp.StickersPresenter

/** The live's stickers from the live API (xz.ApiClient.getLiveStickers), by category; a failure gives the view its message. */
class StickersPresenterImpl : StickersPresenter() {
    override fun loadStickers() {
        view?.showLoading()
        addDisposable(
            xz.ApiClient.getService().getLiveStickers()
                .compose(RxSchedulers.ioToMain())
                .subscribe({ view?.showStickers(it.stickersData) }, { view?.showError(it.message) })
        )
    }
}
