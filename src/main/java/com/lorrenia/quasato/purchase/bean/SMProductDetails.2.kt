/*
 * Builds an SMProductDetails from a billing-library ProductDetails and an optional offer id. Id,
 * title and type come straight from the product, and every price, description, offer and tag field
 * comes from GoogleSkuOfferHelper using the same offerId.
 */
package com.lorrenia.quasato.purchase.bean

import com.android.billingclient.api.ProductDetails
import com.lorrenia.quasato.purchase.pay.manager.GoogleSkuOfferHelper

fun mapProductDetailsToSM(pd: ProductDetails, offerId: String?): SMProductDetails {
    // autoRenewing is filled only when the type string equals "subs" and is null otherwise; the
    // offer phase is looked up once for each of the three phase fields.
    return SMProductDetails(
        productId = pd.b(),
        title = pd.e(),
        description = GoogleSkuOfferHelper.getDescription(pd, offerId),
        priceAmountMicros = GoogleSkuOfferHelper.getPriceAmountMicros(pd, offerId),
        priceCurrencyCode = GoogleSkuOfferHelper.getPriceCurrencyCode(pd, offerId),
        formattedPrice = GoogleSkuOfferHelper.getPricingPhase(pd, offerId)?.a(),
        productType = pd.c(),
        autoRenewing = if (pd.c() == "subs") GoogleSkuOfferHelper.isAutoRenewing(pd, offerId) else null,
        offer = GoogleSkuOfferHelper.hasOffer(pd, offerId),
        phaseCurrency = GoogleSkuOfferHelper.getOfferPhase(pd, offerId)?.b(),
        phaseFormattedPrice = GoogleSkuOfferHelper.getOfferPhase(pd, offerId)?.a(),
        phasePriceAmountMicros = GoogleSkuOfferHelper.getOfferPhase(pd, offerId)?.c(),
        tag = GoogleSkuOfferHelper.getTag(pd, offerId)
    )
}
