/*
 * Builds the grouped items of the live room drawer and keeps them in step with the room and user
 * state. loadData first shows the groups held in LiveDrawerCache, then requests the server list. A
 * response marked as changed is cached, redrawn and announced through a DrawerRefreshEvent, while
 * a failure builds a local fallback list in the items field. Every redraw goes through
 * updateGroups, which relabels items by type, drops empty groups and may promote newly sorted
 * items. The isLoading flag, the items list and the unread count are shared between these paths.
 */
package com.lorrenia.livelib.room.presenter

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.lorrenia.live.model.response.GiftShopInfoResponse
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveDrawerGroupEntity
import com.lorrenia.livelib.bean.LiveDrawerItemBean
import com.lorrenia.livelib.bean.LiveDrawerListResponse
import com.lorrenia.livelib.data.LiveDrawerCache
import com.lorrenia.livelib.data.LiveStore
import com.lorrenia.quasato.core.toolkit.CollectionUtils
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.onlinelib.R as OnlineLibR
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.user.UserManager
import config.AppConfig
import dz.AtUserModel
import m00.RoomManager
import pq0.PublishViewModel
import q00.LiveAnalyticsTracker
import q71.a_2
import ra0.EventBus
import ra0.ResponseObserver
import ra0.RxSchedulers
import t90.ApiSubscriber
import tz.DrawerRefreshEvent
import ez.ResponseAdapter
import ez.ResponseCallback
import xz.ApiClient

class LiveDrawerDialogPresenterImpl : LiveAnalyticsTracker() {
    private var isLoading = false
    private val items = ArrayList<LiveDrawerItemBean>()
    private var chatUnReadCount = ""

    init {
        addDisposable(
                EventBus.get()
                .ofType(DrawerRefreshEvent::class.java)
                .observeOn(a_2.a())
                .subscribe {
                    // Redraws from the cache only when no request is in flight and the cache has
                    // groups. Events with a true flag are skipped; loadDrawerList posts that flag
                    // after it has already redrawn.
                    if (!isLoading && it.flag() != true && !CollectionUtils.isEmpty(LiveDrawerCache.groups)) {
                        updateGroups(LiveDrawerCache.groups)
                    }
                }
        )
    }

    /**
     * A null item is ignored. A non-negative index inserts at that position and must not exceed
     * the list size, while the default of -1 appends.
     */
    private fun addItem(item: LiveDrawerItemBean?, index: Int = -1) {
        if (item != null) {
            if (index >= 0) {
                items.add(index, item)
            } else {
                items.add(item)
            }
        }
    }

    private fun showFallbackItems() {
        buildItems()
    }

    /**
     * Hosts get three fixed local items. Viewers get the noble item, if any, plus a shop item that
     * arrives later. The header group is drawn at once with whatever is present.
     */
    private fun buildItems() {
        if (RoomManager.instance.roomSession().isHost) {
            val realKtv = ResourceUtils.getString(SharedR.string.LF)
            addItem(LiveDrawerItemBean.buildDefaultItem(realKtv,
                R.drawable.D,
                "sing"))
            val beautyMagic = ResourceUtils.getString(SharedR.string.d50)
            addItem(LiveDrawerItemBean.buildDefaultItem(beautyMagic,
                R.drawable.n0,
                "beauty_magic",
                1))
            val muteVoice = ResourceUtils.getString(SharedR.string.EF)
            addItem(LiveDrawerItemBean.buildDefaultItem(muteVoice,
                R.drawable.p1,
                "mute_voice"))
        } else {
            addItem(buildNobleItem())
            loadGiftShopItem()
        }
        addHeaderGroup()
    }

    /**
     * Returns null unless nobility is open and an icon URL is set. In that case nobleUrl is
     * asserted non-null as well.
     */
    private fun buildNobleItem(): LiveDrawerItemBean? {
        var nobleItem: LiveDrawerItemBean? = null
        UserManager.currentUser()?.nobleUserModel?.let { nobleInfo ->
            if (nobleInfo.isOpenNoble && !TextUtils.isEmpty(nobleInfo.iconUrl)) {
                nobleItem = LiveDrawerItemBean(-1, ResourceUtils.getString(SharedR.string.lD),
                    nobleInfo.iconUrl!!,
                    nobleInfo.nobleUrl!!,
                    "noble",
                    0)
            }
        }
        return nobleItem
    }

