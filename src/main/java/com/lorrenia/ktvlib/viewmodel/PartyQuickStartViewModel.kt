/*
 * Runs the party quick-start flow: quickStart sends the selected tab and the selected filter items
 * to the quick-start API and reports the result through LiveData. matchStatus goes to LOADING
 * first, then to SUCCESS or FAIL, and each result carries the tab it was for. On success, deepLink
 * is published just before the SUCCESS status. The track methods log "party_guide1" analytics
 * events, with the room mode and sub mode in a shared parameter map.
 */
package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.AnalyticsTracker
import api.ApiServiceHolder
import com.lorrenia.common.R
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.ktv.bean.feed.PartyQuickRoomEntity
import com.lorrenia.quasato.ktv.bean.square.PartySquareFilterItemBean
import com.lorrenia.quasato.ktv.bean.square.PartySquareQuickStartRequest
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import network.ResponseCallback
import rxutil.RxSchedulers

class PartyQuickStartViewModel : BaseViewModel() {

    val mutableStartStatus = MutableLiveData<ReqStatusBean>()
    val startStatus: LiveData<ReqStatusBean>
        get() = mutableStartStatus

    /**
     * Set to LOADING when a request starts, then to SUCCESS or FAIL.
     */
    private val mutableMatchStatus = MutableLiveData<ReqStatusBean>()
    val matchStatus: LiveData<ReqStatusBean>
        get() = mutableMatchStatus

    /**
     * Holds the deep link from a successful quick-start response; it is set before matchStatus
     * turns SUCCESS.
     */
    private val mutableDeepLink = MutableLiveData<String>()
    val deepLink: LiveData<String>
        get() = mutableDeepLink

    /**
     * While this is null, buildFilterMap returns an empty map.
     */
    private var filterItems: List<PartySquareFilterItemBean>? = null

    private val mutableTip = MutableLiveData<String>()
    val tip: LiveData<String>
        get() = mutableTip

    /**
     * Returns a new map for each event, with roomMode under "room_mode" and subRoomMode under
     * "room_type".
     */
    private fun buildTrackParams(roomMode: Int, subRoomMode: Int): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            put("room_mode", roomMode)
            put("room_type", subRoomMode)
        }
    }

    /**
     * Groups the keys of selected items by their type, keeping first-seen type order because the
     * map is a LinkedHashMap. A null type or key becomes an empty string. For example, selected
     * (gender,f), (gender,m) and (age,20) give {gender=[f, m], age=[20]}. Unselected items are
     * skipped.
     */
    private fun buildFilterMap(): Map<String, List<String>> {
        val filterMap = linkedMapOf<String, MutableList<String>>()
        filterItems?.forEach {
            if (it.isSelected) {
                val type = it.type ?: ""
                val key = it.key ?: ""
                if (filterMap.containsKey(type)) {
                    // The cast holds because every list put in this map is created by arrayListOf
                    // below.
                    val keyList = filterMap[type] as? ArrayList<String>
                    keyList?.apply {
                        add(key)
                        filterMap[type] = this
                    }
                } else {
                    val keyList = arrayListOf<String>(key)
                    filterMap[type] = keyList
                }
            }
        }
        return filterMap
    }

    /**
     *  点击仅随便看看点击事件
     */
    fun trackJustLookAround() {
        AnalyticsTracker.getInstance().logEvent(
                "party_guide1",
                "just_look_around",
                "",
                null
        )
    }

    /**
     *  点击直接加入点击事件
     */
    fun trackEnterRoom(roomMode: Int, subRoomMode: Int) {
        val params = buildTrackParams(roomMode, subRoomMode)
        AnalyticsTracker.getInstance().logEvent(
                "party_guide1",
                "enter_room",
                "",
                params
        )
    }

    /**
     *  点击匹配uik的关闭按钮
     */
    fun trackMatchClose(roomMode: Int, subRoomMode: Int) {
        val params = buildTrackParams(roomMode, subRoomMode)
        AnalyticsTracker.getInstance().logEvent(
                "party_guide1",
                "match_close",
                "",
                params
        )
    }

    /**
     *  点击我要参与/级联二级tab进入匹配弹窗
     */
    fun trackMatch(roomMode: Int, subRoomMode: Int) {
        val params = buildTrackParams(roomMode, subRoomMode)
        // This is the only tracking method here that uses logEventInstantly instead of logEvent.
        AnalyticsTracker.getInstance().logEventInstantly(
                "party_guide1",
                "match",
                "",
                params
        )
    }

    /**
     *  匹配成功弹窗展示
     */
    fun trackMatchSuccess(roomMode: Int, subRoomMode: Int) {
        val params = buildTrackParams(roomMode, subRoomMode)
        AnalyticsTracker.getInstance().logEvent(
                "party_guide1",
                "match_success",
                "",
                params
        )
    }

    fun quickStart(tab: String?) {
        // LOADING is set synchronously, before the request is built, so observers see it at once.
        mutableMatchStatus.value = ReqStatusBean(ReqState.LOADING)
        val req = PartySquareQuickStartRequest()
                .apply {
                    this.tab = tab
                    filter = buildFilterMap()
                }
        val d = ApiServiceHolder.apiService
                .getPartyQuickStart(req)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(object : ResponseCallback<BaseResponseBean<PartyQuickRoomEntity>>() {
                    override fun onApiError(errorCode: Int, errorMsg: String?) {
                        // The tab is passed back with the failure so the observer can tell which
                        // tab's request failed.
                        mutableMatchStatus.value = ReqStatusBean(ReqState.FAIL, errorMsg = errorMsg, tab = tab)
                    }

                    override fun onNetError(throwable: Throwable) {
                        // A network failure uses the localized network_error string rather than
                        // the throwable's message.
                        mutableMatchStatus.value = ReqStatusBean(ReqState.FAIL, errorMsg = ResourceUtils.getString(R.string.network_error), tab = tab)
                    }

                    override fun onSuccess(data: BaseResponseBean<PartyQuickRoomEntity>?) {
                        // Outcomes: success with data gives SUCCESS; success without data, or a
                        // response that is not a success, gives FAIL with the server's errorMsg. A
                        // null response posts nothing, so matchStatus stays LOADING.
                        if (data?.isSuccess == true) {
                            if (data.data != null) {
                                mutableDeepLink.value = data.data?.deepLink
                                mutableMatchStatus.value = ReqStatusBean(ReqState.SUCCESS, tab = tab)
                            } else {
                                mutableMatchStatus.value = ReqStatusBean(ReqState.FAIL, errorMsg = data.errorMsg, tab = tab)
                            }
                        } else if (data != null) {
                            mutableMatchStatus.value = ReqStatusBean(ReqState.FAIL, errorMsg = data.errorMsg, tab = tab)
                        }
                    }

                    override fun onFinish() {

                    }
                }).disposable
        // Registering the subscription with addDispose ties it to the ViewModel's disposal.
        addDispose(d)
    }
}
