package account

import android.app.Activity
import android.content.Context
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.AdvanceUserModel
import logging.LogParams

/**
 * The signed-in account (from UserManager) and where the user is: the screen on top and, when that
 * screen names itself (LogParams), its page name and the page it was opened from.
 */
class AccountManager2 private constructor() {

    /** The signed-in user's id, "" when no one is signed in. */
    fun getUserId(): String = UserManager.getUserId() ?: ""
    fun userId(): String = getUserId()
    @get:JvmName("userIdValue")
    val userId: String
        get() = getUserId()
    val accountId: String
        get() = getUserId()

    /** The signed-in user's name, "" when no one is signed in. */
    fun getUserName(): String = UserManager.getUserName() ?: ""
    @get:JvmName("userNameValue")
    val userName: String
        get() = getUserName()

    fun getToken(): String? = UserManager.getToken()
    fun getCurrentSMUser(): AdvanceUserModel? = UserManager.getCurrentUser()

    fun getCurrentActivity(): Activity? = ScreenUtils.getTopActivity()
    fun getTopActivity(): Activity? = getCurrentActivity()
    @get:JvmName("currentActivityValue")
    val currentActivity: Activity?
        get() = getCurrentActivity()

    /** The screen on top, else the application. */
    fun getContext(): Context = getCurrentActivity() ?: App.getAppContext()

    /** The page on top's name ("" when the screen on top doesn't name itself). */
    fun getCurrentPage(): String = (getCurrentActivity() as? LogParams)?.pageName ?: ""
    fun getCurrentPageName(): String = getCurrentPage()
    fun getPage(): String = getCurrentPage()
    fun getCurrent(): String = getCurrentPage()
    fun currentPage(): String = getCurrentPage()
    @get:JvmName("currentPageNameValue")
    val currentPageName: String
        get() = getCurrentPage()
    @get:JvmName("pageNameValue")
    val pageName: String
        get() = getCurrentPage()

    /** The page that the page on top was opened from ("" when unknown). */
    fun getSource(): String = (getCurrentActivity() as? LogParams)?.sourceName ?: ""
    fun getSourcePage(): String = getSource()
    fun getSourceName(): String = getSource()
    fun getLogSource(): String = getSource()
    fun currentSource(): String = getSource()
    fun trackSource(): String = getSource()
    fun logSource(): String = getSource()
    /** Whether the signed-in user is new (a follow's log tells new users' follows apart). */
    fun getIsNewUser(): Boolean = com.lorrenia.quasato.user.UserStore.isNewUser()

    /** Where a follow happens, for its log: the page on top. */
    fun getFollowState(): String = getCurrentPage()

    @get:JvmName("sourceTagValue")
    val sourceTag: String
        get() = getSource()

    companion object {
        private val account = AccountManager2()

        @JvmStatic fun getInstance(): AccountManager2 = account
        @JvmStatic fun instance(): AccountManager2 = account
        @JvmStatic fun get(): AccountManager2 = account
        @JvmStatic fun getAccount(): AccountManager2 = account
        @JvmStatic fun currentUser(): AccountManager2 = account
        @JvmStatic fun getCurrentAccount(): AccountManager2 = account
        @JvmStatic fun currentAccount(): AccountManager2 = account
        @JvmStatic fun getUserManager(): AccountManager2 = account
        @JvmStatic fun getActivityStack(): AccountManager2 = account

        @get:JvmName("instanceValue")
        @JvmStatic
        val instance: AccountManager2
            get() = account
    }
}
