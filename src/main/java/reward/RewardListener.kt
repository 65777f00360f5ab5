package reward

/** Told when a reward dialog (after a watched ad) has given its reward and closes ([onDismiss], the dialog's name). */
interface RewardListener {
    fun onRewarded()

    fun onDismiss() = onRewarded()
}
