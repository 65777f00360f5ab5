/*
 * Presents a family's detail board. It reads the family id and the group target id from the
 * intent, loads the family info from the family API into familyBoard, and sends edit, exit and
 * disband requests as well as group conversation settings. Most server calls follow one pattern:
 * clear the view state, subscribe a ResponseCallback on io-to-main schedulers, then register its
 * disposable. Event bus subscriptions made in attachView patch the cached board when members are
 * removed or follow state changes. The member, group-id and clear-history handlers need
 * showBoardMenu to have stored a board first.
 */
package com.lorrenia.chatlib.group.detail

import android.content.Intent
import android.text.TextUtils
import api.FamilyApiManager
import app.chat.FamilyBoardPresenter
import app.chat.FamilyBoardView
import bus.EventBus
import bus.RxSchedulers
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.ConversationKeyBuilder
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.request.ExitFamilyRequest
import com.lorrenia.common.R as CommonR
import com.lorrenia.imsdk.entity.SessionEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.subscribeSilently
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.familyinterface.bean.FamilyBoardBean
import com.lorrenia.quasato.familyinterface.bean.FamilyMember
import com.lorrenia.quasato.general.bean.FamilyCreateBean
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.UpdateConversationEvent
import chat.group.AlbumNavigator
import family.model.FamilyIdRequest
import family.model.FamilyTransferIds
import group.GroupInfoEvent
import im.MissiveType
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.rong.imlib.model.Conversation
import member.MembersRemovedEvent
import model.ContestResponse
import net.ResponseCallback
import session.UserManager
import app.session.UserPrefs
import transfer.UploadListener
import transfer.UploadTask
import app.upload.BizType
import app.upload.UploadManager2
import java.io.IOException

/**
 * 家族主板实际的实现类
 */
class FamilyDetailPresenter : FamilyBoardPresenter() {

    /**
     * Resolved from the intent on first read and cached after that, so intent must be set before
     * any use. A later setIntent does not change the value.
     */
    private val familyIdLazy = lazy { intent.getStringExtra("family_id") }
    private val familyId: String? by familyIdLazy

    /**
     * Group conversation id. It is first read inside setIntent, where it is parsed to a Long for
     * the session lookup.
     */
    private val targetIdLazy = lazy { intent.getStringExtra("targetId") }
    private val targetId: String? by targetIdLazy

    /**
     * Last board returned by showBoardMenu. It stays null until then, and the member,
     * clear-history and leave handlers return early while it is null.
     */
    private var familyBoard: FamilyBoardBean? = null

    override fun attachView(view: FamilyBoardView?) {
        super.attachView(view)
        // Event subscriptions start on each attach and are registered through addDisposable
        // alongside the request subscriptions.
        subscribeEvents()
    }

    private fun subscribeEvents() {
        // Handlers are observed on the main thread because they mutate familyBoard and call the
        // view.
        addDisposable(EventBus.getDefault().toObservable(MembersRemovedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            onMembersRemoved(it)
        })

        addDisposable(EventBus.getDefault().toObservable(FollowEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            onFollowEvent(it)
        })
    }

    /**
     * Updates the follow flag in place on every cached member whose user id matches. The board is
     * not re-rendered here, so the change appears on the next showBoard.
     */
    private fun onFollowEvent(event: FollowEvent) {
        val uid = event.userID
        familyBoard?.members?.filter {
            TextUtils.equals(uid, it.user?.userID)
        }?.forEach {
            it.user?.run { isFollowed = event.isFollow }
        }
    }

    private fun onMembersRemoved(event: MembersRemovedEvent) {
        // Destructured as conversation id and removed user ids. Events for any other conversation
        // are ignored.
        val (targetId, uids) = event
        if (targetId == this.targetId) {
            val board = familyBoard ?: return
            // Collects the members to drop. For example, uids [7, 9] checked against members 3, 7
            // and 9 gives the entries for 7 and 9.
            val old = board.members?.filter {
                uids.contains(it.user?.userID)
            }

            old?.let {
                board.members?.let { all ->
                    board.members = ArrayList<FamilyMember>().apply {
                        addAll(all)
                        removeAll(old)
                    }
                }
            }

            familyBoard?.family?.let {
                // The total count follows the remaining list, so 5 members with 2 removed gives 3.
                // A null member list gives 0.
                it.totalCount = board.members?.size ?: 0
            }

            refreshBoard2()
        }
    }

