package reward

/** Told when a reward dialog (after a watched ad) has given its reward. */
interface RewardListener {
    fun onRewarded()
}
