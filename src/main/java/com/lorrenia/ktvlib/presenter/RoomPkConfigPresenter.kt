/*
 * Sends PK config changes for the current room, one field per request. Each public update method
 * builds a KtvRoomPkConfig from the room id and one named field, then passes it to updatePkConfig.
 * On a successful reply that carries data, the returned config is stored in the ktv controller.
 * After that the view is told and a RoomUpdateEvent is posted on the bus. A failure shows the
 * server message, and an exception shows a generic network error.
 */
package com.lorrenia.ktvlib.presenter

import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.ktv.bean.KtvRoomPkConfig
import com.lorrenia.quasato.online.bean.BaseResponseBean
import app.ktv.view.BasePkConfigPresenter
import app.ktv.event.RoomUpdateEvent
import ktvapi.HttpClient
import app.AppHolder
import netcallback.ResponseCallback
import rxkit.RxBus
import rxkit.RxSchedulers

class RoomPkConfigPresenter : BasePkConfigPresenter() {
    /**
     * The room id is read once, on first use, and is kept for the presenter's lifetime. It falls
     * back to 0 when there is no current room.
     */
    private val roomIdLazy by lazy { AppHolder.instance.ktvController.getCurrentRoom()?.id ?: 0L }
    private val roomId: Long
        get() = roomIdLazy

    private fun updatePkConfig(bean: KtvRoomPkConfig) {
        val callback = object : ResponseCallback<BaseResponseBean<KtvRoomPkConfig>>() {
            override fun onFailure(code: Int, message: String) {
                // The server's message is shown unchanged as a short toast.
                showShort(message)
            }

            override fun onException(tr: Throwable) {
                showShort(ResourceUtils.getString(R.string.network_error))
            }

            override fun onFinish() {
            }

            override fun onSuccess(model: BaseResponseBean<KtvRoomPkConfig>) {
                val config = model.data
                // A reply with isSuccess false or null data is ignored without any message, unlike
                // the onFailure path.
                if (model.isSuccess && config != null) {
                    // The config is stored before the view and the bus are notified, so code that
                    // reacts to them and reads the controller gets the new value.
                    AppHolder.instance.ktvController.setPkConfig(config)
                    getView()?.onConfigUpdated()
                    RxBus.getDefault().post(RoomUpdateEvent())
                }
            }

        }
        HttpClient.api.updateRoomPKConfig(bean)
            .p(RxSchedulers.io())
            .d(callback)
        // The callback's own disposable is registered with the presenter.
        addDisposable(callback.disposable)
    }

    override fun updateInviterEnabled(enabled: Boolean) {
        // Only the one named field is set. The other fields keep the KtvRoomPkConfig constructor
        // defaults.
        updatePkConfig(KtvRoomPkConfig(roomId, inviterPkEnabled = enabled))
    }

    override fun updateReceiveEnabled(enabled: Boolean) {
        updatePkConfig(KtvRoomPkConfig(roomId, receiverPkEnabled = enabled))
    }

    override fun updateAutoAccept(enabled: Boolean) {
        updatePkConfig(KtvRoomPkConfig(roomId, receiverAutoAccept = enabled))
    }

    override fun updateDuration(duration: Int) {
        updatePkConfig(KtvRoomPkConfig(roomId, inviterPkDuration = duration))
    }
}
