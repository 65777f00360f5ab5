/*
 * Connects a messaging bridge to app-side settings, account, cache and player operations. register
 * attaches one SettingsHandler to ApiChannels on the engine's messenger. Synchronous getters build
 * a fresh result wrapper from user, preference or platform state. Asynchronous size queries run on
 * an Rx pipeline and reply to a non-null callback with 0 on error. Setting toggles enter through
 * handleSettingItem and handleSettingChange, which show a shared loading dialog, send a request
 * through the lazily created settings API and give a per-call callback object the caller's reply
 * callback; that object replies 0, the API error code or -1, posts events or updates preferences,
 * and its onFinish dismisses the dialog.
 */
package app.privacy

import analytics.AnalyticsTracker
import analytics.LogSession
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import app.api.ApiClient
import app.player.core.AudioPlayerManager
import base.ApiProvider
import app.bridge.ApiChannels
import app.bridge.ApiMessages
import cache.CacheManager
import callback.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.live.widget.video.MovieAnimView
import com.lorrenia.quasato.common.AppInfo
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import app.player.core.VideoPlayer
import com.lorrenia.quasato.relationship.RelationshipEvent
import com.lorrenia.quasato.relationship.SpecialRelationShipActivity
import com.lorrenia.quasato.shared.analytics.EventLogger
import com.lorrenia.quasato.user.model.FollowerShow
import com.lorrenia.quasato.user.model.IntimacyHide
import com.lorrenia.quasato.user.model.NobleUserVisiableModel
import com.lorrenia.quasato.user.model.UserIsPublic
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.model.VisitorHide
import com.lorrenia.quasato.util.FileSizeUtils
import config.AppConfig
import device.GoogleServices
import dns.DomainResolver
import drafts.DraftManager
import engine.EngineManager
import files.CacheFileUtils
import lifecycle.AccountManager2
import network.RequestUrls
import platform.PlatformInfo
import app.prefs.AppPrefs
import profile.ShowEvent
import profile.UserPublicEvent
import response.BaseResponse
import router.ActivityLauncher
import rx.EventBus
import rx.RxSchedulers
import session.UserManager
import app.session.UserPrefs
import setting.IntimacyEvent
import setting.NobleEvent
import setting.RefreshEvent
import stream.Observable2
import threads.GuideHelper
import java.io.File
import java.util.HashMap

object PrivacyRegistrar {
    /**
     * Becomes true only after setUp returns without throwing; nothing shown here reads it.
     */
    private var registered = false

    fun register() {
        // runCatching covers both the engine lookup and setUp, so any exception from either leaves
        // registered false and is dropped. Each call builds a new SettingsHandler.
        runCatching {
            ApiChannels.setUp(
                EngineManager.getInstance().engine.executor.messenger,
                SettingsHandler()
            )
            registered = true
        }.onFailure { e ->
            e.message
        }
    }

    /**
     * Implements the bridge's host interface by mapping each incoming call onto app singletons.
     * Every reply is a new wrapper object (BooleanResult, TypedResult, ObjectResult or DataResult)
     * filled with setValue.
     */
    private class SettingsHandler : ApiMessages.HostApi {
        /**
         * Built on the first setting change rather than at registration; Kotlin's default lazy is
         * synchronized, so concurrent first calls share one client.
         */
        private val apiService: ApiClient by lazy { ApiProvider.getInstance().getSettingsApi() }
        /**
         * Read and written only inside the runOnMain runnables below. A show replaces the
         * reference, so a dismiss acts on the most recently created dialog.
         */
        private var loadingDialog: LoadingDialog? = null

        override fun getIntimacyHidden(): ApiMessages.BooleanResult {
            val result = ApiMessages.BooleanResult()
            // Falls back to false when no current user is loaded.
            result.setValue(UserManager.currentUser()?.isIntimacyHide ?: false)
            return result
        }

        override fun getAccountType(): ApiMessages.TypedResult {
            val result = ApiMessages.TypedResult()
            result.setValue(UserPrefs.accountType())
            return result
        }

        override fun getNickname(): ApiMessages.TypedResult {
            val result = ApiMessages.TypedResult()
            result.setValue(UserPrefs.nickname())
            return result
        }

        override fun getVipStatus(): ApiMessages.BooleanResult {
            val result = ApiMessages.BooleanResult()
            result.setValue(UserManager.isVip())
            return result
        }

        override fun getProfileUrl(): ApiMessages.TypedResult {
            val result = ApiMessages.TypedResult()
            // The value is the composed server address from getServerAddress, not a field of the
            // user.
            result.setValue(getServerAddress())
            return result
        }

