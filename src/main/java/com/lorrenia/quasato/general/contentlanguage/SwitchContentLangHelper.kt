/*
 * Fetches the content-language list, filters it down to supported languages and hands it to a
 * ContentLanguageDialog. The request uses a cache keyed per user. On a network or API error the
 * dialog receives null.
 */
package com.lorrenia.quasato.general.contentlanguage

import android.content.Context
import api.GiftServiceHolder
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.user.UserManager
import config.AppConfig
import language.LanguageFilter
import network.ApiSubscriber
import rx.RxSchedulers

/**
 * Built once, when this file's class is first loaded, from the user id at that moment.
 */
private val contentLanguageKey = "content_lan_key_" + UserManager.getUserId()

fun showContentLanguageDialog(mContext: Context, languageCode: String?, langType: String? = "") {
    val labels = arrayListOf<String>()
    if (!languageCode.isNullOrEmpty()) {
        labels.add(languageCode)
    }
    loadContentLanguages(ContentLanguageDialog(mContext, arrayListOf(), 2, labels))
}

fun loadContentLanguages(tempContentDialog: ContentLanguageDialog, langType: String? = "") {
    val subscriber = object : ApiSubscriber<ContentLanguageModel>() {
        override fun onNetError(tr: Throwable) {
            tempContentDialog.updateLanguages(null)
        }

        override fun onApiError(code: Int, message: String) {
            tempContentDialog.updateLanguages(null)
        }

        override fun onFinish() {}

        // When contentLanguages is null the dialog is left without an update.
        override fun onSuccess(model: ContentLanguageModel) {
            model.contentLanguages?.apply {
                tempContentDialog.updateLanguages(this)
            }
        }
    }
    // Only "diy" selects getContentLanguage; any other value, including empty or null, goes to
    // getKTVContentLanguage.
    if (langType == "diy") {
        GiftServiceHolder.getApiService().getContentLanguage(langType)
    } else {
        GiftServiceHolder.getApiService().getKTVContentLanguage(langType)
    }.T0(z71.a_2.b())
            .q(RxSchedulers.withCache(contentLanguageKey, object : TypeToken<ContentLanguageModel>() {}.type))
            .w0(z71.a_2.a())
            .P { filterContentLanguages(it) }
            .w0(q71.a_2.a())
            .a(subscriber)
}

/**
 * Keeps only entries whose name is non-empty and supported. For example, [en, "", unsupported]
 * becomes [en]. An empty list is kept unchanged. langType is saved whether or not any filtering
 * happened.
 */
private fun filterContentLanguages(model: ContentLanguageModel) {
    model.contentLanguages?.let {
        if (it.isNotEmpty()) {
            val temp = mutableListOf<ContentLanguageBean>()
            it.forEach {
                val name = it.name
                if (!name.isNullOrEmpty() && LanguageFilter.isSupported(name)) {
                    temp.add(it)
                }
            }
            model.contentLanguages = temp
        }
    }
    AppConfig.setContentLangType(model.langType)
}
