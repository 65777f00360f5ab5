/*
 * Drives the room-PK invite list and sends PK invitations. A refresh loads friend rooms first.
 * When the friend cursor comes back blank, the callback starts the recommended-room list, and load
 * more then follows whichever cursor is still open. Every response passes through
 * subscribeRoomList: failed responses are dropped, and buildRoomItems turns the data into adapter
 * models. buildRoomItems also stores the response's cursor, which RoomListCallback reads right
 * after to decide hasMore and the next fetch. onInvite sends an apply request built from the
 * chosen room, posts events on success and shows a toast chosen by error code on failure.
 */
package com.lorrenia.ktvlib.presenter

import callback.ResponseCallback
import com.lorrenia.common.R as CommonR
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.PkInvitingRoomAdapter
import com.lorrenia.ktvlib.component.RandomRoomAdapter
import com.lorrenia.ktvlib.component.TitleAdapter2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.ktv.bean.KtvRoomPkInvitingBean
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.request.KtvRoomPKApplyRequest
import contract.BasePkInvitingPresenter
import app.error.RequestException
import ktvapi.HttpClient
import reactive.Observable2
import app.AppHolder
import rx.RxSchedulers
import user.UserManager

class RoomPkInvitePresenter2 : BasePkInvitingPresenter() {
    /**
     * Evaluated once, on the first getRoomId call; it is 0 when there is no room bean, and later
     * room changes are not seen.
     */
    private val roomIdLazy: Lazy<Long> = lazy { AppHolder.roomState.getRoomBean()?.id ?: 0L }
    /**
     * Each cursor is taken from the callback field of a response; a blank cursor makes onSuccess
     * report that there is nothing more to load.
     */
    private var recommendCursor: String? = null
    private var friendCursor: String? = null

    override fun onRefresh() {
        getView()?.showLoading()
        // A refresh always starts with friend rooms; recommended rooms are fetched from the friend
        // callback once the friend cursor runs out.
        fetchFriendRooms()
    }

    override fun onInvite(model: PkInvitingRoomAdapter.PkInvitingRoomModel) {
        addDispose(AppHolder.applyPk(KtvRoomPKApplyRequest().apply {
            this.fromUserNick = UserManager.getUserName()
            // Rooms built from the friend list carry isInviting true and get pkType 0; recommended
            // rooms get pkType 1.
            this.pkType = if (!model.isInviting) {
                1
            } else {
                0
            }
            // Falls back to 301 when no PK config is loaded.
            this.pkDuration = AppHolder.ktvController.pkConfig?.inviterPkDuration ?: 301
            this.toRoomId = model.roomId
            this.toUid = model.roomInfo?.hostUid ?: 0L
            this.toUserNick = model.roomInfo?.hostName ?: ""
        }).subscribe({
            // On success three events are sent, the last two carrying the target room's info.
            AppHolder.sendEvent(740012, null)
            AppHolder.sendEvent(740013, model.roomInfo)
            AppHolder.sendEvent(740016, model.roomInfo)
        }, { error ->
            if (error is RequestException) {
                TaskExecutor.runOnMain {
                    when (error.errCode) {
                        102703 -> R.string.N3.showShortRes()
                        102705 -> R.string.M3.showShortRes()
                        102706 -> R.string.K3.showShortRes()
                        102708 -> R.string.E3.showShortRes()
                        else -> R.string.L3.showShortRes()
                    }
                }
            }
        }))
    }

    override fun onLoadMore() {
        // Friend pages are used up first; once friendCursor is blank, load more moves on to
        // recommended rooms.
        if (!friendCursor.isNullOrBlank()) {
            loadMoreFriendRooms()
        } else {
            loadMoreRecommendRooms()
        }
    }

    private fun loadMoreRecommendRooms() {
        // With no recommend cursor, nothing is requested and no callback runs.
        recommendCursor?.let {
            HttpClient.api.loadMoreRoomPkRecommendRooms(it).apply {
                subscribeRoomList(this, isFriend = false, isLoadMore = true)
            }
        }
    }

    private fun loadMoreFriendRooms() {
        friendCursor?.let {
            HttpClient.api.loadMoreRoomPkFriendRooms(it).apply {
                subscribeRoomList(this, isFriend = true, isLoadMore = true)
            }
        }
    }

    private fun fetchRecommendRooms() {
        HttpClient.api.fetchRoomPkRecommendRooms(getRoomId()).apply {
            subscribeRoomList(this, isFriend = false, isLoadMore = false)
        }
    }

    private fun fetchFriendRooms() {
        HttpClient.api.fetchRoomPkFriendRooms(getRoomId()).apply {
            subscribeRoomList(this, isFriend = true, isLoadMore = false)
        }

    }

