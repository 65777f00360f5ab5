/*
 * Normalises the extras of a party-room launch intent and then loads that room for the view.
 * putRoomExtras works out the room id from a parcelled RoomBean or a "roomId" string, records
 * whether the launch came through a deeplink, and fills in default jump parameters before handing
 * the intent to the base presenter. isFromRoute and getRoomEnterId read back the extras that
 * putRoomExtras wrote, so it must run on the intent before either is first called. loadRoom
 * fetches the room, checks it and, on success, stores it in the per-room bucket view model before
 * showing it.
 */
package com.lorrenia.ktvlib.presenter

import android.content.Intent
import api.ApiServiceHolder
import callback.ResponseCallback
import com.lorrenia.ktvlib.entity.PartyFeedJumpRoomParam
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ext.isEmptyList
import com.lorrenia.quasato.core.toolkit.ext.toSafeLong
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import deeplink.DeeplinkChecker
import partyroom.KtvBasePresenter
import schedulers.RxSchedulers

internal class PartyRoomEnterPresenter : KtvBasePresenter() {
    /**
     * Read once and then cached by lazy, so later changes to the intent extras are not seen; false
     * when the extra is absent.
     */
    private val fromRouteFlag: Lazy<Boolean> = lazy { intent.getBooleanExtra("party_from_route", false) }

    /**
     * Defaults to 0L when putRoomExtras has not written the id.
     */
    private val roomEnterId: Lazy<Long> = lazy { intent.getLongExtra("party_room_enter_id", 0L) }

    override fun isFromRoute(): Boolean = fromRouteFlag.value

    override fun getRoomEnterId(): Long = roomEnterId.value

    override fun putRoomExtras(intent: Intent) {
        // One deeplink check drives both the stored route flag and the default jumpType below.
        val isFromRoute = DeeplinkChecker.isDeeplink(intent)
        val roomBean: RoomBean? = intent.getParcelableExtra("ktv_room_bean")
        // The parcelled bean's id wins; the "roomId" string extra is used only when no bean was
        // passed.
        val roomId: Long = roomBean?.id ?: intent.getStringExtra("roomId").toSafeLong()

        var feedJumpParams: PartyFeedJumpRoomParam? = intent.getParcelableExtra("party_feed_jump_room_params")
        // Parameters supplied by the caller are kept unchanged; a deeplink launch without them
        // gets jumpType 0, and any other launch gets 1.
        if (feedJumpParams == null) {
            feedJumpParams = PartyFeedJumpRoomParam()
            feedJumpParams.jumpType = if (isFromRoute) 0 else 1
            intent.putExtra("party_feed_jump_room_params", feedJumpParams)
        }

        intent.putExtra("party_from_route", isFromRoute)
        intent.putExtra("party_room_first_enter", true)
        intent.putExtra("party_room_enter_id", roomId)
        // The base class runs after the extras are written, so it sees the normalised values.
        super.putRoomExtras(intent)
    }

    override fun loadRoom(roomId: Long) {
        view?.showLoading()
        // Results are moved to the main thread because every callback ends in a view call.
        ApiServiceHolder.apiService.getKtvRoom(roomId)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(object : ResponseCallback<RoomExtraBean>() {
                    override fun onApiError(code: Int, message: String?) {
                        showLoadError("onApiError $code $message")
                    }

                    override fun onNetError(tr: Throwable) {
                        showLoadError("onNetError $tr")
                    }

                    override fun onSuccess(model: RoomExtraBean) {
                        onRoomLoaded(model)
                    }

                    override fun onFinish() {}
                })
    }

    /**
     * A room counts as loaded only if it is non-null and has at least one stream. The extra data
     * is stored under the room's id before showRoom, so the view can read it from the bucket view
     * model.
     */
    private fun onRoomLoaded(extraBean: RoomExtraBean) {
        val roomBean = extraBean.room
        if (roomBean == null) {
            showLoadError("roomBean is null")
        } else if (roomBean.streams.isEmptyList()) {
            showLoadError("stream is null or empty")
        } else {
            KtvRoomManager.getBucketViewModel(roomBean.id).setRoomExtra(extraBean)
            view?.showRoom(roomBean)
        }
    }

    private fun showLoadError(message: String) {
        view?.showLoadError()
    }

    companion object
}
