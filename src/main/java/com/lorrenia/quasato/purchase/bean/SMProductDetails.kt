/*
 * Product details record in which each property carries a c_2 annotation with a snake_case key
 * string. These cover the id, title, price, subscription periods, discount and trial flags, and
 * second-phase pricing.
 */
package com.lorrenia.quasato.purchase.bean

import androidx.annotation.Keep
import he.c_2

@Keep
data class SMProductDetails(
    @c_2("productId")
    var productId: String,
    @c_2("title")
    var title: String?,
    @c_2("price")
    var price: String?,
    @c_2("price_amount_micros")
    var priceAmountMicros: Long?,
    @c_2("price_currency_code")
    var currencyCode: String?,
    @c_2("subscription_period")
    var subscriptionPeriod: String?,
    @c_2("product_type")
    var productType: String?,
    @c_2("has_discount")
    var hasDiscouraged: Boolean?,
    @c_2("has_free_trial")
    var hasFreeTrial: Boolean?,
    @c_2("second_sub_pricing_phase_price")
    var secondSubPricingPhasePrice: String?,
    @c_2("second_subscription_period")
    var secondSubscriptionPeriod: String?,
    @c_2("second_price_amount_micros")
    var secondPriceAmountMicros: Long?,
    @c_2("discount_diff_amount_micros")
    var discountDiffAmountMicros: String?,
)
