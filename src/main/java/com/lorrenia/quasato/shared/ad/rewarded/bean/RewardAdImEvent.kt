/*
 * Matches an ad event or an ATAdInfo against another ad by comparing the trans_id in the event's
 * JSON content, or showId, with the other side's id.
 */
package com.lorrenia.quasato.shared.ad.rewarded.bean

import com.anythink.core.api.ATAdInfo
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.shared.ad.rewarded.impl.AnalyticsTracker

/**
 * If parseMap returns null or the map lacks trans_id, the result is true only when atAdInfo or its
 * showId is also null.
 */
fun RewardAdImEvent.isContentEquals(atAdInfo: ATAdInfo?): Boolean {
    return JsonUtils.parseMap(content)?.get("trans_id") == atAdInfo?.showId
}

/**
 * A null atAdInfo matches only when this showId is null too.
 */
fun ATAdInfo.isContentEquals(atAdInfo: ATAdInfo?): Boolean {
    return this.showId == atAdInfo?.showId
}

fun RewardAdImEvent.isContentEquals(atAdInfo: AnalyticsTracker.TrackInfo?): Boolean {
    return JsonUtils.parseMap(content)?.get("trans_id") == atAdInfo?.transId
}
