package app.deeplink

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.lorrenia.quasato.user.UserManager

/**
 * Opens the app's links: an "sm://" deep link goes to the screen of this app that declares it, a
 * web link to the browser. Each open answers whether a screen took the link.
 */
object DeeplinkRouter : app.router.Router {
    private const val TAG = "DeeplinkRouter"
    private const val APP_SCHEME = "sm"

    /** The same router, under the name the live-room callers use. */
    @JvmField
    val liveOpenHelper: DeeplinkRouter = this

    @JvmStatic
    val instance: DeeplinkRouter
        get() = this

    @JvmStatic
    @JvmOverloads
    fun openUrl(context: Context?, url: String?, requestCode: Int = -1, extra: Map<String, Any?>? = null): Boolean {
        if (url.isNullOrBlank()) return false
        // A link opened without a context opens from the application's.
        val ctx = context ?: app.core.MelodiApplication.getContext()
        val uri = Uri.parse(url.trim())
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (uri.scheme == APP_SCHEME) {
            intent.setPackage(ctx.packageName)
            // The pages read an app link's params as their extras (strings).
            if (uri.isHierarchical) uri.queryParameterNames.forEach { intent.putExtra(it, uri.getQueryParameter(it)) }
        }
        extra?.forEach { (key, value) -> intent.putExtra(key, value?.toString()) }
        if (uri.scheme == APP_SCHEME && intent.resolveActivity(ctx.packageManager) == null) {
            ruleFor(uri)?.let { intent.setClassName(ctx, it.target.name) }
        }
        return openIntent(ctx, intent, requestCode)
    }

    /** The modules' rules (IRouterService.registerRoutes): a link's path pattern and the page it opens. */
    private val rules = java.util.concurrent.CopyOnWriteArrayList<routing.DeepLinkRule>()

    /** Adds a rule once (the start may register the routers twice); a first rule is tried before those added earlier. */
    @JvmStatic
    fun addRule(rule: routing.DeepLinkRule, first: Boolean) {
        if (rule in rules) return
        if (first) rules.add(0, rule) else rules.add(rule)
    }

    /** addRule under the name the chat module's router (ChatRouter) registers its rules by. */
    @JvmStatic
    fun register(rule: routing.DeepLinkRule, first: Boolean) = addRule(rule, first)

    /** The first rule whose pattern finds the link's "/host/path?query". */
    private fun ruleFor(uri: Uri): routing.DeepLinkRule? {
        val link = "/" + (uri.host ?: "") + (uri.path ?: "") + (uri.query?.let { "?$it" } ?: "")
        return rules.firstOrNull { Regex(it.pattern).containsMatchIn(link) }
    }

