package com.lorrenia.livelib.fragment

import android.app.Activity
import com.lorrenia.quasato.shared.web.BaseJsHandlerManager
import com.lorrenia.quasato.shared.web.JsBridgeLogInterface
import com.lorrenia.quasato.shared.web.JsBridgePageInterface
import com.lorrenia.quasato.shared.web.JsHandler
import org.json.JSONObject

/** The cut-fruit page's JS bridge: the web page's handlers, and `onFruitFlyEnd`, which tells [listener] that a play has ended. */
class AtUserModel(
    activity: Activity?,
    page: JsBridgePageInterface,
    private val listener: ButtonKeyOrBuilder,
) : BaseJsHandlerManager(activity, page, page as? JsBridgeLogInterface) {

    override fun initHandlers() {
        super.initHandlers()
        handlers()["onFruitFlyEnd"] = object : JsHandler() {
            override fun handle(params: JSONObject, promise: JsPromise) {
                listener.onFruitFlyEnd()
                promise.resolve(null)
            }
        }
    }
}
