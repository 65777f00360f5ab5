/*
 * Forwards live-feature calls to a module found at runtime. Every member except enterRoom passes a
 * "livelib" path and its arguments to callModule, which builds a URI and hands it to the lazily
 * fetched IModuleAction. Results come back as Any? and each call site casts them, so a wrong type
 * fails at that cast with an exception. enterRoom does not use the module: it builds a room URL
 * and opens it as a deep link.
 */
package app.live.router

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.core.router.proxy.module.IModuleAction
import com.lorrenia.quasato.live.model.LiveModel
import com.alibaba.android.arouter.launcher.ARouter

object LiveRouter {
    /**
     * ARouter resolves the provider on first use, and the same instance is reused after that. The
     * cast throws if whatever is registered at /live/provider is not an IModuleAction.
     */
    private val moduleAction by lazy {
        ARouter.getInstance().build("/live/provider").navigation() as IModuleAction
    }

    @JvmStatic
    fun reportGatewayError(reportParams: Map<String, Any>) {
        callModule("livelib", "/liveGatewayErrorReport", reportParams)
    }

    @JvmStatic
    fun getStreamTypeSupportAll(): List<String> {
        return callModule("livelib", "/streamTypeSupportAll") as List<String>
    }

    @JvmStatic
    fun getLiveHallFragment(): Fragment {
        return callModule("livelib", "/getLiveHallFragment") as Fragment
    }

    @JvmStatic
    val isLoginLiveRoom: Boolean
        get() = callModule("livelib", "/isLoginLiveRoom") as Boolean? ?: false
    @JvmStatic
    val isStreamPushing: Boolean
        get() = callModule("livelib", "/isStreamPushing") as Boolean

    @JvmStatic
    fun isValidStreamType(type: String): Boolean {
        return callModule("livelib", "/isValidStreamType", type) as Boolean
    }

    @JvmStatic
    fun jumpToBroadcasterLevel(context: Context, userId: String) {
        callModule("livelib", "/jump2BroadcasterLevelActivity", context, userId)
    }

    @JvmStatic
    fun jumpToBroadcasterLevelTask(context: Context, userId: String) {
        callModule("livelib", "/jump2BroadcasterLevelTaskActivity", context, userId)
    }

    @JvmStatic
    fun jumpToLive(context: Context, liveModel: LiveModel, source: String, enterSource: String) {
        callModule("livelib", "/jump2LiveActivity", context, liveModel, source, enterSource)
    }

    @JvmStatic
    fun resumeLiveRoom() {
        callModule("livelib", "/resumeLiveRoom")
    }

    @JvmStatic
    fun setStreamTypeSupport(type: String, isSupport: Boolean) {
        callModule("livelib", "/setStreamTypeSupport", type, isSupport)
    }

    @JvmStatic
    fun jumpToStartLive(context: Context, source: String, enterSource: String = "") {
        callModule("livelib", "/jump2StartLiveActivity", context, source, enterSource)
    }

    fun forceFinishLive() {
        callModule("livelib", "/forceFinishLive")
    }

    fun isLiveEnd(liveId: Long?): Boolean {
        return callModule("livelib", "/isLiveEnd", liveId) as Boolean
    }

    fun isShowLiveFloatWindow(): Boolean {
        return callModule("livelib", "/isShowLiveFloatWindow") as Boolean
    }

    /**
     * 调用其他组件的函数
     *
     * @param moduleName 模块名
     * @param path       函数名
     * @param params     参数，按顺序列出
     */
    fun callModule(moduleName: String, path: String, vararg params: Any?): Any? {
        val fullPath = "$moduleName/$path"
        val uri = Uri.parse("livelib://" + fullPath.replace("//", "/"))
        return moduleAction
            .execute(uri, *params)
    }

    /** Opens a user's room by its type ("live" or "ktv", a party room) from [source]. */
    @JvmStatic
    fun enterRoom(context: Context, roomType: String?, roomId: String?, userId: String?, source: String, enterSource: String?) {
        // Only the exact string "live" selects the live-room URL, and that URL does not use
        // enterSource. A null or any other roomType goes to the general room URL, which does
        // receive enterSource.
        val url = if (roomType == "live") router.CommunityRouter.buildLiveRoomUrl(roomId, source)
        else router.CommunityRouter.buildRoomUrl(roomId, source, enterSource)
        router.DeepLinkRouter.open(context, url)
    }
}
