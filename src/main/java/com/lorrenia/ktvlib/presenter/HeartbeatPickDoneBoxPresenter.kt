package com.lorrenia.ktvlib.presenter

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.online.bean.HeartbeatPickDoneBoxResultBean
import contract.LoadDataPresenter
import contract.LoadDataView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.HttpMethod
import retrofit2.HttpException
import java.io.IOException

/**
 * Opens the box that a heartbeat chorus pick won (the pick-done reward notify's key, gift and icon) at the API
 * (`.../heartbeat-chorus/box/open`, a guess beside the pick's path: no file names it) when its dialog starts, and
 * shows the gift the answer gives; a dialog that stops lets the request go.
 */
class HeartbeatPickDoneBoxPresenter(
    private val view: LoadDataView<HeartbeatPickDoneBoxResultBean>,
    private val key: String?,
    private val giftId: Int,
    private val giftIcon: String?,
) : LoadDataPresenter {

    private var scope: CoroutineScope? = null

    override fun start() {
        stop()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main).also { scope = it }
        view.onLoading()
        val request = OpenRequest(key, giftId, giftIcon)
        scope.launch {
            try {
                val body = object : BaseRepository<HeartbeatPickDoneBoxResultBean> {
                    override val req = request
                    override val rspClass = HeartbeatPickDoneBoxResultBean::class.java
                }.execute(request)
                val data = JsonParser.parseString(body).asJsonObject.get("data")
                view.onDataLoaded(Gson().fromJson(data, HeartbeatPickDoneBoxResultBean::class.java))
            } catch (e: IOException) {
                view.handleNetError()
            } catch (e: HttpException) {
                view.handleErrorMsg(e.code(), e.message())
            } catch (e: RuntimeException) {
                view.handleErrorMsg(-1, e.message)
            }
            view.onLoadFinish()
        }
    }

    override fun stop() {
        scope?.cancel()
        scope = null
    }

    private class OpenRequest(
        @SerializedName("key") val key: String?,
        @SerializedName("gift_id") val giftId: Int,
        @SerializedName("gift_icon") val giftIcon: String?,
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/heartbeat-chorus/box/open"

        override fun requestMode(): HttpMethod = HttpMethod.POST
    }
}
