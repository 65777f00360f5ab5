package app.ixtatro

import serialization.ConfigKey

/**
 * remainingTimes must stay a var: AdIxtaTroPresenter raises values of 0 or less to 1 before
 * showing.
 */
class IxtaTroData(
    @ConfigKey("remaining_times") var remainingTimes: Int? = null,
    @ConfigKey("title") var title: String? = null,
    @ConfigKey("base_url") var baseUrl: String? = null,
    @ConfigKey("reward") val reward: List<PrizeReward>? = null,
    @ConfigKey("win_list") val winList: List<String>? = null
)
