/*
 * Loads and holds the state of the party home screen: tab config, the user's own room, fast
 * entries, quick games, game matching and quick match. Every load runs its request off the main
 * thread, either through BaseViewModel's launch with one of the nested repositories or through an
 * Rx chain subscribed on RxSchedulers.io(). Each result is published with postValue into a private
 * MutableLiveData and exposed as read-only LiveData, except toastMessageData, which is public and
 * mutable. Status streams carry either the numeric config code or a ReqStatusBean that echoes the
 * caller's argument. hasMyRoom, lastQuickMatchTime and matchAttempt are state shared across calls.
 */
package com.lorrenia.quasato.feature.party.viewmodel

import al0.ApiClient
import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.party.bean.HomePartyTabConfig
import com.lorrenia.quasato.feature.party.bean.MatchGameBean
import com.lorrenia.quasato.feature.party.bean.QuickGameBean
import com.lorrenia.quasato.feature.party.bean.QuickGameInfo
import com.lorrenia.quasato.feature.party.util.PartyApiService
import com.lorrenia.quasato.ktv.bean.RoomListBean
import com.lorrenia.quasato.ktv.bean.feed.PartyQuickRoomEntity
import com.lorrenia.quasato.ktv.bean.square.HomePartySquareFastEntryResp
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.shared.resource.R
import java.util.concurrent.TimeUnit
import he.c_2
import j90.HttpMethod
import com.lorrenia.quasato.online.utils.GiftSettings
import ra0.RxSchedulers
import t90.ApiSubscriber
import ze0.PartyHttpClient

/**
 * 派对首页 VM
 *
 */
class HomePartySquareViewModel : BaseViewModel() {

    /**
     * Set true by loadMyRoom when the lookup finds a room and read through shouldCreateRoom.
     */
    var hasMyRoom: Boolean = false

    /**
     * Start of the current matching window in epoch milliseconds, which requestMatchGame compares
     * against matchTimeoutMillis. Nothing in this class writes it, so at 0 the first empty match
     * result already counts as timed out.
     */
    var lastQuickMatchTime = 0L

    /**
     * Length of the matching window. With lastQuickMatchTime set to t, empty results are retried
     * until t+10000 ms, which at one second per retry allows at most about ten retries.
     */
    val matchTimeoutMillis = 10_000

    /**
     * Attempt count sent with each getGameRoomData request, starting at 1. It goes up before each
     * retry and goes back to 1 when a deeplink arrives, when the window ends or on an API error.
     */
    var matchAttempt = 1

    private val DEFAULT_TIMEOUT_MILLIS = 60_000L

    // ViewModel 创建的时间
    private var createdAtMillis = System.currentTimeMillis()

    // 获取service Api
    private val apiService: PartyApiService = PartyHttpClient.instance().partyApiService()

    companion object

    /**
     * 配置状态
     */
    private val mutableConfigStatus = MutableLiveData<Int>()
    val configStatus: LiveData<Int> = mutableConfigStatus

    /**
     * Posted only when the config holds a non-empty list, so a failed load keeps the last good
     * config.
     */
    private val mutableTabConfig = MutableLiveData<HomePartyTabConfig>()
    var tabConfig: LiveData<HomePartyTabConfig> = mutableTabConfig
        private set

    /**
     * 我的房间状态
     */
    private val mutableMyRoomStatus = MutableLiveData<ReqStatusBean>()
    val myRoomStatus: LiveData<ReqStatusBean> = mutableMyRoomStatus

    private val mutableSquareList = MutableLiveData<List<Any>>()
    private var squareList: LiveData<List<Any>> = mutableSquareList

    private val mutableRoomList = MutableLiveData<List<Any>>()
    private var roomList: LiveData<List<Any>> = mutableRoomList

    private val mutableQuickGame = MutableLiveData<QuickGameBean>()
    val quickGame: LiveData<QuickGameBean> = mutableQuickGame

    private val mutableMatchGame = MutableLiveData<MatchGameBean>()
    val matchGame: LiveData<MatchGameBean> = mutableMatchGame

    /**
     * 快速入口
     */
    private val mutableFastEntry = MutableLiveData<HomePartySquareFastEntryResp>()
    val fastEntry: LiveData<HomePartySquareFastEntryResp> = mutableFastEntry

    /**
     * Receives resource strings from requestMatchGame when matching ends without a room or fails.
     */
    val toastMessageData = MutableLiveData<String>()
    private val mutableQuickMatchStatus = MutableLiveData<ReqStatusBean>()
    val quickMatchStatus: LiveData<ReqStatusBean> = mutableQuickMatchStatus

    private val mutableDeepLink = MutableLiveData<String>()
    val deepLink: LiveData<String> = mutableDeepLink

