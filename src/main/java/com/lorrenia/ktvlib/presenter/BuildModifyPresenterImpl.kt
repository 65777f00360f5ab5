/*
 * Drives a KTV room's edit screen. It loads the room once per presenter and keeps it in roomExtra,
 * and each single-field change goes to the server as a patch through patchRoom. RoomUpdateCallback
 * merges the server's answer back into roomExtra, refreshes the attached view, posts a RoomEvent
 * and rewrites the cached copy that requestData reads. Album, photo upload, upload permission and
 * chat-sing status calls use the same KtvHttpClient api and update roomExtra or the view on
 * success. The room id is read from the intent on first use, and every request in this class
 * targets that id.
 */
package com.lorrenia.ktvlib.presenter

import com.google.gson.reflect.TypeToken
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.bean.UserCutSingBean
import com.lorrenia.quasato.ktv.bean.BaseRoomBean
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import com.lorrenia.quasato.ktv.bean.UploadKtvPhotoResp
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.bean.PhotoSuccessBean
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse
import com.lorrenia.quasato.shared.models.UserAlbum
import com.lorrenia.quasato.shared.resource.R
import common.CacheManager
import common.EventBus
import common.RxSchedulers
import contract.BasePresenter
import contract.RoomModifyView
import cutsing.CutSingManager
import event.RoomEvent
import gateway.CommonResCallback
import http.KtvHttpClient
import model.ApiResult
import n71.o_2
import network.ApiSubscriber
import s71.f_2
import upload.PhotoUploader

class BuildModifyPresenterImpl : BasePresenter() {
    /**
     * Set after the first attachView so that a later attach does not request the room again;
     * nothing resets it.
     */
    private var roomDataLoaded = false

    /**
     * KtvHttpClient is resolved on first use through getHttpClient, which every request here goes
     * through.
     */
    private val httpClientLazy = lazy { KtvHttpClient }
    private fun getHttpClient() = httpClientLazy.value

    // Room id from the extra bean, falling back to the plain id extra
    private val roomIdLazy = lazy {
        // Evaluated once, on the first getRoomId call, so intent must be available by then; with
        // neither extra present the id is 0 and every request is sent for room 0.
        val extraBean = intent.getParcelableExtra<RoomExtraBean>(EXTRA_ROOM_BEAN)
        extraBean?.room?.id ?: intent.getLongExtra(EXTRA_ROOM_ID, 0)
    }
    fun getRoomId(): Long = roomIdLazy.value

    /**
     * Starts as an empty bean and is replaced wholesale by requestData; the update, album, upload
     * and chat-sing handlers write into whichever instance is current when they run.
     */
    override var roomExtra: RoomExtraBean = RoomExtraBean()

