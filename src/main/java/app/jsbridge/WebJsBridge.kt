/*
 * Exposes native app features to web pages by filling the inherited methodHandlers table with
 * named JsMethod handlers that a WebView page can call with a JSON params object and a Promise.
 * Each handler reads its params, then either forwards the request to the optional BridgeHost,
 * calls an app singleton (account, payment, share, feedback, contest, event bus), or subscribes to
 * an Rx stream whose result settles the promise. Asynchronous subscriptions are handed to
 * addDisposable so their lifetime is tied to the bridge. Handlers only exist after registerAll
 * runs, and most of them do nothing when bridgeInterface is null.
 */
package app.jsbridge

import android.app.Activity
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.melodi.android.melodi.R
import com.lorrenia.quasato.chatinterfacelib.bean.JsChatModel
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.contest.ContestManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.calendar.CalendarEvent
import com.lorrenia.quasato.core.toolkit.ext.isAvailable
import com.lorrenia.quasato.core.toolkit.ext.subscribeAndForget
import com.lorrenia.quasato.fragment.DownloadFileDialogFragment
import com.lorrenia.quasato.pay.GooglePayManager
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.shared.web.BoxResultListener
import com.lorrenia.quasato.shared.web.GiftResultListener
import com.lorrenia.quasato.shared.web.JsBridge
import com.lorrenia.quasato.shared.web.JsBridgeLogger
import com.lorrenia.quasato.shared.web.JsMethod
import com.lorrenia.quasato.shared.web.JsSendBoxItem
import com.lorrenia.quasato.shared.web.JsSendBoxModel
import com.lorrenia.quasato.shared.web.JsSendGiftItem
import com.lorrenia.quasato.shared.web.JsSendGiftModel
import com.lorrenia.quasato.shared.security.TokenHelper
import com.lorrenia.quasato.user.connect.bean.BaseConnectModel
import com.lorrenia.quasato.user.connect.bean.FacebookConnectModel
import app.session.LoginApi
import app.session.UserManager
import rx.EventBus
import rx.RxSchedulers
import scheduler.IoScheduler
import event.FamilyInfoUpdateEvent
import event.NobleUpdateEvent
import event.ReloadProfileEvent
import thirdparty.ThirdPartyEvents
import account.AccountComponent
import config.AppConfig
import tuple.PairFactory
import share.ShareCallback
import feedback.FeedbackUtils
import chat.ChatShareSender
import analytics.AnalyticsTracker
import reactive.Observer
import disposable.Disposable
import user.AccountManager2
import org.json.JSONObject
import java.net.URLDecoder

/**
 * JSBridge 实现类，提供所有注册到Webview中的JS方法的实现
 */
class WebJsBridge(activity: Activity, val bridgeInterface: BridgeHost?, jsBridgeLogInterface: JsBridgeLogger?) : JsBridge(activity, jsBridgeLogInterface) {

    companion object

    /** The page's activity (JsBridge's [activity]) under the name these handlers read. */
    private val activity2: Activity? get() = activity

    /**
     * The base class registers its handlers first, then each group below writes into the same
     * methodHandlers map, so a name used here replaces any base handler registered under the same
     * key.
     */
    override fun registerAll() {
        super.registerAll()
        // 注册 日历事件 相关方法
        registerCalendarHandlers()
        // 注册 导航栏 相关方法
        registerNavigationHandlers()
        // 注册分享相关方法
        registerShareHandlers()
        // 注册支付相关方法
        registerPayHandlers()
        // 注册应用相关方法
        registerAppHandlers()
        // 注册用户删除
        registerUserHandlers()
        // 注册第三方登录相关方法
        registerConnectHandlers()
        // 注册私信相关方法
        registerChatHandlers()
        // 注册房间相关方法
        registerGameHandlers()
    }

