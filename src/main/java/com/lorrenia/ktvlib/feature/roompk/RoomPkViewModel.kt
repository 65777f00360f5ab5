/*
 * Tracks the state of a PK match between rooms for one room and publishes it to the UI. Gateway
 * messages arrive in handleMessage and go to handlers that merge each start, update or stop notify
 * into one KtvRoomPkStatus. That status is stored in the room manager and mirrored in a LiveData,
 * and postPkStatus keeps the two in step. Join, rejoin and re-enter responses seed the status, and
 * the registered menu and drawer controllers receive pending apply counts. The first season
 * animation bean seen is downloaded through Glide, and the local file paths are written back onto
 * the room extra.
 */
package com.lorrenia.ktvlib.feature.roompk

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.controller.DimensionUtils
import com.lorrenia.ktvlib.controller.KtvDrawerController
import com.lorrenia.ktvlib.controller.MenuController
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.ktv.bean.KtvRoomPkAnimBean
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkApplyNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkExpiredNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkRewardConfig
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkSettingChangeNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStartNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStatus
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStopNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkUpdateNotify
import com.lorrenia.quasato.utils.LoginUtils
import java.io.File

/**
 * The room manager's PK status is the source that every handler reads before changing; the
 * LiveData fields only mirror it.
 */
class RoomPkViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    companion object {}

    /**
     * Each flag is passed as the folder name in buildAnimFilePath, so the three animation kinds
     * are stored apart.
     */
    enum class AnimType(val flag: String) {
        PK_NO_CHANGE("pk_no_change"),
        PK_UPGRADE("pk_upgrade"),
        PK_DOWNGRADE("pk_downgrade")
    }

    /**
     * Holds the first non-null animation bean given to loadAnimResources; later beans are ignored
     * while it is set, and download callbacks fill in its file paths.
     */
    private var pkAnimBean: KtvRoomPkAnimBean? = null

    private var controller: MenuController? = null
    private var drawerController: KtvDrawerController? = null

    private val loadingData: MutableLiveData<Boolean>
    val loadingLive: LiveData<Boolean>

    private val roomExtraData: MutableLiveData<RoomExtraBean>
    val roomExtraLive: LiveData<RoomExtraBean>

    private val settingChangeData: MutableLiveData<Boolean>
    val settingChangeLive: LiveData<Boolean>

    private val pkStatusData: MutableLiveData<KtvRoomPkStatus>
    private val pkStatusLive: LiveData<KtvRoomPkStatus>

    val pkEnabledData: MutableLiveData<Boolean>

    /**
     * Overwritten on every loading message, and becomes null when that message's obj is not a
     * RoomBean.
     */
    var currentRoom: RoomBean? = null
        private set

    init {
        loadingData = MutableLiveData(false)
        loadingLive = loadingData

        roomExtraData = MutableLiveData()
        roomExtraLive = roomExtraData

        settingChangeData = MutableLiveData()
        settingChangeLive = settingChangeData

        pkStatusData = MutableLiveData()
        pkStatusLive = pkStatusData

        pkEnabledData = MutableLiveData(false)
    }

    fun setDrawerController(drawerController: KtvDrawerController?) {
        this.drawerController = drawerController
    }

    /**
     * Read from the room manager on each access, separately from pkEnabledData.
     */
    val isPkEnabled: Boolean
        get() = getRoomManager().isPkEnabled()

    fun setController(controller: MenuController?) {
        this.controller = controller
    }

    /**
     * Codes not listed are ignored, and every obj is cast with as?, so a payload of the wrong type
     * becomes null. Apply, expired, update and setting-change notifies that are null are dropped
     * here; start and stop notifies are passed on even when null.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // These codes turn on the loading flag and record the room carried by the message.
            740027,
            740015,
            740016 -> {
                showPkLoading()
                currentRoom = msg.obj as? RoomBean
            }

            // These codes only clear the loading flag.
            700225,
            740017,
            740018 -> {
                hidePkLoading()
            }

            700220 -> {
                val notify = msg.obj as? KtvRoomPkApplyNotify
                if (notify != null) {

                    // Both controllers get the same count, and either one may be unregistered.
                    controller?.updatePkApplyCount(notify.applyCount)
                    drawerController?.updatePkApplyCount(notify.applyCount)
                }
            }

            700221 -> {
                val notify = msg.obj as? KtvRoomPkExpiredNotify
                if (notify != null) {
                    onPkExpired(notify)
                }
            }

            700222 -> {
                val notify = msg.obj as? KtvRoomPkStartNotify
                onPkStart(notify)
            }

            700223 -> {
                val notify = msg.obj as? KtvRoomPkStopNotify
                onPkStop(notify)
            }

            700224 -> {
                val notify = msg.obj as? KtvRoomPkUpdateNotify
                if (notify != null) {
                    onPkUpdate(notify)
                }
            }

            700242 -> {
                val notify = msg.obj as? KtvRoomPkSettingChangeNotify
                if (notify != null) {
                    onSettingChanged(notify)
                }
            }
        }
    }

    private fun showPkLoading() {
        loadingData.value = true
    }

    private fun hidePkLoading() {
        loadingData.value = false
    }

    /**
     * Join, rejoin and re-enter each run the base handling first and then seed the PK status from
     * the response.
     */
    override fun onJoinRoomSuccess(res: JoinRoomRes) {
        super.onJoinRoomSuccess(res)
        postPkStatus(res.ktvRoomPkStatus)
    }

    override fun onRejoinRoomSuccess(res: JoinRoomRes) {
        super.onRejoinRoomSuccess(res)
        postPkStatus(res.ktvRoomPkStatus)
    }

    override fun onRoomReentered(res: JoinRoomRes) {
        super.onRoomReentered(res)
        postPkStatus(res.ktvRoomPkStatus)
    }

    //------------ api ---------------------------------------------------------------

    fun refreshRoomExtra() {
        // The room extra is read twice here; its season animation reaches loadAnimResources, which
        // acts only the first time a non-null bean arrives.
        roomExtraData.value = getRoomManager().getRoomExtra()
        val roomBean = getRoomManager().getRoomExtra()
        loadAnimResources(roomBean?.seasonPkAnim)
    }

    /**
     * The manager is written before the LiveData, so observers that read the manager see the new
     * value. Passing null clears both places, and LiveData.value has to be set on the main thread.
     */
    fun postPkStatus(pkStatus: KtvRoomPkStatus?) {
        getRoomManager().setRoomPkStatus(pkStatus)
        pkStatusData.value = pkStatus
    }

    /**
     * When a status already exists, it is changed and republished. Otherwise a new status is
     * stored only in the manager and observers are not notified.
     */
    fun setMatchingCode(code: String?) {
        val origin = getRoomManager().getRoomPkStatus()
        val pkStatus = origin ?: KtvRoomPkStatus()
        pkStatus.matchingCode = code
        if (origin != null) {
            postPkStatus(pkStatus)
        } else {
            getRoomManager().setRoomPkStatus(pkStatus)
        }
    }

    /**
     * Only the settings that are non-null in the notify are copied. The change event still fires
     * when no room extra is loaded.
     */
    private fun onSettingChanged(notify: KtvRoomPkSettingChangeNotify) {
        val roomBean = getRoomManager().getRoomExtra()
        if (roomBean != null) {
            val acceptAdminPk = notify.acceptAdminPk
            if (acceptAdminPk != null) {
                roomBean.acceptAdminPk = acceptAdminPk
            }
            val acceptSubOwnerPk = notify.acceptSubOwnerPk
            if (acceptSubOwnerPk != null) {
                roomBean.acceptSubOwnerPk = acceptSubOwnerPk
            }
        }
        settingChangeData.value = true
    }

    /**
     * An expiry of this room's own application only clears loading. Any other expiry forwards the
     * remaining applyCount as event 810009.
     */
    private fun onPkExpired(notify: KtvRoomPkExpiredNotify) {
        if (notify.isCurrentRoomApplyExpired) {
            hidePkLoading()
        } else {
            sendEvent(810009, notify.applyCount)
        }
    }

    /**
     * Stop sets pkStatus to 3, while start and update set 2. The result fields are merged into the
     * stored status or into a fresh one, and muting of the other room is switched off.
     */
    private fun onPkStop(notify: KtvRoomPkStopNotify?) {
        if (notify == null) {
            return
        }
        val origin = getRoomManager().getRoomPkStatus()
        val pkStatus = origin ?: KtvRoomPkStatus()
        pkStatus.pkStatus = 3
        pkStatus.roomPkId = notify.roomPkId
        pkStatus.pkType = notify.pkType
        pkStatus.fromStarLight = notify.fromStarLight
        pkStatus.toStarLight = notify.toStarLight
        pkStatus.winRoomId = notify.winRoomId
        pkStatus.rewardCount = notify.rewardCount
        pkStatus.rewardCountdownTime = notify.rewardCountdownTime
        pkStatus.rewardTimeElapsedTime = notify.rewardTimeElapsedTime
        pkStatus.mvpUserInfo = notify.mvpUserInfo
        pkStatus.isMuteOtherRoom = false
        postPkStatus(pkStatus)
        // isScreenPk is read from the merged status, so a screen PK recorded at start is still
        // detected here.
        if (pkStatus.isScreenPk) {
            DimensionUtils.stopScreenPk(notify.backStreamType)
        }
    }

    /**
     * Loading is cleared and both apply counts are reset to 0 even when the notify is null and no
     * status was applied.
     */
    private fun onPkStart(notify: KtvRoomPkStartNotify?) {
        applyPkStartNotify(notify)

        hidePkLoading()

        controller?.updatePkApplyCount(0)
        drawerController?.updatePkApplyCount(0)
    }

    /**
     * The side to update is found by matching sendToRoomId against the from and to rooms. For
     * example, with from room 100, to room 200 and sendToRoomId 200, only toStarLight and
     * toTopUserList change; if neither room matches, no starlight is changed.
     */
    private fun onPkUpdate(notify: KtvRoomPkUpdateNotify) {
        val origin = getRoomManager().getRoomPkStatus()
        val pkStatus = origin ?: KtvRoomPkStatus()
        pkStatus.pkStatus = 2
        pkStatus.roomPkId = notify.roomPkId
        pkStatus.pkType = notify.pkType

        val fromRoomInfo = pkStatus.fromRoomInfo
        if (fromRoomInfo != null && fromRoomInfo.roomId == notify.sendToRoomId) {
            pkStatus.fromStarLight = notify.sumStarLight
            pkStatus.fromTopUserList = notify.topUsers
        } else {
            val toRoomInfo = pkStatus.toRoomInfo
            if (toRoomInfo != null && toRoomInfo.roomId == notify.sendToRoomId) {
                pkStatus.toStarLight = notify.sumStarLight
                pkStatus.toTopUserList = notify.topUsers
            }
        }

        // A notify about this room sets seatMvpUid, and one about the other room sets
        // otherSeatMvpUid. Nothing is set when the status has no screenPkStatus, but
        // screenSeatScore is always overwritten.
        if (getRoomId() == notify.sendToRoomId)
            pkStatus.screenPkStatus?.seatMvpUid = notify.screenSeatmvp
        else
            pkStatus.screenPkStatus?.otherSeatMvpUid = notify.screenSeatmvp

        pkStatus.screenSeatScore = notify.screenSeatScore
        postPkStatus(pkStatus)
    }

    private fun applyPkStartNotify(notify: KtvRoomPkStartNotify?) {
        if (notify == null) {
            return
        }

        // When the stored status belongs to a different roomPkId, it is cleared first so fields
        // from an earlier PK are not carried over. With the same id, the existing object is reused
        // and overwritten.
        var cleanFromInfo = notify.roomPkId != getRoomManager().getRoomPkStatus()?.roomPkId
        if (cleanFromInfo) {
            postPkStatus(null)
        }
        val origin = getRoomManager().getRoomPkStatus()
        val pkStatus = origin ?: KtvRoomPkStatus()
        pkStatus.pkStatus = 2
        pkStatus.roomPkId = notify.roomPkId
        pkStatus.pkType = notify.pkType
        pkStatus.fromRoomInfo = notify.fromRoomInfo
        pkStatus.toRoomInfo = notify.toRoomInfo
        pkStatus.rewardConfigString = notify.rewardConfigString
        pkStatus.startTime = notify.startTime
        pkStatus.stopTime = notify.stopTime
        pkStatus.expiredElapsedTime = notify.expiredElapsedTime
        // Scores and top-user lists start empty for every start notify, including a repeated start
        // of the same PK.
        pkStatus.fromStarLight = 0
        pkStatus.fromTopUserList = null
        pkStatus.toStarLight = 0
        pkStatus.toTopUserList = null

        pkStatus.fromSeasonLevel = notify.fromSeasonLevel
        pkStatus.toSeasonLevel = notify.toSeasonLevel
        pkStatus.curPkScoreType = notify.curPkScoreType
        pkStatus.screenPkStatus = notify.ktvScreenPkStatus
        pkStatus.giveUpLimit = notify.giveUpLimit
        pkStatus.pkDuration = notify.pkDuration

        // A malformed reward string leaves rewardConfigList as it was, and the status is still
        // posted.
        try {
            pkStatus.rewardConfigList = Gson().fromJson(notify.rewardConfigString,
                object : TypeToken<List<KtvRoomPkRewardConfig>?>() {}.type)
        } catch (ignore: Exception) {

        }
        postPkStatus(pkStatus)

        if (pkStatus.isScreenPk) {
            // The duration is stopTime minus startTime, truncated to Int. For example, start 1000
            // and stop 301000 give 300000, in the notify's units. A missing stream room id becomes
            // an empty string.
            DimensionUtils.startScreenPk(
                notify.ktvScreenPkStatus?.streamType,
                notify.ktvScreenPkStatus?.streamRoomId?.toString() ?: "",
                (notify.stopTime - notify.startTime).toInt(),
                notify.roomPkId, getRoomId()
            )
            // Seat PK scores are zeroed so a new screen PK starts from nothing.
            getRoomManager().getSeatItems()?.forEach {
                it.pkScore = 0
            }
        }
    }

    private fun loadAnimResources(animBean: KtvRoomPkAnimBean?) {
        if (animBean == null || pkAnimBean != null) return
        pkAnimBean = animBean
        val noChangeAnim = animBean.rankNoChangeAnimUrl
        // Each of the three URLs is downloaded only when it is non-null and non-empty.
        if (noChangeAnim?.isNotEmpty() == true) {
            loadAnimImage(noChangeAnim, AnimType.PK_NO_CHANGE)
        }
        val upgradeAnim = animBean.rankUpgradeAnimUrl
        if (upgradeAnim?.isNotEmpty() == true) {
            loadAnimImage(upgradeAnim, AnimType.PK_UPGRADE)
        }
        val downgradeAnim = animBean.rankDowngradeAnimUrl
        if (downgradeAnim?.isNotEmpty() == true) {
            loadAnimImage(downgradeAnim, AnimType.PK_DOWNGRADE)
        }
    }


    private fun loadAnimImage(url: String, resType: AnimType) {
        // Glide is used only while the context is alive; otherwise the chain ends in null and
        // nothing is loaded.
        val context: Context? = AppContextHolder.getApplication().applicationContext
        context?.let {
            if (it.isAlive()) Glide.with(it) else null
        }?.asFile()?.load(url)?.into(object : CustomTarget<File>() {
            override fun onLoadCleared(placeholder: Drawable?) {}
            override fun onResourceReady(
                resource: File,
                transition: Transition<in File>?
            ) {
                // The cached download is copied into a folder named by the animation flag, using
                // the file name from the URL.
                val path = buildAnimFilePath(resType.flag, fileNameOf(url))
                val newFile = File(path)
                // The copy is marked for deletion when the VM exits.
                newFile.deleteOnExit()
                val b = FileUtils.copyFile(resource, newFile)
                // The path is recorded only when the copy succeeds, so a failed copy leaves the
                // bean's file path unchanged.
                if (b) {
                    setAnimFilePath(resType, newFile.absoluteFile.absolutePath)
                }
            }
        })
    }

    /**
     * After the path is set, the bean is attached again to the current room extra, so an extra
     * that was replaced after the download started still receives the paths.
     */
    private fun setAnimFilePath(resType: AnimType, filePath: String) {
        when (resType) {
            AnimType.PK_NO_CHANGE -> pkAnimBean?.rankNoChangeFilePath = filePath
            AnimType.PK_UPGRADE -> pkAnimBean?.rankUpgradeFilePath = filePath
            AnimType.PK_DOWNGRADE -> pkAnimBean?.rankDowngradeFilePath = filePath
        }

        getRoomManager().getRoomExtra()?.seasonPkAnim = pkAnimBean
    }

    private fun fileNameOf(url: String): String {
        return LoginUtils.getFileNameFromUrl(url) ?: ""
    }

    /**
     * The caller passes a non-null flag, and fileNameOf never returns null, so the timestamp
     * fallbacks are not reached from loadAnimImage.
     */
    private fun buildAnimFilePath(folderName: String?, filename: String?): String {
        val f = folderName ?: System.currentTimeMillis().toString()
        val n = filename ?: System.currentTimeMillis().toString()
        val filePath = LoginUtils.getKTVRoomPKAnimPath(f, n)
        return filePath
    }

    override fun onCleared() {
        super.onCleared()
        // Only the LiveData is cleared; the room manager keeps its PK status.
        pkStatusData.value = null
    }

    /**
     * The reference is cleared only when the same controller asks, so removing an older controller
     * cannot drop one registered later.
     */
    fun removeController(controller: MenuController?) {
        if (this.controller == controller) {
            this.controller = null
        }
    }
}
