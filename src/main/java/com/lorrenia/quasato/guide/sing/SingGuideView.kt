package com.lorrenia.quasato.guide.sing

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.search.bean.SearchHotKeywords

/** The sing guide screen: shows the hot search words its presenter loads (null when none came). */
interface SingGuideView : MvpView {
    fun showHotKeywords(searchHotKeywords: SearchHotKeywords?)
}
