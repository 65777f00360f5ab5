package wallet

/**
 * The signed-in user's coin and gold balances as the app last heard them. A change of login
 * drops them, so no screen shows the previous user's balance.
 */
object WalletManager {
    @Volatile
    private var coinBalance = 0L

    @Volatile
    private var goldBalance = 0L

    @JvmStatic
    fun getCoinBalance(): Long = coinBalance

    @JvmStatic
    fun getGoldBalance(): Long = goldBalance

    /** [getCoinBalance] under the name the recharge page calls. */
    @JvmStatic
    fun balance(): Long = coinBalance

    @JvmStatic
    fun setBalances(coins: Long, gold: Long) {
        coinBalance = coins
        goldBalance = gold
    }

    @JvmStatic
    fun refresh() {
        setBalances(0L, 0L)
    }
}