    /**
     * Re-renders the cached board without a network call. Does nothing before the first load.
     */
    private fun refreshBoard2() {
        val board = familyBoard ?: return
        view?.showBoard(board)
    }

    private fun onSessionLoaded(session: SessionEntity) {
        // The board enabled state mirrors the session's blocked flag and the joinable state
        // mirrors its sticked flag. A null flag counts as false.
        view?.setBoardEnabled(session.blocked == true)
        view?.setJoinable(session.sticked == true)
    }

    private fun logSessionError(it: Throwable) {
        it.printStackTrace()
    }

    private fun logSilentError(it: Throwable) {
        it.printStackTrace()
    }

    private fun logStickError(it: Throwable) {
        it.printStackTrace()
    }

    private fun onSilentUpdated(it: Boolean) {
        view?.setBoardEnabled(it)
    }

    private fun onStickUpdated(value: Boolean, it: Boolean) {
        view?.setJoinable(value)
    }

    /**
     * Starts one upload attempt, whose result UploadCallback pushes into emitter. Index 1 is the
     * first attempt and index 2 the backup retry.
     */
    private fun uploadPhoto(emitter: ObservableEmitter<String>, photo: String, index: Int) {
        val fileInfo = FileInfo(
            subBizName = BizType.FAMILY_PHOTO.bizName,
            mimeType = "image/jpeg",
            filePath = photo,
            index = index
        )

        UploadManager2.uploadSingleFile(fileInfo,
            UploadCallback(
                index,
                this,
                emitter,
                photo
            )
        )
    }

    /**
     * Bridges upload listener callbacks into the emitter. An attempt ends in onNext followed by
     * onComplete, in onError, or in a retry that passes the same emitter on.
     */
    private class UploadCallback(
        private val position: Int,
        private val presenter: FamilyDetailPresenter,
        private val emitter: ObservableEmitter<String>,
        private val photo: String,
    ) : UploadListener {

        override fun onSuccess(taskId: Long, task: UploadTask) {
            val accessUrl = UploadManager2.getAccessUrl(taskId)
            // A success without a usable access URL becomes an error, so modifyFamily is not
            // reached with an empty cover.
            if (accessUrl.isNullOrBlank()) {
                emitter.onError(IOException("uploadUrl is null"))
            } else {
                emitter.onNext(accessUrl)
                emitter.onComplete()
            }
        }

        override fun onFailure(taskId: Long, code: Int, msg: String?, task: UploadTask) {
            // The first attempt may be retried once through the backup upload channel
            if (position == 1 && UserPrefs.getImageUseSmUploadAsBak2()) {
                // The retry reuses the same emitter with index 2, so a second failure takes the
                // else branch and ends the stream with an error.
                presenter.uploadPhoto(emitter, photo, 2)
            } else {
                emitter.onError(IOException("file upload failed"))
            }
        }

        override fun onProgress(taskId: Long, progress: Long, total: Long) {

        }
    }

    /**
     * The five update callbacks below differ only in their fallback error text. On success each
     * runs the caller's onNext and posts FamilyIdRequest with the current familyId, and onFinish
     * tells the view the operation has ended.
     */
    private class PhotoUpdateCallback(private val onNext: () -> Unit, private val presenter: FamilyDetailPresenter) : ResponseCallback<ContestResponse>() {

        override fun onApiError(code: Int, msg: String?) {
            showShort(msg ?: ResourceUtils.getString(CommonR.string.common_server_error))
        }

        override fun onFinish() {
            presenter.view?.onBoardLeft()
        }

        override fun onNetError(e: Throwable) {
            showShort(ResourceUtils.getString(CommonR.string.network_error))
        }

