/*
 * Server flag that decides whether the guide dialog is shown; true means show.
 */
package app.ixtatro

import serialization.ConfigKey

class PrizeStatus(
    @ConfigKey("status") val status: Boolean = false
)