    private fun registerGameHandlers() {
        // 房间 handler
        methodHandlers["roomParticipate"] = object : JsMethod() {
            // Reads no params and leaves the promise unsettled; the host decides what joining
            // means.
            override fun handle(params: JSONObject, promise: Promise) {
                bridgeInterface?.roomParticipate()
            }
        }
        // 开始匹配
        methodHandlers["startMatchGameMatch"] = object : JsMethod() {
            override fun handle(params: JSONObject, promise: Promise) {
                // getInt throws when sub_room_mode or game_mode is missing or not numeric, which
                // lands in the catch and rejects, so the host is only called with both values
                // present.
                try {
                    val subRoomMode = params.getInt("sub_room_mode")
                    val gimmeGameType = params.getInt("game_mode")
                    bridgeInterface?.startMatchGame(subRoomMode, gimmeGameType)
                } catch (e: Exception) {
                    promise.reject("failed")
                }
            }
        }
        // 快速开始匹配
        methodHandlers["quickStartGameMatch"] = object : JsMethod() {
            // Same pattern as startMatchGameMatch but with one required int; a missing
            // sub_room_mode rejects with "failed".
            override fun handle(params: JSONObject, promise: Promise) {
                try {
                    val subRoomMode = params.getInt("sub_room_mode")
                    bridgeInterface?.quickStartGameMatch(subRoomMode)
                } catch (e: Exception) {
                    promise.reject("failed")
                }
            }
        }
    }

    private fun registerChatHandlers() {
        // 显示私信
        methodHandlers["showChat"] = object : JsMethod() {
            // Builds a chat target only when the page sends an id; without it the host receives
            // null and opens chat without a specific conversation.
            override fun handle(params: JSONObject, promise: Promise) {
                var shareModel: JsChatModel? = null
                if (params.has("id")) {
                    val artistId = getStringOrNull(params, "id")
                    val familyId = getStringOrNull(params, "family_id")
                    val conversationType = getStringOrNull(params, "conversation_type")
                    // conversation_type arrives as a string and is parsed to an int, falling back
                    // to 0 when missing or non-numeric, for example "2" gives 2 and "abc" gives 0.
                    shareModel = JsChatModel(artistId, familyId, conversationType?.toIntOrNull() ?: 0)
                }
                bridgeInterface?.showChat(shareModel)
            }
        }
        // 获取私信未读数
        methodHandlers["getChatCount"] = object : JsMethod() {
            override fun handle(params: JSONObject, promise: Promise) {
                // getString throws when callback_name is absent, so a call without it fails before
                // any event is sent or the count is requested.
                val callbackName: String = params.getString("callback_name")
                eventListener?.sendEvent("getChatCount", callbackName)
                // The count is observed on the main thread so the promise is settled there;
                // ChatCountCallback registers its subscription with this bridge and turns the
                // value or an error into a JSON reply.
                ChatShareSender.getUnreadCount()
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(ChatCountCallback(promise, this@WebJsBridge))
            }
        }

        // 关闭私信
        methodHandlers["closeChat"] = object : JsMethod() {
            override fun handle(params: JSONObject, promise: Promise) {
                bridgeInterface?.closeChat()
            }
        }
    }

    private fun registerConnectHandlers() {
        // 用户FB绑定
        methodHandlers["connectFacebook"] = object : JsMethod() {
            // Connects a Facebook account and answers with the token; any exception thrown while
            // starting the flow rejects the promise.
            override fun handle(params: JSONObject, promise: Promise) {
                try {
                    // The callback is installed before the flow starts so the result can reach
                    // this promise; FacebookConnectCallback clears it again on success or failure.
                    AccountComponent.getInstance().setCallback(FacebookConnectCallback(promise))
                    if (activity2.isAvailable()) {
                        // The flow is started from a Fragment when the host or the logger is one,
                        // otherwise from the activity itself.
                        if (bridgeInterface is Fragment) {
                            AccountComponent.getInstance().connectFacebook(bridgeInterface as Fragment)
                        } else if (logger is Fragment) {
                            AccountComponent.getInstance().connectFacebook(logger as Fragment)
                        } else {
                            AccountComponent.getInstance().connectFacebook(activity2)
                        }
                    }
                } catch (e: Exception) {
                    promise.reject("failed")
                }
            }
        }
    }

    private fun registerUserHandlers() {
        // 用户删除
        methodHandlers["deleteUser"] = object : JsMethod() {
            override fun handle(params: JSONObject, promise: Promise) {
                // The url is required; getString throws when it is missing and nothing is
                // forwarded to the host.
                val agreementUrl = params.getString("url")
                bridgeInterface?.deleteUser(agreementUrl)
            }
        }
    }

