package rewardcallback

/** The reward dialog's callback (DialogRewardFragment): [reward.RewardListener], which its callers hand in. */
typealias ButtonKeyOrBuilder = reward.RewardListener
