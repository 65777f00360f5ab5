package com.lorrenia.quasato.shared.web

import language.GoogleServices
import org.json.JSONObject

class ContentLanguageMethod : JsMethod() {
    override fun handle(params: JSONObject, promise: Promise) {
        val languageList = GoogleServices.getContentLanguageCodeList()
        val result = String.format("{\"X-Content-Languages\": \"%s\"}", languageList)
        promise.resolve(result)
    }
}