    private fun subscribeRoomList(
        single: Observable2<BaseResponseBean<KtvRoomPkInvitingBean>>,
        isFriend: Boolean,
        isLoadMore: Boolean
    ) {
        buildCallback(isFriend, isLoadMore).let {
            single.compose(RxSchedulers.ioMain())
                .filter {
                    // A failed response, or one without data, shows its error and is dropped, so
                    // onSuccess never runs for it.
                    if (!it.isSuccess || it.data == null) {
                        getView()?.showError(it.errorMsg)
                    }
                    it.isSuccess && it.data != null
                }
                .map { it.data!! }
                .map { it.buildRoomItems(isFriend, isLoadMore) }
                .subscribe(it)

            addDispose(it.getDisposable())
        }
    }

    private inner class RoomListCallback(
        private val isFriend: Boolean,
        private val isLoadMore: Boolean,
        private val presenter: RoomPkInvitePresenter2
    ) : ResponseCallback<List<Any>>() {
        override fun onSuccess(model: List<Any>) {
            // A first friend load with no items shows nothing, so the recommended list that
            // follows becomes the first content; e.g. the first friend page returns no rooms and a
            // null cursor, nothing is shown, and fetchRecommendRooms runs below.
            if (!isFriend || isLoadMore || model.isNotEmpty()) {
                if (isFriend) {
                    presenter.getView()?.showData(model.toMutableList(), !presenter.friendCursor.isNullOrBlank())
                } else {
                    presenter.getView()?.showData(model.toMutableList(), !presenter.recommendCursor.isNullOrBlank())
                }
            }
            // Only an empty first recommended page counts as empty; an empty friend page hands
            // over to the recommended rooms.
            if (!isFriend && !isLoadMore && model.isNullOrEmpty()) {
                presenter.getView()?.showEmpty()
            }
            // 下次要加载 recommend rooms
            if (isFriend && presenter.friendCursor.isNullOrBlank()) {
                // This also runs when a friend load-more ends with a blank cursor, so the
                // recommended list then starts with its header items.
                presenter.fetchRecommendRooms()
            }
        }

        override fun onComplete() {

        }

        override fun onError(code: Int, message: String) {
            presenter.getView()?.showError(message)

        }

        override fun onFailure(tr: Throwable) {
            // Network failures have no server message, so a generic string resource is shown.
            presenter.getView()?.showError(ResourceUtils.getString(CommonR.string.L))
        }
    }

    /**
     * Stores the cursor as a side effect, then builds the models. A first, non-empty page starts
     * with a random-room card (only when pkConfig exists) and a section title, followed by one
     * model per room. E.g. a first friend page of 2 rooms with a config yields 4 items, while a
     * load-more page yields only the room models.
     */
    private fun KtvRoomPkInvitingBean.buildRoomItems(isFriend: Boolean, isLoadMore: Boolean): List<Any> {
        if (isFriend) {
            this@RoomPkInvitePresenter2.friendCursor = this.callback
        } else {
            this@RoomPkInvitePresenter2.recommendCursor = this.callback
        }
        return mutableListOf<Any>().apply {
            if (!roomList.isNullOrEmpty() && !isLoadMore) {
                AppHolder.ktvController.pkConfig?.let {
                    add(RandomRoomAdapter.RandomRoomModel().apply {
                        this.roomId = it.roomId ?: 0L
                        this.title = it.randomTitle
                        this.desc = it.randomDesc
                        this.inviting = it.randomButtonText
                        this.imageUrl = AppHolder.roomState.getRoomBean()?.coverImage
                    })
                }
            }
            if (!roomList.isNullOrEmpty() && !isLoadMore) {
                if (isFriend) {
                    add(TitleAdapter2.TitleModel(ResourceUtils.getString(R.string.H3)))
                } else {
                    add(TitleAdapter2.TitleModel(ResourceUtils.getString(R.string.I3)))
                }
            }
            roomList?.forEach {
                add(PkInvitingRoomAdapter.PkInvitingRoomModel().apply {
                    this.roomId = it.id
                    this.roomName = it.name
                    this.coverUrl = it.coverImage
                    this.onlineNum = it.onlineCount
                    this.userName = it.hostName
                    this.avatarUrl = UserInfo.getUserProfileImageLocal(
                        UserInfo(it.hostUid, it.hostName),
                        true
                    )

                    this.winRate = it.oddsRate
                    // Marks friend rooms as inviting, which onInvite turns into pkType 0.
                    this.isInviting = isFriend
                    this.count = it.roomMode
                    this.roomInfo = it
                })
            }
        }
    }

    private fun buildCallback(isFriend: Boolean, isLoadMore: Boolean) =
        RoomListCallback(isFriend, isLoadMore, this)

    private fun getRoomId() = roomIdLazy.value
}
