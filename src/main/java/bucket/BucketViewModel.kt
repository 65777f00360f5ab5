package bucket

import wallet.CurrencyStore

/** The signed-in user's held currencies as the live models read them. */
object BucketViewModel {
    /** The user's starlight as the wallet last loaded it. */
    @JvmStatic
    fun getStarlight(): Long = CurrencyStore.getStarlight()
}
