/*
 * Decides whether the gift balance-insufficient experiment is on for the current user, from a
 * bucket value and an A/B test element.
 */
package com.lorrenia.live.utils

import androidx.annotation.Keep
import bucket.BucketViewModel
import abtest.AbTestManager
import he.c_2

/**
 * 礼物相关的A/B测试开关
 */
object GiftABTestHelper {

    @Keep
    data class AbElement(
        @c_2(value = "ab_type", alternate = ["abType"])
        val abType: String?
    ) {
        /**
         * Only the exact string "1" enables it, so null or any other value counts as off.
         */
        val isEnabled: Boolean get() = abType == "1"
    }

    /**
     * 礼物余额不足A/B测试开关
     *
     * 仅在分桶值小于 50 时读取实验配置，否则返回 false。
     */
    fun isGiftInsufficientTestOn(): Boolean {
        if (BucketViewModel.getBucketValue() >= 50) return false
        val abElement = AbTestManager.getTestElement("income_gift_insufficient", AbElement::class.java)
        // A missing element also counts as off.
        return abElement?.isEnabled == true
    }
}
