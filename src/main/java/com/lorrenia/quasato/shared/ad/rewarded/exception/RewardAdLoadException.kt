package com.lorrenia.quasato.shared.ad.rewarded.exception

/**
 * 激励广告的加载异常
 */
class RewardAdLoadException(message: String) : Exception(message)
