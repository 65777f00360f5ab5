package intent

import services.GoogleServices

/** The app's shared device-and-navigation helper; holds the members its callers use. */
class IntentFactory private constructor() {

    /** The Google advertising id sent with a login request ("" when Play services give none). */
    fun getAdvertisingId(): String = GoogleServices.getAdvertisingId()

    /** Whether the user sees no ads (a VIP): the lists then insert none. */
    fun isAdFree(): Boolean = com.lorrenia.quasato.user.UserManager.isAdFree()

    /** Whether the account security page hides the other sign-in ways (no setting hides them). */
    fun isOtherLoginHidden(): Boolean = false

    companion object {
        /** The key of the page opened when a gold purchase is refused for its price (code 40000011). */
        const val DEFAULT = "default"

        @JvmStatic
        val instance: IntentFactory by lazy { IntentFactory() }

        private var busy = 0

        /** True while a flow that must not be interrupted (a login, a purchase) runs. */
        @JvmStatic
        fun isBusy(): Boolean = busy > 0

        @JvmStatic
        fun setBusy(value: Boolean) {
            busy = if (value) busy + 1 else maxOf(0, busy - 1)
        }
    }
}
