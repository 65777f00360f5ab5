/*
 * Base for lobby list presenters. requestData fetches one page of lobby entries of a given type
 * and merges the friends entity from the result into the single slot of friends. It then pushes
 * the non-empty entries to the view. A reset restarts at page 1, clears the held lists and sends
 * the request through a cache keyed by type. On first load it also reads that cache directly, so
 * cached data can show before the network reply. Subscribers record their outcome in state and
 * page, and onFinish turns that into a view update.
 */
package com.lorrenia.ktvlib.presenter

import com.google.gson.reflect.TypeToken
import com.lorrenia.ktvlib.entity.LobbyFriendsEntity
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.ktv.bean.LobbyBean
import com.lorrenia.quasato.ktv.bean.LobbyPartyType
import com.lorrenia.quasato.shared.models.entity.SubListEntity
import contract.KtvPresenter
import contract.LobbyUserDynamicView
import disposable.CompositeDisposable
import ktvapi.BucketViewModel
import mapping.ResponseMapper
import rxcache.RxSchedulers
import subscriber.ApiSubscriber

/**
 * 显示大厅列表Presenter基类
 *
 */
internal abstract class LobbyUserDynamicBasePresenter(private val view: LobbyUserDynamicView) :
    KtvPresenter {

    private val tag = javaClass.simpleName

    private val api by lazy { BucketViewModel }
    private val disposables = CompositeDisposable()
    protected var loading = false

    /**
     * Outcome codes for the current request: onApiError and onNetError set them, and onFinish
     * reads them and then returns state to idle.
     */
    private val stateIdle = 0
    private val stateNetError = 1
    private val stateServerError = 2
    protected var state: Int = stateIdle
    protected var page = 1

    // 对应接口的信息 页面来自 type="" 对应的类型
    private val typeNames = hashMapOf(
        LobbyPartyType.QUERY_HOT.type to "ktv_hot_lobby",
        LobbyPartyType.QUERY_COLLAB.type to "ktv_collab_lobby",
        LobbyPartyType.QUERY_QUEUE.type to "ktv_queue_lobby",
        LobbyPartyType.QUERY_MULTI_GUEST.type to "ktv_multi_guest_lobby",
        LobbyPartyType.QUERY_FRIENDS.type to "ktv_friends_lobby"
    )

    /**
     * Starts with one entry, so friends[0] always exists for the subscribers to replace or append
     * to.
     */
    protected val friends: MutableList<LobbyFriendsEntity> = mutableListOf(LobbyFriendsEntity())

    protected fun requestData(reset: Boolean, type: Int, firstLoad: Boolean = false) {
        view.showLoading()

        // 重置页码并清空已有列表
        if (reset) {
            page = 1
            // Lists are cleared in place, so the entry objects stay in friends while their items
            // are removed.
            friends.forEach {
                it.list?.clear()
            }
        }

        var call = api.getService().getKtvLobby(page, type).compose(RxSchedulers.io())

        if (reset) {
            // 缓存请求结果
            call = call.compose(
                RxSchedulers.withCache(
                    "lobby_user_$type",
                    object : TypeToken<List<LobbyBean>>() {}.type
                )
            )
            // 取好友缓存
            if (firstLoad) {
                // This subscriber only fills friends from the cached copy and refreshes the list;
                // it ignores errors and does not touch page or hasMore.
                val subscriber = object : ApiSubscriber<List<SubListEntity<*>>>() {
                    private var loaded: List<SubListEntity<*>>? = null

                    override fun onFinish() {}

                    override fun onSuccess(result: List<SubListEntity<*>>) {
                        loaded = result
                        // 找到好友的数据，替换或追加
                        result.forEach {
                            if (it is LobbyFriendsEntity) {
                                val lobby = friends[0]
                                if (!reset) {
                                    val lobbyList = lobby.list
                                    if (lobbyList != null) {
                                        it.list?.let { added -> lobbyList.addAll(added) }
                                        return@forEach
                                    }
                                }
                                friends[0] = it
                            }
                        }
                        refreshList()
                    }

                    override fun onApiError(code: Int, message: String) {}

                    override fun onNetError(e: Throwable) {}
                }
                // The safe calls mean no cached read is subscribed when readCache returns null.
                RxSchedulers.readCache(
                    "lobby_user_$type",
                    object : TypeToken<List<LobbyBean>>() {}.type
                )?.compose(RxSchedulers.io())?.map(ResponseMapper.instance)?.subscribe(subscriber)
                disposables.add(subscriber.disposable)

            }
        }

        val subscriber = object : ApiSubscriber<List<SubListEntity<*>>>() {
            private var loaded: List<SubListEntity<*>>? = null

            // Runs after success or failure. An empty or missing result means no more pages;
            // otherwise page advances by one, or is set to 2 after a reset because page 1 was just
            // loaded.
            override fun onFinish() {
                if (loaded.isEmptyOrNull()) {
                    // 没有更多数据
                    view.setHasMore(false)
                } else {
                    view.setHasMore(true)
                    if (!reset) {
                        page++
                    } else {
                        // 拉取完重置page为2
                        page = 2
                    }
                }
                // The list is refreshed only when isSuccess holds and either no error was recorded
                // or friends already holds items; otherwise the recorded error picks the error
                // view.
                if (isSuccess && (state == stateIdle || (friends[0] != null && !friends[0].list.isEmptyOrNull()))) {
                    refreshList()
                } else if (state == stateNetError) {
                    view.showNetError()
                } else if (state == stateServerError) {
                    view.showServerError()
                }
                // Returning to idle keeps one request's error from leaking into the next.
                state = stateIdle
            }

            override fun onSuccess(result: List<SubListEntity<*>>) {
                loaded = result
                // 找到好友的数据，替换或追加
                result.forEach {
                    if (it is LobbyFriendsEntity) {
                        val lobby = friends[0]
                        // On a paging load with an existing list, the new items are appended to
                        // the held friends list; otherwise the incoming entity replaces slot 0.
                        // Example: 10 held items plus 10 from the next page gives 20.
                        if (!reset) {
                            val lobbyList = lobby.list
                            if (lobbyList != null) {
                                it.list?.let { added -> lobbyList.addAll(added) }
                                return@forEach
                            }
                        }
                        friends[0] = it
                    }
                }
            }

            override fun onApiError(code: Int, message: String) {
                state = stateServerError
            }

            override fun onNetError(e: Throwable) {
                state = stateNetError
            }
        }

        call.map(ResponseMapper.instance).subscribe(subscriber)

        disposables.add(subscriber.disposable)
    }

    /**
     * Sub-list entries with no items are dropped, and any other object passes through, so empty
     * sections never reach the view.
     */
    private fun refreshList() {
        val list = arrayListOf<Any>()
        friends.forEach {
            if (it !is SubListEntity<*> || !it.list.isEmptyOrNull()) {
                list.add(it)
            }
        }
        view.showList(list)
    }

    override fun stop() {
        // Clears the subscriptions collected by requestData.
        disposables.clear()
    }
}
