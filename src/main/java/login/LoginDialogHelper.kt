package login

import android.content.Context
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.tourist.LoginGuard
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Runs an action that needs an account: [consumer] gets true at once for a logged-in user; a guest
 * is shown the login (the dialog when isDialog, else the page) and [consumer] gets true when they
 * log in, false when they close it. Nothing runs without a context. [eventName] (the click that asked)
 * goes with the login's params, [pageName] stands for [page] when that is not given.
 */
object LoginDialogHelper {
    @JvmStatic
    @JvmOverloads
    fun showLoginDialog(
        context: Context?,
        isDialog: Boolean = false,
        source: String? = null,
        page: String? = null,
        extra: Map<String, Any?>? = null,
        title: String? = null,
        eventName: String? = null,
        pageName: String? = null,
        consumer: (Context, Boolean) -> Unit
    ): Disposable? {
        val ctx = context ?: return null
        val guard = LoginGuard(ctx)
        val params = if (eventName != null) extra.orEmpty() + ("event_name" to eventName) else extra
        val answer: Observable<Boolean> =
            if (title != null) guard.showLogin(isDialog, title) else guard.checkLogin(isDialog, source, page ?: pageName, params)
        return answer.subscribe { consumer(ctx, it) }
    }

    /** The login opened from [currentPage] for [loginSource], as the recording's publish page asks for it. */
    fun showLogin(context: Context?, isDialog: Boolean, loginSource: String?, currentPage: String?, consumer: (Context, Boolean) -> Unit): Disposable? =
        showLoginDialog(context, isDialog, loginSource, currentPage, consumer = consumer)

    @JvmStatic
    @JvmOverloads
    fun checkLogin(context: Context?, isDialog: Boolean = false, source: String? = null, afterLogin: (Context, Boolean) -> Unit): Disposable? =
        showLoginDialog(context, isDialog, source, consumer = afterLogin)

    /** The login for [loginSourceFrom] (what asked), from the page [currentPageInfo] and the login source the page was given. */
    @JvmStatic
    fun showLoginDialog(context: Context?, loginSourceFrom: String?, currentPageInfo: String?, loginSource: String?,
                        openSuccess: (Context, Boolean) -> Unit): Disposable? =
        showLoginDialog(context, false, loginSourceFrom, currentPageInfo, mapOf("login_source" to loginSource), consumer = openSuccess)

    /** The same, naming the button that asked ([interactionButtonType]) and the page's recommend name, as the mix feed's cards do. */
    @JvmStatic
    fun checkLogin(
        context: Context?,
        isDialog: Boolean = false,
        loginSource: String? = null,
        interactionButtonType: String? = null,
        recommendPageName: String? = null,
        afterLogin: (Context, Boolean) -> Unit
    ): Disposable? = showLoginDialog(context, isDialog, loginSource, recommendPageName,
        mapOf("interaction_button_type" to interactionButtonType), consumer = afterLogin)

    /**
     * The login, then the payment a paid effect or template needs, as the recording's publish page asks: [consumer]
     * gets true for a logged-in user with nothing to pay or who is VIP; one who has to pay is sent to the VIP page
     * ([enterFrom] as its source; [trackObj] is the click that asked) and gets false.
     */
    @JvmStatic
    fun checkLoginAndPay(context: Context?, needPay: Boolean, enterFrom: String? = null, trackObj: String? = null,
                         consumer: (Context, Boolean) -> Unit): Disposable? =
        showLoginDialog(context, false, enterFrom, eventName = trackObj) { ctx, loggedIn ->
            val paid = !needPay || UserManager.isVip()
            if (loggedIn && !paid) DeeplinkRouter.open(ctx, DeepLinks.getVipRechargeSourceUrl(enterFrom.orEmpty()))
            consumer(ctx, loggedIn && paid)
        }

    @JvmStatic
    @JvmOverloads
    fun requireLogin(context: Context?, isDialog: Boolean = false, source: String? = null, consumer: (Context, Boolean) -> Unit): Disposable? =
        showLoginDialog(context, isDialog, source, consumer = consumer)

    @JvmStatic
    @JvmOverloads
    fun show(context: Context?, isDialog: Boolean = false, source: String? = null, title: String? = null, consumer: (Context, Boolean) -> Unit): Disposable? =
        showLoginDialog(context, isDialog, source, title = title, consumer = consumer)

    @JvmStatic
    @JvmOverloads
    fun showLoginIfNeeded(context: Context?, isDialog: Boolean = false, source: String? = null, consumer: (Context, Boolean) -> Unit): Disposable? =
        showLoginDialog(context, isDialog, source, consumer = consumer)
}
