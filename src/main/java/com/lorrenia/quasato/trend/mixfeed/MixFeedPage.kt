package com.lorrenia.quasato.trend.mixfeed

import androidx.fragment.app.Fragment
import appconfig.AppConfig
import com.lorrenia.quasato.user.UserStore

/**
 * A page of the mix feed that holds its cards as child fragments (the music square): the cards ask it
 * whether it is selected and showing ([CheckPageSelectInterface]; the pager resumes only its current card)
 * and whether it scrolls on by itself ([AutoScrollInterface]). [pageTag] names the page in its logs.
 */
interface MixFeedPage : CheckPageSelectInterface, AutoScrollInterface {
    fun pageTag(): String

    override fun isPageSelected(): Boolean = (this as Fragment).isResumed

    override fun isPageShowing(): Boolean = (this as Fragment).let { it.isResumed && !it.isHidden }

    override fun isAutoScroll(): Boolean = UserStore.isAutoScrollEnabled && !AppConfig.isAutoScrollDisabled
}
