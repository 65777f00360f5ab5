/*
 * Reads each field from the purchase JSON, and a missing key gives an empty string.
 */
package com.android.billingclient.api

import org.json.JSONObject

/* Stand-in for Google Play Billing's purchase (see BillingClient.kt): read from the store's JSON and its signature. */
class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)

    val orderId: String get() = json.optString("orderId")

    val purchaseToken: String get() = json.optString("purchaseToken", json.optString("token"))

    val developerPayload: String get() = json.optString("developerPayload")

    val products: List<String> get() = skus

    val skus: ArrayList<String>
        get() {
            val list = ArrayList<String>()
            val array = json.optJSONArray("productIds")
            if (array != null) for (i in 0 until array.length()) list.add(array.optString(i))
            else if (json.has("productId")) list.add(json.optString("productId"))
            return list
        }
}
