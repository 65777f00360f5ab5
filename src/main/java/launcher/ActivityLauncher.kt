package launcher

import analytics.AnalyticsTracker
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import android.os.Bundle
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.manager.ContentConfigManager
import com.lorrenia.quasato.shared.models.event.LoadConfigReason
import io.reactivex.schedulers.Schedulers
import com.lorrenia.quasato.core.toolkit.StringUtils2
import com.lorrenia.quasato.user.connect.bean.ContactsDataModel
import com.lorrenia.quasato.user.connect.bean.ContactsModel
import com.lorrenia.quasato.shared.ad.splash.activity.ATSplashAdActivity

/**
 * What the app's screens ask about the screen changes under way. It follows the activities from
 * its first use on.
 */
object ActivityLauncher : Application.ActivityLifecycleCallbacks {
    /** Set while one activity has paused and none has resumed after it. */
    private var transitioning = false

    init {
        App.registerActivityLifecycleCallbacks(this)
    }

    /** Class names of the screens that nothing may float over (a splash ad covers the screen). */
    @JvmStatic
    fun blockedActivities(): Set<String> = setOf(ATSplashAdActivity::class.java.name)

    /** The camera app is being opened over the current screen: a screen change is under way. */
    @JvmStatic
    fun openCamera() {
        transitioning = true
    }

    /** Opens a chat from a page ([from]: which page, 4 a group's detail page): the group [targetId]'s when [isGroup], else the user's. */
    @JvmStatic
    fun launchChat(context: Context, from: Int, targetId: String, isGroup: Boolean) =
        com.lorrenia.chatlib.chat.ChatActivity.start(context, null, targetId,
            if (isGroup) io.rong.imlib.model.Conversation.ConversationType.GROUP else io.rong.imlib.model.Conversation.ConversationType.PRIVATE)

    /** The login for a guest, over the screen on top. */
    @JvmStatic
    fun login() {
        com.lorrenia.quasato.user.tourist.LoginGuard(App.INSTANCE).checkLogin().subscribe({}, {})
    }

    /** Whether one screen is giving way to another now. */
    @JvmStatic
    fun isTransitioning(): Boolean = transitioning

    /** Opens the page that finds friends among the phone's contacts. */
    @JvmStatic
    fun openContacts(activity: Activity) {
        DeeplinkRouter.open(activity, DeepLinks.getContactsFriendUrl())
    }

