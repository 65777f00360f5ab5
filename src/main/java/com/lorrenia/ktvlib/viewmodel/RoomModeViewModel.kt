/*
 * Loads the modes a room can switch to and switches the room to a chosen mode, reporting progress
 * through LiveData. loadRoomModeList empties the cached list, flattens the grouped modes from the
 * response, and publishes the modes and an integer status. changeRoomMode sends the mode key and
 * publishes ReqStatusBean progress. On success it enables auto download and publishes the mode's
 * deeplink. Both subscribe through RxSchedulers.applySchedulers, hand the disposable to
 * addDispose, and use postValue, so the callbacks may run on any thread.
 */
package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiServiceHolder
import app.prefs.AppPrefs
import com.lorrenia.common.R
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.online.bean.RoomModeDataBean
import com.lorrenia.quasato.online.bean.RoomModeItemBean
import com.lorrenia.quasato.online.bean.RoomModeOptionBean
import com.lorrenia.quasato.online.bean.RoomModeOptionResponse
import rx.RxSchedulers
import network.ResponseCallback

/**
 * 房间模式切换ViewModel
 */
class RoomModeViewModel : BaseViewModel() {

    /**
     * Carries 0 when a load starts and 1 after a non-empty mode list is published. It carries 2 on
     * an API error, a network error, a null or unsuccessful response, or an empty flattened list.
     */
    private val roomModeLoadStatus = MutableLiveData<Int>()
    val roomModeLoadStatusLive: LiveData<Int> = roomModeLoadStatus

    /**
     * Each publish posts the same roomModeList instance, so observers receive the cached list
     * object itself.
     */
    private val roomModeItems = MutableLiveData<List<Any>>()
    var roomModeItemsLive: LiveData<List<Any>> = roomModeItems

    /**
     * Each changeRoomMode call posts LOADING, then SUCCESS or FAIL from its callback.
     */
    private val changeModeStatus = MutableLiveData<ReqStatusBean>()
    val changeModeStatusLive: LiveData<ReqStatusBean> = changeModeStatus

    /**模式切换成功后跳转的deeplink*/
    private val deeplinkLive = MutableLiveData<String>()
    val deeplinkResult: LiveData<String> = deeplinkLive

    /**房间模式列表数据*/
    private val roomModeList = mutableListOf<Any>()

    /**
     * 改变房间模式
     *
     * @param roomId 房间ID
     * @param modeBean 目标房间模式，切换成功后跳转其deeplink
     */
    fun changeRoomMode(roomId: Long, modeBean: RoomModeItemBean) {
        changeModeStatus.postValue(ReqStatusBean(ReqState.LOADING))
        val callback = object : ResponseCallback<BaseResponseBean<RoomModeOptionResponse>>() {
            override fun onApiError(errorCode: Int, message: String?) {
                // An API failure keeps both the server error code and its message.
                changeModeStatus.postValue(ReqStatusBean(ReqState.FAIL, errorCode, message))
            }

            override fun onFinish() {}

            override fun onNetError(tr: Throwable) {
                // A network failure carries no error code, only the localized network_error text.
                changeModeStatus.postValue(ReqStatusBean(ReqState.FAIL, errorMsg = ResourceUtils.getString(R.string.network_error)))
            }

            override fun onSuccess(bean: BaseResponseBean<RoomModeOptionResponse>?) {
                // A null bean, or one not flagged successful, counts as failure and reports the
                // bean's own error text when there is one.
                if (bean != null && bean.isSuccess) {
                    // Auto download is switched on and the deeplink is posted before the SUCCESS
                    // status is posted.
                    AppPrefs.setAutoDownload(true)
                    deeplinkLive.postValue(modeBean.deeplink)
                    // The server's tip, when present, travels in the errorMsg field of the success
                    // status.
                    changeModeStatus.postValue(ReqStatusBean(ReqState.SUCCESS, errorMsg = bean.data?.tip))
                } else {
                    changeModeStatus.postValue(ReqStatusBean(ReqState.FAIL, errorMsg = bean?.errorMsg))
                }
            }
        }
        // Only roomId and the mode's modeKey are sent; the deeplink published on success comes
        // from the caller's modeBean, not from the response.
        ApiServiceHolder.apiService.changeRoomModeNew(RoomModeOptionBean(roomId, modeBean.modeKey))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback)
        addDispose(callback.disposable)
    }

    /**
     * 加载房间模式列表配置
     */
    fun loadRoomModeList(roomId: Long) {
        roomModeLoadStatus.postValue(0)
        // The cache is emptied before the request, so a new call drops the previous modes even if
        // this load fails.
        roomModeList.clear()
        val callback = object : ResponseCallback<BaseResponseBean<RoomModeDataBean>>() {
            override fun onApiError(errorCode: Int, message: String?) {
                roomModeLoadStatus.postValue(2)
            }

            override fun onFinish() {}

            override fun onNetError(tr: Throwable) {
                roomModeLoadStatus.postValue(2)
            }

            override fun onSuccess(response: BaseResponseBean<RoomModeDataBean>?) {
                if (response != null && response.isSuccess) {
                    // The API gives the modes in titled groups: their modes, in order.
                    val list = response.data?.modeList?.flatMap { it?.element.orEmpty() }
                    // For example, groups [[m1, m2], null, [m3]] flatten to [m1, m2, m3]; if every
                    // group is null or empty, the list is empty and the load reports 2.
                    if (!list.isNullOrEmpty()) {
                        roomModeList.addAll(list)
                        roomModeItems.postValue(roomModeList)
                        roomModeLoadStatus.postValue(1)
                        return
                    }
                }
                roomModeLoadStatus.postValue(2)
            }
        }
        ApiServiceHolder.apiService
                .getRoomModeList(roomId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback)
        addDispose(callback.disposable)
    }

    companion object
}
