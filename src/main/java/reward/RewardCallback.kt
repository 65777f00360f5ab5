package reward

/** [RewardListener] under the form the check-in dialog's listeners take: told of the reward dialog's result. */
interface RewardCallback : RewardListener {
    fun onResult()

    override fun onRewarded() = onResult()
}
