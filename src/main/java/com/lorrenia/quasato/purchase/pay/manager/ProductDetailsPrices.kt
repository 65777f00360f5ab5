package com.lorrenia.quasato.purchase.pay.manager

import com.android.billingclient.api.ProductDetails

/*
 * A subscription's prices as the store gives them: the offer named by its id (or, without one, the
 * base plan), whose first pricing phase is what is paid first and whose last is the regular price.
 */
private fun ProductDetails.offer(offerId: String?): ProductDetails.SubscriptionOfferDetails? {
    val offers = subscriptionOfferDetails ?: return null
    return offers.firstOrNull { !offerId.isNullOrEmpty() && it.offerId == offerId } ?: offers.firstOrNull { it.offerId == null }
}

fun ProductDetails.getFirstPeriodPhase(offerId: String?): ProductDetails.PricingPhase? =
    offer(offerId)?.pricingPhases?.pricingPhaseList?.firstOrNull()

fun ProductDetails.getRawSkuDetailPrice(offerId: String?): ProductDetails.PricingPhase? =
    offer(offerId)?.pricingPhases?.pricingPhaseList?.lastOrNull()

fun ProductDetails.getShowPrice(offerId: String?): String? = getFirstPeriodPhase(offerId)?.formattedPrice

fun ProductDetails.getPriceCurrencyCode(offerId: String?): String? = getFirstPeriodPhase(offerId)?.priceCurrencyCode

fun ProductDetails.getPriceMicros(offerId: String?): Long? = getFirstPeriodPhase(offerId)?.priceAmountMicros

/** Whether the store has the offer [offerId] (a named one, not the base plan) for this product. */
fun ProductDetails?.hasOffer(offerId: String?): Boolean =
    this != null && !offerId.isNullOrEmpty() && subscriptionOfferDetails?.any { it.offerId == offerId } == true

/** A free trial: the offer's first phase costs nothing. */
fun ProductDetails.shouldShowFreeTrialTags(offerId: String?): Boolean = getFirstPeriodPhase(offerId)?.priceAmountMicros == 0L
