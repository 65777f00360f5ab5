/*
 * Loads a room's mode options and switches the room to a chosen mode. loadData publishes the mode
 * groups as one flat list plus a load status, and changeRoomMode publishes its own option status.
 * Each request first posts LOADING, then its subscriber callbacks post a SUCCESS, FAIL or EMPTY
 * state. Both requests pass the subscription's disposable to addDispose. Both methods set LiveData
 * values directly, so call them on the main thread.
 */
package com.lorrenia.quasato.online.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.online.bean.RoomModeDataBean
import com.lorrenia.quasato.online.bean.RoomModeItemBean
import com.lorrenia.quasato.online.bean.RoomModeOptionBean
import com.lorrenia.quasato.online.bean.RoomModeOptionResponse
import com.lorrenia.quasato.online.component.RoomModeSwitchTitleComponent
import com.lorrenia.quasato.shared.resource.R
import config.AppConfig
import quizserver.QuizServerApiManager
import roomserver.RoomServerApiManager
import rx.RxSchedulers
import subscriber.ApiSubscriber

class RoomModeViewModel : BaseViewModel() {

    /**
     * 是否创建过房间
     */
    var hasCreateRoom = false

    /**
     * This is a mixed list in which each group adds a TitleModel followed by its element items.
     */
    private val modeListData = MutableLiveData<List<Any>>()
    val modeList: LiveData<List<Any>>
        get() = modeListData

    private val loadStatusData = MutableLiveData<ReqStatusBean>()
    val loadStatus: LiveData<ReqStatusBean>
        get() = loadStatusData

    private val optionStatusData = MutableLiveData<ReqStatusBean>()
    val optionStatus: LiveData<ReqStatusBean>
        get() = optionStatusData

    /**
     * 修改房间模式
     *
     * @param roomId 房间id
     * @param modeBean 切换到的房间模式，里面会有房间模式选中的key
     */
    fun changeRoomMode(roomId: Long, modeBean: RoomModeItemBean) {
        optionStatusData.value = ReqStatusBean(ReqState.LOADING)
        val subscriber = object : ApiSubscriber<BaseResponseBean<RoomModeOptionResponse>>() {
                    override fun onSuccess(model: BaseResponseBean<RoomModeOptionResponse>) {
                        // Success here is decided by isSuccess, while loadData checks dmError
                        // instead.
                        if (model.isSuccess) {
                            // The switched flag is set in AppConfig only after a successful
                            // response.
                            AppConfig.setRoomModeSwitched(true)
                            // The deeplink comes from the chosen modeBean rather than the
                            // response, and the tip may be null.
                            optionStatusData.value = ReqStatusBean(ReqState.SUCCESS, msg = model.data?.tip, deeplink = modeBean.deeplink)
                        } else {
                            optionStatusData.value = ReqStatusBean(ReqState.FAIL, msg = model.errorMsg)
                        }
                    }

                    override fun onNetError(tr: Throwable) {
                        // Network failures show a generic localized message instead of the
                        // throwable's text.
                        optionStatusData.value = ReqStatusBean(ReqState.FAIL, msg = ResourceUtils.getString(R.string.network_error))
                    }

                    override fun onApiError(code: Int, message: String) {
                        optionStatusData.value = ReqStatusBean(ReqState.FAIL, msg = message)
                    }

                    override fun onFinish() {

                    }
                }
        // The request carries only the room id and the chosen mode's key.
        RoomServerApiManager.getApi().changeRoomModeNew(RoomModeOptionBean(roomId, modeBean.modeKey))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(subscriber)
        addDispose(subscriber.disposable)
    }

    fun loadData(roomId: Long) {
        loadStatusData.value = ReqStatusBean(ReqState.LOADING)
        val subscriber = object : ApiSubscriber<BaseResponseBean<RoomModeDataBean>>() {
                    override fun onSuccess(rsp: BaseResponseBean<RoomModeDataBean>) {
                        // A dmError of 0 means success; any other value is passed on as the FAIL
                        // code together with the server's error message.
                        if (rsp.dmError == 0) {
                            val data = rsp.data
                            // Null data, a null list or an empty list all end as EMPTY, leaving
                            // both modeList and hasCreateRoom unchanged.
                            if (!data?.modeList.isNullOrEmpty()) {
                                hasCreateRoom = data?.hasCreateRoom ?: false
                                // Groups are flattened in order. For example, groups with 2 and 3
                                // elements become a title, 2 items, a title and 3 items, which is
                                // 7 entries.
                                val dataList = mutableListOf<Any>().apply {
                                    data?.modeList?.forEach {
                                        // A null group still adds a title with empty text, but no
                                        // elements.
                                        add(RoomModeSwitchTitleComponent.TitleModel(it?.title ?: ""))
                                        it?.element?.let {
                                            addAll(it)
                                        }
                                    }
                                }
                                modeListData.value = dataList
                                loadStatusData.value = ReqStatusBean(ReqState.SUCCESS)
                            } else {
                                loadStatusData.value = ReqStatusBean(ReqState.EMPTY)
                            }
                        } else {
                            loadStatusData.value = ReqStatusBean(ReqState.FAIL, code = rsp.dmError, msg = rsp.errorMsg)
                        }
                    }

                    override fun onNetError(tr: Throwable) {
                        // Network errors report FAIL with no code or message.
                        loadStatusData.value = ReqStatusBean(ReqState.FAIL)
                    }

                    override fun onApiError(code: Int, message: String) {
                        // The code is kept, but the server's message is replaced with a generic
                        // load-failed string.
                        loadStatusData.value = ReqStatusBean(ReqState.FAIL, code = code, msg = ResourceUtils.getString(R.string.load_failed))
                    }

                    override fun onFinish() {

                    }
                }
        QuizServerApiManager.getApi().getRoomModeList(roomId)
                .compose(RxSchedulers.withCache("party_room_mode_$roomId", object : TypeToken<BaseResponseBean<RoomModeDataBean>>() {}.type))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(subscriber)
        addDispose(subscriber.disposable)
    }
}