        override fun onSuccess(a: ContestResponse?) {
            onNext()
            EventBus.getDefault().post(FamilyIdRequest(presenter.familyId))
        }
    }

    private class DescUpdateCallback(private val onNext: () -> Unit, private val presenter: FamilyDetailPresenter) : ResponseCallback<ContestResponse>() {

        override fun onApiError(code: Int, msg: String?) {
            showShort(msg ?: ResourceUtils.getString(CommonR.string.common_server_error))
        }

        override fun onFinish() {
            presenter.view?.onBoardLeft()
        }

        override fun onNetError(e: Throwable) {
            showShort(ResourceUtils.getString(CommonR.string.network_error))
        }

        override fun onSuccess(a: ContestResponse?) {
            onNext()
            EventBus.getDefault().post(FamilyIdRequest(presenter.familyId))
        }
    }

    private class MaxMembersUpdateCallback(private val onNext: () -> Unit, private val presenter: FamilyDetailPresenter) : ResponseCallback<ContestResponse>() {

        override fun onApiError(code: Int, msg: String?) {
            // Only this callback falls back to the member-limit error text when the server sends
            // no message.
            showShort(msg ?: ResourceUtils.getString(CommonR.string.family_member_limit_error))
        }

        override fun onFinish() {
            presenter.view?.onBoardLeft()
        }

        override fun onNetError(e: Throwable) {
            showShort(ResourceUtils.getString(CommonR.string.network_error))
        }

        override fun onSuccess(a: ContestResponse?) {
            onNext()
            EventBus.getDefault().post(FamilyIdRequest(presenter.familyId))
        }
    }

    private class NameUpdateCallback(private val onNext: () -> Unit, private val presenter: FamilyDetailPresenter) : ResponseCallback<ContestResponse>() {

        override fun onApiError(code: Int, msg: String?) {
            showShort(msg ?: ResourceUtils.getString(CommonR.string.common_server_error))
        }

        override fun onFinish() {
            presenter.view?.onBoardLeft()
        }

        override fun onNetError(e: Throwable) {
            showShort(ResourceUtils.getString(CommonR.string.network_error))
        }

        override fun onSuccess(a: ContestResponse?) {
            onNext()
            EventBus.getDefault().post(FamilyIdRequest(presenter.familyId))
        }
    }

    private class SloganUpdateCallback(private val onNext: () -> Unit, private val presenter: FamilyDetailPresenter) : ResponseCallback<ContestResponse>() {

        override fun onApiError(code: Int, msg: String?) {
            showShort(msg ?: ResourceUtils.getString(CommonR.string.common_server_error))
        }

        override fun onFinish() {
            presenter.view?.onBoardLeft()
        }

        override fun onNetError(e: Throwable) {
            showShort(ResourceUtils.getString(CommonR.string.network_error))
        }

        override fun onSuccess(a: ContestResponse?) {
            onNext()
            EventBus.getDefault().post(FamilyIdRequest(presenter.familyId))
        }
    }


    override fun setIntent(intent: Intent?) {
        super.setIntent(intent)
        // Loads the group session to seed the board enabled and joinable states. A targetId that
        // is null or not numeric is passed as null.
        addDisposable(ChatManager.getInstance().getSession(targetId?.toLongOrNull(), ConversationKeyBuilder.toCategory(Conversation.ConversationType.GROUP)).subscribe(
            { onSessionLoaded(it) },
            { logSessionError(it) }
        ))
    }

    override fun loadBoard() {
        view?.onBoardCleared()
        // Callback for cancelling a pending disband. On success it posts FamilyTransferIds with
        // the current user id and family id, then updates the view.
        val a = object : ResponseCallback<ContestResponse>() {

            override fun onApiError(code: Int, msg: String?) {
                showShort(msg ?: ResourceUtils.getString(CommonR.string.common_server_error))
            }

            override fun onFinish() {
                view?.onBoardLeft()
            }

            override fun onNetError(e: Throwable) {
                showShort(ResourceUtils.getString(CommonR.string.network_error))
            }

            override fun onSuccess(a: ContestResponse?) {
                EventBus.getDefault().post(FamilyTransferIds(UserManager.getUserId(), familyId))
                view?.onBoardLeft()
                view?.hideBoardLoading()
            }
        }
        FamilyApiManager.getApi().cancelPreDisbandFamily().compose(RxSchedulers.ioToMain()).subscribe(a)
        addDisposable(a.getDisposable())
    }

