/*
 * Maps raw feed items for display. Rank banners become BillboardBannerItem.Banner, other
 * TrendResponseItemModel entries become TweetItem, and anything else, such as the loader's
 * IntroductionItem, passes through unchanged.
 */
package app.trend2

import app.tweet.TweetItem
import com.lorrenia.quasato.trend.bean.TrendResponseItemModel
import mironix.BillboardBannerItem

fun mapItem(item: Any): Any = when (item) {
    is TrendResponseItemModel -> when (item.containerType) {
        "activity_rank_banner" -> {
            // The banner size falls back to 347 by 114 when the banner list has no first entry.
            val width = item.activityRankBanner.getOrNull(0)?.width ?: 347
            val height = item.activityRankBanner.getOrNull(0)?.height ?: 114
            BillboardBannerItem.Banner(
                width, height,
                item.activityRankBanner?.mapTo(ArrayList(item.activityRankBanner.size)) {
                    it.url
                }
            )
        }
        else -> TweetItem(item)
    }
    else -> item
}
