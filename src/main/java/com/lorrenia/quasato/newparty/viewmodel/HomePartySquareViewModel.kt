/*
 * Backs a party-square home screen. It loads the tab configuration, the user's own room, top
 * module recommendations, a social contact entry, quick-game data and game matches, and exposes
 * most results through LiveData backed by private mutable holders. loadConfig and loadMyRoom go
 * through BaseViewModel.launch with the nested repositories, which supply a request and a response
 * class. The other loaders subscribe to ApiService or PartyApiClient with ResponseCallback
 * objects, and most register the callback's disposable via addDispose. startPolling reruns
 * loadTopModules every minute, and loadTopModules stamps lastRefreshTime, which startPolling reads
 * to choose its first delay.
 */
package com.lorrenia.quasato.newparty.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import aa.c_2
import app.core.MelodiApplication as MainApplication
import app.prefs.AppPrefs
import callbacks.ResponseCallback
import com.google.gson.reflect.TypeToken
import com.melodi.android.melodi.R
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomListBean
import com.lorrenia.quasato.ktv.bean.square.HomePartySquareContactBean
import com.lorrenia.quasato.newparty.bean.HomePartyTabConfig
import com.lorrenia.quasato.newparty.bean.HomeTopModuleConfigBean
import com.lorrenia.quasato.newparty.bean.MatchGameBean
import com.lorrenia.quasato.newparty.bean.QuickGameBean
import com.lorrenia.quasato.newparty.bean.QuickGameInfo
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.online.utils.GiftSettings
import net.HttpMethod
import partyapi.PartyApiClient
import rxutils.RxSchedulers
import java.util.concurrent.TimeUnit
import vl0.o_2
import zl0.b_2

class HomePartySquareViewModel : BaseViewModel() {

    /**
     * Set by startPolling so stopPolling can find the subscription; null before any polling and
     * after stopPolling clears it.
     */
    private var pollingDisposable: b_2? = null
    /**
     * loadMyRoom sets this to the first owned room; it keeps its earlier value when a later load
     * finds no room or fails.
     */
    var myRoom: RoomBean? = null
    /**
     * Epoch milliseconds at which matching began; loadMatchGame only reads it, so callers must set
     * it before the first loadMatchGame call, or the timeout check measures from zero.
     */
    var matchStartTime: Long = 0
    /**
     * While false, loadConfig passes the loading state first and always emits a non-empty tab
     * config.
     */
    private var configLoaded = false
    /**
     * One minute, used both as the polling period and as the staleness threshold that lets
     * startPolling skip its first wait.
     */
    private val refreshIntervalMs = 60000L
    /**
     * Starts at construction time, so startPolling(false) within the first minute waits a full
     * interval before the first poll.
     */
    private var lastRefreshTime = System.currentTimeMillis()

    private val apiService: ApiService = MainApplication.applicationComponent.apiClient.apiService

    // 0 = loading, 1 = loaded, 2 = failed
    private val configStateData = MutableLiveData<Int>()
    val configState: LiveData<Int> = configStateData

    private val tabConfigData = MutableLiveData<HomePartyTabConfig>()
    val tabConfig: LiveData<HomePartyTabConfig> = tabConfigData

    private val myRoomStatusData = MutableLiveData<ReqStatusBean>()
    val myRoomStatus: LiveData<ReqStatusBean> = myRoomStatusData

    /**
     * Receives moduleRecInfoList from each successful loadTopModules response.
     */
    private val moduleRecData = MutableLiveData<List<Any>>()
    private val topModulesData = MutableLiveData<List<Any>>()
    private val topModules: LiveData<List<Any>> = topModulesData
    val moduleRec: LiveData<List<Any>> = moduleRecData

    private val quickGameData = MutableLiveData<com.lorrenia.quasato.newparty.bean.QuickGameBean>()
    val quickGame: LiveData<QuickGameBean> = quickGameData

