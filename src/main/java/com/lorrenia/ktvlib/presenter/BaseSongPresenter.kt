/*
 * Loads one page of KTV lobby entries for a lobby type and pushes them to the RoomView, with
 * paging and an optional preview from the cache. requestData resets paging on refresh and builds a
 * network observable that also writes the cache on refresh. With prefetch enabled it also
 * subscribes a second callback that shows the cached data first. Both callbacks put friend
 * entities into slot 0 of lobbyList, the one shared list the view is given. The network callback's
 * onComplete advances the page and picks what the view shows from the state field, which
 * subclasses can also set; stop disposes every subscription added so far.
 */
package com.lorrenia.ktvlib.presenter

import callback.ResponseCallback
import com.google.gson.reflect.TypeToken
import com.lorrenia.ktvlib.entity.LobbyFriendsEntity
import com.lorrenia.quasato.core.toolkit.ext.isEmptyList
import com.lorrenia.quasato.general.entity.SubListEntity
import com.lorrenia.quasato.ktv.bean.LobbyPartyType
import contract.BasePresenter
import app.ktv.view.RoomView
import disposable.CompositeDisposable
import mapper.ListMapper
import network.HttpClient
import rx.RxSchedulers

abstract class BaseSongPresenter(private val view: RoomView) : BasePresenter {
    /**
     * Holds the prefetch and network subscriptions of every requestData call until stop disposes
     * them.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    private val httpClient by lazy { HttpClient }
    private val tag: String = javaClass.simpleName

    /**
     * Next page to request; starts at 1 and changes only on refresh, in the network onComplete, or
     * through setPage.
     */
    private var page = 1

    private val stateIdle = 0
    private val stateLoaded = 1
    private val stateEmpty = 2
    /**
     * One of stateIdle, stateLoaded or stateEmpty; the network callback sets it on error or
     * failure, and onComplete reads it to choose the view, then resets it to stateIdle.
     */
    private var state: Int = stateIdle
    private var hasMore = false

    private val lobbyTitles: HashMap<Int, String> = hashMapOf(
        LobbyPartyType.QUERY_HOT.type to "ktv_hot_lobby",
        LobbyPartyType.QUERY_COLLAB.type to "ktv_collab_lobby",
        LobbyPartyType.QUERY_QUEUE.type to "ktv_queue_lobby",
        LobbyPartyType.QUERY_MULTI_GUEST.type to "ktv_multi_guest_lobby",
        LobbyPartyType.QUERY_FRIENDS.type to "ktv_friends_lobby"
    )

    /**
     * Seeded with one empty entry so that index 0 exists before any response arrives; both
     * updateFriendsCache methods read and replace that slot.
     */
    private val lobbyList: MutableList<LobbyFriendsEntity> = mutableListOf<LobbyFriendsEntity>().apply { add(LobbyFriendsEntity()) }

    override fun stop() {
        disposables.dispose()
    }