    private fun registerAppHandlers() {
        // 获取安装黑名单App
        methodHandlers["getInstalledBlackApps"] = InstalledBlackAppsHandler()

        // 获取安装白名单App
        methodHandlers["getInstalledWhiteApps"] = InstalledWhiteAppsHandler()
        // 应用内反馈
        methodHandlers["appsupport"] = object : JsMethod() {
            // Opens in-app feedback without reading params; the subject joins app name, platform,
            // app version and device id with underscores, such as
            // "<name>_Android_<version>_<deviceId>".
            override fun handle(params: JSONObject, promise: Promise) {
                val subject = ResourceUtils.getString(org.libpag.R.string.app_name) + "_Android_" + AppConfig.getAppVersion() + "_" + AppContext.getDeviceId()
                val localContent = ResourceUtils.getString(R.string.feedback_new_content)
                FeedbackUtils.sendFeedback(activity2, subject, localContent)
            }
        }

        // 厂家token获取
        methodHandlers["getThirdDevicesToken"] = object : JsMethod() {
            // Requests the device token only when an activity is present; the token stream is both
            // subscribed and observed on the IO scheduler, so the promise is resolved off the main
            // thread.
            override fun handle(params: JSONObject, promise: Promise) {
                val activity = activity2
                if (activity != null) {
                    TokenHelper.getDeviceToken(activity)
                            .subscribeOn(IoScheduler.get())
                            .observeOn(IoScheduler.get())
                            .subscribe(
                                    { token ->
                                        promise.resolve(token)
                                    },
                                    { onError(it) }
                            )
                }
            }

            private fun onError(thr: Throwable) {
            }
        }
    }

    private fun registerPayHandlers() {
        // Google内购处理器
        methodHandlers["payGoogle"] = object : JsMethod() {

            // Starts a purchase for the sku sent by the page; a missing sku throws inside the try
            // and rejects before any purchase begins.
            override fun handle(params: JSONObject, promise: Promise) {
                try {
                    val sku = params.getString("sku")
                    // The purchase subscription is registered with the bridge so it can be
                    // disposed together with it, and its boolean result is mapped by onPayResult.
                    addDisposable(GooglePayManager(activity2, sku).purchase().subscribe { result ->
                        onPayResult(promise, result)
                    })
                } catch (e: Exception) {
                    promise.reject("failed")
                }
            }

            // Maps the purchase outcome to the page's contract: true resolves with "success",
            // false rejects with "failed".
            private fun onPayResult(promise: Promise, result: Boolean) {
                if (result) {
                    promise.resolve("success")
                } else {
                    promise.reject("failed")
                }
            }
        }
    }

