package com.lorrenia.quasato.user.tourist

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import io.reactivex.Observable

/**
 * Guards an action that needs an account: a user logged in with one passes at once (true); anyone
 * else (a guest) is shown the login page, and the answer comes when they log in (true) or close the
 * page (false). [isDialog] picks the login dialog over the full login page.
 */
class LoginGuard(private val context: Context?) {

    @JvmOverloads
    fun checkLogin(
        isDialog: Boolean = false, source: String? = null, page: String? = null, extra: Map<String, Any?>? = null,
        loginTip: String? = null
    ): Observable<Boolean> {
        if (UserManager.isRealLogined()) return Observable.just(true)
        val ctx = context ?: return Observable.just(false)
        return Observable.merge(UserManager.loginEvents().map { true }, UserManager.loginCancelEvents().map { false })
            .take(1)
            .doOnSubscribe { openLogin(ctx, isDialog, source, page, extra, loginTip) }
    }

    @JvmOverloads
    fun requireLogin(isDialog: Boolean = false, source: String? = null): Observable<Boolean> = checkLogin(isDialog, source)

    @JvmOverloads
    fun request(isDialog: Boolean = false): Observable<Boolean> = checkLogin(isDialog)

    @JvmOverloads
    fun check(isDialog: Boolean = false, source: String? = null): Observable<Boolean> = checkLogin(isDialog, source)

    @JvmOverloads
    fun requestLogin(isDialog: Boolean = false, source: String? = null): Observable<Boolean> = checkLogin(isDialog, source)

    @JvmOverloads
    fun guard(isDialog: Boolean = false, source: String? = null): Observable<Boolean> = checkLogin(isDialog, source)

    /** As showLogin: [title] (the friend search's follow asks with one) shown on the login page. */
    @JvmOverloads
    fun show(isDialog: Boolean = false, title: String? = null): Observable<Boolean> = showLogin(isDialog, title)

    /** As checkLogin, with [title] shown on the login page. */
    @JvmOverloads
    fun showLogin(isDialog: Boolean = false, title: String? = null): Observable<Boolean> {
        if (UserManager.isRealLogined()) return Observable.just(true)
        val ctx = context ?: return Observable.just(false)
        return Observable.merge(UserManager.loginEvents().map { true }, UserManager.loginCancelEvents().map { false })
            .take(1)
            .doOnSubscribe { openLogin(ctx, isDialog, null, null, null, title) }
    }

    /** Opens the login (dialog or page) at once for a user not logged in; the answer is not awaited. */
    fun showLoginDialog(isDialog: Boolean = false, loginSource: String? = null, loginPage: String? = null) {
        if (!UserManager.isRealLogined()) context?.let { openLogin(it, isDialog, loginSource, loginPage, null, null) }
    }

    fun showLoginGuide(isDialog: Boolean, title: String?): Observable<Boolean> = showLogin(isDialog, title)

    /** The login dialog, as showLogin(true), not yet subscribed (the communities page's create button starts it with showSafely). */
    fun showAsToast(): Observable<Boolean> = showLogin(true, null)

    /** As showLogin, not yet subscribed (the online list hands it to ToastUtils.showSafely). */
    fun build(isDialog: Boolean, title: String?): Observable<Boolean> = showLogin(isDialog, title)

    private fun openLogin(ctx: Context, isDialog: Boolean, source: String?, page: String?, extra: Map<String, Any?>?, title: String?) {
        val page2 = if (isDialog) LOGIN_DIALOG else LOGIN_PAGE
        val intent = Intent().setClassName(ctx, page2)
            .putExtra(LoginSource.KEY_SOURCE, source ?: LoginSource.DEFAULT)
            .putExtra(LoginSource.KEY_CURRENT_PAGE, page)
        if (title != null) intent.putExtra("title", title)
        if (extra != null) intent.putExtra(LoginSource.KEY_ANALYTICS, HashMap(extra))
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    companion object {
        private const val LOGIN_DIALOG = "com.lorrenia.quasato.user.login.LoginDialogActivity"
        private const val LOGIN_PAGE = "com.lorrenia.quasato.user.login.LoginPageActivity"

        /** Whether a user is logged in, as the pages that ask through login.LoginHelper check it. */
        @JvmStatic
        @JvmOverloads
        fun isLoggedIn(context: Context? = null): Boolean = UserManager.isLoggedIn()
    }
}
