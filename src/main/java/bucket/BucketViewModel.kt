package bucket

import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.user.UserManager
import wallet.CurrencyStore

/** The signed-in user's held currencies as the live models read them. */
object BucketViewModel {
    /** The user's starlight as the wallet last loaded it. */
    @JvmStatic
    fun getStarlight(): Long = CurrencyStore.getStarlight()

    /** The signed-in user's experiment bucket, 0 to 99, from the user id (0 when signed out). */
    @JvmStatic
    fun getBucketValue(): Int = ((UserManager.getUid()?.toLongOrNull() ?: 0L) % 100).toInt()

    /** Whether [missive] is a bucket message, which a notice row shows in its own words: no file of the first commit
     * marks one (neither the IM store nor the message's extra), so none is. */
    @JvmStatic
    fun isBucketMessage(missive: MissiveEntity?): Boolean = false

    /** When the user last closed the sing page's float (ms); 0 before any close. */
    var lastDismissTime = 0L
        private set

    /** Remembers that the sing page's float was closed at [time]. */
    @JvmStatic
    fun recordDismiss(time: Long) {
        lastDismissTime = time
    }
}