    private fun registerShareHandlers() {
        // 调用内部分享界面
        methodHandlers["showShareDialog"] = ShowShareDialogHandler()
        // 调用直接分享
        methodHandlers["share"] = object : JsMethod() {
            // With a typeName the page asks for one platform directly; without one the share goes
            // to the in-app chat sharing path. A typeName that matches no listed tag does nothing.
            override fun handle(params: JSONObject, promise: Promise) {
                val shareModelBuilder = buildShareParams(params)
                val typeName = getStringOrNull(params, "typeName")
                if (!StringUtils.isEmpty(typeName)) {
                    when (typeName) {
                        ShareType.TYPE_WHATSAPP.tag -> { // 调用WhatsApp分享
                            // WhatsApp, Instagram and Messenger are checked for installation
                            // first, using an identifier from resources, and show an error toast
                            // instead of sharing when absent; Facebook, Twitter, SMS and email are
                            // shared without a check.
                            if (ScreenUtils2.isAppInstalled(ResourceUtils.getString(R.string.share_type_whatsapp))) {
                                shareTo(false, activity2, ShareType.TYPE_WHATSAPP.typeId, shareModelBuilder, null)
                            } else {
                                ToastUtils.showShortRes(R.string.common_tip_share_error)
                            }
                        }
                        ShareType.TYPE_FACEBOOK.tag -> { // 调用Facebook分享
                            shareTo(false, activity2, ShareType.TYPE_FACEBOOK.typeId, shareModelBuilder, null)
                        }
                        ShareType.TYPE_INSTAGRAM.tag -> { // 调用Instegram分享
                            if (ScreenUtils2.isAppInstalled(ResourceUtils.getString(R.string.share_type_instagram))) {
                                shareTo(false, activity2, ShareType.TYPE_INSTAGRAM.typeId, shareModelBuilder, null)
                            } else {
                                ToastUtils.showShortRes(R.string.common_tip_share_error)
                            }
                        }
                        ShareType.TYPE_TWITTER.tag -> { // 调用Twitter分享
                            shareTo(false, activity2, ShareType.TYPE_TWITTER.typeId, shareModelBuilder, null)
                        }
                        ShareType.TYPE_MESSAGE.tag -> { // 调用短信分享
                            shareTo(false, activity2, ShareType.TYPE_MESSAGE.typeId, shareModelBuilder, null)
                        }
                        ShareType.TYPE_MESSENGER.tag -> { // 调用Messenger分享
                            if (ScreenUtils2.isAppInstalled(ResourceUtils.getString(R.string.share_type_messenger))) {
                                shareTo(false, activity2, ShareType.TYPE_MESSENGER.typeId, shareModelBuilder, null)
                            } else {
                                ToastUtils.showShortRes(R.string.common_tip_share_error)
                            }
                        }
                        ShareType.TYPE_EMAIL.tag -> { // 调用邮箱分享
                            shareTo(false, activity2, ShareType.TYPE_EMAIL.typeId, shareModelBuilder, null)
                        }
                    }
                } else {
                    // When the page sends no title, one is built from a string template filled
                    // with the host's current page title, so the chat share always carries some
                    // title text.
                    var title: String? = shareModelBuilder.title
                    if (TextUtils.isEmpty(title)) {
                        title = ResourceUtils.getString(R.string.share_web_activity_title_template, bridgeInterface?.getTitle())
                    }
                    ShareDialogHelper.shareRecordingToChat(title, shareModelBuilder.content, shareModelBuilder.imageUrl,
                            shareModelBuilder.link, true, shareModelBuilder.shareSource,
                            shareModelBuilder.hidden, true, shareModelBuilder.inStationShareLink)
                }
            }

        }
        // 显示分享按钮
        methodHandlers["showShareButton"] = object : JsMethod() {
            // Offers only WhatsApp and Facebook as direct targets; without a typeName it asks the
            // host to show a share button holding the parsed content instead of sharing
            // immediately.
            override fun handle(params: JSONObject, promise: Promise) {
                val shareModelBuilder = buildShareParams(params)
                val typeName = getStringOrNull(params, "typeName")
                if (!StringUtils.isEmpty(typeName)) {
                    when (typeName) {
                        ShareType.TYPE_WHATSAPP.tag -> { // 调用WhatsApp分享
                            shareTo(false, activity2, ShareType.TYPE_WHATSAPP.typeId, shareModelBuilder, null)
                        }
                        ShareType.TYPE_FACEBOOK.tag -> { // 调用Facebook分享
                            shareTo(false, activity2, ShareType.TYPE_FACEBOOK.typeId, shareModelBuilder, null)
                        }
                    }
                } else {
                    var title: String? = shareModelBuilder.title
                    if (TextUtils.isEmpty(title)) {
                        title = ResourceUtils.getString(R.string.share_web_activity_title_template, bridgeInterface?.getTitle())
                    }
                    bridgeInterface?.showShareButton(ShareButtonInfo(title, shareModelBuilder.content, shareModelBuilder.imageUrl,
                            shareModelBuilder.link, true, shareModelBuilder.inStationShareLink))
                }
            }
        }
        // 调用直接分享
        methodHandlers["vip_share"] = object : JsMethod() {
            // Like share but passes true as the isVip flag to shareTo, supports only WhatsApp and
            // Facebook, and without a typeName hands the raw title to the system-style share
            // without the page-title fallback.
            override fun handle(params: JSONObject, promise: Promise) {
                val shareModelBuilder = buildShareParams(params)
                val typeName = getStringOrNull(params, "typeName")
                if (!StringUtils.isEmpty(typeName)) {
                    when (typeName) {
                        ShareType.TYPE_WHATSAPP.tag -> { // 调用WhatsApp分享
                            shareTo(true, activity2, ShareType.TYPE_WHATSAPP.typeId, shareModelBuilder, null)
                        }
                        ShareType.TYPE_FACEBOOK.tag -> { // 调用Facebook分享
                            shareTo(true, activity2, ShareType.TYPE_FACEBOOK.typeId, shareModelBuilder, null)
                        }
                    }
                } else {
                    ShareDialogHelper.shareToOtherApps(shareModelBuilder.title, shareModelBuilder.content, shareModelBuilder.imageUrl,
                            shareModelBuilder.link, shareModelBuilder.shareSource)
                }
            }
        }
        // 分享到指定场景
        methodHandlers["shareTarget"] = object : JsMethod() {
            // Does nothing when typeName is null or empty; otherwise tries a direct share and
            // falls back to the chat share dialog.
            override fun handle(params: JSONObject, promise: Promise) {
                val typeName = getStringOrNull(params, "typeName")
                if (typeName != null && !StringUtils.isEmpty(typeName)) {
                    shareParamsToTarget(typeName, buildShareParams(params), promise)
                }
            }

            // success marks that a direct share was started; it stays false for an uninstalled
            // WhatsApp, Instagram or Messenger and for any unknown tag, which sends the call to
            // the fallback.
            private fun shareParamsToTarget(typeName: String, shareModelBuilder: ShareParams, promise: Promise) {
                // 未能直接分享时回退到分享弹框
                var success: Boolean = false
                when (typeName) {
                    ShareType.TYPE_WHATSAPP.tag -> {
                        if (ScreenUtils2.isAppInstalled(ResourceUtils.getString(R.string.share_type_whatsapp))) {
                            shareTo(false, activity2, ShareType.TYPE_WHATSAPP.typeId, shareModelBuilder, null)
                            success = true
                        }
                    }
                    ShareType.TYPE_FACEBOOK.tag -> {
                        shareTo(false, activity2, ShareType.TYPE_FACEBOOK.typeId, shareModelBuilder, null)
                        success = true
                    }
                    ShareType.TYPE_INSTAGRAM.tag -> {
                        if (ScreenUtils2.isAppInstalled(ResourceUtils.getString(R.string.share_type_instagram))) {
                            shareTo(false, activity2, ShareType.TYPE_INSTAGRAM.typeId, shareModelBuilder, null)
                            success = true
                        }
                    }
                    ShareType.TYPE_TWITTER.tag -> {
                        shareTo(false, activity2, ShareType.TYPE_TWITTER.typeId, shareModelBuilder, null)
                        success = true
                    }
                    ShareType.TYPE_MESSAGE.tag -> {
                        shareTo(false, activity2, ShareType.TYPE_MESSAGE.typeId, shareModelBuilder, null)
                        success = true
                    }
                    ShareType.TYPE_MESSENGER.tag -> {
                        if (ScreenUtils2.isAppInstalled(ResourceUtils.getString(R.string.share_type_messenger))) {
                            shareTo(false, activity2, ShareType.TYPE_MESSENGER.typeId, shareModelBuilder, null)
                            success = true
                        }
                    }
                    ShareType.TYPE_EMAIL.tag -> {
                        shareTo(false, activity2, ShareType.TYPE_EMAIL.typeId, shareModelBuilder, null)
                        success = true
                    }
                }
                // A direct share returns here without settling the promise; only the fallback path
                // below resolves it.
                if (success) {
                    return
                }
                // Fallback uses the same title rule as share: an empty title is replaced by the
                // template filled with the host page title.
                var title: String? = shareModelBuilder.title
                if (TextUtils.isEmpty(title)) {
                    title = ResourceUtils.getString(R.string.share_web_activity_title_template, bridgeInterface?.getTitle())
                }
                ShareDialogHelper.shareRecordingToChat(title, shareModelBuilder.content, shareModelBuilder.imageUrl,
                        shareModelBuilder.link, true, shareModelBuilder.shareSource,
                        shareModelBuilder.hidden, true, shareModelBuilder.inStationShareLink)
                // Resolves with the literal text "null" to signal that the fallback dialog was
                // shown.
                promise.resolve("null")
            }
        }
    }

