/*
 * Resolves the promise with the stored content-language setting as JSON under the key
 * X-Content-Languages.
 */
package com.lorrenia.quasato.shared.web

import app.prefs.AppPrefs
import org.json.JSONObject

class ContentLanguageMethod : JsMethod() {
    override fun handle(params: JSONObject, promise: Promise) {
        val languageList = AppPrefs.getContentLanguage()
        val result = String.format("{\"X-Content-Languages\": \"%s\"}", languageList)
        promise.resolve(result)
    }
}
