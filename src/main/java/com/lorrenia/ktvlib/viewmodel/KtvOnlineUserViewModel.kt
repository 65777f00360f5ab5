/*
 * Holds the online-user panel's state as LiveData: the tab list, load status events, following ids
 * and follow results. loadOnlineUsers fetches the current room's tabs and keeps only the online
 * and new types through filterTabs. It then posts a LOAD_TAB_* code paired with a payload to
 * resultEvents, and publishes the tab list on success. subscribeFollow follows a user and pairs
 * the server reply with that user. Every request's disposable goes to addDispose, and onCleared
 * nulls the following ids and result events.
 */
package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.AppHolder
import callback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.ktvlib.base.viewmodel.BaseRoomViewModel
import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserTab
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.model.FollowResponseBean
import http.HttpClient
import network.RxSchedulers
import pair.Pair2
import session.UserManager

class KtvOnlineUserViewModel : BaseRoomViewModel() {

    /**
     * The first item is a LOAD_TAB_* code. The second is the tab list on success, a message string
     * on an API or network error, and null for loading or a null response.
     */
    private val resultEvents = MutableLiveData<Pair2<Int, Any?>?>()
    private val followingIds = MutableLiveData<Set<Long>?>()
    private val onlineUserTabs = MutableLiveData<List<KtvOnlineUserTab>?>()
    private val followResult = MutableLiveData<Pair2<FollowResponseBean?, UserInfo?>?>()
    private val userInfoUpdate = MutableLiveData<UserInfo?>()
    /**
     * Whitelist that filterTabs checks each server tab against.
     */
    private val tabTypes = listOf(TAB_TYPE_ONLINE, TAB_TYPE_NEW)

    /**
     * Uses direct value assignment, so this must run on the main thread, as LiveData requires.
     */
    fun clearResults() {
        followingIds.value = null
        resultEvents.value = null
    }

    fun getResultEvents(): LiveData<Pair2<Int, Any?>?> = resultEvents

    fun getFollowResultLive(): LiveData<Pair2<FollowResponseBean?, UserInfo?>?> = followResult

    fun getFollowingIds(): LiveData<Set<Long>?> = followingIds

    fun getOnlineUserTabs(): LiveData<List<KtvOnlineUserTab>?> = onlineUserTabs

    fun getUserInfoLive(): LiveData<UserInfo?> = userInfoUpdate

    /**
     * Builds one online tab locally without any request, then posts it both as the tab list and
     * inside a success event.
     */
    fun loadDefaultTabs() {
        val tabs = mutableListOf<KtvOnlineUserTab>()
        val onlineTab = KtvOnlineUserTab().apply {
            name = ResourceUtils.getString(com.lorrenia.ktvlib.R.string.t2)
            tab = TAB_TYPE_ONLINE
        }
        tabs.add(onlineTab)
        this.onlineUserTabs.postValue(tabs)
        resultEvents.postValue(Pair2(LOAD_TAB_SUCCESS, tabs))
    }

    fun loadOnlineUsers() {
        // With no current room, nothing is posted, not even the loading event.
        val roomId = AppHolder.getRoomManager().currentRoom()?.id ?: return
        resultEvents.postValue(Pair2(LOAD_TAB_LOADING, null))
        val disposable = HttpClient.Provider.getOnlineUserTabApi()
            .getOnlineUserTabList(roomId)
            .map(this::filterTabs)
            .compose(RxSchedulers.ioToMain())
            .subscribeWith(object : ResponseCallback<BaseResponseBean<List<KtvOnlineUserTab>>>() {
                override fun onApiError(code: Int, message: String?) {
                    // An API error is shown as empty with a message, while a network error is
                    // shown as a failure.
                    resultEvents.postValue(Pair2(LOAD_TAB_EMPTY, ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.p1)))
                }

                override fun onNetError(tr: Throwable?) {
                    resultEvents.postValue(Pair2(LOAD_TAB_FAIL, ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.q1)))
                }

                override fun onSuccess(response: BaseResponseBean<List<KtvOnlineUserTab>>?) {
                    val tabList = response?.data
                    // Only a null list counts as empty. A list that filtering left empty is still
                    // posted as success.
                    if (tabList == null) {
                        resultEvents.postValue(Pair2(LOAD_TAB_EMPTY, null))
                        return
                    }
                    resultEvents.postValue(Pair2(LOAD_TAB_SUCCESS, tabList))
                    onlineUserTabs.postValue(tabList)
                }

                override fun onFinish() {
                }

            }).disposable()
        disposable?.let { addDispose(it) }
    }

    /**
     * Mutates the given response and returns it, keeping server order. For example, tabs online,
     * hot and new become online and new.
     */
    fun filterTabs(response: BaseResponseBean<List<KtvOnlineUserTab>>): BaseResponseBean<List<KtvOnlineUserTab>> {
        val filteredTabs = mutableListOf<KtvOnlineUserTab>()
        response.data?.forEach {
            if (tabTypes.contains(it.tab)) {
                filteredTabs.add(it)
            }
        }
        response.data = filteredTabs
        return response
    }

    fun updateFollowingIds(ids: Set<Long>?) {
        followingIds.postValue(ids)
    }


    /**
     * A null model still sends a follow request with uid "0".
     */
    fun subscribeFollow(model: UserInfo?) {
        val subscriber = object : ResponseCallback<FollowResponseBean>() {
            override fun onFinish() {
            }

            override fun onApiError(code: Int, message: String?) {
                showShort(ResourceUtils.getString(R.string.E))
            }

            override fun onNetError(tr: Throwable?) {
                showShort(ResourceUtils.getString(R.string.L))
            }

            override fun onSuccess(bean: FollowResponseBean?) {
                // The result is posted only for a non-null reply, but the success toast shows
                // either way.
                bean?.let {
                    followResult.postValue(Pair2(it, model))
                }
                showShort(ResourceUtils.getString(R.string.F))
            }

        }
        UserManager.follow("page_online_user_list", (model?.uid ?: 0L).toString()).subscribe(subscriber)
        // The disposable is taken after subscribe, so it covers the request already started.
        addDispose(subscriber.disposable())
    }

    companion object {
        const val TAB_TYPE_ONLINE = "online"
        const val TAB_TYPE_NEW = "new"

        const val LOAD_TAB_SUCCESS = 0
        const val LOAD_TAB_LOADING = 1
        const val LOAD_TAB_FAIL = 2
        const val LOAD_TAB_EMPTY = 4
    }

    /**
     * Renames the matching tab in place and reposts the same list so observers fire again. It does
     * nothing when the list is null or no tab matches. It reads the current value, so a list still
     * pending from postValue is not seen.
     */
    fun updateTabTitle(tabType: String, tabTitle: String) {
        onlineUserTabs.value?.firstOrNull {
            it.tab == tabType
        }?.let {
            it.name = tabTitle
            onlineUserTabs.postValue(onlineUserTabs.value)
        }

    }

    override fun onCleared() {
        super.onCleared()
        // Drops the following ids and the last result event when the view model is destroyed.
        clearResults()
    }

}
