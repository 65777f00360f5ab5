package m00

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.general.bean.LiveModel
import wg.RoomInfoBuilder

/**
 * The live player's one shared session, which the live cards and the room hand between them: the
 * live it plays, its player and room state holders, its render view and mute. The player itself
 * (the streaming SDK's, native) is not rebuilt: a session keeps the config, room and view it is
 * given and counts as playing once its stream is started; it decodes and draws nothing.
 */
object LiveSessionHolder {
    /** What a session's stream is pulled with. */
    class StreamConfig {
        var streamType: String = ""
        var rtcType: String = ""
        var peerId: String? = null
        var isRtnEnabled: Boolean = false
        var rtnStreamerInfo: String? = null
    }

    /** The login a session's player did: the peer it joined and why. */
    class LoginParams(val peerInfo: String? = null, val reason: String = "", val uid: String? = null)

    /** The stream that plays now: its streamer, type (1 audio), audio level and network. */
    class Stream(val uid: Long, val streamType: Int) {
        var audioLevel: Int = 0
        val networkStatus: NetworkStatus? = null
    }

    class NetworkStatus(val type: Int)

    class Session {
        val streamConfig = StreamConfig()
        var roomInfo: RoomInfoBuilder? = null
            private set
        var renderView: View? = null
            private set
        var renderMode: Int = 0
            private set
        var audioMode: Int = 0
            private set
        var screenHeight: Int = 0
            private set
        private var loginParams = LoginParams()

        /** 1 while its stream plays, 0 before. */
        var state: Int = 0
            private set

        /** The session's mode (1 a card's preview, 2 the full room). */
        var mode: Int = 0

        val isStarted: Boolean
            get() = state == 1

        fun setRoomInfo(info: RoomInfoBuilder) {
            roomInfo = info
        }

        fun startStream(config: StreamConfig, peerId: String?, accessToken: String?, uid: String?) {
            config.peerId = peerId
            state = 1
        }

        fun setRenderMode(mode: Int) {
            renderMode = mode
        }

        fun setAudioMode(mode: Int) {
            audioMode = mode
        }

        fun setRenderView(view: View?) {
            renderView = view
        }

        fun setScreenHeight(height: Int) {
            screenHeight = height
        }

        fun getLoginParams(): LoginParams = loginParams

        fun login(params: LoginParams?, peerInfo: String?, reason: String, uid: String?) {
            loginParams = LoginParams(peerInfo, reason, uid)
        }
    }

    @JvmStatic
    val instance: LiveSessionHolder
        get() = this

    private var session: Session? = null
    private var liveModel: LiveModel? = null
    private var screenShotListener: ((Bitmap?) -> Unit)? = null

    /** The stream that plays now, or null. */
    var currentStream: Stream? = null
        private set

    var playerState: Any? = null
        private set

    var roomState: Any? = null
        private set

    var sessionMode: Int = 0
        private set

    var isMuted: Boolean = false
        private set

    @JvmStatic
    fun getSession(): Session? = session

    @JvmStatic
    fun getCurrentSession(): Session? = session

    @JvmStatic
    fun isStreamLoaded(): Boolean = session != null

    @JvmStatic
    fun isStreamActive(): Boolean = session?.isStarted == true

    @JvmStatic
    fun isPlaying(): Boolean = isStreamActive()

    /** The session plays the live of the anchor [creatorUid]. */
    @JvmStatic
    fun isCreatorSession(creatorUid: String?): Boolean =
        session != null && !creatorUid.isNullOrEmpty() && liveModel?.creatorUid == creatorUid

    @JvmStatic
    fun setLiveModel(model: LiveModel?) {
        liveModel = model
    }

    /** A live is set to play. */
    @JvmStatic
    fun isReadyForStream(): Boolean = liveModel != null

    @JvmStatic
    fun setPlayerState(state: Any?) {
        playerState = state
    }

    @JvmStatic
    fun setRoomState(state: Any?) {
        roomState = state
    }

    @JvmStatic
    fun setSessionMode(mode: Int) {
        sessionMode = mode
        session?.mode = mode
    }

    @JvmStatic
    fun setMuted(muted: Boolean) {
        isMuted = muted
    }

    @JvmStatic
    fun setScreenShotListener(listener: ((Bitmap?) -> Unit)?) {
        screenShotListener = listener
    }

    /** Starts a new session for the set live's stream of [streamerUid], rendered into [container]. */
    @JvmStatic
    fun startRtnStream(streamerUid: String?, container: ViewGroup, isRtn: Boolean) {
        val live = liveModel ?: return
        val started = Session()
        started.streamConfig.streamType = live.streamType
        started.streamConfig.rtcType = live.getRTCType()
        started.streamConfig.isRtnEnabled = isRtn
        started.setRoomInfo(RoomInfoBuilder().setLiveId(live.live_id).setCreatorUid(live.creatorUid))
        started.setRenderView(container)
        started.startStream(started.streamConfig, live.getCreatorPeerInfo(), null, streamerUid)
        session = started
        currentStream = Stream(streamerUid?.toLongOrNull() ?: 0L, if (live.streamType == "audio") 1 else 0)
    }

    /** No network: the card tells the user so instead of waiting for the stream. */
    @JvmStatic
    fun needsNetworkTip(): Boolean = !NetworkUtils.isNetworkAvailable(App.INSTANCE)

    /** Drops the session and its stream; the next bind starts a new one. */
    @JvmStatic
    fun reset() {
        session = null
        currentStream = null
    }

    @JvmStatic
    fun release() {
        reset()
        liveModel = null
        screenShotListener = null
    }
}
