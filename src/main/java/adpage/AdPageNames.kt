package adpage

/**
 * The analytics event that an ad's click, close or show is logged under, by the ad's page. No file of the first
 * commit names a page's own events, so every page logs the default ones (`ad_click`, `ad_show`).
 */
object AdPageNames {
    private val none = emptyMap<String?, String>()

    @JvmStatic
    fun clickPageNames(): Map<String?, String> = none

    @JvmStatic
    fun closePageNames(): Map<String?, String> = none

    @JvmStatic
    fun showPageNames(): Map<String?, String> = none
}