    /**
     * 读取配置
     */
    fun loadConfig() {
        // 0 加载中，1 成功，2 失败或无数据
        mutableConfigStatus.postValue(0)
        // The error branch posts 2 without touching tabConfig.
        launch(
            baseRepository = PartySquareConfigRepository(),
            error = {
                mutableConfigStatus.postValue(2)
            },
            success = { rsp ->
                rsp?.let {
                    // The aesDumpUser flag is copied into GiftSettings whenever data is present,
                    // even when the list is empty and the status ends up 2.
                    it.data?.let {
                        GiftSettings.aesDumpUser = it.aesDumpUser == 1
                    }
                }
                if (rsp?.data != null && !rsp.data?.list.isNullOrEmpty()) {
                    // The status is posted before the config itself.
                    mutableConfigStatus.postValue(1)
                    mutableTabConfig.postValue(rsp.data)
                } else {
                    mutableConfigStatus.postValue(2)
                }
            }
        )
    }

    /** Whether the user has a room of their own to open. */
    fun shouldCreateRoom(): Boolean = hasMyRoom

    /** A logout forgets the user's room. */
    fun onLoginStateChanged(loggedIn: Boolean) {
        // A login does nothing here; refreshUserState does the lookup.
        if (!loggedIn) hasMyRoom = false
    }

    /** A login looks the user's room up again. */
    fun refreshUserState() {
        loadMyRoom()
    }

    /**
     * 读取我的房间
     */
    fun loadMyRoom(isManual: Boolean? = false) {
        // isManual is echoed as the last ReqStatusBean argument in every status this call posts.
        // On error, the second component of the error value becomes the message.
        launch(
            baseRepository = PartySquareMyRoomRepository(),
            error = {
                mutableMyRoomStatus.postValue(ReqStatusBean(ReqState.FAIL, null, it.second, isManual))
            },
            success = {
                if (it?.owners?.rooms?.firstOrNull() != null) {
                    // Only a logout clears it (onLoginStateChanged). A later empty or failed
                    // lookup leaves it true.
                    hasMyRoom = true
                    // Only a non-null first room counts. An empty or missing room list posts
                    // EMPTY.
                    mutableMyRoomStatus.postValue(ReqStatusBean(ReqState.SUCCESS, null, null, isManual))
                } else {
                    mutableMyRoomStatus.postValue(ReqStatusBean(ReqState.EMPTY, null, null, isManual))
                }
            }
        )
    }

    /**
     * Network and API errors post null, so observers see null as failure. A response that is not
     * isSuccess or has no data posts nothing and keeps the previous value.
     */
    fun loadFastEntry() {
        ApiClient.get()
            .getPartyHomeFastEntry()
            .subscribeOn(RxSchedulers.io())
            .subscribe(object : ApiSubscriber<BaseResponseBean<HomePartySquareFastEntryResp>>() {
                override fun onFinish() {

                }

                override fun onNetError(tr: Throwable) {
                    mutableFastEntry.postValue(null)
                }

                override fun onApiError(code: Int, message: String) {
                    mutableFastEntry.postValue(null)
                }

                override fun onSuccess(data: BaseResponseBean<HomePartySquareFastEntryResp>) {
                    if (data.isSuccess && data.data != null) {
                        mutableFastEntry.postValue(data.data)
                    }
                }

            })

    }

    /**
     * Only a successful response with data is posted. Errors are ignored and the last value stays.
     */
    fun loadQuickGame() {
        val subscriber = object : ApiSubscriber<BaseResponseBean<QuickGameBean>>() {
            override fun onSuccess(model: BaseResponseBean<QuickGameBean>) {
                if (model.isSuccess && model.data != null) {
                    // The elvis return guards the second read of model.data.
                    mutableQuickGame.postValue(model.data ?: return)
                }
            }

            override fun onApiError(code: Int, message: String) {

            }

            override fun onNetError(tr: Throwable) {

            }

            override fun onFinish() {

            }

        }
        apiService.getQuickGameData()
            .subscribeOn(RxSchedulers.io())
            .subscribe(subscriber)
        // The subscription is handed to addDispose.
        addDispose(subscriber.disposable())
    }