    override fun setBoardVisible(value: Boolean) {
        // Throws if targetId is missing, because the session id needs a non-null group id.
        val cid = ConversationKeyBuilder.toSessionId(Conversation.ConversationType.GROUP, targetId!!)
        val mt = ConversationKeyBuilder.toCategory(Conversation.ConversationType.GROUP)
        // true mutes the group on the server and false unmutes it.
        val request = if (value) FamilyApiManager.getApi().setSilentGroup(targetId) else FamilyApiManager.getApi().delSilentGroup(targetId)
        // The local session is marked blocked only after the server call emits.
        // UpdateConversationEvent is posted before that local change.
        addDisposable(request.flatMap {
            EventBus.getDefault().post(UpdateConversationEvent(AlbumNavigator.buildConversationId(Conversation.ConversationType.GROUP, targetId), targetId ?: "", value))
            ChatManager.getInstance().setSessionBlocked(cid, mt, value)
        }.subscribe(
            { onSilentUpdated(it) },
            { logSilentError(it) }
        ))
    }

    override fun setEditable(value: Boolean) {
        val cid = ConversationKeyBuilder.toSessionId(Conversation.ConversationType.GROUP, targetId!!)
        val mt = ConversationKeyBuilder.toCategory(Conversation.ConversationType.GROUP)
        // Only the local session is pinned or unpinned, with no server call. The view receives the
        // requested value, not the returned one.
        addDisposable(ChatManager.getInstance().setSessionSticked(cid, mt, value).subscribe(
            { onStickUpdated(value, it) },
            { logStickError(it) }
        ))
    }

    override fun refreshBoard() {
        // Uses the group id from the loaded board, not targetId. Returns without a toast if no
        // board is loaded.
        val gid = familyBoard?.family?.groupId ?: return
        val cid = ConversationKeyBuilder.toSessionId(Conversation.ConversationType.GROUP, gid)
        val mt = ConversationKeyBuilder.toCategory(Conversation.ConversationType.GROUP)
        ChatManager.getInstance().clearSessionMessages(cid, mt).subscribeSilently()
        // The success toast appears as soon as the clear is started, without waiting for its
        // result.
        showShort(ResourceUtils.getString(R.string.chat_clear_success))
    }

    override fun openEditor() {
        view?.onBoardCleared()
        val a = object : ResponseCallback<ContestResponse>() {

            override fun onApiError(code: Int, msg: String?) {
                showShort(msg ?: ResourceUtils.getString(CommonR.string.common_server_error))
            }

            override fun onFinish() {
                view?.onBoardLeft()
            }

            override fun onNetError(e: Throwable) {
                showShort(ResourceUtils.getString(CommonR.string.network_error))
            }

            override fun onSuccess(a: ContestResponse?) {
                EventBus.getDefault().post(FamilyTransferIds(UserManager.getUserId(), familyId))
                view?.onBoardLeft()
                view?.hideBoardLoading()
            }
        }
        // Requests a pre-disband of the family. The callback above matches the one in loadBoard.
        FamilyApiManager.getApi().preDisbandFamily().compose(RxSchedulers.ioToMain()).subscribe(a)
        addDisposable(a.getDisposable())
    }

