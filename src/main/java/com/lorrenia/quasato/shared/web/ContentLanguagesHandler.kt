/*
 * Answers a web page's request for the content-language setting with a one-key JSON string.
 */
package com.lorrenia.quasato.shared.web

import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import org.json.JSONObject
import app.prefs.AppPrefs

/**
 * 获取多语言信息
 */
class ContentLanguagesHandler : JsHandler() {

    override fun handle(params: JSONObject, promise: JsPromise) {
        val contentLanguages = AppPrefs.getContentLanguage()
        // The setting is inserted between quotes as it is, so a value of en,zh gives
        // {"X-Content-Languages": "en,zh"}.
        val result = "{\"X-Content-Languages\": \"%s\"}".format(contentLanguages)
        promise.resolve(result)
    }
}