    private fun loadGiftShopItem() {
        val o = object : ResponseCallback<GiftShopInfoResponse> {
            override fun onError(code: Int, msg: String) {
            }

            override fun onSuccess(response: GiftShopInfoResponse?) {
                // An error or a response without shop_info adds nothing. Otherwise the shop item
                // goes to the front of the list and the header group is drawn again.
                response?.let { shopRes ->
                    shopRes.shop_info?.let { shopInfo ->
                        addItem(
                                LiveDrawerItemBean(-1,
                                        ResourceUtils.getString(SharedR.string.jG),
                                        shopInfo.icon_url,
                                        shopInfo.shop_url,
                                        "shop",
                                        0),
                                if (items.size > 0) {
                                    0
                                } else {
                                    -1
                                })
                        // 提示需要刷新
                        addHeaderGroup()
                    }
                }

            }

        }
        val observer = ResponseAdapter(o)
        AtUserModel.instance.service().getGiftShopInfo()
                .compose(RxSchedulers.ioToMain())
                .subscribe(observer)
        addDisposable(observer.disposable)
    }

    private fun loadDrawerList() {
        // This stays true until a success or error callback runs, which keeps DrawerRefreshEvent
        // redraws from racing this request.
        isLoading = true
        val o: ResponseObserver<LiveDrawerListResponse> = object : ApiSubscriber<LiveDrawerListResponse>() {
            override fun onSuccess(model: LiveDrawerListResponse) {
                isLoading = false
                LiveDrawerCache.connectLimitInfo = model.connectLimitInfo
                // The anchor's charisma level is overwritten from the limit info on every success
                // and falls back to 0 when the limit info is absent.
                RoomManager.instance.roomSession().liveModel()?.creator?.anchorLevelModel?.charismaLevel =
                    LiveDrawerCache.connectLimitInfo?.anchorCharismaLevel
                        ?: 0
                model.data?.let {
                    // The view and cache change only when markNeedRefresh flagged a difference.
                    // The sort pass runs only for viewers.
                    if (model.isNeedRefresh) {
                        LiveDrawerCache.groups = it
                        LiveDrawerCache.saveGroups(it)
                        updateGroups(it,!RoomManager.instance.roomSession().isHost)
                        EventBus.get().post(DrawerRefreshEvent(true))
                    }
                }
            }

            override fun onApiError(code: Int, message: String) {
                isLoading = false
                showFallbackItems()
            }

            override fun onNetError(tr: Throwable) {
                isLoading = false
                showFallbackItems()
            }

            override fun onFinish() {
            }
        }
        val roomSession = RoomManager.instance.roomSession()
        val roomId = roomSession.getRoomId()
        // The queried room ids depend on the link state and the host role
        val drawerObservable = if (!roomSession.isLinkedRoom) {
            // When the room is not linked, only a co-host passes the anchor's id2 as the second
            // id; every other case passes 0.
            if (roomSession.isHost) {
                if (roomSession.isCoHost) {
                    ApiClient.instance.service().getDrawerInfos(roomId, roomSession.getAnchor().id2())
                } else {
                    ApiClient.instance.service().getDrawerInfos(roomId, 0L)
                }
            } else {
                ApiClient.instance.service().getDrawerInfos(roomId, 0L)
            }
        } else {
            // In a linked room with a live anchor, the anchor's id comes first and this room's id
            // second.
            if (roomSession.getAnchor().isAnchorLive) {
                ApiClient.instance.service().getDrawerInfos(roomSession.getAnchor().id(), roomId)
            } else {
                ApiClient.instance.service().getDrawerInfos(roomId, 0L)
            }
        }
        // markNeedRefresh runs in doOnNext before the thread switch, so the flag is set before
        // onSuccess reads it.
        drawerObservable
            .doOnNext { markNeedRefresh(it) }
                .compose(RxSchedulers.ioToMain())
                .subscribe(o)
        addDisposable(o.disposable)
    }

    private fun markNeedRefresh(response: LiveDrawerListResponse) {
        // With a non-empty cache, the flag becomes true whenever the JSON of the response differs
        // from the JSON of the cached groups. With an empty cache, the flag keeps the value the
        // response carried.
        if (!CollectionUtils.isEmpty(LiveDrawerCache.groups)) {
            response.isNeedRefresh = !TextUtils.equals(
                    JsonUtils.toJson(response),
                    JsonUtils.toJson(LiveDrawerCache.groups)
            )
        }
    }

    override fun loadData() {
        if (!CollectionUtils.isEmpty(LiveDrawerCache.groups)) {
            updateGroups(LiveDrawerCache.groups)
        }
        loadDrawerList()
    }

    override fun updateUnreadCount(count: Int) {
        // A count of zero or below keeps the last formatted value. The new text reaches "message"
        // items only on the next updateGroups pass, because this method does not redraw.
        if (count > 0) {
            chatUnReadCount = NumberFormatUtils.formatNum99(count)
        }
    }

