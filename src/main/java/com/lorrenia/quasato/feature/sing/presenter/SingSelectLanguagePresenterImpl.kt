/*
 * Loads the list of selectable singing languages and passes it to the view. entryFrom picks which
 * of two library endpoints to call and how the language tab is found in its response. Before the
 * network result, the language list saved locally is emitted through startWith. Each emitted list
 * is mapped to view models, and an entry is marked selected when its code equals the app's current
 * language code. The subscription is registered with addDisposable so the base presenter can
 * dispose of it.
 */
package com.lorrenia.quasato.feature.sing.presenter

import api.ApiClientHolder as ServiceProvider
import api.singApi
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.feature.sing.bean.ContainerType
import com.lorrenia.quasato.feature.sing.bean.LibraryBean
import com.lorrenia.quasato.sing.bean.LibrarySingRes
import com.lorrenia.quasato.feature.sing.bean.SingSelectLanguageBean
import com.lorrenia.quasato.feature.sing.component.SingSelectLanguageComponent.LanguageModel
import com.lorrenia.quasato.feature.sing.util.SingLanguageUtils
import config.AppConfig
import contract.BaseSingPresenter
import converter.LibraryEntityConverter
import locale.TranslateDefaults
import network.ApiSubscriber
import rxjava.Observable3
import rxjava.RxSource
import rx.RxSchedulers

class SingSelectLanguagePresenterImpl : BaseSingPresenter() {

    override fun loadLanguagesList(entryFrom: Int) {
        // Only entryFrom == 1 takes the sing V2 endpoint, with the supported-language parameters.
        // Every other value, including 0 or a negative value, takes the library list endpoint.
        val source: Observable3<List<SingSelectLanguageBean>> = if (entryFrom == 1) {
            ServiceProvider.api().singApi().getLibrarySingV2(TranslateDefaults.getSupportedLanguageParams()).compose(RxSchedulers.applySchedulers()).map {
                findLanguageTabs(it)
            }
        } else {
            ServiceProvider.api().getLibraryList().compose(RxSchedulers.applySchedulers()).map {
                extractLanguageList(it)
            }
        }
        // The cache is applied after the scheduler and map steps, so the saved list is emitted
        // ahead of the network list without passing through the mapping.
        val subscription = source.compose {
            loadLanguagesFromCache(it)
        }.subscribeWith(object : ApiSubscriber<List<SingSelectLanguageBean>>() {
            override fun onSuccess(data: List<SingSelectLanguageBean>) {
                val currentLanguageCode = AppConfig.getCurrentLanguageCode()
                // For example, with a current code of "en", only the bean whose code is "en" is
                // selected. The comparison uses the raw nullable code, so a null bean code matches
                // only when the current code is also null.
                val list: List<LanguageModel> = data.map { model ->
                    model.run {
                        LanguageModel(languageCode ?: "", languageName ?: "", currentLanguageCode == languageCode)
                    }
                }
                getView()?.setLanguageList(list)
            }

            override fun onApiError(code: Int, message: String) {
                getView()?.onApiError(code, message)
            }

            override fun onNetError(tr: Throwable) {
                // The throwable is not passed on; the view only learns that a network error
                // happened.
                getView()?.onNetError()
            }

            override fun onFinish() {

            }
        })
        // subscribeWith may return null here, and in that case nothing is registered for disposal.
        subscription?.let { addDisposable(it.disposable) }
    }

    /**
     * The return inside forEach is a non-local return from this function. The first language tab
     * wins, and a null trendTabs or a response with no language tab gives an empty list.
     */
    private fun findLanguageTabs(res: LibrarySingRes): List<SingSelectLanguageBean> {
        res.trendTabs?.let { list ->
            list.forEach { item ->
                if (item.isLanguageTab()) {
                    return item.languageList ?: ArrayList()
                }
            }
        }
        return ArrayList()
    }

    /**
     * Only the first TAB container is converted. Its first item flagged as a language tab supplies
     * the list, and every other outcome returns an empty list.
     */
    private fun extractLanguageList(list: List<LibraryBean>): List<SingSelectLanguageBean> {
        val libraryTabs = list.firstOrNull { it.containerType == ContainerType.TAB }?.let {
            LibraryEntityConverter.toSubListEntity(it)
        }
        libraryTabs?.let {
            it.list?.forEach { item ->
                if (item.isLanguageTab) {
                    return item.languageList ?: ArrayList()
                }
            }
        }
        return ArrayList()
    }

    // Emits the locally saved language list first, then the upstream result
    private fun loadLanguagesFromCache(source: Observable3<List<SingSelectLanguageBean>>): RxSource<List<SingSelectLanguageBean>> {
        // Any failure while parsing or casting the saved JSON falls back to an empty list. A null
        // parse result fails the non-null cast and is caught the same way, so startWith always has
        // a value to emit first.
        return source.startWith(try {
            Gsons.get().fromJson<ArrayList<SingSelectLanguageBean>>(
                SingLanguageUtils.getSavedLanguageJson(),
                object :
                    TypeToken<ArrayList<SingSelectLanguageBean>>() {}.type
            ) as ArrayList<SingSelectLanguageBean>
        } catch (e: Exception) {
            ArrayList<SingSelectLanguageBean>()
        })
    }
}
