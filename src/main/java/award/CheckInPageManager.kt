package award

import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.CheckInPageModel
import network.ResponseCallback
import user.award.CheckInManager

/** Loads the daily check-in page for its listeners. */
class CheckInPageManager {

    /** Asks for the check-in page, handing it (or the failure) to [callback]. */
    fun addListener(callback: ResponseCallback<CheckInPageModel>) {
        CheckInManager.fetchCheckInPage().subscribe(callback)
    }

    companion object {
        private val shared by lazy { CheckInPageManager() }

        @JvmStatic
        fun getInstance(): CheckInPageManager = shared

        /** Whether a user is signed in (and not a guest): only then is a check-in kept as the user's. */
        @JvmStatic
        val isLoggedIn: Boolean
            get() = UserManager.isLogin() && !UserManager.isGuest()
    }
}
