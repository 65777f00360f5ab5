/*
 * Response shape for the duet list: an optional banner, an optional feature card and two optional
 * item lists, each read from its ConfigKey name.
 */
package app.duet

import com.lorrenia.quasato.general.base.PagedResponse
import serialization.ConfigKey

class DuetAggregateResponse : PagedResponse<ItemModel>() {
    @JvmField
    @ConfigKey("banner")
    var banner: BannerModel? = null
    @JvmField
    @ConfigKey("feature")
    var feature: FeatureModel? = null
    @JvmField
    @ConfigKey("recommend")
    var recommend: List<DuetItemModel>? = null
    @JvmField
    @ConfigKey("digital_star")
    var digitalStar: List<DuetItemModel>? = null
}
