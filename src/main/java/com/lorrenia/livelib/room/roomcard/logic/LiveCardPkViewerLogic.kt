/*
 * Tracks, for a viewer, a PK match between two live rooms. Handler messages carry PK notices,
 * status replies or top-rank lists; notices and status replies go to a PkStatusController built by
 * createPkManager, which calls back into the inner PkStatusListener. The listener updates the
 * shared PK fields (status, pk id, inviter and invitee ids and user infos, start time, round) and
 * pushes view updates to pkView on the main thread. The getters decide which side is "own" and
 * which is "peer" by comparing liveId with the inviter's room id. createPkManager must run before
 * messages arrive, and release clears everything.
 */
package com.lorrenia.livelib.room.roomcard.logic

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.lorrenia.livelib.bean.LivePkGiftTopRankBean
import com.lorrenia.livelib.bean.PkNotifyBean
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.livelib.room.pk.LivePkException
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.response.CommonRes
import com.lorrenia.quasato.online.smgateway.bean.response.GetPkStatusRes
import callback.CommonResCallback
import network.ApiClient
import observer.ApiSubscriber
import pk.GiftRankView
import pk.PkEventListener
import pk.PkLogic
import pk.PkManager
import pk.PkStatusController
import props.PropsDbModel
import rx.RxSchedulers
import threading.ThreadUtils

/**
 * 直播窗PK 观众端 Logic
 *
 */
class LiveCardPkViewerLogic(anchorUid: String) : BaseLiveLogic(anchorUid), PkLogic {

    /**
     * Null until createPkManager runs; every use is a null-checked call, so notices and status
     * messages handled before then are ignored.
     */
    private var pkManager: PkStatusController? = null

    /**
     * Holds one of the PK_STATUS_ strings, and onPkStatus can store whatever non-null status
     * string the server reply carries.
     */
    private var pkStatus = PK_STATUS_NOT_IN_PK

    /**
     * Empty outside a PK; isStalePk treats an empty id as "nothing to compare".
     */
    private var pkId: String = ""

    private var pkType = 0

    /**邀请者用户ID*/
    private var inviteUserId = -1L

    /**邀请者直播间ID*/
    private var inviteLiveId = -1L

    /**被邀请者用户的ID*/
    private var beinviteUserId = -1L

    /**被邀请者直播间的ID*/
    private var beinviteLiveId = -1L

    /**
     * Set from a start notice, a status reply or the punish fallback; getSelfUserInfo and
     * getPeerUserInfo write a live id into it before returning it.
     */
    private var inviteUserInfo: UserInfo? = null

    private var beinviteUserInfo: UserInfo? = null

    /** When this round of the PK started (its start notice's server time, ms); 0 outside a PK. */
    var pkStartTime = 0L
        private set

    /** The PK's round: 1 for a PK, one more for each round it goes on by auto PK again; 0 outside a PK. */
    var pkRound = 0
        private set

    /**
     * Receives every view update; each access is null-checked, and release sets it to null, so
     * later updates are dropped.
     */
    var pkView: GiftRankView? = null

    /**
     * Main-looper handler; resetPkData and release remove all of its pending posts, which also
     * drops queued view updates.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * loadGiftTopRank fills this with postValue, so it may be set from a background thread.
     */
    val topRankLiveData = MutableLiveData<LivePkGiftTopRankBean>()

    override val isViewerLogic: Boolean
        get() = true

    private fun log(log: String) {
        // no-op: this logic does not write any log output
    }

    /**
     * On the main thread the block runs before this returns; otherwise it is queued and a later
     * resetPkData can remove it before it runs.
     */
    private fun runOnMainThread(run: () -> Unit) {
        if (ThreadUtils.isMainThread()) {
            run()
        } else {
            handler.post { run() }
        }
    }