    @JvmStatic
    @JvmOverloads
    fun openIntent(context: Context, intent: Intent, requestCode: Int = -1): Boolean = try {
        if (context is Activity && requestCode >= 0) {
            context.startActivityForResult(intent, requestCode)
        } else {
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        true
    } catch (e: ActivityNotFoundException) {
        Log.w(TAG, "No screen opens ${intent.data}")
        false
    }

    @JvmStatic fun open(context: Context?, url: String?): Boolean = openUrl(context, url)
    @JvmStatic fun route(context: Context?, url: String?): Boolean = openUrl(context, url)
    @JvmStatic fun route(url: String?): Boolean = openUrl(null, url)
    @JvmStatic fun launch(context: Context?, url: String?): Boolean = openUrl(context, url)
    @JvmStatic fun navigate(context: Context?, url: String?): Boolean = openUrl(context, url)
    @JvmStatic fun openDeepLink(context: Context?, url: String?): Boolean = openUrl(context, url)
    @JvmStatic fun openDeeplink(context: Context?, url: String?): Boolean = openUrl(context, url)
    @JvmStatic fun openLink(context: Context?, url: String?): Boolean = openUrl(context, url)
    @JvmStatic fun openPage(context: Context?, url: String?): Boolean = openUrl(context, url)
    @JvmStatic fun scheme(context: Context?, url: String?): Boolean = openUrl(context, url)

    @JvmStatic
    fun openForResult(context: Context?, url: String?, requestCode: Int): Boolean = openUrl(context, url, requestCode)

    @JvmStatic
    fun openForResultWithParams(context: Context?, url: String?, requestCode: Int, params: Map<String, Any?>?): Boolean =
        openUrl(context, url, requestCode, params)

    @JvmStatic
    fun routeForResult(context: Context?, url: String?, requestCode: Int, extra: Map<String, Any?>?): Boolean =
        openUrl(context, url, requestCode, extra)

    /** The deep link that opens a party room. */
    @JvmStatic
    fun buildPartyRoomLink(roomId: Long, source: String?): String = DeepLinks.getPartyRoomUrl(roomId, source ?: "")

    /** Whether the link is one of the app's live-room links (sm://playlive...). */
    @JvmStatic
    fun canOpenLive(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val uri = Uri.parse(url.trim())
        return uri.scheme == APP_SCHEME && uri.host == "playlive"
    }

    /** A user's profile; source and page say where it was opened from and which tab it shows. */
    @JvmStatic
    @JvmOverloads
    fun openUserProfile(context: Context?, userId: String?, source: Int? = null, page: Int? = null): Boolean {
        if (userId.isNullOrEmpty()) return false
        val params = mapOf("userId" to userId, "source" to source, "page" to page).filterValues { it != null }
        return openUrl(context, "sm://" + DeepLinks.buildLink("profileinfo/?", params))
    }

    @JvmStatic
    fun openUserProfileWithSource(context: Context?, userId: String?, source: Int): Boolean = openUserProfile(context, userId, source)

    @JvmStatic
    fun openUserProfileWithSourceAndPage(context: Context?, userId: String?, source: Int, page: Int): Boolean =
        openUserProfile(context, userId, source, page)

    @JvmStatic
    fun openProfile(context: Context?, userId: String?): Boolean = openUserProfile(context, userId)

    @JvmStatic
    fun openProfileTab(context: Context?, userId: String?, page: Int): Boolean = openUserProfile(context, userId, page = page)

    @JvmStatic
    fun buildRecordingLink(recordingId: String?): String = DeepLinks.getPlayRecordingUrl(recordingId ?: "")

    @JvmStatic
    fun openRecording(context: Context?, recordingId: String?): Boolean =
        !recordingId.isNullOrEmpty() && openUrl(context, buildRecordingLink(recordingId))

    /** A user's ranking list of the given type (stars, gifts, ...). */
    @JvmStatic
    fun buildRankingLink(userId: String?, type: Int, source: Int): String =
        "sm://" + DeepLinks.buildLink("ranking/?", mapOf("userId" to (userId ?: ""), "type" to type, "source" to source))

    @JvmStatic
    fun openRanking(context: Context?, userId: String?, type: Int, source: Int): Boolean = openUrl(context, buildRankingLink(userId, type, source))

    @JvmStatic
    fun buildSongLink(songName: String?, songId: String?): String = DeepLinks.getSongDetailUrl(songId, songName)

    /** The same links under the names the message rows use (DeepLinkBuilder). */
    @JvmStatic fun buildProfileLink(userId: String?): String = DeepLinks.getProfileUrl(userId)
    @JvmStatic fun openUserDetail(context: Context?, userId: String?, source: Int): Boolean = openUserProfile(context, userId, source)
    @JvmStatic fun buildRecordingUrl(recordingId: String?): String = buildRecordingLink(recordingId)
    @JvmStatic fun openRecord(context: Context?, recordingId: String?): Boolean = openRecording(context, recordingId)
    @JvmStatic fun buildSongUrl(songName: String?, songId: String?): String = buildSongLink(songName, songId)
    @JvmStatic fun getRankingUrl(userId: String?, type: Int, source: Int): String = buildRankingLink(userId, type, source)
    @JvmStatic fun buildStarRankingUrl(userId: String?, type: Int, source: Int): String = buildRankingLink(userId, type, source)
    @JvmStatic fun buildGiftRankingUrl(userId: String?, type: Int, source: Int): String = buildRankingLink(userId, type, source)
    @JvmStatic fun openRankingPage(context: Context?, userId: String?, type: Int, source: Int): Boolean = openRanking(context, userId, type, source)
    @JvmStatic fun openStarRanking(context: Context?, userId: String?, type: Int, source: Int): Boolean = openRanking(context, userId, type, source)
    @JvmStatic fun openGiftRanking(context: Context?, userId: String?, type: Int, source: Int): Boolean = openRanking(context, userId, type, source)

    /** The signed-in user's followers. */
    @JvmStatic fun openFollowList(context: Context?): Boolean = openUrl(context, DeepLinks.getFollowersUrl(UserManager.getUserId()))

    /** The app's home page. */
    @JvmStatic
    fun openDefaultPage(context: Context?): Boolean = openUrl(context, DeepLinks.getHomePageUrl())

    /** Lets a screen take a link before it is opened; each answer defaults to "not taken". */
    interface RouteInterceptor {
        fun onInterceptRoute(context: Context, url: String?, requestCode: Int? = null): Boolean = false
        fun interceptUrl(context: Context, url: String?, requestCode: Int?): Boolean = false
        fun shouldIntercept(context: Context, url: String?, requestCode: Int?): Boolean = false
        fun shouldInterceptRoute(context: Context, url: String?, requestCode: Int?): Boolean = false
        fun isIntercepted(context: Context?, url: String?, requestCode: Int?): Boolean =
            context != null && onInterceptRoute(context, url, requestCode)
    }

    interface Callback : RouteInterceptor

    interface RouteInterceptListener : RouteInterceptor

    /** A screen that takes links in [handleDeepLink]. */
    interface Handler : RouteInterceptListener {
        fun handleDeepLink(context: Context, url: String?, requestCode: Int?): Boolean = false

        override fun onInterceptRoute(context: Context, url: String?, requestCode: Int?): Boolean =
            handleDeepLink(context, url, requestCode)
    }
}
