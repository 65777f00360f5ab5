package liveconfig

import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.live.model.RoomExclusiveInfo
import com.lorrenia.quasato.live.models.LiveHallGuardianBean
import com.lorrenia.quasato.online.bean.OperateUserConfig
import com.lorrenia.quasato.user.UserManager

/**
 * The live room the user is in, as the live screens read it: the room's model (set when the
 * room is entered or started and updated as it changes), the user's role in it, its token and
 * the room-wide settings the server sends. With no live room every read is empty or false.
 */
object LiveConfig {
    @JvmField
    val instance = this

    /** The room shown now; [pendingLive] is the one being entered or prepared. */
    @JvmStatic
    var currentLive: LiveModel? = null

    @JvmStatic
    var pendingLive: LiveModel? = null

    @JvmStatic
    var roomToken: String = ""

    /** The user's role in the room: 1 an admin, 0 a viewer. */
    @JvmStatic
    var role: Int = 0

    @JvmStatic
    var operateUserConfig: OperateUserConfig? = null

    private var multiPlayerEnabled = false
    private var capturePath: String? = null
    private val exclusiveConfig = HashMap<String, RoomExclusiveInfo>()

    /** The room entered or updated: it becomes the current one and is no longer pending. */
    @JvmStatic
    fun updateLive(model: LiveModel?) {
        if (model?.live_id != currentLive?.live_id) role = 0
        currentLive = model
        if (pendingLive?.live_id == model?.live_id) pendingLive = null
    }

    @JvmStatic fun getLiveModel(): LiveModel? = currentLive
    @JvmStatic fun liveModel(): LiveModel? = currentLive
    @JvmStatic fun currentLiveModel(): LiveModel? = currentLive
    @JvmStatic fun getCurrentLiveModel(): LiveModel? = currentLive
    @JvmStatic fun currentLive(): LiveModel? = currentLive
    @JvmStatic fun getCurrentRoom(): LiveModel? = currentLive

    @JvmStatic
    val roomInfo: LiveModel?
        get() = currentLive

    @JvmStatic fun getLiveId(): Long = currentLive?.live_id ?: 0L
    @JvmStatic fun liveId(): Long = getLiveId()
    @JvmStatic fun getRoomId(): Long = currentLive?.roomId ?: 0L

    /** The room's anchor (its creator). */
    @JvmStatic
    val anchorUid: Long
        get() = currentLive?.creator?.userID?.toLongOrNull() ?: 0L

    @JvmStatic fun anchorUid(): Long = anchorUid
    @JvmStatic fun getBroadcasterId(): String? = currentLive?.creator?.userID
    @JvmStatic fun getTargetUid(): String? = getBroadcasterId()
    @JvmStatic fun cachedUid(): String? = getBroadcasterId()
    @JvmStatic fun getUserId(): String? = UserManager.getCurrentUserId()

    /** The signed-in user is the anchor of the room shown. */
    @JvmStatic fun isAnchorLive(): Boolean = currentLive != null && UserManager.isCurrentUser(getBroadcasterId())
    @JvmStatic fun isAnchor(): Boolean = isAnchorLive()
    @JvmStatic fun isBroadcaster(): Boolean = isAnchorLive()

    /** Only the anchor picks the PK punishment. */
    @JvmStatic fun isAuthorized(): Boolean = isAnchorLive()

    @JvmStatic fun isInLiveRoom(): Boolean = currentLive != null
    @JvmStatic fun isLiveActive(): Boolean = currentLive?.isCloseModel == false
    @JvmStatic fun isAutoShowEnabled(): Boolean = currentLive?.autoShowStickerPanel == true
    @JvmStatic fun isPunishEnabled(): Boolean = currentLive?.openPunishSticker == true
    @JvmStatic fun isPkSupported(): Boolean = (currentLive?.pkLimit ?: LiveModel.PkLimit.PK_SUPPORT) != LiveModel.PkLimit.PK_BANNED
    @JvmStatic fun getGuardian(): LiveHallGuardianBean? = currentLive?.guardian

    /** The room takes no callers (its call_limit: the anchor's version has no calls, or the anchor is banned), so a viewer's Join hides. */
    @JvmStatic fun isCallJoinHidden(): Boolean = currentLive?.call_limit != LiveModel.LiveCallLimit.SUPPORT

    /** Multi-player (seats) mode, switched by the anchor. */
    @JvmStatic fun setMultiPlayerState(enable: Boolean) {
        multiPlayerEnabled = enable
    }

    /** The rooms' exclusive settings, by key, as the server last sent them. */
    @JvmStatic fun setExclusiveConfig(config: Map<String, RoomExclusiveInfo>) {
        exclusiveConfig.clear()
        exclusiveConfig.putAll(config)
    }

    /** The server's exclusive config names [key] (a user's exclusive tag shows for it). */
    @JvmStatic fun isExclusiveKey(key: String): Boolean = exclusiveConfig.containsKey(key)

    /** The last screen capture saved from the room, for sharing. */
    @JvmStatic fun setCapturePath(path: String?) {
        capturePath = path
    }

    /** A live is going on for the user (a room is open): another room opens only once the user agrees to switch. */
    @JvmStatic fun isLiveEnabled(): Boolean = isInLiveRoom()
    /** [anchorUid]'s room is the one open now, so going to it needs no asking. */
    @JvmStatic fun isRoomAllowed(anchorUid: String?): Boolean = anchorUid != null && anchorUid == getBroadcasterId()
    @JvmStatic fun needsLogin(): Boolean = UserManager.isGuest()
    @JvmStatic fun isInLive(): Boolean = isAnchorLive()
    @JvmStatic fun isVip(): Boolean = UserManager.isVip()
}
