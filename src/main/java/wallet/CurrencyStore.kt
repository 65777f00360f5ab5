package wallet

/** The signed-in user's gold and starlight as last loaded with the profile's gift info. */
object CurrencyStore {
    private var currentGold = 0L
    private var starlight = 0L

    @JvmStatic
    fun setCurrentGold(gold: Long) {
        currentGold = gold
    }

    @JvmStatic
    fun getCurrentGold(): Long = currentGold

    @JvmStatic
    fun setStarlight(value: Long) {
        starlight = value
    }

    @JvmStatic
    fun getStarlight(): Long = starlight
}
