package com.lorrenia.ktvlib.presenter

import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPKMuteRes
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.online.smgateway.bean.request.KtvRoomPKGiveUpRequest
import com.lorrenia.quasato.online.smgateway.bean.request.KtvRoomPkScreenMuteRequest
import app.AppHolder
import rxkit.RxSchedulers
import zl0.a_2

/**
 * The room PK page's requests to the room's gateway: the other room's mute in a screen PK (managers only) and the PK's
 * give-up, which the countdown dialog confirms (its button opens once the PK's give-up limit has passed). [host] is the page.
 */
class PkPresenter(host: PartyBaseFragment, private val roomId: Long) {
    private val disposables = a_2()

    fun canMuteOtherRoom(): Boolean =
        AppHolder.getRoomManager().getRoomPkStatus()?.isScreenPk == true && AppHolder.getRoomManager().isManager()

    fun muteOtherRoom(mute: Boolean) {
        val request = KtvRoomPkScreenMuteRequest().apply {
            roomPkId = AppHolder.getRoomManager().getRoomPkStatus()?.roomPkId
            op = if (mute) 1 else 2
        }
        disposables.a(
            AppHolder.request<KtvRoomPKMuteRes>(request)
                .subscribeOn(RxSchedulers.io())
                .subscribe({}, {}) // the mute shows as the gateway's mute notify (700241) comes
        )
    }

    fun confirmPk() {
        val request = KtvRoomPKGiveUpRequest().apply {
            roomPkId = AppHolder.getRoomManager().getRoomPkStatus()?.roomPkId
        }
        disposables.a(
            AppHolder.giveUpPk(request)
                .subscribeOn(RxSchedulers.io())
                .subscribe({}, { showShort(ResourceUtils.getString(R.string.room_pk_give_up_failed)) })
        )
    }
}