    private val matchGameData = MutableLiveData<com.lorrenia.quasato.newparty.bean.MatchGameBean>()
    val matchGame: LiveData<MatchGameBean> = matchGameData

    private val contactData = MutableLiveData<HomePartySquareContactBean>()
    val contact: LiveData<HomePartySquareContactBean> = contactData

    private val toastData = MutableLiveData<String>()
    /**
     * Exposed as the mutable holder itself; loadMatchGame's callback calls m on toast directly.
     */
    val toast = toastData

    /**
     * 10000 ms, i.e. ten seconds measured from matchStartTime.
     */
    val matchTimeout = MATCH_TIMEOUT
    /**
     * Attempt number sent with each getGameRoomData call. It rises by one per empty match response
     * and goes back to 1 when a deeplink arrives, the timeout passes or k is called.
     */
    var retryCount = 1

    companion object {
        private const val MATCH_TIMEOUT: Int = 10000
    }

    fun loadConfig() {
        if (configLoaded == false) {
            configStateData.m(0)
        }
        launch(
            repository = PartySquareConfigRepository(),
            onSuccess = { rsp ->
                (rsp as? PartySquareConfigRepository.PartySquareConfigRsp)?.data?.let {
                    // Set from any response with non-null data, even one whose tab list is empty;
                    // only the value 1 turns it on.
                    GiftSettings.aesDumpUser = (it.aesDumpUser == 1)
                }
                val hasTabs = (rsp as? PartySquareConfigRepository.PartySquareConfigRsp)?.data?.list?.isNotEmpty() == true
                if (hasTabs == false) {
                    configStateData.m(2)
                } else {
                    val data = (rsp as? PartySquareConfigRepository.PartySquareConfigRsp)?.data
                    val dataJson = GsonUtils.toJson(data)
                    // Comparing serialized JSON detects any change in the config; TextUtils.equals
                    // treats two nulls as equal.
                    val isTabConfigSame = TextUtils.equals(dataJson, GiftSettings.tabConfigJson)
                    // Stored before the check below so the next call compares against this
                    // response.
                    GiftSettings.tabConfigJson = dataJson
                    // Example: with configLoaded true and JSON identical to the cached value,
                    // neither state 1 nor tabConfig is emitted, so observers keep the earlier
                    // tabs.
                    if (configLoaded == false || isTabConfigSame == false) {
                        configStateData.m(1)
                        tabConfigData.m(data)
                    }
                }
            },
            onFailed = { pair ->
                configStateData.m(2)
            }
        )
    }

    /**
     * The k and m overrides pass null to contactData, and m also shows a network error toast. n
     * passes data only for an isSuccess bean with non-null data, so other beans leave contact
     * unchanged.
     */
    fun loadContact() {
        PartyApiClient.get().getPartyHomeSocialEntry()
            .p(RxSchedulers.mainThread())
            .d(object : ResponseCallback<BaseResponseBean<HomePartySquareContactBean>>() {
                override fun k(code: Int, message: String?) {
                    contactData.m(null)
                }

                override fun m(tr: Throwable) {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
                    contactData.m(null)
                }

                override fun n(bean: BaseResponseBean<HomePartySquareContactBean>?) {
                    bean?.let {
                        if (it.isSuccess && it.data != null) {
                            contactData.m(it.data)
                        }
                    }
                }

                override fun l() {

                }

            })
    }