    /** The phone's contacts, each with its name and numbers, from the contacts provider; none without the permission. */
    @JvmStatic
    fun getPhoneContacts(): ContactsDataModel {
        val contacts = LinkedHashMap<Long, ContactsModel>()
        try {
            App.INSTANCE.contentResolver.query(
                Phone.CONTENT_URI, arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER), null, null, null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val contact = contacts.getOrPut(cursor.getLong(0)) { ContactsModel(cursor.getString(1)) }
                    cursor.getString(2)?.let { contact.phoneList = contact.phoneList + it }
                }
            }
        } catch (e: SecurityException) {
        }
        return ContactsDataModel().apply { contactUserList = ArrayList(contacts.values) }
    }

    /** Opens the developer page (DevelopActivity), which the search box opens for its hidden keyword. */
    @JvmStatic
    fun openDevelopPage(context: Context) {
        val intent = Intent().setClassName(context, "com.lorrenia.quasato.test.develop.DevelopActivity")
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Opens the web page at [url] (WebPage), as the in-app feedback page does. */
    @JvmStatic
    fun openWebPage(context: Context, url: String) {
        com.lorrenia.quasato.feature.web.WebPage.launchUrl(context, url)
    }

    /** Opens the VIP page (its recharge page). */
    @JvmStatic
    fun openVipPage(activity: Activity) {
        DeeplinkRouter.open(activity, DeepLinks.getVipRechargeDefaultUrl())
    }

    /** Opens the coin recharge page with where the user came from ([source], [page]) and the gift's [params]. */
    @JvmStatic
    fun launchRecharge(activity: Activity, source: String?, page: String?, params: Map<String, String>?) {
        val query = linkedMapOf<String, Any?>("source" to source, "page" to page)
        params?.let { query.putAll(it) }
        DeeplinkRouter.open(activity, StringUtils2.appendParams("sm://recharge", query))
    }

    /** The signed-in user's id, null for none. */
    @JvmStatic
    fun getUserId(): String? = com.lorrenia.quasato.user.UserManager.getUserId()

    /** The signed-in user's country code, "" when none is known. */
    @JvmStatic
    fun getCountryCode(): String = app.session.LoginAccount.countryCode

    /** Opens the coin recharge page for a page that asks for it, with where it came from ([source]). */
    @JvmStatic
    fun openRecharge(activity: Activity?, source: String?) {
        if (activity == null) return
        DeeplinkRouter.open(activity, StringUtils2.appendParams("sm://recharge", mapOf("source" to source)))
    }

    /** Opens [deepLink] as the app's router does; false when it opens nothing. */
    @JvmStatic
    fun openDeepLink(activity: Activity?, deepLink: String?): Boolean = DeeplinkRouter.openDeepLink(activity, deepLink)

    /** Opens the app's home screen (its launcher activity) under a screen that is closing as the last of its task. */
    @JvmStatic
    fun finishToHome(activity: Activity) {
        val home = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        activity.startActivity(home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    /** Opens the main screen; a non-empty [extra] is a link opened over it. */
    @JvmStatic
    fun startMain(context: Context, extra: String?) {
        context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        if (!extra.isNullOrEmpty()) DeeplinkRouter.open(context, extra)
    }

    /** The main screen, with no link over it. */
    @JvmStatic
    fun startHome(context: Context) = startMain(context, null)

    /** Opens the new-user guide's age check; with [isToNuxGuide] the guide's next step follows it. */
    @JvmStatic
    fun launchAgeVerification(activity: Activity, isToNuxGuide: Boolean) =
        com.lorrenia.quasato.activity.childrenprotect.CheckAgeActivity.start(activity, isToNuxGuide)

    /** Opens the new-user guide's step [nextStep] (null: the step still pending). */
    @JvmStatic
    fun launchNextStep(activity: Activity, nextStep: String?) =
        com.lorrenia.quasato.user.model.NextStepHelper.jumpNext(activity, nextStep)

    /** Whether a new user picks interests next: none of the user's tags is kept yet. */
    @JvmStatic
    fun shouldShowInterest(): Boolean = com.lorrenia.quasato.user.UserStore.userTagList.isEmpty()

    /** Opens the link kept from the app's start, once; false when none is kept or it opens nothing. */
    @JvmStatic
    fun openPendingPage(activity: Activity): Boolean {
        val link = app.prefs.AppPrefs.getPendingDeeplink()
        if (!app.prefs.AppPrefs.hasPendingDeeplink() || link.isEmpty()) return false
        app.prefs.AppPrefs.setHasPendingDeeplink(false)
        app.prefs.AppPrefs.setPendingDeeplink("")
        return openDeepLink(activity, link)
    }

    /** The fragment shown last on the top screen (null when the top screen has none). */
    @JvmStatic
    fun currentFragment(): androidx.fragment.app.Fragment? =
        (com.lorrenia.quasato.core.toolkit.ScreenUtils.getTopActivity() as? androidx.fragment.app.FragmentActivity)
            ?.supportFragmentManager?.fragments?.lastOrNull { it.isVisible }

    /** The main screen, under the name the new-user guide's pages call it. */
    @JvmStatic
    fun launchHome(context: Context) = startHome(context)

    /** Loads the content settings again for the user who just logged in ([source]: the step that asks). */
    @JvmStatic
    fun startRequestConfig(context: Context, source: String?) {
        ContentConfigManager.loadContentConfig(LoadConfigReason.LOGIN_IN)
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    /** Another app's screen (the camera, the album) is being opened over this one. */
    @JvmStatic
    fun markExternalLaunch() {
        transitioning = true
    }

    /** The user chose to take a new photo for the avatar. */
    @JvmStatic
    fun logCoverChange() {
        AnalyticsTracker.getTracker().logClick("profile", "change_avatar_camera", "profile", null)
    }

    override fun onActivityPaused(activity: Activity) {
        transitioning = true
    }

    override fun onActivityResumed(activity: Activity) {
        transitioning = false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
