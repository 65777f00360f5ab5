/*
 * Singleton gateway to the online ApiService: one lazily built service instance backs calls for
 * first-recharge status, party ranking, user songs, and particular-recharge check and info. Four
 * methods return the observable after applying RxSchedulers.responseTransformer and leave
 * subscribing to the caller; getPartyRank2 instead subscribes the given subscriber itself through
 * the private subscribe helper.
 */
package app.online.repository

import com.quasato.app.model.GetUserSongResponse
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.online.bean.FirstRechargeStatus
import com.lorrenia.quasato.online.bean.PartyRankingList
import com.lorrenia.quasato.online.bean.RechargeParticularCheckRequest
import com.lorrenia.quasato.online.bean.RechargeParticularCheckResponse
import com.lorrenia.quasato.online.bean.RechargeParticularRequest
import com.lorrenia.quasato.online.bean.RechargeParticularResponse
import com.lorrenia.quasato.online.network.ApiService
import device.DeviceUtils
import network.ServiceBuilder
import rxutils.RxSchedulers
import vl0.o_2
import vl0.t_2

object OnlineRepository {
    /**
     * Built on the first getApiService call and reused afterwards; Kotlin's default lazy mode
     * synchronizes that first creation.
     */
    private val apiLazy = lazy {
        createApiService()
    }

    /**
     * Applies K0 and p0 with the gm0 and yl0 values, then hands the subscriber to d; no
     * responseTransformer is applied on this path.
     */
    private fun <T> subscribe(observable: o_2<T>, subscriber: t_2<T>) {
        observable.K0(gm0.a_2.b()).p0(yl0.a_2.a()).d(subscriber)
    }

    private fun createApiService() = ServiceBuilder.Builder(App).create(ApiService::class.java)

    fun checkFirstRecharge(): o_2<FirstRechargeStatus> {
        return getApiService().checkIsFirstRecharge()
                .p(RxSchedulers.responseTransformer())
    }

    fun getPartyRank2(type: Int, subscriber: t_2<PartyRankingList>) {
        val observable = getApiService().getPartyRank(type)
        subscribe(observable, subscriber)
    }

    /**
     * Puts the Google advertising id and device id from DeviceUtils ahead of the caller's
     * arguments.
     */
    fun getSongs2(id: String, businessType: Int, mediaType: String, startRecordId: String, excludeSongMap: Int, useDrm: Int): o_2<GetUserSongResponse> =
            getApiService().getSongs(DeviceUtils.getGoogleADId(), DeviceUtils.getDeviceId(), id, businessType, mediaType, startRecordId, excludeSongMap, useDrm)
                    .p(RxSchedulers.responseTransformer())

    fun checkParticularRecharge(activityId: String): o_2<RechargeParticularCheckResponse> {
        val request = RechargeParticularCheckRequest(activityId)
        return getApiService().checkParticularRechargeStatus(request).p(RxSchedulers.responseTransformer())
    }

    fun getParticularRechargeInfo2(module: String, workId: Long): o_2<RechargeParticularResponse> {
        val request = RechargeParticularRequest(module, workId)
        return getApiService().getParticularRechargeInfo(request).p(RxSchedulers.responseTransformer())
    }

    fun getApiService(): ApiService = apiLazy.value
}
