package app.duet

import serialization.ConfigKey

/** An entry of the duet page as the server sends it: its picture, its link, the duet it starts and its text. */
open class ItemModel {
    @JvmField
    @ConfigKey("image_url")
    var imageUrl: String? = null

    @JvmField
    @ConfigKey("link_url")
    var linkUrl: String? = null

    @JvmField
    @ConfigKey("duet_url")
    var duetUrl: String? = null

    @JvmField
    @ConfigKey("description")
    var description: String? = null
}