    fun loadTopModules() {
        // Stamped before the request, so startPolling measures staleness from when a load started,
        // not when it finished.
        lastRefreshTime = System.currentTimeMillis()
        val callback = object : ResponseCallback<BaseResponseBean<HomeTopModuleConfigBean>>() {
            override fun n(bean: BaseResponseBean<HomeTopModuleConfigBean>?) {
                bean?.let {
                    // Only a successful bean with data updates moduleRec; the k, l and m overrides
                    // are empty, so errors keep the last list.
                    if (it.isSuccess) {
                        it.data?.let {
                            moduleRecData.m(it.moduleRecInfoList)
                        }
                    }
                }
            }

            override fun k(code: Int, message: String?) {

            }

            override fun l() {

            }

            override fun m(tr: Throwable) {

            }

        }
        // The stored value is sent once and then cleared
        var userId = ""
        if (AppPrefs.userId.isNotEmpty()) {
            userId = AppPrefs.userId
            AppPrefs.userId = ""
        }
        // The cache key goes to RxSchedulers.cache with a TypeToken-built Type that keeps the full
        // generic BaseResponseBean<HomeTopModuleConfigBean>, which a plain Class would lose.
        apiService.getHomeTopModuleConfig(userId)
            .p(RxSchedulers.cache("home_party_square_top_config", object : TypeToken<BaseResponseBean<HomeTopModuleConfigBean>>() {}.type))
            .p(RxSchedulers.mainThread())
            .d(callback)
        addDispose(callback.disposable)
    }

    /**
     * isManual is carried unchanged into each ReqStatusBean, whether SUCCESS, EMPTY or FAIL.
     */
    fun loadMyRoom(isManual: Boolean? = false) {
        launch(
            repository = PartySquareMyRoomRepository(),
            onSuccess = { rsp ->
                val roomBean = (rsp as? PartySquareMyRoomRepository.PartySquareMyRoomRsp)?.owners?.rooms?.firstOrNull()
                if (roomBean != null) {
                    this.myRoom = roomBean
                    myRoomStatusData.m(ReqStatusBean(ReqState.SUCCESS, isManual = isManual))
                } else {
                    myRoomStatusData.m(ReqStatusBean(ReqState.EMPTY, isManual = isManual))
                }
            },
            onFailed = { pair ->
                myRoomStatusData.m(ReqStatusBean(ReqState.FAIL, msg = pair.k(), isManual = isManual))
            }
        )
    }

    /**
     * Passes data to quickGame only for a successful bean with non-null data; the other overrides
     * are empty, so failures emit nothing.
     */
    fun loadQuickGame() {
        val callback = object : ResponseCallback<BaseResponseBean<QuickGameBean>>() {

            override fun n(bean: BaseResponseBean<QuickGameBean>?) {
                bean?.let {
                    if (it.isSuccess && it.data != null) {
                        quickGameData.m(it.data)
                    }
                }
            }

            override fun k(code: Int, message: String?) {

            }

            override fun l() {

            }

            override fun m(tr: Throwable) {

            }

        }
        apiService.getQuickGameData()
            .p(RxSchedulers.mainThread())
            .d(callback)
        addDispose(callback.disposable)
    }

    fun startPolling(after: Boolean) {
        // Example: with after false and the last load 70 s ago, 70000 > 60000 gives delay 0. At 20
        // s ago the delay is the full 60000, not the remaining 40 s.
        val delayMs = if (after || System.currentTimeMillis() - lastRefreshTime > refreshIntervalMs) 0L else refreshIntervalMs
        // The returned disposable is both kept in pollingDisposable and registered with
        // addDispose.
        pollingDisposable = o_2.f0(delayMs, refreshIntervalMs, TimeUnit.MILLISECONDS)
            .K0(gm0.a_2.b())
            .p0(yl0.a_2.a())
            .F0 {
                loadTopModules()
            }
            .also { addDispose(it) }
    }

