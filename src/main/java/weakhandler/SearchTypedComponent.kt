package weakhandler

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * A handler that holds its owner weakly (live.pk.RandomPkManager's): a message is handed on with the owner while the
 * owner lives, and dropped once it is gone.
 */
abstract class SearchTypedComponent<T : Any>(looper: Looper, referent: T) : Handler(looper) {
    private val ref = WeakReference(referent)

    final override fun handleMessage(msg: Message) {
        ref.get()?.let { handleMessage(msg, it) }
    }

    abstract fun handleMessage(msg: Message?, referent: T)
}