    /**
     * A status message whose obj is not a GetPkStatusRes, or is missing, triggers a fresh status
     * sync for liveId instead of applying a reply.
     */
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        if (msg == null) return
        when (msg.what) {
            //pk通知
            MSG_PK_NOTIFY -> {
                // A missing obj, or one that is not a PkNotifyBean, is ignored; otherwise the
                // stale check and user-info conversion run before the controller sees it.
                val pkNotifyBean = msg.obj as? PkNotifyBean ?: return
                if (isStalePk(pkNotifyBean)) {
                    return
                }
                log(pkNotifyBean.toString())
                convertUserInfos(pkNotifyBean)
                pkManager?.handleNotify(pkNotifyBean)
            }
            //pk状态
            MSG_PK_STATUS -> {
                val pkStatus = msg.obj as? GetPkStatusRes
                if (pkStatus == null) {
                    syncPkRoom(liveId)
                } else {
                    applyPkStatus(pkStatus)
                }
            }
            // top gift rank
            MSG_PK_TOP_RANK -> {
                val rankList = msg.obj ?: return
                runOnMainThread {
                    pkView?.onTopRankList(rankList as List<*>)
                }
            }
        }
    }

    /**
     * Always posted, so the view gets onPkEnd before any state changes. With autoPkAgain only the
     * status drops to not-in-pk, keeping the pk id, users and pkRound so the next start counts on
     * (1 to 2); otherwise everything is reset, tagged "pk_end", or "client_exception" for a null
     * bean.
     */
    private fun dispatchPkEnd(pkEndBean: PkNotifyBean?) {
        handler.post {
            pkView?.onPkEnd(pkEndBean)

            val autoKeepPk = pkEndBean?.autoPkAgain
            if (autoKeepPk == true){
                setNotInPk()
            } else {
                resetPkData(pkEndBean?.run { "pk_end" }?: "client_exception")
            }
        }
    }

    /**
     * Returns every field to its outside-a-PK value, resets the controller and clears all pending
     * handler posts, so queued updates from the finished PK are not delivered.
     */
    private fun resetPkData(desc: String) {
        log("resetPKData: $desc")

        pkId = ""
        pkStatus = PK_STATUS_NOT_IN_PK
        pkType = 0
        inviteUserId = -1L
        beinviteUserId = -1L
        inviteUserInfo = null
        inviteLiveId = -1L
        beinviteLiveId = -1L
        beinviteUserInfo = null
        pkStartTime = 0L
        pkRound = 0
        pkManager?.reset()
        handler.removeCallbacksAndMessages(null)
    }

    private fun syncPkRoom(roomId: Long) {
        pkManager?.syncPkStatus(roomId)
    }

    private fun applyPkStatus(pkStatus: GetPkStatusRes) {
        pkManager?.handlePkStatus(pkStatus)
    }

    private fun setNotInPk(){
        pkStatus = PK_STATUS_NOT_IN_PK
    }

    /**
     * Stale only while in a PK state with both ids non-empty and different: in START with pkId
     * "a", a notice for "b" is dropped, but outside a PK, or with either id empty, every notice
     * passes.
     */
    private fun isStalePk(pkNotifyBean: PkNotifyBean): Boolean {
        val currentPkId = pkId
        val incomingPkId = pkNotifyBean.pkId
        return isInPkState() && !TextUtils.isEmpty(currentPkId) && !TextUtils.isEmpty(incomingPkId) && incomingPkId != currentPkId
    }

    /**
     * With liveId 10, inviteLiveId 10 and beinviteLiveId 20, the anchor room is the inviter, so
     * the peer user is beinviteUserId and the peer room is 20.
     */
    override fun getPeerUserId(): Long = if (getAnchorLiveId() == inviteLiveId) beinviteUserId else inviteUserId

    override fun getOwnUserId(): Long = if (liveId == inviteLiveId) inviteUserId else beinviteUserId

    override fun getPeerLiveId(): Long = if (getAnchorLiveId() == inviteLiveId) beinviteLiveId else inviteLiveId

    /**
     * Writes the matching live id into the stored UserInfo before returning it; the result is null
     * when no info is stored.
     */
    override fun getSelfUserInfo(): UserInfo? = if (getAnchorLiveId() == inviteLiveId) {
        inviteUserInfo?.liveId = inviteLiveId
        inviteUserInfo
    } else {
        beinviteUserInfo?.liveId = beinviteLiveId
        beinviteUserInfo
    }

    override fun getPeerUserInfo(): UserInfo? = if (getAnchorLiveId() == inviteLiveId) {
        beinviteUserInfo?.liveId = beinviteLiveId
        beinviteUserInfo
    } else {
        inviteUserInfo?.liveId = inviteLiveId
        inviteUserInfo
    }

    /**
     * Returns inviteLiveId when liveId equals it and beinviteLiveId in every other case, including
     * when liveId matches neither; after a reset both are -1.
     */
    override fun getAnchorLiveId(): Long = if (liveId == inviteLiveId) inviteLiveId else beinviteLiveId

    override fun getPkId(): String = pkId

    override fun getPkStatus(): String = pkStatus

    override fun supportsOnceMore(): Boolean = false

    /**
     * Host means this room is the inviter.
     */
    override fun isHost(): Boolean = liveId == inviteLiveId

    fun setPkType(type: Int) {
        this.pkType = type
    }

    override fun isPkStarted(): Boolean = pkStatus == PK_STATUS_START

    /** The PK has ended and its loser's punishment runs. */
    fun isInPunish(): Boolean = pkStatus == PK_STATUS_PUNISH

    /**
     * PK_STATUS_NOT_IN_PK and any status string not listed here count as not in a PK.
     */
    fun isInPkState(): Boolean {
        return pkStatus == PK_STATUS_INIT || pkStatus == PK_STATUS_CONFIRM || pkStatus == PK_STATUS_START || pkStatus == PK_STATUS_PUNISH
    }

    /**
     * The view is dropped first so nothing more is shown; then pending posts and PK data are
     * cleared before the controller and the base are released.
     */
    override fun release() {
        pkView = null
        handler.removeCallbacksAndMessages(null)
        resetPkData("release")
        pkManager?.release()
        super.release()
    }

    /**
     * Must be called before PK messages are handled; a second call replaces the existing
     * controller.
     */
    fun createPkManager() {
        pkManager = PkManager(PkStatusListener(), this)
    }

    /**
     * Runs convertCommonData on both user infos of a notice before the controller sees it.
     */
    private fun convertUserInfos(notifyBean: PkNotifyBean) {
        notifyBean.inviteUserInfo?.convertCommonData()
        notifyBean.beinviteUserInfo?.convertCommonData()
    }

    override fun setProps(propsDbModel: PropsDbModel) {
        log("viewer logic not support setProps")
    }
    override fun setOnceMoreMode(onceModeMode: Boolean) {
        log("viewer logic not support setOnceMoreMode")
    }

    override fun getDebugName(): String = "viwer logic return null"

    override fun invitePkOnceMore(uid: String, listener: CommonResCallback<CommonRes>) {
        log("viewer logic not support invitePkOnceMore")
    }

    /**
     * Queries with both room ids and the current pkId, so outside a PK it sends -1, -1 and an
     * empty id. API and network errors leave the LiveData unchanged, and the subscription joins
     * the base's disposables.
     */
    fun loadGiftTopRank() {
        val subscriber = object : ApiSubscriber<LivePkGiftTopRankBean>() {
            override fun onSuccess(model: LivePkGiftTopRankBean) {
                topRankLiveData.postValue(model)
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onNetError(tr: Throwable) {
            }

            override fun onFinish() {
            }
        }

        ApiClient.getApi()
            .getPkGiftTopRank(inviteLiveId, beinviteLiveId, pkId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }


    /**
     * Receives the controller's callbacks: state fields are written on the calling thread, while
     * view calls go through runOnMainThread.
     */
    inner class PkStatusListener : PkEventListener() {

        override fun onStarData(starData: PkNotifyBean) {
            runOnMainThread {
                pkView?.onStarChanged(starData.addGiftStar, starData.giftReceiverUid, starData.inviteuUserStars, starData.beinviteUserStars)
            }
        }

        override fun onTopGift(topGiftData: PkNotifyBean) {
            // Both rooms' entries are needed; with fewer than two parsed entries the update is
            // skipped.
            val rankList = parseTopRanks(topGiftData.topRankData)
            if (rankList.size < 2) return
            runOnMainThread {
                pkView?.onTopRankChanged(rankList[0], rankList[1], topGiftData.divisionData)
            }
        }

        /**
         * Fallback when no start notice or status reply has set both user ids (either still <= 0):
         * the PK identity is taken from the result, but only if it carries both user infos.
         */
        override fun onPkPunish(pkResult: PkNotifyBean) {
            pkStatus = PK_STATUS_PUNISH
            //兜底
            if (inviteUserId <= 0 || beinviteUserId <= 0) {
                if (pkResult.inviteUserInfo != null && pkResult.beinviteUserInfo != null) {
                    pkId = pkResult.pkId
                    inviteLiveId = pkResult.inviteLiveId
                    inviteUserId = pkResult.inviteUserId
                    inviteUserInfo = pkResult.inviteUserInfo

                    beinviteLiveId = pkResult.beinviteLiveId
                    beinviteUserId = pkResult.beinviteUserId
                    beinviteUserInfo = pkResult.beinviteUserInfo
                    this@LiveCardPkViewerLogic.setPkType(pkResult.type)
                }
            }
            runOnMainThread {
                pkView?.onPkResult(pkResult.winUid,
                    pkResult.inviteuUserStars, pkResult.beinviteUserStars,
                    pkResult.isTie)
            }
        }

        override fun onPkConfirm(notifyBean: PkNotifyBean) {
            pkStatus = PK_STATUS_CONFIRM
            pkId = notifyBean.pkId
            runOnMainThread {
                pkView?.onPkConfirm()
            }

        }

        /**
         * Puts the inviter's room first among the first two parsed entries, so [room 20, room 10]
         * with inviteLiveId 10 becomes [10, 20]. Later entries are ignored, and fewer than two
         * entries, or data that doesn't parse, gives an empty list.
         */
        private fun parseTopRanks(data: String?): ArrayList<PkNotifyBean.TopRank> {
            val rankArray = ArrayList<PkNotifyBean.TopRank>(2)
            val list = JsonUtils.parseList(data, PkNotifyBean.TopRank::class.java)
            if (list != null && list.size >= 2) {
                val rank1 = list[0]
                val rank2 = list[1]
                if (rank1.liveId == inviteLiveId) {
                    rankArray.add(rank1)
                    rankArray.add(rank2)
                } else {
                    rankArray.add(rank2)
                    rankArray.add(rank1)
                }
            }
            return rankArray
        }

        /**
         * Every start notice adds one to pkRound, so a PK that goes on by auto PK again (its end
         * kept the data) counts 2, 3 and so on; resetPkData puts it back to 0.
         */
        override fun onPkStart(notifyBean: PkNotifyBean) {
            pkStatus = PK_STATUS_START
            pkId = notifyBean.pkId
            pkStartTime = notifyBean.currentTime
            pkRound++
            inviteLiveId = notifyBean.inviteLiveId
            inviteUserId = notifyBean.inviteUserId
            inviteUserInfo = notifyBean.inviteUserInfo

            beinviteLiveId = notifyBean.beinviteLiveId
            beinviteUserId = notifyBean.beinviteUserId
            beinviteUserInfo = notifyBean.beinviteUserInfo
            this@LiveCardPkViewerLogic.setPkType(notifyBean.type)
            runOnMainThread {
                pkView?.onPkStart(notifyBean)
            }
        }

        override fun onPkNotify(notifyBean: PkNotifyBean?) {
            runOnMainThread {
                pkView?.onPkNotify(notifyBean)
            }
        }

        /**
         * The reset runs in the same main-thread block, right after the view is shown the error.
         */
        override fun onPkError(e: LivePkException) {
            runOnMainThread {
                pkView?.onPkError(e)
                resetPkData("server_exception")
            }
        }

        override fun onPkEnd(pkEndBean: PkNotifyBean) {
            dispatchPkEnd(pkEndBean)
        }

        override fun onPkCleared() {
            runOnMainThread {
                pkView?.onPkCleared()
            }
        }

        /**
         * A non-null server status overwrites the local one, and for any status other than
         * not-in-pk the pk id, room ids, user ids, user infos and type are all copied from the
         * reply.
         */
        override fun onPkStatus(pkStatus: GetPkStatusRes) {
            val status = pkStatus.pk_status

            if (status != null) {
                this@LiveCardPkViewerLogic.pkStatus = status
                if (status != PK_STATUS_NOT_IN_PK) {
                    pkId = pkStatus.pk_id
                    inviteLiveId = pkStatus.invite_live_id
                    inviteUserId = pkStatus.invite_user_info?.uid!!
                    inviteUserInfo = pkStatus.invite_user_info
                    beinviteLiveId = pkStatus.beinvite_live_id
                    beinviteUserId = pkStatus.beinvite_user_info?.uid!!
                    beinviteUserInfo = pkStatus.beinvite_user_info
                    this@LiveCardPkViewerLogic.setPkType(pkStatus.pk_type)
                }
            }
            // Ranks are parsed only during punishment and reach the view after the status sync,
            // with no division data.
            val top2Rank: MutableList<PkNotifyBean.TopRank>? = if (status == PK_STATUS_PUNISH) {
                parseTopRanks(pkStatus.rank_data)
            } else {
                null
            }

            // Not-in-PK gives an empty bean for the view; any other status, including a null one,
            // is converted from the reply.
            val watchPkMsg = if (pkStatus.pk_status == PK_STATUS_NOT_IN_PK) {
                PkNotifyBean()
            } else {
                PkNotifyBean().transformerPkStatus(pkStatus)
            }
            runOnMainThread {
                pkView?.onPkStatusSync(watchPkMsg)
            }

            if (top2Rank != null && top2Rank.size >= 2) {
                runOnMainThread {
                    pkView?.onTopRankChanged(top2Rank[0], top2Rank[1],null)
                }
            }
        }
    }

    /**
     * Message codes are matched against msg.what in handleMessage; the status strings are the
     * values that pkStatus holds.
     */
    companion object {
        private const val MSG_PK_NOTIFY = 74
        private const val MSG_PK_STATUS = 115
        private const val MSG_PK_TOP_RANK = 108

        private const val PK_STATUS_NOT_IN_PK = "pk_status_not_in_pk"
        private const val PK_STATUS_INIT = "pk_status_init"
        private const val PK_STATUS_CONFIRM = "pk_status_confirm"
        private const val PK_STATUS_START = "pk_status_start"
        private const val PK_STATUS_PUNISH = "pk_status_punish"
    }

}
