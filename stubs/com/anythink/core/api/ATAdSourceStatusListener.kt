package com.anythink.core.api

/** Stand-in for the TopOn ad SDK's ad source listener (an ad service, not rebuilt): each network's load and bid. */
interface ATAdSourceStatusListener {
    fun onAdSourceAttempt(atAdInfo: ATAdInfo?)
    fun onAdSourceBiddingAttempt(atAdInfo: ATAdInfo?)
    fun onAdSourceBiddingFilled(atAdInfo: ATAdInfo?)
    fun onAdSourceBiddingFail(atAdInfo: ATAdInfo?, atAdError: AdError?)
    fun onAdSourceLoadFilled(atAdInfo: ATAdInfo?)
    fun onAdSourceLoadFail(atAdInfo: ATAdInfo?, atAdError: AdError?)
}
