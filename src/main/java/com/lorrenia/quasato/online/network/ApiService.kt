/*
 * Declares suspend calls for reporting popup counts, loading the popup timing configuration and
 * fetching the room error-code table. Each path template carries {flavor}, {language} and
 * {density} placeholders, and every result type is nullable, so callers must handle a null
 * response.
 */
package com.lorrenia.quasato.online.network

import bd1.a_2
import bd1.f_2
import bd1.o_2
import com.lorrenia.quasato.online.bean.RoomErrorCodeListRsp
import com.lorrenia.quasato.online.h5custom.strategy.TimePolicyPostReq
import com.lorrenia.quasato.online.h5custom.strategy.TimingPolicyBean

internal interface ApiServiceKt {

    /**
     * 上报弹窗数据
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/popup/cnt")
    suspend fun reportPopup(@a_2 requestBody: TimePolicyPostReq): Any?

    /**
     * 获取弹窗配置
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/popup/config")
    suspend fun getPopupConfig(): TimingPolicyBean?

    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/user/long-conn/code-table")
    suspend fun getRoomErrorCodeList(): RoomErrorCodeListRsp?

}
