/*
 * Runs startup work that sets up user state, the Twitter SDK and session handlers. create
 * initializes UserManager, hands handlers to UserSession's login and logout observables, reacts to
 * content config change events, configures Twitter and initializes AshesService. The login handler
 * resets per-user state and re-syncs push, records, audio effects and filters. The logout handler
 * sends a V1 or V2 logout request, clears cached user data, posts LoggedOutEvent and relaunches
 * the launch activity in a fresh task.
 */
package com.lorrenia.quasato.startup.components

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import com.melodi.android.melodi.R
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import com.lorrenia.baserecord.RecordFilterManager
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.baserecord.manager.RecordManager
import com.lorrenia.quasato.ashes.AshesService
import com.lorrenia.quasato.common.CommonUtils
import com.lorrenia.quasato.common.UserManager
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.cache.PreferenceCache
import com.lorrenia.quasato.core.toolkit.ext.subscribeSilently
import com.lorrenia.quasato.hashtag.AtUserHistoryManager
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.push.recommend.RecommendNotificationService
import com.lorrenia.quasato.push.util.PushConfigManager
import com.lorrenia.quasato.push.util.PushSettings
import com.lorrenia.quasato.shared.abtest.SMMaoEffectManager
import com.lorrenia.quasato.shared.models.event.ContentConfigChangeEvent
import com.lorrenia.quasato.user.UserSession
import com.lorrenia.quasato.user.model.DeviceRequest
import com.lorrenia.startup.AppInitializer
import album.AlbumEvents
import api.ServiceProvider
import app.AppInfo
import bucket.BucketViewModel
import config.AppConfig
import event.LoggedOutEvent
import executor.BackgroundExecutor
import feature.FeatureFlags
import infra.CacheManager
import infra.EventBus
import infra.RxSchedulers
import messaging.PushRegistrar
import profile.UserProfileNavigator
import report.ErrorReporter
import store.DataStore

/**
 * 异步初始化器
 */
class AsyncInitializer: AppInitializer<Unit>() {
    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }

    /**
     * UserManager.init comes first; the logout handler registered next later calls
     * UserManager.getInstance().clear().
     */
    override fun create(context: Context) {
        UserManager.init()
        registerLoginEvent(context)
        registerLogoutEvent(context)
        initTwitter(context)
        AshesService.initialize()
    }

    private fun initTwitter(context: Context) {
        // The key and secret come from string resources. The DEBUG logger level and debug(true)
        // are fixed here rather than chosen per build.
        val consumerKey = context.getString(R.string.sm_twitter_key)
        val consumerSecret = context.getString(R.string.sm_twitter_secret)
        Twitter.initialize(TwitterConfig.Builder(context).logger(DefaultLogger(Log.DEBUG)).twitterAuthConfig(TwitterAuthConfig(consumerKey, consumerSecret)).debug(true).build())
    }

    @SuppressLint("CheckResult")
    private fun registerLoginEvent(context: Context) {
        UserSession.observeLogin().O0 {
            // Only the reset and refresh are guarded: an exception there is logged, and the rest
            // of the login work still runs. Later steps have no such guard.
            try {
                BucketViewModel.reset()
                CommonUtils.refresh()
            } catch (e: Exception) {
                AppLogger.e(e)
            }
            // Both push flags are set before registration is queued on the background executor, so
            // the handler does not wait on PushRegistrar.register.
            PushSettings.setPendingRegister(true)
            PushSettings.setPendingReport(true)
            // it is the value emitted by observeLogin, and its userID is handed to ErrorReporter
            // for the new session.
            ErrorReporter.setUserId(it.userID)
            BackgroundExecutor.getInstance().execute { PushRegistrar.register(context) }
            UserProfileNavigator.onLogin()
            if (FeatureFlags.isEnabled()) {
                PushConfigManager.update()
            }
            AtUserHistoryManager.reload()
            RecordManager.getInstance().syncLocal()
            RecordManager.getInstance().syncRemote()
            AudioEffectManager.getInstance().refresh()
            RecordFilterManager.loadFiltersFromServer()
            SMMaoEffectManager.refresh()
        }
        // Besides login, every ContentConfigChangeEvent from the event bus also leads to
        // CommonUtils.refresh.
        EventBus.getInstance().toObservable(ContentConfigChangeEvent::class.java).w0(q71.a_2.a())
            .O0 { CommonUtils.refresh() }
    }

    private fun registerLogoutEvent(context: Context) {
        // The event is destructured by position; its second component is ignored. Reordering the
        // event's components would silently bind the wrong values to preSession, ivKey, auth or
        // dIdkey.
        UserSession.observeLogout().O0 { logoutEvent ->
            val (user, _, loginEvent, preSession, ivKey, auth, dIdkey) = logoutEvent
            // V1 needs both session and key, otherwise fall back to V2
            if (preSession.isNullOrEmpty() || ivKey.isNullOrEmpty()) {
                // V2 sends auth and adds dIdkey to its DeviceRequest, while V1 sends preSession
                // and ivKey and leaves dIdkey out. For example, preSession set with ivKey null
                // takes this V2 branch.
                ServiceProvider.getClient().getApiService()
                    .logoutV2(auth, user?.userID, DeviceRequest(user?.userID, AppConfig.getDeviceId(), loginEvent, dIdkey))
            } else {
                ServiceProvider.getClient().getApiService()
                    .logoutV1(preSession, ivKey, user?.userID, DeviceRequest(user?.userID, AppConfig.getDeviceId(), loginEvent))
            }.q(RxSchedulers.applySchedulers())
                .subscribeSilently()
            // Playback is stopped here without a check, and again below only if isPlaying still
            // reports true after the stores are cleared.
            PlayerManager.getInstance().stop()
            BucketViewModel.reset()
            // The cache key is "meprofile:" plus the user id. With a null user, Kotlin string
            // concatenation yields "meprofile:null".
            CacheManager.getInstance().remove("meprofile:" + user?.userID)
            DataStore.getInstance().clear()
            UserManager.getInstance().clear()
            AlbumEvents.getInstance().clear()
            PreferenceCache.getInstance().remove(context, "anonymousId")
            // The event is posted after the caches, stores and anonymousId preference are cleared,
            // so listeners run with that data already gone.
            EventBus.getInstance().post(LoggedOutEvent())
            if (PlayerManager.getInstance().isPlaying()) {
                PlayerManager.getInstance().stop()
            }
            RecommendNotificationService.stop(context)
            // CLEAR_TASK together with NEW_TASK drops the existing task and makes the launch
            // activity the root of a new one. NEW_TASK is also needed because context need not be
            // an Activity.
            val intent = Intent(context, AppInfo.getLaunchActivityClass()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