    override fun closeEditor() {
        // A blank family id makes this a no-op, returning before any view state is cleared.
        if (familyId.isNullOrBlank()) {
            return
        }
        view?.onBoardCleared()
        val a = object : ResponseCallback<ContestResponse>() {

            override fun onApiError(code: Int, msg: String?) {
                showShort(msg ?: ResourceUtils.getString(CommonR.string.common_server_error))
            }

            override fun onFinish() {
                view?.onBoardLeft()
            }

            override fun onNetError(e: Throwable) {
                showShort(ResourceUtils.getString(CommonR.string.network_error))
            }

            override fun onSuccess(a: ContestResponse?) {
                view?.showBoardDialog()
            }
        }
        // The id is sent as an Int, so a non-numeric id becomes null in the request. Success opens
        // a dialog instead of posting an event.
        FamilyApiManager.getApi().exitApplication(ExitFamilyRequest(familyId?.toIntOrNull())).compose(RxSchedulers.ioToMain()).subscribe(a)
        addDisposable(a.getDisposable())
    }

    override fun saveBoard() {
        view?.onBoardCleared()
        val a = object : ResponseCallback<ContestResponse>() {

            override fun onApiError(code: Int, msg: String?) {
                showShort(msg ?: ResourceUtils.getString(CommonR.string.common_server_error))
            }

            override fun onFinish() {
                view?.onBoardLeft()
            }

            override fun onNetError(e: Throwable) {
                showShort(ResourceUtils.getString(CommonR.string.network_error))
            }

            override fun onSuccess(a: ContestResponse?) {
                EventBus.getDefault().post(FamilyTransferIds(UserManager.getUserId(), familyId))
                view?.onBoardLeft()
                view?.onBoardLoaded()
            }
        }
        // exitFamily takes no id, while clearBoard passes familyId to forceExitFamily.
        FamilyApiManager.getApi().exitFamily().compose(RxSchedulers.ioToMain()).subscribe(a)
        addDisposable(a.getDisposable())
    }

    override fun clearBoard() {
        if (familyId.isNullOrBlank()) {
            return
        }
        view?.onBoardCleared()
        val a = object : ResponseCallback<ContestResponse>() {

            override fun onApiError(code: Int, msg: String?) {
                showShort(msg ?: ResourceUtils.getString(CommonR.string.common_server_error))
            }

            override fun onFinish() {
                view?.onBoardLeft()
            }

            override fun onNetError(e: Throwable) {
                showShort(ResourceUtils.getString(CommonR.string.network_error))
            }

            override fun onSuccess(a: ContestResponse?) {
                EventBus.getDefault().post(FamilyTransferIds(UserManager.getUserId(), familyId))
                view?.onBoardLeft()
                view?.onBoardLoaded()
            }
        }
        FamilyApiManager.getApi().forceExitFamily(familyId).compose(RxSchedulers.ioToMain()).subscribe(a)
        addDisposable(a.getDisposable())
    }

    override fun getBoardTitle(): String? {
        // Returns the raw family id, or null if the intent lacks it.
        return familyId
    }

