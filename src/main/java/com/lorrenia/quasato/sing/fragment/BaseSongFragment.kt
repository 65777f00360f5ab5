package com.lorrenia.quasato.sing.fragment

import androidx.fragment.app.Fragment

/**
 * The song list page frame of feature.sing (title bar, search, play bar, the list below), under the
 * names this version's pages write: the list comes from createListFragment, the play source from
 * getSourcePlayList, getPlayListSourceName or getPlayDataSource, the title from getActionTitle or
 * getTitle.
 */
abstract class BaseSongFragment : com.lorrenia.quasato.feature.sing.fragment.BaseSongFragment() {

    open fun createListFragment(): Fragment =
        throw IllegalStateException(javaClass.name + " creates no list")

    override fun createContentFragment(): Fragment = createListFragment()

    open fun getPlayDataSource(): String? = null

    open fun getPlayListSourceName(): String? = getPlayDataSource()

    open fun getSourcePlayList(): String? = getPlayListSourceName()

    override fun getPlaylistSource(): String? = getSourcePlayList()

    open fun getTitle(): String = ""

    open fun getActionTitle(): String = getTitle()

    override fun getTitleText(): String = getActionTitle()
}