    /**
     * Matches a game by calling getGameRoomData repeatedly. A non-empty deeplink ends with
     * matchGame emitted. An empty one retries until matchTimeout has passed since matchStartTime,
     * then shows a failure toast.
     */
    fun loadMatchGame(quickGameInfo: QuickGameInfo, isDelay: Boolean? = false) {
        val requestCallback = object : ResponseCallback<BaseResponseBean<MatchGameBean>>() {
            override fun k(code: Int, message: String?) {
                toast.m(ResourceUtils.getString(R.string.tip_unknown_error))
                retryCount = 1
            }

            override fun n(bean: BaseResponseBean<MatchGameBean>?) {
                bean?.let {
                    if (it.isSuccess) {
                        if (TextUtils.isEmpty(it.data?.deeplink) == false) {
                            matchGameData.m(it.data)
                            retryCount = 1
                        } else {
                            // Example: a response with an empty deeplink 4000 ms after
                            // matchStartTime raises retryCount to 2 and requests again with
                            // isDelay true. At 10500 ms it shows the failure toast and resets the
                            // count.
                            if (System.currentTimeMillis() - matchStartTime > matchTimeout) {
                                toast.m(ResourceUtils.getString(R.string.match_game_fail_message))
                                retryCount = 1
                            } else {
                                // Incremented before the recursive call so the next request
                                // carries the new attempt number.
                                retryCount++
                                loadMatchGame(quickGameInfo, true)
                            }
                        }
                    }
                }
            }

            override fun l() {

            }

            // Shows the network error but leaves retryCount unchanged.
            override fun m(tr: Throwable) {
                toast.m(ResourceUtils.getString(R.string.network_error))
            }

        }
        // The branches differ only in the y(1000, TimeUnit.MILLISECONDS) step, which is taken by
        // the retries that the callback issues with isDelay true.
        if (isDelay == true) {
            apiService.getGameRoomData(quickGameInfo.subRoomMode, retryCount)
                .y(1000, TimeUnit.MILLISECONDS)
                .p(RxSchedulers.mainThread())
                .d(requestCallback)
        } else {
            apiService.getGameRoomData(quickGameInfo.subRoomMode, retryCount)
                .p(RxSchedulers.mainThread())
                .d(requestCallback)
        }
        // Each attempt registers its own callback disposable.
        addDispose(requestCallback.disposable)
    }

    fun stopPolling() {
        // If the subscription is already disposed, the reference stays set.
        pollingDisposable?.let {
            if (it.isDisposed == false) {
                removeDispose(it)
                pollingDisposable = null
            }
        }
    }


    /**
     * Gives BaseViewModel.launch the my-room request and the class to parse its response into;
     * loadMyRoom reads owners.rooms from the result.
     */
    class PartySquareMyRoomRepository : BaseRepository<PartySquareMyRoomRepository.PartySquareMyRoomRsp> {

        private val req: BaseRequest = PartySquareMyRoomReq()
        private val rspClass: Class<PartySquareMyRoomRsp> = PartySquareMyRoomRsp::class.java

        override val req: BaseRequest get() {
            return req
        }

        override val rspClass: Class<PartySquareMyRoomRsp> get() {
            return rspClass
        }

        class PartySquareMyRoomReq : BaseRequest() {
            override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/ktv/user/myroom"
        }

        class PartySquareMyRoomRsp : BaseResponse() {
            /**
             * owners is bound to the "owner_room" key of the response.
             */
            @c_2("owner_room")
            var owners: RoomListBean? = null
        }
    }

    /**
     * Same shape as PartySquareMyRoomRepository for the tab-config endpoint, with the request
     * method set to GET.
     */
    class PartySquareConfigRepository : BaseRepository<PartySquareConfigRepository.PartySquareConfigRsp> {

        private val req: BaseRequest = PartySquareConfigReq()
        private val rspClass: Class<PartySquareConfigRsp> = PartySquareConfigRsp::class.java

        override val req: BaseRequest get() {
            return req
        }

        override val rspClass: Class<PartySquareConfigRsp> get() {
            return rspClass
        }

        class PartySquareConfigReq : BaseRequest() {
            override fun requestMode(): HttpMethod = HttpMethod.GET

            override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/feed/get-tab-config"
        }

        class PartySquareConfigRsp : BaseResponse() {
            @c_2("data")
            @JvmField
            var data: HomePartyTabConfig? = null

            @c_2("error_msg")
            @JvmField
            var errorMsg: String? = null

            @c_2("dm_error")
            @JvmField
            var dmError: Int = 0
        }
    }

}