        override fun getUserJson(): ApiMessages.TypedResult {
            val result = ApiMessages.TypedResult()
            // Gson turns a null user into the text "null", so the bridge receives a string even
            // when logged out.
            result.setValue(Gsons.getGson().toJson(UserManager.currentUser()))
            return result
        }

        override fun getLoginStatus(): ApiMessages.BooleanResult {
            val result = ApiMessages.BooleanResult()
            result.setValue(UserManager.isLoggedIn())
            return result
        }

        override fun getAppVersion(): ApiMessages.TypedResult {
            val result = ApiMessages.TypedResult()
            result.setValue(AppInfo.getVersion())
            return result
        }

        override fun getPlatformId(): ApiMessages.TypedResult {
            val result = ApiMessages.TypedResult()
            result.setValue(PlatformInfo.getPlatformId())
            return result
        }

        override fun getUserId(): ApiMessages.TypedResult {
            val result = ApiMessages.TypedResult()
            result.setValue(UserManager.userId())
            return result
        }

        override fun getPrivacyFlag(): ApiMessages.BooleanResult {
            val result = ApiMessages.BooleanResult()
            result.setValue(UserPrefs.privacyFlag())
            return result
        }

        override fun getAppPrefFlag(): ApiMessages.BooleanResult {
            val result = ApiMessages.BooleanResult()
            result.setValue(AppPrefs.appFlag())
            return result
        }

        override fun isPlayable(): ApiMessages.BooleanResult {
            val result = ApiMessages.BooleanResult()
            // Replies true with no check of the player.
            result.setValue(true)
            return result
        }

        override fun getDefaultValue(): ApiMessages.TypedResult {
            val result = ApiMessages.TypedResult()
            result.setValue("")
            return result
        }

        /**
         * Replies exactly once whenever onSuccess is non-null, either synchronously or later from
         * the Rx subscription.
         */
        override fun resolveDomain(
            request: ApiMessages.DomainRequest?,
            onSuccess: ApiMessages.ResultCallback<ApiMessages.TypedResult>?
        ) {
            // With no callback there is nothing to reply to, so no lookup is made.
            if (onSuccess == null) return
            // A null request gets an empty string so the caller is not left waiting.
            if (request == null) {
                val result = ApiMessages.TypedResult()
                result.setValue("")
                onSuccess.reply(result)
                return
            }

            // Lookup runs only when the resolver is enabled; the scheduler transformer from
            // RxSchedulers decides where resolve runs and where the reply is delivered.
            if (DomainResolver.isEnabled()) {
                // The emitted item is not used; map calls resolve with request.query directly.
                Observable2.just(request.query)
                    .map { DomainResolver.resolve(request.query) }
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(
                        { domain ->
                            if (domain.isNotBlank()) {
                                // A non-blank resolution is returned as is; a blank one or an
                                // error returns the original query, so the reply is never empty
                                // unless the query was.
                                val parsedResult = ApiMessages.TypedResult()
                                parsedResult.setValue(domain)
                                onSuccess.reply(parsedResult)
                            } else {
                                val fallbackResult = ApiMessages.TypedResult()
                                fallbackResult.setValue(request.query)
                                onSuccess.reply(fallbackResult)
                            }
                        },
                        {
                            // The error is discarded; the caller cannot tell a failure from an
                            // unresolved query.
                            val errorResult = ApiMessages.TypedResult()
                            errorResult.setValue(request.query)
                            onSuccess.reply(errorResult)
                        }
                    )
                // Stops the method from also sending the direct reply below, which would answer
                // twice.
                return
            }
            // Resolver disabled: the query is echoed back at once.
            val directResult = ApiMessages.TypedResult()
            directResult.setValue(request.query)
            onSuccess.reply(directResult)
        }

        override fun resolveRequestUrl(request: ApiMessages.UserRequest?): ApiMessages.TypedResult {
            val result = ApiMessages.TypedResult()
            // A null request yields an empty string; otherwise RequestUrls.build is called with
            // null as its first argument.
            val url = if (request == null) "" else buildRequestUrl(request.url, request.method)
            result.setValue(url)
            return result
        }

        override fun clearMemoryCacheAndAck(): ApiMessages.BooleanResult {
            // The clear is queued on GuideHelper and not awaited, so true is returned before the
            // cache is emptied.
            clearMemoryCache()
            val result = ApiMessages.BooleanResult()
            result.setValue(true)
            return result
        }

