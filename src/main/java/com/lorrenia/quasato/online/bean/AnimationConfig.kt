package com.lorrenia.quasato.online.bean

import he.c_2

/**
 * The animations of a reward popup: an optional splash played first (unless skipped) and the
 * reward animation after it; each is a path or url, empty for none.
 */
data class AnimationConfig(
    @c_2("reward_splash_anim")
    val rewardSplashAnimPath: String? = null,
    @c_2("skip_splash_anim")
    val skipSplashAnim: Boolean = false,
    @c_2("reward_anim")
    val rewardAnim: String? = null,
) {
    fun haveSplashAnim(): Boolean = !rewardSplashAnimPath.isNullOrEmpty()

    fun haveRewardAnim(): Boolean = !rewardAnim.isNullOrEmpty()
}