    /**
     * isRefresh restarts from page 1 and saves the response to the cache; isEnablePrefetch only
     * has an effect together with isRefresh.
     */
    protected fun requestData(isRefresh: Boolean, lobbyType: Int, isEnablePrefetch: Boolean = false) {
        view.hideRetry()
        if (isRefresh) {
            page = 1
            for (o in lobbyList) {
                // Only SubListEntity entries have their inner list cleared; the slot itself is
                // kept until a response replaces it.
                if (o !is SubListEntity<*>) {
                    continue
                }
                o.list?.clear()
            }
        }

        var lobbyObservable = httpClient.api.getKtvLobby(page, lobbyType).compose(RxSchedulers.ioMain())
        // Only refresh responses are saved, so the cache holds the first page for this lobby type,
        // e.g. key "lobby_user_3" for lobbyType 3.
        if (isRefresh) {
            lobbyObservable = lobbyObservable.compose(
                RxSchedulers.saveCache("lobby_user_$lobbyType", object : TypeToken<List<SubListEntity<*>>>() {}.type)
            )
        }

        // show the cached lobby first while the request is running
        if (isRefresh && isEnablePrefetch) {
            val cacheObservable =
                RxSchedulers.loadCache("lobby_user_$lobbyType", object : TypeToken<List<SubListEntity<*>>>() {}.type)
            val prefetchCallback = object : ResponseCallback<List<SubListEntity<*>>>() {
                private var cachedModels: List<SubListEntity<*>>? = null

                override fun onSuccess(models: List<SubListEntity<*>>?) {
                    cachedModels = models
                    models?.forEach {
                        if (it is LobbyFriendsEntity) {
                            // isRefresh is true inside this block, so a cached friends entity
                            // replaces slot 0 rather than being appended.
                            updateFriendsCache(it, isRefresh)
                        }
                    }
                    updateView()
                }

                // Cache errors are ignored, so a missing cache leaves the view to the network
                // callback.
                override fun onError(code: Int, message: String?) {
                    // ignore errors
                }

                override fun onFailure(tr: Throwable) {
                    // ignore errors
                }

                override fun onComplete() {
                    // do nothing
                }

                private fun updateFriendsCache(model: LobbyFriendsEntity, isRefresh: Boolean) {
                    val oldModel = lobbyList[0]
                    if (isRefresh || oldModel.list == null) {
                        lobbyList[0] = model
                    } else {
                        model.list?.let {
                            oldModel.list.addAll(it)
                        }
                    }
                }

                private fun updateView() {
                    view.showList(lobbyList.filter { !(it is SubListEntity<*> && it.list.isEmptyList()) })
                }
            }
            // If loadCache returns null, nothing is subscribed and only the network result is
            // shown.
            cacheObservable
                ?.compose(RxSchedulers.ioMain())
                ?.map(ListMapper)
                ?.subscribe(prefetchCallback)

            // Tracked so that stop also cancels the cache read.
            disposables.add(prefetchCallback.getDisposable())
        }

        val callback = object : ResponseCallback<List<SubListEntity<*>>>() {
            private var cachedModels: List<SubListEntity<*>>? = null

            // Does not touch the view; the list is shown in onComplete, after state has been
            // settled.
            override fun onSuccess(model: List<SubListEntity<*>>) {
                cachedModels = model
                model.forEach {
                    if (it is LobbyFriendsEntity) {
                        updateFriendsCache(it, isRefresh)
                    }
                }
            }

            override fun onError(code: Int, message: String?) {
                state = stateEmpty
            }

            override fun onFailure(tr: Throwable) {
                state = stateLoaded
            }

            override fun onComplete() {
                // An empty result disables load more and keeps page as it is; otherwise a refresh
                // sets page to 2 and a load more advances it, e.g. from 3 to 4.
                if (cachedModels.isEmptyList()) {
                    view.setLoadMoreEnabled(false)
                } else {
                    view.setLoadMoreEnabled(true)
                    page = if (isRefresh) {
                        2
                    } else {
                        page + 1
                    }
                }

                // The list is shown only when isSuccess() holds and either no error changed state
                // or the friends entry has items; otherwise stateLoaded hides the loader and
                // stateEmpty shows the empty view.
                if (isSuccess() && (state == stateIdle
                        || lobbyList[0] != null && !(lobbyList[0] as LobbyFriendsEntity).list.isEmptyList())
                ) {
                    updateView()
                } else if (state == stateLoaded) {
                    view.hideLoading()
                } else if (state == stateEmpty) {
                    view.showEmpty()
                }
                // Reset so the next request starts from stateIdle.
                state = stateIdle
            }

            private fun updateFriendsCache(model: LobbyFriendsEntity, isRefresh: Boolean) {
                val oldFriends = lobbyList[0]
                // A refresh, or a friends entry with a null list, replaces slot 0; a load more
                // appends the new friends to the existing list.
                if (isRefresh || oldFriends.list == null) {
                    lobbyList[0] = model
                } else {
                    model.list?.let {
                        oldFriends.list?.addAll(it)
                    }
                }
            }

            private fun updateView() {
                // Entries whose sub-list is empty are left out of what the view shows.
                view.showList(lobbyList.filter { !(it is SubListEntity<*> && it.list.isEmptyList()) })
            }
        }

        lobbyObservable.map(ListMapper).subscribe(callback)
        disposables.add(callback.getDisposable())
    }

    protected fun setState(state: Int) {
        this.state = state
    }

    protected fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    protected fun setPage(page: Int) {
        this.page = page
    }

    protected fun getPage(): Int = this.page

    protected fun getLobbyList(): MutableList<LobbyFriendsEntity> = lobbyList

    protected fun getState(): Int = this.state

    protected fun isHasMore(): Boolean = this.hasMore

}
