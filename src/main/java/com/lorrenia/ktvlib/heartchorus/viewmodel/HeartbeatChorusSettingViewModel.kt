package com.lorrenia.ktvlib.heartchorus.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import http.HttpMethod

/**
 * The heartbeat chorus settings (HeartbeatChorusSettingDialog): whether others may be matched with
 * the user by recommendation. The change goes to the server; a refusal or a failed request is a
 * failure with its message, and the dialog turns its switch back.
 */
class HeartbeatChorusSettingViewModel : BaseViewModel() {
    private val status = MutableLiveData<ReqStatusBean>()
    val reqStatus: LiveData<ReqStatusBean> = status

    fun updateRecommend(isOpen: Boolean) {
        status.value = ReqStatusBean(ReqState.LOADING)
        launch(SettingRepository(isOpen), error = { status.value = ReqStatusBean(ReqState.FAIL, message = it.second) }, success = {
            status.value = if (it.dmError == 0) ReqStatusBean(ReqState.SUCCESS)
            else ReqStatusBean(ReqState.FAIL, it.dmError, message = it.errorMsg)
        })
    }

    private class SettingRepository(isOpen: Boolean) : BaseRepository<SettingRepository.Rsp> {
        override val req: BaseRequest = Req(isOpen)
        override val rspClass: Class<Rsp> = Rsp::class.java

        class Req(@SerializedName("is_recommend_chorus") val isOpen: Boolean) : BaseRequest() {
            override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/heartbeat-chorus/setting"

            override fun requestMode(): HttpMethod = HttpMethod.POST
        }

        class Rsp : BaseResponse() {
            @SerializedName("dm_error")
            var dmError: Int = 0

            @SerializedName("error_msg")
            var errorMsg: String? = null
        }
    }
}