    /**
     * Marks the first item with the target id for a bubble and moves it to the front. For example,
     * ids [5, 7, 9] with target 9 become [9, 5, 7]. An id that is not found leaves the list
     * unchanged.
     */
    private fun moveItemToTop(list: MutableList<LiveDrawerItemBean>, targetId: Int, content: String?) {
        val index = list.indexOfFirst { it.id == targetId }
        if (index != -1) {
            val item = list[index].apply {
                showBubble = true
                bubbleContent = content ?: ""
            }
            if (index != 0) {
                list.removeAt(index)
                list.add(0, item)
            }
        }
    }

    private fun resortList(data: List<LiveDrawerGroupEntity>?) {
        data?.forEach { item ->
            if (item.sortIds.isNullOrEmpty()) return@forEach
            // The list of ids promoted so far is read from settings again for each group, so it
            // includes any id added by an earlier group in this pass.
            val cacheIds: MutableList<Int> = Gsons.gson.fromJson(AppConfig.AppSettings.getCachedSortIds(), object : TypeToken<List<Int>>() {}.type)
            //找需要标记的
            val removeEntity = item.sortIds?.firstOrNull { it.id !in cacheIds }
            val removeId = removeEntity?.id ?: -1
            // An id of -1 doubles as "nothing to promote", so an entry with that id is never
            // moved.
            if (removeId != -1 && removeId !in cacheIds) {
                //缓存起来
                cacheIds.add(removeId)
                JsonUtils.toJson(cacheIds)?.let { AppConfig.AppSettings.setCachedSortIds(it) }
                //处理排序
                val list = item.items
                if (list != null) {
                    val items = list.toMutableList()
                    moveItemToTop(items, removeId, removeEntity?.tips)
                    item.items = items
                }
            }
        }
        view?.showDrawerGroups(data)
    }

    /**
     * Items are changed in place. Names and icons for the barrage, lyric and mute types, plus the
     * unread text for "message", come from the current state, not from the server data.
     */
    private fun updateGroups(data: List<LiveDrawerGroupEntity>?,isSort : Boolean = false) {
        var hasShield = false
        data?.forEach { g ->
            g.items?.forEach { i ->
                when (i.type) {
                    "hide_barrage" -> {
                        if (!UserStore.instance.isBlacklisted()) {
                            i.name = ResourceUtils.getString(SharedR.string.yN)
                            i.iconResId = OnlineLibR.drawable.f1
                        } else {
                            i.name = ResourceUtils.getString(SharedR.string.wN)
                            i.iconResId = OnlineLibR.drawable.e1
                        }
                    }
                    "lyric" -> {
                        if (LiveStore.isLyricShow) {
                            i.name = ResourceUtils.getString(SharedR.string.fA)
                            i.iconResId = R.drawable.p
                        } else {
                            i.name = ResourceUtils.getString(SharedR.string.gA)
                            i.iconResId = R.drawable.q
                        }
                    }
                    "message" -> {
                        i.chatUnReadCount = chatUnReadCount
                    }
                    "mute_voice" -> {
                        i.iconResId = if (RoomManager.instance.roomSession().isMuted) {
                            R.drawable.q1
                        } else {
                            R.drawable.p1
                        }
                        i.name = ResourceUtils.getString(SharedR.string.n10)
                    }
                }
                // hasShield is true if any group holds a shield_ani item. A null list still pushes
                // false to PublishViewModel.
                if (i.type == "shield_ani") {
                    hasShield = true
                }
            }
        }
        PublishViewModel.instance.setHasShield(hasShield)
        data?.let {
            val filterData = mutableListOf<LiveDrawerGroupEntity>()
            // Groups whose items are null or empty are left out, so the view never receives an
            // empty section.
            it.forEach { groups ->
                if (!groups.items.isNullOrEmpty()) {
                    filterData.add(groups)
                }
            }
            if (isSort) resortList(filterData) else view?.showDrawerGroups(filterData)
        }
    }

    private fun addHeaderGroup() {
        var name: String
        val list = mutableListOf<LiveDrawerGroupEntity>()
        // The group title depends on whether the user hosts the room.
        if (RoomManager.instance.roomSession().isHost) {
            name = ResourceUtils.getString(SharedR.string.hA)
        } else {
            name = ResourceUtils.getString(SharedR.string.iA)
        }
        // The shared items list becomes a single group, and updateGroups then applies the same
        // type-based relabelling as server groups get.
        list.add(LiveDrawerGroupEntity(name, items))
        updateGroups(list)
    }
}
