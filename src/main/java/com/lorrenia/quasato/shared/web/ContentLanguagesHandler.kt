package com.lorrenia.quasato.shared.web

import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import org.json.JSONObject
import translate.TranslateDefaults

/**
 * 获取多语言信息
 */
class ContentLanguagesHandler : JsHandler() {

    override fun handle(params: JSONObject, promise: JsPromise) {
        val contentLanguages = TranslateDefaults.contentLanguages()
        val result = "{\"X-Content-Languages\": \"%s\"}".format(contentLanguages)
        promise.resolve(result)
    }
}
