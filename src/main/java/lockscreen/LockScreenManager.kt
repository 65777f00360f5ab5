package lockscreen

import android.content.Context
import android.content.Intent
import com.lorrenia.quasato.locker.service.LockScreenService

/** Runs the lock screen's service; [stop] ends it (the lock screen is switched off). */
object LockScreenManager {
    @JvmStatic
    fun stop(context: Context) {
        context.stopService(Intent(context, LockScreenService::class.java))
    }
}
