/*
 * Forwards page-name and source-name queries to the fragment's event naming methods, so analytics
 * code sees only the provider interface.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import c90.PageNameProvider

class EventInfoProvider internal constructor(private val fragment: MixFeedItemRecordBaseFragment<*, *>) :
    PageNameProvider {
    override fun getCurrentPageName(): String {
        return fragment.eventPageName()
    }

    override fun getSourceName(): String {
        return fragment.eventSourceName()
    }
}
