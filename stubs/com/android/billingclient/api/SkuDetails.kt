package com.android.billingclient.api

import org.json.JSONObject

/* Stand-in for Google Play Billing's product details (see BillingClient.kt): read from the store's JSON. */
class SkuDetails(val originalJson: String) {
    private val json = JSONObject(originalJson)

    val sku: String get() = json.optString("productId")

    val type: String get() = json.optString("type")

    val price: String get() = json.optString("price")

    val priceCurrencyCode: String get() = json.optString("price_currency_code")
}