    private fun registerNavigationHandlers() {
        methodHandlers["setTitle"] = object : JsMethod() {
            // getString throws when title is missing; there is no try here, so the exception
            // leaves handle and the host is not called.
            override fun handle(params: JSONObject, promise: Promise) {
                val title = params.getString("title")
                bridgeInterface?.setTitle(title)
            }
        }
        methodHandlers["setNavigationColor"] = object : JsMethod() {
            // The color is passed to the host as the raw string the page sent; no parsing happens
            // here.
            override fun handle(params: JSONObject, promise: Promise) {
                val color = params.getString("color")
                bridgeInterface?.setNavigationColor(color)
            }
        }
        methodHandlers["showNavigation"] = object : JsMethod() {
            override fun handle(params: JSONObject, promise: Promise) {
                // getBoolean throws for a missing show key, so the navigation bar state only
                // changes when the page sends it.
                val show = params.getBoolean("show")
                bridgeInterface?.showNavigation(show)
            }
        }
        methodHandlers["showLoadingDialog"] = object : JsMethod() {
            // Same contract as showNavigation: a required show boolean forwarded unchanged to the
            // host.
            override fun handle(params: JSONObject, promise: Promise) {
                val show = params.getBoolean("show")
                bridgeInterface?.showLoadingDialog(show)
            }
        }
        methodHandlers["setNavigationTextColor"] = object : JsMethod() {
            // The text color string is forwarded unchanged, like setNavigationColor.
            override fun handle(params: JSONObject, promise: Promise) {
                val color = params.getString("color")
                bridgeInterface?.setNavigationTextColor(color)
            }
        }
        methodHandlers["close"] = object : JsMethod() {
            override fun handle(params: JSONObject, promise: Promise) {
                // Reads no params and leaves the promise unsettled; closing is left entirely to
                // the host.
                bridgeInterface?.close()
            }
        }
        methodHandlers["statusBarStyle"] = object : JsMethod() {
            override fun handle(params: JSONObject, promise: Promise) {
                // The boolean is read from a key named statusBarStyle; a missing or non-boolean
                // value rejects with "failed".
                try {
                    val isblack = params.getBoolean("statusBarStyle")
                    bridgeInterface?.setStatusBarStyle(isblack)
                } catch (e: Exception) {
                    promise.reject("failed")
                }
            }
        }
        methodHandlers["download"] = object : JsMethod() {
            // Shows a download dialog for one url; errors are printed and the promise is never
            // rejected.
            override fun handle(params: JSONObject, promise: Promise) {
                try {
                    val url = params.getString("url") ?: return
                    val activity = activity2 ?: return
                    // A destroyed or finishing activity is skipped because a fragment transaction
                    // on it would fail.
                    if (activity.isDestroyed || activity.isFinishing) return
                    // Only an AppCompatActivity has the supportFragmentManager the dialog needs;
                    // other activities silently get no dialog.
                    if (activity is AppCompatActivity) {
                        DownloadFileDialogFragment.newInstance(listOf(url), null, true, null, null)?.show(activity.supportFragmentManager, "")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        methodHandlers["sendGift"] = object : JsMethod() {
            override fun handle(params: JSONObject, promise: Promise) {
                // Uses opt getters, so missing keys become 0 or an empty string rather than
                // errors; a call with no params still reaches the host with giftId 0 and count 0.
                try {
                    val sendGiftModel = JsSendGiftModel()
                    sendGiftModel.item = JsSendGiftItem(
                            params.optInt("giftId"),
                            params.optInt("count"),
                            params.optLong("toUserId"),
                            params.optString("h5_game"),
                            params.optInt("h5_game_gold")
                    )
                    // The promise travels inside the model so the host can answer later through
                    // GiftResultCallback.
                    sendGiftModel.callback = GiftResultCallback(promise)
                    bridgeInterface?.sendGift(sendGiftModel)
                } catch (e: Exception) {
                    promise.reject("failed")
                }
            }
        }
        methodHandlers["sendBox"] = object : JsMethod() {
            override fun handle(params: JSONObject, promise: Promise) {
                try {
                    // Same pattern as sendGift: optional fields default to 0 and the promise is
                    // resolved by BoxResultCallback when the host reports a result.
                    val sendBoxModel = JsSendBoxModel()
                    sendBoxModel.item = JsSendBoxItem(
                            params.optInt("boxId"),
                            params.optLong("toUserId"),
                            params.optInt("h5_box_gold")
                    )
                    sendBoxModel.callback = BoxResultCallback(promise)
                    bridgeInterface?.sendBox(sendBoxModel)
                } catch (e: Exception) {
                    promise.reject("failed")
                }
            }
        }
        methodHandlers["showGiftPanel"] = object : JsMethod() {
            override fun handle(params: JSONObject, promise: Promise) {
                // Unlike sendGift, both ids are required; getInt throws for a missing key and the
                // promise is rejected.
                try {
                    val giftId = params.getInt("gift_id")
                    val panelType = params.getInt("gift_panel_type")
                    bridgeInterface?.showGiftPanel(giftId, panelType)
                } catch (e: Exception) {
                    promise.reject("failed")
                }
            }
        }
    }

    private fun registerCalendarHandlers() {
        // 发送事件 handler
        methodHandlers["sendEvent"] = SendEventHandler()
        // 参加比赛 handler
        methodHandlers["joinedContest"] = JoinedContestHandler()
        // 添加日历事件 handler
        methodHandlers["addCalendar"] = object : JsMethod() {
            // optString returns text for missing keys, and the check treats the literal "null" the
            // same as empty, so a deeplink is appended only when one was really sent.
            override fun handle(params: JSONObject, promise: Promise) {
                try {
                    var description = params.optString("description")
                    val deeplink = params.optString("deeplink")
                    if (deeplink != "null" && deeplink.isNotEmpty()) {
                        // The deeplink arrives URL-encoded and is decoded as UTF-8 before being
                        // added on a new line under the description.
                        description = description + "\n" + URLDecoder.decode(deeplink, "UTF-8")
                    }
                    // start and end are sent in seconds and multiplied by 1000 for milliseconds,
                    // for example 1000 becomes 1000000; missing values become 0.
                    val calendarEvent = CalendarEvent(
                            params.optString("title"),
                            description,
                            null,
                            params.optLong("start") * 1000,
                            params.optLong("end") * 1000
                    )
                    bridgeInterface?.addCalendarEvent(calendarEvent)
                } catch (e: Exception) {
                    promise.reject("failed")
                }
            }
        }
        // 结束页面并跳回首页
        methodHandlers["finishAndJumpToMainPage"] = object : JsMethod() {
            // Reads no params; the host finishes the page and returns to the main page.
            override fun handle(params: JSONObject, promise: Promise) {
                bridgeInterface?.finishAndJumpToMainPage()
            }
        }
    }

    /**
     * 构建分享的参数
     *
     * @param params 解析完的参数
     * @return 初步构建的分享参数
     */
    private fun buildShareParams(params: JSONObject): ShareParams {
        // Every field goes through getStringOrNull, and some keys are renamed: img becomes
        // imageUrl, source becomes shareSource, linkInApp becomes inStationShareLink.
        val title = getStringOrNull(params, "title")
        val content = getStringOrNull(params, "content")
        val imageUrl = getStringOrNull(params, "img")
        val link = getStringOrNull(params, "link")
        val shareSource = getStringOrNull(params, "source")
        val hidden = getStringOrNull(params, "hidden")
        val inStationShareLink = getStringOrNull(params, "linkInApp")
        // A fresh ShareParams is built on each call, so handlers never share one instance between
        // requests.
        val shareModelBuilder = ShareParams()
        shareModelBuilder.title = title
        shareModelBuilder.content = content
        shareModelBuilder.imageUrl = imageUrl
        shareModelBuilder.link = link
        shareModelBuilder.shareSource = shareSource
        shareModelBuilder.hidden = hidden
        shareModelBuilder.inStationShareLink = inStationShareLink
        return shareModelBuilder
    }

    /**
     * 直接分享到指定平台并上报
     *
     * @param activity   分享所处于的页
     * @param shareId    要跳转的分享id
     * @param shareModel 分享参数
     * @param callback   分享点击回调
     */
    fun shareTo(isVip: Boolean, activity: Activity?, shareId: Int, shareModel: ShareParams, callback: ShareCallback?) {
        // The analytics event is sent right after the share call regardless of its outcome, tagged
        // with the current user id and name and the share source taken from the params.
        ShareDialogHelper.shareDirect(isVip, activity, shareId, shareModel, callback)
        AnalyticsTracker.getInstance().trackEvent(AccountManager2.getInstance().getUserId(), "show", "share",
                AccountManager2.getInstance().getUserName(), mapOf(PairFactory.create("share_source", shareModel.shareSource)))
    }

    /**
     * 已安装黑名单App Handler
     */
    class InstalledBlackAppsHandler : JsMethod() {
        /**
         * Resolves with a JSON string whose soft_black value is the text form of the label list.
         */
        override fun handle(params: JSONObject, promise: Promise) {
            val labels = ArrayList<CharSequence>()
            val blackListString = String.format("{\"soft_black\": \"%s\"}", labels)
            promise.resolve(blackListString)
        }
    }

    /**
     * 已安装白名单App Handler
     */
    class InstalledWhiteAppsHandler : JsMethod() {
        /**
         * Resolves with a JSON string whose soft_white value is the text form of the label list.
         */
        override fun handle(params: JSONObject, promise: Promise) {
            val labels = ArrayList<CharSequence>()
            val whiteListString = String.format("{\"soft_white\": \"%s\"}", labels)
            promise.resolve(whiteListString)
        }
    }

    /**
     * 显示分享弹框的handler
     */
    class ShowShareDialogHandler : JsMethod() {
        /**
         * Hands the raw params to a new ShareDialogPresenter and leaves the promise unsettled.
         */
        override fun handle(params: JSONObject, promise: Promise) {
            ShareDialogPresenter().show(params)
        }
    }

    class GiftResultCallback(private val promise: JsMethod.Promise) : GiftResultListener {
        /**
         * Passes the host's result string to the page unchanged.
         */
        override fun onResult(result: String) {
            promise.resolve(result)
        }
    }

    class BoxResultCallback(private val promise: JsMethod.Promise) : BoxResultListener {
        /**
         * Passes the host's result string to the page unchanged, the box counterpart of
         * GiftResultCallback.
         */
        override fun onResult(result: String) {
            promise.resolve(result)
        }
    }

    class FacebookConnectCallback(private val promise: JsMethod.Promise) : ThirdPartyEvents.Callback {
        /**
         * Clears the shared account callback before settling, so a later connect call does not
         * reach this promise.
         */
        override fun onFailure() {
            AccountComponent.getInstance().setCallback(null)
            promise.reject("failed")
        }

        /**
         * Only a FacebookConnectModel yields a token; any other model type rejects, and the token
         * is wrapped as {"token": "<value>"}.
         */
        override fun <T : BaseConnectModel> onSuccess(t: T) {
            AccountComponent.getInstance().setCallback(null)
            if (t is FacebookConnectModel) {
                val token = t.token
                val tokenString = String.format("{\"token\": \"%s\"}", token)
                promise.resolve(tokenString)
            } else {
                promise.reject("failed")
            }
        }
    }

    class ChatCountCallback(private val promise: JsMethod.Promise, private val bridge: WebJsBridge) : Observer<Int> {

        /**
         * Registers the subscription with the bridge so the pending count request can be disposed
         * along with the bridge.
         */
        override fun onSubscribe(d: Disposable?) {
            d?.let {
                bridge.addDisposable(it)
            }
        }

        override fun onNext(unreadNum: Int) {
            // The count is quoted, so the page receives a string value, for example 3 gives
            // {"count": "3"}.
            val result = String.format("{\"count\": \"%d\"}", unreadNum)
            promise.resolve(result)
        }

        /**
         * An error is answered as a count of 0 instead of a rejection, so the page always gets a
         * numeric reply.
         */
        override fun onError(e: Throwable?) {
            val count = String.format("{\"count\": \"%d\"}", 0)
            promise.resolve(count)
        }

        override fun onComplete() {
        }
    }

    class SendEventHandler : JsMethod() {
        /**
         * Each known event name triggers one broadcast or refresh and unknown names are ignored;
         * the checks are separate ifs, but one string can match only one of them.
         */
        override fun handle(params: JSONObject, promise: Promise) {
            val event = params.getString("event")
            if ("reloadProfileData" == event) {
                val reloadProfileEvent = ReloadProfileEvent()
                EventBus.getDefault().post(reloadProfileEvent)
            }
            if ("updateNobleUserData" == event) {
                // noble_icon is required for this event; getString throws when it is missing and
                // no update is posted.
                val nobleImage = params.getString("noble_icon")
                val nobleUpdateEvent = NobleUpdateEvent(true, nobleImage)
                EventBus.getDefault().post(nobleUpdateEvent)
            }
            if ("updateFamilyInfo" == event) {
                val familyInfoUpdateEvent = FamilyInfoUpdateEvent()
                EventBus.getDefault().post(familyInfoUpdateEvent)
            }
            if ("refreshIntimacyData" == event) {
                // Falls back to an empty user id when no user is logged in; the result of the
                // refresh is not awaited.
                LoginApi.refreshIntimacy(UserManager.getCurrentUserId() ?: "").subscribeAndForget()
            }
        }
    }

    class JoinedContestHandler : JsMethod() {
        override fun handle(params: JSONObject, promise: Promise) {
            // The joined flag is set before listeners are notified, so anything reacting to the
            // notification already sees the joined state.
            ContestManager.setJoined(true)
            ContestManager.notifyJoined()
        }
    }
}