    /**
     * Handles the response to one patchRoom call: resId is the fallback error text, and updateType
     * picks the merged fields, whether the view refreshes and which RoomEvent type is posted.
     */
    private inner class RoomUpdateCallback(
        private val resId: Int,
        private val updateType: RoomUpdateType
    ) : ApiSubscriber<BaseResponseBean<RoomExtraBean>>() {
        override fun onSuccess(model: BaseResponseBean<RoomExtraBean>) {
            val data = model.data
            // A missing body or a nonzero dmError counts as failure: the server errorMsg is shown,
            // or the resId string when errorMsg is null, and roomExtra is left unchanged.
            if (data == null || model.dmError != 0) {
                ToastUtils.show(model.errorMsg ?: ResourceUtils.getString(resId))
                return
            }
            // Name, announcement and the three who-can rules are copied for every update type, so
            // even a single-field patch brings back the server's values for all of them.
            roomExtra.room.name = data.room.name
            roomExtra.room.setAnnouncement(data.room.getAnnouncement())
            roomExtra.room.whoCanJoin = data.room.whoCanJoin
            roomExtra.room.whoCanSing = data.room.whoCanSing
            roomExtra.room.whoCanSeat = data.room.whoCanSeat
            when (updateType) {
                RoomUpdateType.CUT_SING_LIMIT, RoomUpdateType.CUT_SING_TIME -> {
                    if (roomExtra.room.cutsingLimit != data.room.cutsingLimit) {
                        roomExtra.room.cutsingLimit = data.room.cutsingLimit
                    }
                    if (roomExtra.room.cutsingTime != data.room.cutsingTime) {
                        roomExtra.room.cutsingTime = data.room.cutsingTime
                    }
                    // The manager gets the merged values with null turned into 0; a stored time of
                    // 30 and limit of null becomes UserCutSingBean(30, 0).
                    CutSingManager.getInstance().updateCutSing(UserCutSingBean(roomExtra.room.cutsingTime ?: 0, roomExtra.room.cutsingLimit ?: 0), object : CommonResCallback<SMGatewayResponse<*>>() {
                        override fun onError(retCode: Int, msg: String?) {
                        }

                        override fun onSuccess(result: SMGatewayResponse<*>?) {
                        }
                    })
                    view?.showRoomInfo(roomExtra)
                    EventBus.getDefault().post(RoomEvent(data.room.id, data.room, 7))
                }
                RoomUpdateType.MODIFY_LANGUAGE -> {
                    roomExtra.room.languageCode = data.room.languageCode
                    view?.showRoomInfo(roomExtra)
                }
                RoomUpdateType.ANNOUNCEMENT -> {
                    // This branch updates the room controller's announcement and posts type 9 but
                    // does not call showRoomInfo.
                    KtvRoomManager.getRoomController(getRoomId()).updateAnnouncement(data.room.getAnnouncement())
                    EventBus.getDefault().post(RoomEvent(data.room.id, data.room, 9))
                }
                RoomUpdateType.SEAT_RULE -> {
                    view?.showRoomInfo(roomExtra)
                    EventBus.getDefault().post(RoomEvent(data.room.id, data.room, 17))
                }
                RoomUpdateType.WELCOME_MESSAGE -> {
                    // Only the local field changes here; there is no view refresh and no event.
                    roomExtra.room.welcomeMessage = data.room.welcomeMessage
                }
                else -> {
                    view?.showRoomInfo(roomExtra)
                    // ROOM_NAME posts type 18, while JOIN_RULE and SING_RULE land here as well and
                    // post 256.
                    EventBus.getDefault().post(RoomEvent(data.room.id, data.room, if (updateType == RoomUpdateType.ROOM_NAME) 18 else 256))
                }
            }
            // Keep the cached room of requestData in step with the update
            CacheManager.getInstance().put("ktv_room_${getRoomId()}", roomExtra)
        }

        override fun onApiError(code: Int, message: String) {
            ToastUtils.show(message)
            AppLogger
        }

        override fun onNetError(e: Throwable) {
            AppLogger
        }

        override fun onFinish() {
            // onModifySuccess is called only when isSuccess() reports true; the failure toast path
            // in onSuccess never calls it.
            if (isSuccess()) {
                view?.onModifySuccess()
            }
        }
    }

    /**
     * Each call gets its own RoomUpdateCallback, so the fallback message and update type travel
     * with that request.
     */
    private fun patchRoom(bean: BaseRoomBean, resId: Int, updateType: RoomUpdateType) {
        val subscriber = RoomUpdateCallback(resId, updateType)
        getHttpClient().api()
                .patchKtvRoom(getRoomId(), bean)
                .q(RxSchedulers.ioMain())
                .a(subscriber)
    }

    override fun updateRoomName(name: String) {
        // Every update method fills one field of BaseRoomBean. Name and announcement use their own
        // failure strings, and the rest share modify_failed.
        val bean = BaseRoomBean(name = name)
        patchRoom(bean, R.string.modify_room_name_failed, RoomUpdateType.ROOM_NAME)
    }

    override fun updateAnnouncement(announce: String) {
        val bean = BaseRoomBean(announcement = announce)
        patchRoom(bean, R.string.modify_announcement_failed, RoomUpdateType.ANNOUNCEMENT)
    }

    override fun updateJoinRule(whoCanJoin: Int) {
        val bean = BaseRoomBean(whoCanJoin = whoCanJoin)
        patchRoom(bean, R.string.modify_failed, RoomUpdateType.JOIN_RULE)
    }

