package sync

import com.lorrenia.quasato.user.UserManager
import rx.RxSchedulers

/** Brings the signed-in user's data up to date with the server when the main screen starts. */
object DataSyncManager {
    @JvmStatic
    fun sync() {
        if (!UserManager.isLoggedIn()) return
        UserManager.fetchCurrentUser().compose(RxSchedulers.applySchedulers()).subscribe({}, { it.printStackTrace() })
    }
}
