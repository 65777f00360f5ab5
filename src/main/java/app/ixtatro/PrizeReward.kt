/*
 * One wheel prize, with an id, an icon and an amount kept as a string.
 */
package app.ixtatro

import serialization.ConfigKey

class PrizeReward(
    @ConfigKey("id") val id: Int? = null,
    @ConfigKey("icon") var icon: String? = null,
    @ConfigKey("num") val num: String? = null
)