        override fun clearDiskCacheAndAck(): ApiMessages.BooleanResult {
            // Same pattern as the memory clear: true is returned as soon as the work is queued.
            clearDiskCache()
            val result = ApiMessages.BooleanResult()
            result.setValue(true)
            return result
        }

        /**
         * The subscription's Disposable is discarded, hence the suppression; the call cannot be
         * cancelled once started.
         */
        @SuppressLint("CheckResult")
        override fun getCacheSizeAsync(onSuccess: ApiMessages.ResultCallback<ApiMessages.ObjectResult>?) {
            Observable2.fromCallable { getMemoryCacheSize() }
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                    { cacheSize ->
                        if (onSuccess != null) {
                            val result = ApiMessages.ObjectResult()
                            result.setValue(cacheSize)
                            onSuccess.reply(result)
                        }
                    },
                    {
                        if (onSuccess != null) {
                            val result = ApiMessages.ObjectResult()
                            // Any error reports a size of 0 rather than leaving the caller without
                            // a reply.
                            result.setValue(0L)
                            onSuccess.reply(result)
                        }
                    }
                )
        }

        @SuppressLint("CheckResult")
        override fun getRecordingSizeAsync(onSuccess: ApiMessages.ResultCallback<ApiMessages.ObjectResult>?) {
            // The clear is queued on GuideHelper and not awaited, so it is not ordered against the
            // draft sum that follows.
            Observable2.fromCallable {
                clearCacheBeforeCount()
                getRecordingSize()
            }
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                    { recordingSize ->
                        if (onSuccess != null) {
                            val result = ApiMessages.ObjectResult()
                            result.setValue(recordingSize)
                            onSuccess.reply(result)
                        }
                    },
                    {
                        if (onSuccess != null) {
                            val result = ApiMessages.ObjectResult()
                            result.setValue(0L)
                            onSuccess.reply(result)
                        }
                    }
                )
        }

        /**
         * Replies 0 every time; no upload state is consulted.
         */
        override fun getPendingUploads(onSuccess: ApiMessages.ResultCallback<ApiMessages.DataResult>?) {
            if (onSuccess == null) return
            val result = ApiMessages.DataResult()
            result.setValue(0L)
            onSuccess.reply(result)
        }

        /**
         * These five player calls go straight to the shared AudioPlayerManager player with no
         * state checks.
         */
        override fun stopPlayer() {
            AudioPlayerManager.getPlayer().stop()
        }

        override fun startPlayer() {
            AudioPlayerManager.getPlayer().start()
        }

        override fun pausePlayer() {
            AudioPlayerManager.getPlayer().pause()
        }

        override fun releasePlayer() {
            AudioPlayerManager.getPlayer().release()
        }

        override fun resumePlayer() {
            AudioPlayerManager.getPlayer().resume()
        }

        override fun showIntimacyGuide() {}

        /**
         * Acts only while the current activity is a SpecialRelationShipActivity; other screens
         * ignore the request.
         */
        override fun playUrlDelayed(request: ApiMessages.PlayerRequest?) {
            if (request == null) return
            val activity = AccountManager2.getInstance().currentActivity()
            if (activity !is SpecialRelationShipActivity) return

            val url = request.url
            // Missing flags default to false.
            val musicView = request.musicView ?: false
            val continuePlay = request.continuePlay ?: false
            // An empty URL skips both the event and the playback.
            if (url.isNotEmpty()) {
                // The event is posted at once; playback starts 500 ms later on TaskExecutor.
                // musicView is passed as openUrl's keepMainActivityVisible and continuePlay as its
                // forceWebPage.
                EventBus.getInstance().post(ShowEvent(12))
                TaskExecutor.postDelayed(
                    Runnable { openUrl(url, musicView, continuePlay) },
                    500L
                )
            }
        }

        override fun isPlayerAvailable(): ApiMessages.BooleanResult {
            val result = ApiMessages.BooleanResult()
            result.setValue(true)
            return result
        }

        override fun getProxyAddress(): ApiMessages.TypedResult {
            val result = ApiMessages.TypedResult()
            // Null reaches the bridge when no proxy is configured.
            result.setValue(getProxyHostPort())
            return result
        }

        override fun copyToClipboard(request: ApiMessages.DomainRequest?) {
            // A null request or query returns without effect; otherwise the text is shown as a
            // toast.
            val content = request?.query ?: return
            ToastUtils.show(content)
        }

        override fun openPrivacyPage() {
            ActivityLauncher.openPrivacyPage(AccountManager2.getInstance().currentActivity())
        }

        override fun notifyRefresh() {
            // Fire-and-forget; listeners on the EventBus decide what refreshes.
            EventBus.getInstance().post(RefreshEvent())
        }

        @SuppressLint("CheckResult")
        override fun getDiskCacheSize(onSuccess: ApiMessages.ResultCallback<ApiMessages.ObjectResult>?) {
            // Sums the same three cache locations that clearDiskCache deletes, off the caller's
            // thread, replying 0 on error.
            Observable2.fromCallable { calculateCacheSize() }
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                    { cacheSize ->
                        if (onSuccess != null) {
                            val result = ApiMessages.ObjectResult()
                            result.setValue(cacheSize)
                            onSuccess.reply(result)
                        }
                    },
                    {
                        if (onSuccess != null) {
                            val result = ApiMessages.ObjectResult()
                            result.setValue(0L)
                            onSuccess.reply(result)
                        }
                    }
                )
        }

        /**
         * Replies 0 every time without reading any path.
         */
        override fun getCachePath(onSuccess: ApiMessages.ResultCallback<ApiMessages.ObjectResult>?) {
            if (onSuccess == null) return
            val result = ApiMessages.ObjectResult()
            result.setValue(0L)
            onSuccess.reply(result)
        }

        override fun setPrivacyAgreed() {
            // Only ever sets true here; no bridge call clears it.
            UserPrefs.setPrivacyAgreed(true)
        }

        override fun handleSettingItem(
            request: ApiMessages.SettingRequest?,
            onSuccess: ApiMessages.ResultCallback<ApiMessages.ObjectResult>?
        ) {
            // Without a callback no change is attempted.
            if (onSuccess == null) return

            // Result codes used across the setting flow: 0 success, -1 bad request, unknown key or
            // network error, -2 not logged in, any other value is the server's API error code.
            if (request == null) {
                val invalidResult = ApiMessages.ObjectResult()
                invalidResult.setValue(-1L)
                onSuccess.reply(invalidResult)
                return
            }

            val key = request.item
            val enabled = request.state
            handleSettingChange(key, enabled, onSuccess)
        }

        override fun sendIntimacyEvent(request: ApiMessages.GiftRequest?) {
            if (request == null) return
            // Both ids must be non-empty; relationName and relationIcon are forwarded unchecked.
            if (request.userId.isNotEmpty() && request.intimacyUid.isNotEmpty()) {
                EventBus.getInstance().post(
                    RelationshipEvent(
                        request.userId,
                        request.relationName,
                        request.relationIcon,
                        request.intimacyUid
                    )
                )
            }
        }

        override fun reportEvent(request: ApiMessages.ReportRequest?) {
            // A null request still produces a report, with empty strings for the name, type and
            // description and null domain and extra.
            val eventName = request?.eventName ?: ""
            val domain = request?.domain
            val type = request?.type ?: ""
            val desc = request?.desc ?: ""
            val extra = request?.extra
            // as? checks only that extra is a Map; key and value types are not verified, and any
            // non-map becomes null.
            @Suppress("UNCHECKED_CAST")
            LogSession.report(eventName, domain, type, desc, extra as? Map<String, Any>)
        }

        override fun trackEvent(request: ApiMessages.LoggerRequest?) {
            // Comparing to false is true only when request and eventName are non-null and
            // eventName is non-empty.
            if (request?.eventName?.isEmpty() == false) {
                // Null or empty params log the event with no builder rather than an empty one.
                val builder =
                    if (request.params.isNullOrEmpty()) null
                    else EventLogger.Builder().putAll(request.params ?: mapOf())
                EventLogger.log(request.eventName, builder)
            }
        }

        // region Setting handlers
        fun handleSettingChange(
            key: String,
            enabled: Boolean,
            onSuccess: ApiMessages.ResultCallback<ApiMessages.ObjectResult>
        ) {
            // Keys are matched exactly; an unrecognised key replies -1 without touching the dialog
            // or the network.
            when (key) {
                "hide_visitor_title" -> changeVisitorHide(enabled, onSuccess)
                "hide_intimacy_title" -> changeIntimacyHide(enabled, onSuccess)
                "invisible_entry" -> changeNobleVisibility(enabled, onSuccess)
                "account_setting_privacy_hide_followers_list_title" ->
                    changeFollowerSwitch(enabled, onSuccess)

                "setting_private_account" -> changePrivateAccount(enabled, onSuccess)
                else -> {
                    val result = ApiMessages.ObjectResult()
                    result.setValue(-1L)
                    onSuccess.reply(result)
                }
            }
        }

        private fun changeVisitorHide(
            isHidden: Boolean,
            onSuccess: ApiMessages.ResultCallback<ApiMessages.ObjectResult>
        ) {
            // Without login no request is sent and no dialog is shown; the reply is -2 and a
            // failed visitor switch is recorded with hide_trace false.
            if (!UserManager.isLoggedIn()) {
                val result = ApiMessages.ObjectResult()
                result.setValue(-2L)
                onSuccess.reply(result)
                sendVisitorSwitchEvent(false, false)
                return
            }

            // The dialog goes up before the request and is taken down only by the callback's
            // onFinish.
            showLoadingDialog()
            // Every toggle uses these same two message strings.
            val successMessage = ResourceUtils.getString(R.string.private_account_changed_success)
            val failMessage = ResourceUtils.getString(R.string.private_account_changed_failed)
            val request = VisitorHide(isHidden)
            val callback = VisitorSwitchCallback(isHidden, successMessage, this, onSuccess, failMessage)
            apiService.updateVisitorHide(request, callback)
        }

        /**
         * Unlike the visitor and follower toggles, no login check is made before sending.
         */
        private fun changeIntimacyHide(
            isHidden: Boolean,
            onSuccess: ApiMessages.ResultCallback<ApiMessages.ObjectResult>
        ) {
            showLoadingDialog()
            val successMessage = ResourceUtils.getString(R.string.private_account_changed_success)
            val failMessage = ResourceUtils.getString(R.string.private_account_changed_failed)
            val request = IntimacyHide(isHidden)
            val callback = IntimacySwitchCallback(successMessage, isHidden, onSuccess, this, failMessage)
            apiService.updateIntimacyHide(request, callback)
        }

        private fun changeNobleVisibility(
            isVisible: Boolean,
            onSuccess: ApiMessages.ResultCallback<ApiMessages.ObjectResult>
        ) {
            showLoadingDialog()
            val successMessage = ResourceUtils.getString(R.string.private_account_changed_success)
            val failMessage = ResourceUtils.getString(R.string.private_account_changed_failed)
            val currentUser = UserManager.currentUser()
            // The server field uses 1 when the user is not visible and 0 when visible; isVisible
            // true sends 0.
            val request = NobleUserVisiableModel(if (!isVisible) 1 else 0)
            // The current user is captured now, so the success path edits this instance even if
            // the session user changes meanwhile.
            val callback = NobleVisibilityCallback(currentUser, isVisible, successMessage, onSuccess, this, failMessage)
            apiService.updateNobleVisible(request, callback)
        }

        private fun changeFollowerSwitch(
            isHidden: Boolean,
            onSuccess: ApiMessages.ResultCallback<ApiMessages.ObjectResult>
        ) {
            if (!UserManager.isLoggedIn()) {
                val result = ApiMessages.ObjectResult()
                result.setValue(-2L)
                onSuccess.reply(result)
                sendFollowerSwitchEvent(false, false)
                return
            }

            showLoadingDialog()
            val successMessage = ResourceUtils.getString(R.string.private_account_changed_success)
            val failMessage = ResourceUtils.getString(R.string.private_account_changed_failed)
            // The request carries the shown state, the inverse of the toggle; isHidden true sends
            // false.
            val request = FollowerShow(!isHidden)
            val callback = FollowerSwitchCallback(isHidden, successMessage, this, onSuccess, failMessage)
            apiService.updateFollowerShow(request, callback)
        }

        fun changePrivateAccount(
            isPrivate: Boolean,
            onSuccess: ApiMessages.ResultCallback<ApiMessages.ObjectResult>
        ) {
            showLoadingDialog()
            val successMessage = ResourceUtils.getString(R.string.private_account_changed_success)
            val failMessage = ResourceUtils.getString(R.string.private_account_changed_failed)
            val currentUser = UserManager.currentUser()
            // Inverted like the follower request: isPrivate true sends false.
            val request = UserIsPublic(!isPrivate)
            val callback = PublicAccountCallback(successMessage, currentUser, onSuccess, this, failMessage)
            apiService.updateUserPublic(request, callback)
        }

        fun showLoadingDialog() {
            // Callers may be on any thread; Android dialogs must be built and shown on the main
            // thread, so the work is posted there.
            TaskExecutor.runOnMain(Runnable { showLoadingDialogOnMain() })
        }
        // endregion

        // region Analytics helpers
        fun sendVisitorSwitchEvent(isSuccess: Boolean, isHidden: Boolean) {
            // Both switch events share the keys hide_trace and is_success under the
            // setting_privacy category.
            val eventData = HashMap<String, Any>()
            eventData["hide_trace"] = isHidden
            eventData["is_success"] = isSuccess
            AnalyticsTracker.getInstance().record("setting_privacy", "visitor_switch", "", eventData)
        }

        fun sendFollowerSwitchEvent(isSuccess: Boolean, isHidden: Boolean) {
            val eventData = HashMap<String, Any>()
            eventData["hide_trace"] = isHidden
            eventData["is_success"] = isSuccess
            AnalyticsTracker.getInstance().record("setting_privacy", "follower_switch", "", eventData)
        }
        // endregion

        // region Internal helpers
        fun clearMemoryCache() {
            // Same body as clearCacheBeforeCount: the memory cache clear is queued on GuideHelper.
            GuideHelper.getInstance().execute { CacheManager.clear() }
        }

        fun clearCacheBeforeCount() {
            GuideHelper.getInstance().execute { CacheManager.clear() }
        }

        /**
         * Deletes the video player, audio player and animation caches in one queued task, the same
         * three locations calculateCacheSize measures.
         */
        fun clearDiskCache() {
            GuideHelper.getInstance().execute {
                VideoPlayer.getInstance().clearCache()
                AudioPlayerManager.getPlayer().clearCache()
                CacheFileUtils.delete(File(MovieAnimView.getCacheDirPath()))
            }
        }

        fun dismissLoadingDialog() {
            TaskExecutor.runOnMain(Runnable { dismissLoadingDialogOnMain() })
        }

        private fun showLoadingDialogOnMain() {
            val activity = AccountManager2.getInstance().currentActivity()
            // A new dialog is created each time, non-cancelable, even when the activity is not
            // alive; it is shown only if the activity is alive.
            loadingDialog = LoadingDialog(activity)
            loadingDialog?.setCancelable(false)
            if (ActivityUtils.isAlive(activity)) {
                loadingDialog?.show()
            }
        }

        private fun dismissLoadingDialogOnMain() {
            val activity = AccountManager2.getInstance().currentActivity()
            // If the current activity is no longer alive the dialog is neither dismissed nor
            // cleared, and the reference stays until a later show replaces it.
            if (loadingDialog != null && ActivityUtils.isAlive(activity)) {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        }

        fun calculateCacheSize(): Long {
            // Adds the three directory sizes; the result is in whatever unit FileSizeUtils.sizeOf
            // returns.
            return FileSizeUtils.sizeOf(VideoPlayer.getInstance().cacheDir()) +
                FileSizeUtils.sizeOf(AudioPlayerManager.getPlayer().cacheDir()) +
                FileSizeUtils.sizeOf(File(MovieAnimView.getCacheDirPath()))
        }

        fun getMemoryCacheSize(): Long {
            return CacheManager.getSize()
        }

        fun getRecordingSize(): Long {
            return sumRecordingSize()
        }

        fun sumRecordingSize(): Long {
            // Drafts are fetched for the current user id; a null or empty list gives 0.
            val drafts = DraftManager.getInstance().getDrafts(UserManager.userId())
            var totalSize = 0L
            if (drafts != null && drafts.size > 0) {
                for (draft in drafts) {
                    // Each size is widened to Long before adding, so the total is held in a Long;
                    // drafts of 1000 and 2500 give 3500.
                    totalSize += draft.recordingFileSize.toLong()
                }
            }
            return totalSize
        }

        private fun openUrl(url: String, keepMainActivityVisible: Boolean, forceWebPage: Boolean) {
            val player = AudioPlayerManager.getPlayer()
            player.play(url, keepMainActivityVisible, forceWebPage)
            // Marks the player as playing right after play is requested, without waiting for
            // playback to begin.
            AudioPlayerManager.getPlayer().setPlaying(true)
        }

        // Returns "host:port" of the active proxy, or null when no proxy is set.
        fun getProxyHostPort(): String? {
            // as? yields null if the service is missing, which then leaves host and port null and
            // the result null.
            val connectivityManager = App.INSTANCE.applicationContext.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as? ConnectivityManager

            val proxyHost: String?
            val proxyPort: Int?

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above the system default proxy is used; older versions read the
                // JVM http.proxyHost and http.proxyPort properties.
                val proxyInfo = connectivityManager?.defaultProxy
                proxyHost = proxyInfo?.host
                proxyPort = proxyInfo?.port
            } else {
                proxyHost = System.getProperty("http.proxyHost")
                // A missing port property becomes -1, which the check below treats as no proxy.
                val rawPort = System.getProperty("http.proxyPort") ?: "-1"
                proxyPort = rawPort.toInt()
            }

            // Both parts are required: host h with port 8080 gives "h:8080", while an empty host
            // or a negative port gives null.
            return if (proxyHost != null && proxyHost.isNotEmpty() && proxyPort != null && proxyPort >= 0) {
                "$proxyHost:$proxyPort"
            } else {
                null
            }
        }

        fun buildRequestUrl(url: String, method: String): String {
            return RequestUrls.build(null, url, method)
        }

        fun getServerAddress(): String {
            // The address comes first, then a slash, then the API path with {language} and
            // {density} filled in; this template has no {flavor} token.
            return "${getDevServerAddress()}/${formatUrlPlaceholders("/api/v17/android/mld/{language}/phone/{density}")}"
        }

        private fun getServerAddress2(): String? {
            // A non-empty developer override stored in AppPrefs wins; otherwise the current
            // flavor's base URL is used.
            val address = AppPrefs.devServerAddress()
            if (!TextUtils.isEmpty(address)) {
                return address
            }
            return AppConfig.currentFlavor().baseUrl
        }

        private fun getDevServerAddress(): String? {
            val address = getServerAddress2()
            StringBuilder().append("getDevServerAddress:::").append(address)
            // An empty address is normalised to null.
            return if (address == null || address.isEmpty()) null else address
        }

        private fun formatUrlPlaceholders(url: String): String {
            // Each token is replaced everywhere it appears; a token absent from the URL is left
            // alone.
            return url
                .replace("{language}", GoogleServices.getLanguageCodeWithCountry())
                .replace("{density}", GoogleServices.getDeviceDensity())
                .replace("{flavor}", AppConfig.currentFlavor().appName)
        }
        // endregion

        // region Shared callbacks
        private class PublicAccountCallback(
            private val successMessage: String,
            private val currentUser: UserModel?,
            private val onSuccess: ApiMessages.ResultCallback<ApiMessages.ObjectResult>,
            private val owner: SettingsHandler,
            private val failMessage: String
        ) : ResponseCallback<BaseResponse>() {
            /**
             * Replies the server code on API error, -1 on network failure and 0 on success; each
             * failure also shows the failure toast.
             */
            override fun onApiError(code: Int, message: String) {
                ToastUtils.show(failMessage)
                val result = ApiMessages.ObjectResult()
                result.setValue(code.toLong())
                onSuccess.reply(result)
            }

            override fun onFinish() {
                owner.dismissLoadingDialog()
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.show(failMessage)
                val result = ApiMessages.ObjectResult()
                result.setValue(-1L)
                onSuccess.reply(result)
            }

            override fun onSuccess(model: BaseResponse) {
                ToastUtils.show(successMessage)
                // Posts the user captured at request time; no field of that user is changed here.
                EventBus.getInstance().post(UserPublicEvent(currentUser))
                val result = ApiMessages.ObjectResult()
                result.setValue(0L)
                onSuccess.reply(result)
            }
        }

        /**
         * Shares the reply codes of PublicAccountCallback and also records a follower_switch
         * analytics event on every outcome.
         */
        private class FollowerSwitchCallback(
            private val isHidden: Boolean,
            private val successMessage: String,
            private val owner: SettingsHandler,
            private val onSuccess: ApiMessages.ResultCallback<ApiMessages.ObjectResult>,
            private val failMessage: String
        ) : ResponseCallback<BaseResponse>() {
            override fun onApiError(code: Int, message: String) {
                ToastUtils.show(failMessage)
                // hide_trace is recorded as the negation of isHidden on every path of this
                // callback.
                owner.sendFollowerSwitchEvent(false, !isHidden)
                val result = ApiMessages.ObjectResult()
                result.setValue(code.toLong())
                onSuccess.reply(result)
            }

            override fun onFinish() {
                owner.dismissLoadingDialog()
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.show(failMessage)
                owner.sendFollowerSwitchEvent(false, !isHidden)
                val result = ApiMessages.ObjectResult()
                result.setValue(-1L)
                onSuccess.reply(result)
            }

            override fun onSuccess(model: BaseResponse) {
                // The preference is written only after the server accepts the change, before the
                // toast and reply.
                UserPrefs.setFollowersHidden(isHidden)
                ToastUtils.show(successMessage)
                owner.sendFollowerSwitchEvent(true, !isHidden)
                val result = ApiMessages.ObjectResult()
                result.setValue(0L)
                onSuccess.reply(result)
            }
        }

        /**
         * Shares the reply codes of PublicAccountCallback and records a visitor_switch event on
         * every outcome.
         */
        private class VisitorSwitchCallback(
            private val isHidden: Boolean,
            private val successMessage: String,
            private val owner: SettingsHandler,
            private val onSuccess: ApiMessages.ResultCallback<ApiMessages.ObjectResult>,
            private val failMessage: String
        ) : ResponseCallback<BaseResponse>() {
            override fun onApiError(code: Int, message: String) {
                ToastUtils.show(failMessage)
                // Failure paths record hide_trace as the negation of isHidden, while the success
                // path records isHidden itself.
                owner.sendVisitorSwitchEvent(false, !isHidden)
                val result = ApiMessages.ObjectResult()
                result.setValue(code.toLong())
                onSuccess.reply(result)
            }

            override fun onFinish() {
                owner.dismissLoadingDialog()
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.show(failMessage)
                owner.sendVisitorSwitchEvent(false, !isHidden)
                val result = ApiMessages.ObjectResult()
                result.setValue(-1L)
                onSuccess.reply(result)
            }

            override fun onSuccess(model: BaseResponse) {
                // Stored only on success, so a failed request leaves the saved visitor setting
                // unchanged.
                UserPrefs.setVisitorHidden(isHidden)
                ToastUtils.show(successMessage)
                owner.sendVisitorSwitchEvent(true, isHidden)
                val result = ApiMessages.ObjectResult()
                result.setValue(0L)
                onSuccess.reply(result)
            }
        }

        /**
         * Same reply codes as the other callbacks; it posts an IntimacyEvent on success and writes
         * no preference.
         */
        private class IntimacySwitchCallback(
            private val successMessage: String,
            private val isHidden: Boolean,
            private val onSuccess: ApiMessages.ResultCallback<ApiMessages.ObjectResult>,
            private val owner: SettingsHandler,
            private val failMessage: String
        ) : ResponseCallback<BaseResponse>() {
            override fun onApiError(code: Int, message: String) {
                ToastUtils.show(failMessage)
                val result = ApiMessages.ObjectResult()
                result.setValue(code.toLong())
                onSuccess.reply(result)
            }

            override fun onFinish() {
                owner.dismissLoadingDialog()
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.show(failMessage)
                val result = ApiMessages.ObjectResult()
                result.setValue(-1L)
                onSuccess.reply(result)
            }

            override fun onSuccess(model: BaseResponse) {
                ToastUtils.show(successMessage)
                EventBus.getInstance().post(IntimacyEvent(isHidden))
                val result = ApiMessages.ObjectResult()
                result.setValue(0L)
                onSuccess.reply(result)
            }
        }

        /**
         * Same reply codes as the other callbacks; on success it edits the captured user object
         * and posts a NobleEvent.
         */
        private class NobleVisibilityCallback(
            private val currentUser: UserModel?,
            private val isVisible: Boolean,
            private val successMessage: String,
            private val onSuccess: ApiMessages.ResultCallback<ApiMessages.ObjectResult>,
            private val owner: SettingsHandler,
            private val failMessage: String
        ) : ResponseCallback<BaseResponse>() {
            override fun onApiError(code: Int, message: String) {
                ToastUtils.show(failMessage)
                val result = ApiMessages.ObjectResult()
                result.setValue(code.toLong())
                onSuccess.reply(result)
            }

            override fun onFinish() {
                owner.dismissLoadingDialog()
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.show(failMessage)
                val result = ApiMessages.ObjectResult()
                result.setValue(-1L)
                onSuccess.reply(result)
            }

            override fun onSuccess(model: BaseResponse) {
                if (currentUser != null) {
                    // The stored flag is the inverse of the requested visibility: isVisible true
                    // sets it to false. A null user skips this step but the event and reply still
                    // go out.
                    currentUser.isNobleVisiable = !isVisible
                }
                ToastUtils.show(successMessage)
                // The event carries the user's noble status and image, falling back to false and
                // an empty string when the user or noble model is null.
                EventBus.getInstance().post(
                    NobleEvent(
                        currentUser?.isNoble ?: false,
                        currentUser?.nobleUserModel?.nobleImage ?: ""
                    )
                )
                val result = ApiMessages.ObjectResult()
                result.setValue(0L)
                onSuccess.reply(result)
            }
        }
        // endregion
    }
}
