/*
 * Declares the contract for a content-language presenter: it binds to ContentLanguageView and must
 * save chosen language codes and map codes to display names.
 */
package com.lorrenia.quasato.user.guide

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class ContentLanguagePresenter : BasePresenter<ContentLanguageView>() {
    override fun getViewClass(): Class<ContentLanguageView> {
        return ContentLanguageView::class.java
    }

    abstract fun saveContentLanguages(codeLists: ArrayList<String>)
    abstract fun resolveLanguageNames(selectCodeList: ArrayList<String>): ArrayList<String>
}
