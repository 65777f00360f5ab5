package com.lorrenia.quasato.message.fragment

import badge.BadgeHelper

/**
 * Base for the notification tabs. Log page and source come straight from the fragment's pageName
 * and sourceName (empty when the arguments give none, as the new friends' pager does).
 */
abstract class MessageSumFragment : MessageTabBaseFragment() {
    override fun logSource(): String {
        return sourceName ?: ""
    }

    override fun logPage(): String {
        return pageName ?: ""
    }

    override fun hideContent() {
        super.hideContent()
        // The badge refresh flag is cleared whenever the content is hidden.
        BadgeHelper.getInstance().setNeedRefresh(false)
    }

    override fun useLoadingPlaceholder(): Boolean {
        return true
    }
}
