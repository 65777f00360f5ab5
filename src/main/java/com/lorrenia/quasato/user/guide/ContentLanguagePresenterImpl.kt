/*
 * Loads the content languages offered to the user when its view attaches, keeps only the codes
 * this device supports, and shows them in the view as selectable items. The filtered list is kept
 * in the languages field, which resolveLanguageNames reads later, so names can only be resolved
 * after a successful load. Saving sends the chosen codes to the server in the background and
 * reports the save to the view straight away.
 */
package com.lorrenia.quasato.user.guide

import callback.ResponseCallback
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.subscribeIgnoreResult
import com.lorrenia.quasato.user.component.NuxLanguageComponent
import com.lorrenia.quasato.user.model.UpdateContentLanguageReq
import http.HttpClient
import locale.LanguageSupport
import app.prefs.AppPrefs
import io.reactivex.schedulers.Schedulers as WorkSchedulers
import scheduler.UiSchedulers

class ContentLanguagePresenterImpl : ContentLanguagePresenter() {
    /**
     * Null until the first successful load; read by resolveLanguageNames.
     */
    private var languages: List<ContentLanguage>? = null

    override fun attachView(view: ContentLanguageView) {
        super.attachView(view)
        // Loading starts here, so each attach sends a fresh request.
        loadContentLanguages()
    }

    private fun loadContentLanguages() {
        HttpClient.API.getContentLanguage("install").subscribeOn(WorkSchedulers.io())
            .observeOn(WorkSchedulers.computation()).doOnNext {
                // Keep only the languages whose code is supported on this device
                if (!it.languageList.isEmptyOrNull()) {
                    // The response's list is replaced with the filtered one, so both the stored
                    // list and the view items contain only supported codes.
                    it.languageList = it.languageList!!.filter { country ->
                        !country.languageCode.isNullOrEmpty() && LanguageSupport.isSupported(country.languageCode!!)
                    }
                }
                AppPrefs.setSupportMultiple(it.isSupportMultiple)
            }.observeOn(UiSchedulers.mainThread()).subscribe(object : ResponseCallback<ContentLangModel>() {
                override fun onSuccess(data: ContentLangModel) {
                    setLanguages(data.languageList)
                    val defaultSelectCode = ArrayList<String>()
                    data.languageList?.let { list ->
                        val items = list.map {
                            // With auto-update on, each item's selection is reset to its server
                            // default, and a null default counts as unselected; for example,
                            // defaults true, null and false select only the first item, and only
                            // its code goes into defaultSelectCode.
                            if (AppPrefs.isAutoUpdate()) {
                                it.isSelected = it.defaultSelected == true
                                if (it.isSelected) {
                                    it.languageCode?.let { defaultSelectCode.add(it) }
                                }
                            }
                            NuxLanguageComponent.LanguageModel(it.languageCode ?: "",
                                    it.showName ?: "",
                                    it.languageIcon,
                                    it.englishName ?: "",
                                    it.defaultSelected,
                                    it.isSelected)
                        }
                        // If languageList is null, nothing is shown.
                        view?.showLanguages(items, defaultSelectCode)
                    }
                }

                override fun onApiError(code: Int, message: String?) {
                }

                override fun onFinish() {
                }

                override fun onNetError(tr: Throwable) {
                }

            })
    }

    override fun saveContentLanguages(codeLists: ArrayList<String>) {
        updateContentLanguages(codeLists)
        // Success is reported without waiting for the request, whose result is not observed.
        view?.showSaveResult(true)
    }

    /**
     * Output follows the stored list's order, not the selection's: with languages en then fr and a
     * selection of fr then en, the result is the en name then the fr name. A code repeated in the
     * selection adds its name twice, and languages with empty names are skipped.
     */
    override fun resolveLanguageNames(selectCodeList: ArrayList<String>): ArrayList<String> {
        val list = ArrayList<String>()
        if (!languages.isEmptyOrNull() && !selectCodeList.isEmptyOrNull()) {
            languages?.forEach {
                val code = it.languageCode
                val name = it.showName
                for (s in selectCodeList) {
                    if (!s.isNullOrEmpty() && !code.isNullOrEmpty() && s == code) {
                        if (!name.isNullOrEmpty()) {
                            list.add(name)
                        }
                    }
                }
            }
        }
        return list
    }

    private fun updateContentLanguages(codeLists: ArrayList<String>) {
        // An empty or null list sends no request.
        if (!codeLists.isEmptyOrNull()) {
            HttpClient.API.updateContentLanguage(UpdateContentLanguageReq(codeLists))
                .subscribeOn(WorkSchedulers.io()).subscribeIgnoreResult()
        }
    }

    fun setLanguages(languages: List<ContentLanguage>?) {
        this.languages = languages
    }

    companion object
}