    override fun updateSingRule(whoCanSing: Int) {
        val bean = BaseRoomBean(whoCanSing = whoCanSing)
        patchRoom(bean, R.string.modify_failed, RoomUpdateType.SING_RULE)
    }

    override fun updateSeatRule(whoCanSeat: Int) {
        val bean = BaseRoomBean(whoCanSeat = whoCanSeat)
        patchRoom(bean, R.string.modify_failed, RoomUpdateType.SEAT_RULE)
    }

    override fun updateLanguage(languageCode: String) {
        val bean = BaseRoomBean(languageCode = languageCode)
        patchRoom(bean, R.string.modify_failed, RoomUpdateType.MODIFY_LANGUAGE)
    }

    override fun updateWelcomeMessage(newWelcomeMessage: String) {
        val bean = BaseRoomBean(welcomeMessage = newWelcomeMessage)
        patchRoom(bean, R.string.modify_failed, RoomUpdateType.WELCOME_MESSAGE)
    }

    override fun updateCutSingLimit(singCutLimit: Int) {
        val bean = BaseRoomBean(cutSingLimit = singCutLimit)
        patchRoom(bean, R.string.modify_failed, RoomUpdateType.CUT_SING_LIMIT)
    }

    override fun updateCutSingTime(singCutTime: Int) {
        val bean = BaseRoomBean(cutSingTime = singCutTime)
        patchRoom(bean, R.string.modify_failed, RoomUpdateType.CUT_SING_TIME)
    }

    /**
     * Called after a photo upload completes and when attachView sees a type 1 RoomEvent for this
     * room.
     */
    private fun loadAlbums() {
        val subscriber = object : ApiSubscriber<UserAlbum>() {
            override fun onSuccess(model: UserAlbum) {
                // The photos are also stored on roomExtra, so the bean passed to later
                // showRoomInfo calls holds them.
                roomExtra.room.albums = model.photos
                view?.showAlbums(model.photos)
            }

            override fun onApiError(code: Int, message: String) {
                AppLogger
            }

            override fun onFinish() {
                AppLogger
            }

            override fun onNetError(e: Throwable) {
                AppLogger
            }
        }
        getHttpClient().api().getKtvRoomAlbum(getRoomId()).q(RxSchedulers.ioMain()).a(subscriber)
        addDisposable(subscriber.getDisposable())
    }

    override fun uploadPhoto(path: String) {
        // The chained steps ask for upload urls and upload the file at path to a photo's uploadUrl
        // with PhotoUploader. They then report that photo's id, with the room id and true, through
        // postKtvRoomPhotoSuccess.
        getHttpClient().api()
                .getKtvRoomPhotoUploadUrls(getRoomId())
                .q(RxSchedulers.ioMain())
                .X { list -> o_2.i0(list.photos) }
                .Z({ photo ->
                    PhotoUploader
                        .uploadPhoto(photo.uploadUrl, path)
                        .q(RxSchedulers.ioMain())
                        .Z({ _ -> o_2.r0(photo) }, true)
                }, true)
                .Z({ photo ->
                    getHttpClient().api()
                        .postKtvRoomPhotoSuccess(PhotoSuccessBean(getRoomId(), true, arrayOf(photo.id)))
                        .q(RxSchedulers.ioMain())
                        .Z({ _ -> o_2.r0(photo) }, true)
                }, true)
                .P0(f_2 {
                    // At the end the album is reloaded, and the uploaded photo's cloudUrl becomes
                    // the room's coverImage before a type 257 event is posted with the updated
                    // room.
                    loadAlbums()
                    roomExtra.room.coverImage = it.cloudUrl
                    EventBus.getDefault().post(RoomEvent(getRoomId(), roomExtra.room, 257))
                }, f_2 { AppLogger })
    }

    override fun setChatSingStatusValue(open: Boolean) {
        // Delegates to setChatSingStatus, which changes roomExtra only after the server confirms.
        setChatSingStatus(open)
    }

