package bankstore

import com.lorrenia.quasato.user.UserStore

/**
 * The user's coin balances as the shop last read them, kept in the user's store, and the markers
 * of a balance not known (reset after a change elsewhere, until the shop reads it again).
 */
object UserBankConstants {
    const val unsetGold: Long = -1L
    const val unsetSilver: Long = -1L
    const val resetGold: Long = unsetGold

    fun saveGold(gold: Long) = UserStore.setShopUserGold(gold)

    fun saveSilver(silver: Int) = UserStore.setShopUserSilver(silver.toLong())

    fun gold(): Long = UserStore.getShopUserGold()

    fun silver(): Long = UserStore.getShopUserSilver()
}
