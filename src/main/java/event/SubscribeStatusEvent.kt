package event

/** Posted when a Pro subscription ends: the page that started it, whether it went through, and the error when it did not. */
class SubscribeStatusEvent @JvmOverloads constructor(
    val source: String?,
    private val success: Boolean,
    val errorMsg: String? = null,
) {
    fun isSuccess(): Boolean = success
}
