package com.lorrenia.live.module.gift.view

import com.lorrenia.quasato.user.model.BaseUserModel

/**
 * How a page names a gift's sender on the gift banner (the banner's calls): a page that masks names enables its own
 * name for the sender; otherwise the sender's stage name shows.
 */
open class SendGiftUserInfoWrap {
    open fun isStageNameEnabled(user: BaseUserModel?): Boolean = false

    open fun getStageName(user: BaseUserModel?): String? = user?.stageName
}
