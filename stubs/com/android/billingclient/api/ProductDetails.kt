package com.android.billingclient.api

import org.json.JSONObject

/*
 * Stand-in for Google Play Billing's product details (see BillingClient.kt): read from the store's
 * JSON. The stand-in's store knows a product by its id alone, so it has no offers and no prices.
 */
class ProductDetails(val originalJson: String) {
    private val json = JSONObject(originalJson)

    val productId: String get() = json.optString("productId")

    val productType: String get() = json.optString("type")

    /** A subscription's base plan and offers, each with its pricing phases; null when the store gives none. */
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>? get() = null

    class SubscriptionOfferDetails(val offerId: String?, val offerToken: String, val pricingPhases: PricingPhases)

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase(
        val formattedPrice: String, val priceAmountMicros: Long, val priceCurrencyCode: String, val billingPeriod: String
    )
}
