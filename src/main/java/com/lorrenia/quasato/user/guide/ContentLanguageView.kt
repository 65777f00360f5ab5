/*
 * Callbacks the content-language presenter uses to show loaded language items and the save result.
 */
package com.lorrenia.quasato.user.guide

import com.lorrenia.quasato.core.mvp.MvpView

interface ContentLanguageView : MvpView {
    fun showLanguages(data: List<Any>, defaultSelectCode: ArrayList<String>)
    fun showSaveResult(success: Boolean)
}
