/*
 * Requests the current room's PK settings from the API and, on the main thread, applies a usable
 * answer to the shared controller before telling listeners and the view; every other outcome shows
 * an error.
 */
package com.lorrenia.ktvlib.presenter

import app.AppHolder
import app.ktv.event.RoomUpdateEvent
import bus.RxBus
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import contract.KtvRoomPkPagerPresenter
import ktvapi.HttpClient
import rx.RxSchedulers

/** Loads the room's PK settings for the pager dialog: they become the room's (its controller's), and the pager shows. */
class KtvRoomPkPresenter : KtvRoomPkPagerPresenter() {
    override fun loadPkConfig() {
        view?.showContent()
        addDisposable(HttpClient.api.getRoomPkConfig(AppHolder.currentRoomId)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ res ->
                val config = res.data
                if (res.isSuccess && config != null) {
                    AppHolder.ktvController.pkConfig = config
                    // Posted only after the controller is set, so any listener that reads the room
                    // controller sees the new settings.
                    RxBus.getInstance().post(RoomUpdateEvent())
                    view?.onPkConfigLoaded(config)
                } else {
                    view?.showError(res.errorMsg)
                }
            }, { view?.showError(ResourceUtils.getString(R.string.L)) }))
    }
}
