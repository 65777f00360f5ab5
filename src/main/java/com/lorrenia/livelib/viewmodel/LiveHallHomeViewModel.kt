/*
 * Fetches live settings from the server and applies the returned beauty SDK type. loadLiveConfig
 * runs at most once per 30 seconds and sends the performance level, CPU name, maker/model and OS
 * release. On a successful response it stores the new type and reloads the beauty SDK only when
 * that type changed. Errors are ignored, so the stored type stays as it was.
 */
package com.lorrenia.livelib.viewmodel

import android.os.Build
import beauty.BeautySdkManager
import com.lorrenia.livelib.bean.LiveBaseResponse
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.toolkit.CpuInfo
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import config.AppConfig
import http.HttpMethod
import json.SerializedName

class LiveHallHomeViewModel : BaseViewModel() {
    /**
     * Zero means never loaded. It is set before the request starts, so a failed request still
     * blocks another attempt for 30 seconds.
     */
    private var lastLoadTime : Long = 0L
    fun loadLiveConfig() {
        // For example, after a load at t=1000 ms, a call at 25000 ms returns early because 24000 <
        // 30000, while one at 31000 ms proceeds.
        if (lastLoadTime != 0L && System.currentTimeMillis() - lastLoadTime < 30 * 1000) return
        lastLoadTime = System.currentTimeMillis()
        // On x86 devices the CPU name gets an "_x86" suffix.
        val cpu: String = CpuInfo.getCpuName() + if (ScreenUtils2.isX86()) "_x86" else ""
        val dev: String = Build.MANUFACTURER + "/" + Build.MODEL
        val os = "Android" + Build.VERSION.RELEASE
        this.launch(LiveConfigRepository(LiveConfigRepository.Req(AppConfig.getTencentPerformanceLevel(), cpu, dev, os)),
                onError = { },
                onSuccess = { rsp ->
                    if (rsp != null && rsp.isSuccess()) {
                        rsp.data?.let {
                            val origSdkType = AppConfig.getBeautySdkType()
                            // The type is saved even when it is unchanged, and the reload below is
                            // triggered only by an actual difference from the value read just
                            // before.
                            AppConfig.setBeautySdkType(it.beautySdkType)
                            if(origSdkType != it.beautySdkType){
                                BeautySdkManager.reload(false, 0)
                            }
                        }
                    }
                })
    }

    companion object

    class LiveConfigRepository(val request: Req) : BaseRepository<LiveConfigRepository.LiveConfigRsp> {
        override val req: Req = request
        override val rspClass: Class<LiveConfigRsp> = LiveConfigRsp::class.java

        class LiveConfigRsp : LiveBaseResponse() {
            @SerializedName("data")
            var data: LiveConfigData? = null
                private set
        }

        class LiveConfigData {
            /**
             * 美颜SDK类型
             */
            @SerializedName("beauty_sdk_type")
            var beautySdkType : Int = 0
                private set
        }

        /**
         * Each field is sent under its annotated key; for example, tencentPerformanceLevel is sent
         * as tx_dev_level.
         */
        data class Req(@SerializedName("tx_dev_level") val tencentPerformanceLevel: Int = 0,
                        @SerializedName("cpu") val cpu: String? = null,
                        @SerializedName("dev") val dev: String? = null,
                        @SerializedName("os") val os: String? = null) : BaseRequest() {
            override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/live/config"

            override fun requestMode(): HttpMethod = HttpMethod.GET
        }
    }
}