    override fun checkUploadPermission() {
        val subscriber = object : ApiSubscriber<UploadKtvPhotoResp>() {
            override fun onSuccess(model: UploadKtvPhotoResp) {
                // When upload is refused, a toast appears only if errorMsg is non-null and
                // non-empty; otherwise the refusal shows nothing.
                if (model.canUpload) {
                    view?.onUploadAllowed()
                } else model.errorMsg?.takeIf { it.isNotEmpty() }?.run { ToastUtils.show(this) }
            }

            override fun onApiError(code: Int, message: String) {
                ToastUtils.show(message)
            }

            override fun onNetError(e: Throwable) {
                // Network failures show a fixed message, while API errors show the server's text.
                ToastUtils.showRes(R.string.network_error)
            }

            override fun onFinish() {
            }
        }
        getHttpClient().api().canUploadKtvPhoto(getRoomId())
            .q(RxSchedulers.ioMain())
            .a(subscriber)
        addDisposable(subscriber.getDisposable())
    }

    companion object {
        private const val EXTRA_ROOM_BEAN = "ktv_room_extra_bean"
        private const val EXTRA_ROOM_ID = "roomId"
    }

    override fun attachView(view: RoomModifyView?) {
        super.attachView(view)
        // The flag is set right after the request is started, not when it returns.
        if (!roomDataLoaded) {
            requestData()
            roomDataLoaded = true
        }
        // Reload the album when a type 1 event for this room arrives
        addDisposable(EventBus.getDefault().toObservable(RoomEvent::class.java)
            .P0(f_2 {
                // Events of other types or for other rooms are ignored.
                if (it.type == 1 && it.id == getRoomId()) {
                    loadAlbums()
                }
            }, f_2 { AppLogger }))
    }

    private fun setChatSingStatus(open: Boolean) {
        val roomSubscriber = object : ApiSubscriber<BaseResponseBean<ApiResult>>() {
            override fun onSuccess(model: BaseResponseBean<ApiResult>) {
                if (model.isSuccess) {
                    // The roomExtra flag and the view change together, and only when the response
                    // reports success.
                    roomExtra.isOpenChatSing = open
                    view?.onChatSingStatusChanged(open)
                } else {
                    model.takeUnless { it.errorMsg.isNullOrEmpty() }?.let { ToastUtils.show(it.errorMsg) }
                }
            }

            override fun onApiError(code: Int, message: String) {
                AppLogger
            }

            override fun onNetError(e: Throwable) {
                AppLogger
            }

            override fun onFinish() {
                AppLogger
            }
        }
        // The server receives the status as 1 for open and 0 for closed.
        getHttpClient().api()
            .setChatRoomSingStatus(getRoomId(), if (open) 1 else 0)
            .q(RxSchedulers.ioMain())
            .a(roomSubscriber)
        addDisposable(roomSubscriber.getDisposable())
    }

    private fun requestData() {
        val subscriber = object : ApiSubscriber<RoomExtraBean>() {
            override fun onSuccess(model: RoomExtraBean) {
                // The whole bean is replaced, so fields set on the previous roomExtra give way to
                // this response.
                roomExtra = model
                view?.showRoomInfo(model)
            }

            override fun onApiError(code: Int, message: String) {
                AppLogger
            }

            override fun onNetError(e: Throwable) {
                AppLogger
            }

            override fun onFinish() {
                AppLogger
            }
        }
        // The cache key is ktv_room_ followed by the room id, the same template RoomUpdateCallback
        // uses when it puts the updated bean.
        getHttpClient().api().getKtvRoom(getRoomId(), true)
            .q(RxSchedulers.ioMain())
            .q(RxSchedulers.cache("ktv_room_${getRoomId()}", object : TypeToken<RoomExtraBean>() {}.type))
            .a(subscriber)
        addDisposable(subscriber.getDisposable())
    }

    /**
     * Selects the branch in RoomUpdateCallback.onSuccess; JOIN_RULE and SING_RULE have no branch
     * of their own.
     */
    enum class RoomUpdateType {
        ROOM_NAME,
        ANNOUNCEMENT,
        JOIN_RULE,
        SING_RULE,
        SEAT_RULE,
        CUT_SING_LIMIT,
        CUT_SING_TIME,
        MODIFY_LANGUAGE,
        WELCOME_MESSAGE
    }
}
