/*
 * Describes a GET request to the push configuration endpoint, whose response carries the reminder
 * dialog settings for opening notifications.
 */
package com.lorrenia.quasato.manager.config

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.push.bean.RemindOpenNotificationDialogConfigBean
import http.HttpMethod
import json.SerializedName

class GetPushConfig : BaseRepository<GetPushConfig.Rsp> {
    override val req: Req = Req()
    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/app/push/config"

        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    class Rsp : BaseResponse() {
        /**
         * Read from the remind_dialog_config key; defaults to null.
         */
        @SerializedName("remind_dialog_config")
        var remindOpenNotificationDialogConfigs: RemindOpenNotificationDialogConfigBean? = null
    }
}
