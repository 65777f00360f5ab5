package viewmodel

/** How a follow asked of [FollowViewModel] went. */
interface FollowCallback {
    fun onSuccess()

    fun onFailed(msg: String)
}