    override fun showBoardMenu() {
        if (familyId.isNullOrBlank()) {
            return
        }
        // Loads family info and caches it in familyBoard, which the member, clear-history and
        // leave handlers depend on.
        val a = object : ResponseCallback<FamilyBoardBean>() {

            override fun onApiError(code: Int, msg: String?) {
                // Server errors go to showRankError with their code. A null body is reported the
                // same way with code 0.
                view?.showRankError(code, msg ?: ResourceUtils.getString(CommonR.string.common_server_error))
            }

            override fun onFinish() {

            }

            override fun onNetError(e: Throwable) {
                view?.showMessage(ResourceUtils.getString(CommonR.string.network_error))
            }

            override fun onSuccess(bean: FamilyBoardBean?) {
                if (bean != null) {
                    this@FamilyDetailPresenter.familyBoard = bean
                    view?.showBoard(bean)
                    // Location values are stored in prefs, with empty strings replacing missing
                    // ones. provinceList is stored as Gson JSON.
                    UserPrefs.setFamilyProvinceName(bean.family?.familyProvince ?: "")
                    UserPrefs.setFamilyCountryName(bean.family?.familyCountry ?: "")
                    UserPrefs.setDefaultFamilyProvinceName(bean.defaultProvince ?: "")
                    val list = Gsons.defaultGson().toJson(bean.provinceList)
                    UserPrefs.setFamilyInProvinceList(list)
                    bean.family?.groupId?.toLongOrNull()?.let { groupId ->
                        // Sync the locally cached group title and avatar with the family info
                        ChatManager.getInstance().getUser(groupId, MissiveType.GROUP).compose(RxSchedulers.ioToMain()).subscribe({ dbGroupInfo ->
                            if (dbGroupInfo.title != bean.family?.name || dbGroupInfo.avatar != bean.family?.coverUrl) {
                                // The cache is rewritten only when both the new name and the new
                                // cover are non-empty, so a partial family record never blanks the
                                // group title or avatar. Lookup errors are ignored.
                                if (!bean.family?.name.isNullOrEmpty() && !bean.family?.coverUrl.isNullOrEmpty()) {
                                    EventBus.getDefault().post(GroupInfoEvent(groupId.toString(), bean.family?.name.toString(), bean.family?.coverUrl.toString()))
                                    ChatManager.getInstance().updateUser(groupId, MissiveType.GROUP, bean.family?.name.toString(), bean.family?.coverUrl.toString())
                                }
                            }
                        }, {
                        })
                    }
                } else {
                    view?.showRankError(0, ResourceUtils.getString(CommonR.string.common_empty_message))
                }
            }
        }
        FamilyApiManager.getApi().getFamilyInfo(familyId, true).compose(RxSchedulers.ioToMain()).subscribe(a)
        addDisposable(a.getDisposable())
    }

    override fun uploadBoardImage(photo: String, onNext: () -> Unit) {
        view?.onBoardCleared()
        val a = PhotoUpdateCallback(onNext, this)
        // The upload is wrapped in an Observable so that its URL flows into modifyFamily as
        // coverUrl. A failed upload reaches PhotoUpdateCallback as an error.
        Observable.create<String> { uploadPhoto(it, photo, 1) }
            .flatMap { FamilyApiManager.getApi().modifyFamily(FamilyCreateBean(coverUrl = it)) }
            .compose(RxSchedulers.ioToMain())
            .subscribe(a)
        addDisposable(a.getDisposable())
    }

    override fun deleteBoardItem(desc: String, onNext: () -> Unit) {
        view?.onBoardCleared()
        val a = DescUpdateCallback(onNext, this)
        // Each edit method sends a FamilyCreateBean with a single field set, here the description.
        FamilyApiManager.getApi().modifyFamily(FamilyCreateBean(desc = desc)).compose(RxSchedulers.ioToMain()).subscribe(a)
        addDisposable(a.getDisposable())
    }

    override fun moveBoardItem(item: Int, onNext: () -> Unit) {
        view?.onBoardCleared()
        val a = MaxMembersUpdateCallback(onNext, this)
        // item is sent as the max member count.
        FamilyApiManager.getApi().modifyFamily(FamilyCreateBean(max = item)).compose(RxSchedulers.ioToMain()).subscribe(a)
        addDisposable(a.getDisposable())
    }

    override fun renameBoardItem(name: String, onNext: () -> Unit) {
        view?.onBoardCleared()
        val a = NameUpdateCallback(onNext, this)
        // name is sent as aliasName.
        FamilyApiManager.getApi().modifyFamily(FamilyCreateBean(aliasName = name)).compose(RxSchedulers.ioToMain()).subscribe(a)
        addDisposable(a.getDisposable())
    }

    override fun reportBoard(slogan: String, onNext: () -> Unit) {
        view?.onBoardCleared()
        val a = SloganUpdateCallback(onNext, this)
        // slogan has its own callback, which follows the same success path.
        FamilyApiManager.getApi().modifyFamily(FamilyCreateBean(slogan = slogan)).compose(RxSchedulers.ioToMain()).subscribe(a)
        addDisposable(a.getDisposable())
    }

    override fun joinBoard() {
        view?.onBoardUpdated()
    }

    override fun leaveBoard() {
        // No-op until a board with a group id has been loaded.
        val gid = familyBoard?.family?.groupId ?: return
        view?.showBoardName(gid)
    }
}
