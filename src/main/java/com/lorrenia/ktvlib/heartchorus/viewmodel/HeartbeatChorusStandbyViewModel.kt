package com.lorrenia.ktvlib.heartchorus.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.annotations.SerializedName
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSongTab
import com.lorrenia.ktvlib.heartchorus.bean.rsp.HeartbeatChorusSongTabRsp
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean

/**
 * The heartbeat chorus standby pages' own view model (no file held it): the song tabs that the standby page orders
 * from (`loadTabs`, `getTabsState`). The invite-mode page holds one and calls nothing on it. No file names the tabs'
 * API path: `.../heartbeat-chorus/song-tabs` is a guess beside the chorus settings' path.
 */
class HeartbeatChorusStandbyViewModel : BaseViewModel() {
    private val tabsState = MutableLiveData<RequestStatusBean<List<HeartbeatChorusSongTab>>>()

    fun getTabsState(): LiveData<RequestStatusBean<List<HeartbeatChorusSongTab>>> = tabsState

    fun loadTabs(roomId: Long) {
        tabsState.value = RequestStatusBean(ReqState.LOADING)
        launch(TabsRepository(roomId), error = { tabsState.value = RequestStatusBean(ReqState.FAIL, message = it.second) },
            success = {
                val tabs = it.tabList
                tabsState.value = if (tabs.isNullOrEmpty()) RequestStatusBean(ReqState.EMPTY)
                else RequestStatusBean(ReqState.SUCCESS, data = tabs)
            })
    }

    private class TabsRepository(roomId: Long) : BaseRepository<HeartbeatChorusSongTabRsp> {
        override val req: BaseRequest = Req(roomId)
        override val rspClass: Class<HeartbeatChorusSongTabRsp> = HeartbeatChorusSongTabRsp::class.java

        class Req(@SerializedName("room_id") val roomId: Long) : BaseRequest() {
            override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/heartbeat-chorus/song-tabs"
        }
    }
}