    /**
     * Asks for a game room in subRoomMode and keeps retrying while responses come back successful
     * but without a deeplink. A response that is not isSuccess ends the loop silently and leaves
     * matchAttempt unchanged.
     */
    fun requestMatchGame(quickGameInfo: QuickGameInfo, isDelay: Boolean? = false) {

        val subscriber = object : ApiSubscriber<BaseResponseBean<MatchGameBean>>() {
            @SuppressLint("NullSafeMutableLiveData")
            override fun onSuccess(model: BaseResponseBean<MatchGameBean>) {
                model.let {
                    if (it.isSuccess) {
                        if (!TextUtils.isEmpty(it.data?.deeplink)) {
                            mutableMatchGame.postValue(model.data)
                            matchAttempt = 1
                        } else {
                            // Example with lastQuickMatchTime t: an empty result at t+300 makes
                            // matchAttempt 2 and retries with a delay, while an empty result at
                            // t+10400 posts the toast and resets the count to 1.
                            if (System.currentTimeMillis() - lastQuickMatchTime > matchTimeoutMillis) {
                                toastMessageData.postValue(ResourceUtils.getString(R.string.NH))
                                matchAttempt = 1
                            } else {
                                matchAttempt += 1
                                // Each retry builds a fresh subscriber, and each one is passed to
                                // addDispose.
                                requestMatchGame(quickGameInfo, true)
                            }
                        }
                    }
                }
            }

            override fun onApiError(code: Int, message: String) {
                toastMessageData.postValue(ResourceUtils.getString(R.string.yg0))
                matchAttempt = 1
            }

            // matchAttempt is kept as it is here, so the next call sends the current count.
            override fun onNetError(tr: Throwable) {
                toastMessageData.postValue(ResourceUtils.getString(R.string.ML))
            }

            override fun onFinish() {

            }

        }
        // The delay holds the result back for 1000 ms before it reaches the subscriber, which
        // spaces retries. Errors are not held back under the operator's default.
        if (isDelay == true) {
            apiService.getGameRoomData(quickGameInfo.subRoomMode, matchAttempt)
                .delay(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(RxSchedulers.io())
                .subscribe(subscriber)
        } else {
            apiService.getGameRoomData(quickGameInfo.subRoomMode, matchAttempt)
                .subscribeOn(RxSchedulers.io())
                .subscribe(subscriber)
        }
        addDispose(subscriber.disposable())
    }

    /**
     * A null argument returns before any status is posted. The argument is echoed as the last
     * field of every status.
     */
    fun quickMatch(quickGameInfo: String?) {
        if (quickGameInfo == null) return
        mutableQuickMatchStatus.postValue(ReqStatusBean(ReqState.LOADING))
        val subscriber = object : ApiSubscriber<BaseResponseBean<PartyQuickRoomEntity>>() {
            override fun onSuccess(model: BaseResponseBean<PartyQuickRoomEntity>) {
                if (model.isSuccess && model.data != null) {
                    // The deepLink is posted before the SUCCESS status.
                    mutableDeepLink.postValue(model.data?.deepLink)
                    mutableQuickMatchStatus.postValue(
                        ReqStatusBean(ReqState.SUCCESS, null, null, quickGameInfo)
                    )
                } else {
                    // A response without success or data fails with the server's errorMsg, while
                    // onApiError uses the message it is given.
                    mutableQuickMatchStatus.postValue(
                        ReqStatusBean(
                            ReqState.FAIL,
                            null,
                            model.errorMsg,
                            quickGameInfo
                        )
                    )
                }

            }

            override fun onApiError(code: Int, message: String) {
                mutableQuickMatchStatus.postValue(ReqStatusBean(ReqState.FAIL, null, message, quickGameInfo))
            }

            override fun onNetError(tr: Throwable) {
                mutableQuickMatchStatus.postValue(
                    ReqStatusBean(
                        ReqState.FAIL,
                        null,
                        ResourceUtils.getString(R.string.ML),
                        quickGameInfo
                    )
                )
            }

            override fun onFinish() {

            }
        }
        ApiClient.get()
            .getQuickMatchV4(quickGameInfo)
            .subscribeOn(RxSchedulers.io())
            .subscribe(subscriber)
    }

    /**
     * 读取Tab配置信息
     */
    class PartySquareConfigRepository : BaseRepository<PartySquareConfigRepository.PartySquareConfigRsp> {
        /**
         * launch sends this request and reads the reply as rspClass.
         */
        override val req: BaseRequest = PartySquareConfigReq()

        override val rspClass: Class<PartySquareConfigRsp> = PartySquareConfigRsp::class.java

        class PartySquareConfigReq : BaseRequest() {
            override fun api(): String {
                // Returns a path template; the braced segments are left as they stand here.
                return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/feed/get-tab-config"
            }

            /**
             * The my-room request does not override this, so it takes BaseRequest's default.
             */
            override fun requestMode(): HttpMethod {
                return HttpMethod.GET
            }
        }

        /**
         * loadConfig reads only data; errorMsg and dmError are not used in this file.
         */
        class PartySquareConfigRsp : BaseResponse() {

            @JvmField
            @c_2("data")
            var data: HomePartyTabConfig? = null

            @JvmField
            @c_2("error_msg")
            var errorMsg: String? = null

            @JvmField
            @c_2("dm_error")
            var dmError: Int = 0

        }
    }

    /**
     * 读取我的房间信息
     */
    class PartySquareMyRoomRepository : BaseRepository<PartySquareMyRoomRepository.PartySquareMyRoomRsp> {

        override val req: BaseRequest = PartySquareMyRoomReq()

        override val rspClass: Class<PartySquareMyRoomRsp> = PartySquareMyRoomRsp::class.java

        class PartySquareMyRoomReq : BaseRequest() {
            override fun api(): String {
                return "/api/v17/android/{flavor}/{language}/phone/{density}/ktv/user/myroom"
            }
        }

        /**
         * loadMyRoom only checks whether the first room in this list exists.
         */
        class PartySquareMyRoomRsp : BaseResponse() {
            @c_2("owner_room")
            var owners: RoomListBean? = null
        }

    }

}
