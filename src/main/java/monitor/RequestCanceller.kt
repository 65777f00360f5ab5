package monitor

/**
 * The leak watch of the developer screens ("Leak Canary"): switched on and off at run time.
 */
class RequestCanceller private constructor() {
    @Volatile
    var isEnabled = false
        private set

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    companion object {
        private val INSTANCE = RequestCanceller()

        @JvmStatic
        fun getInstance(): RequestCanceller = INSTANCE
    }
}
