package errormessage

import androidx.annotation.StringRes

/** The messages (string resources) that a failed request shows: no network, or an unknown error. */
object ErrorMessages {
    @StringRes
    private var noNetwork = 0

    @StringRes
    private var unknownError = 0

    @JvmStatic
    fun setNoNetworkMessage(@StringRes message: Int) {
        noNetwork = message
    }

    @JvmStatic
    fun setUnknownErrorMessage(@StringRes message: Int) {
        unknownError = message
    }

    @JvmStatic
    @StringRes
    fun getNoNetworkMessage(): Int = noNetwork

    @JvmStatic
    @StringRes
    fun getUnknownErrorMessage(): Int = unknownError
}
