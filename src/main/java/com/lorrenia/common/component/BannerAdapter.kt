package com.lorrenia.common.component

/**
 * The common module's banner row. The first commit holds only its model, as the module's Lego
 * factory (`LegoFactory_common`) reads it: the banner's content, which is also its identity.
 */
class BannerAdapter {
    class BannerModel(@JvmField var content: String? = null)
}
