package pageid

/** The shop's page ids, as the shop's requests and analytics name the page. */
object ShopPageKeys {
    fun shopPageId(): String = "shop"
}
