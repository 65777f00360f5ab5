package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.ktv.bean.ChorusChargeConfigBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import http.HttpMethod

/**
 * A room's charge setting (ChargeSettingBottomDialog; no file held it): the room's charge options with the current one
 * ([fetchChargeConfig]: a request state whose data is the [ChorusChargeConfigBean]) and the owner's choice of one
 * ([confirmCharge]), at `.../ktv/room/charge-config` and `.../ktv/room/charge-set` (paths no file names).
 */
class ChargeViewModel : BaseViewModel() {

    fun fetchChargeConfig(roomId: Long): LiveData<ReqStatusBean> {
        val result = MutableLiveData<ReqStatusBean>()
        launch(Call(ChargeReq("charge-config", roomId, null), ConfigRsp::class.java),
            error = { result.value = ReqStatusBean(ReqState.FAIL, message = it.second) },
            success = {
                result.value = if (it.dmError == 0) ReqStatusBean(ReqState.SUCCESS, data = it.data)
                else ReqStatusBean(ReqState.FAIL, it.dmError, message = it.errorMsg)
            })
        return result
    }

    /** Sets the room's charge to the option of [category]; the answer's dm_error is 0 once set. */
    fun confirmCharge(roomId: Long, category: Int): LiveData<ChargeRsp> {
        val result = MutableLiveData<ChargeRsp>()
        launch(Call(ChargeReq("charge-set", roomId, category), ChargeRsp::class.java),
            error = { result.value = ChargeRsp().apply { dmError = -1; errorMsg = it.second } },
            success = { result.value = it })
        return result
    }

    private class Call<T : BaseResponse>(override val req: BaseRequest, override val rspClass: Class<T>) : BaseRepository<T>

    private class ChargeReq(
        @Transient private val action: String,
        @SerializedName("room_id") val roomId: Long,
        @SerializedName("category") val category: Int?,
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/ktv/room/$action"

        override fun requestMode(): HttpMethod = if (category == null) HttpMethod.GET else HttpMethod.POST
    }

    open class ChargeRsp : BaseResponse() {
        @SerializedName("dm_error")
        var dmError: Int = 0

        @SerializedName("error_msg")
        var errorMsg: String? = null
    }

    class ConfigRsp : ChargeRsp() {
        @SerializedName("data")
        var data: ChorusChargeConfigBean? = null
    }
}
