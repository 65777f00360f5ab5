/*
 * Bridges the Hippy "setTailLights" call to DynamicTailLightView. The call's first parameter is
 * expected to be a map that holds a JSON user-model string and a line limit. Gson parses the JSON
 * into a UserModel, TailLightFactory turns that model into the tail-light list, and the view then
 * receives the list together with the limit.
 */
package com.lorrenia.quasato.feature.hippy.views.tails

import android.content.Context
import android.view.View
import com.google.gson.JsonSyntaxException
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.uimanager.HippyViewController
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.general.view.taillight.TailLightFactory
import com.lorrenia.quasato.user.model.UserModel

/**
 * Tail Light DynamicTailLightViewController
 */
@HippyController(name = "DynamicTailLightView")
class DynamicTailLightViewController : HippyViewController<DynamicTailLightView>() {

    override fun createViewImpl(context: Context): View = DynamicTailLightView(context)

    override fun dispatchFunction(view: DynamicTailLightView, functionName: String, params: MutableList<Any?>) {
        super.dispatchFunction(view, functionName, params)
        // After the base dispatch, any function name other than "setTailLights" gets no further
        // handling here.
        when (functionName) {
            "setTailLights" -> {
                // A null first argument is skipped, and the view stays unchanged.
                params[0]?.let { info -> applyTailLightInfo(view, info) }
            }
        }
    }

    /**
     * 应用由 hippy 传递过来的 tail light
     * @param info tail light 信息
     * @param view TailLight Rootview
     */
    private fun applyTailLightInfo(view: DynamicTailLightView, info: Any) {
        // An argument that is not a map is ignored.
        if (info is Map<*, *>) {
            val sort: Boolean = info["sort"] as? Boolean == true
            // A missing maxLines entry, or one of another type such as a Double, falls back to a
            // limit of 1.
            val maxLines: Int = info["maxLines"] as? Int ?: 1
            var userModel: UserModel? = null
            try {
                // With no userModel string, the method returns before touching the view, so the
                // current tail lights stay.
                val userJson: String = info["userModel"] as? String ?: return
                userModel = Gsons.instance().fromJson(userJson, UserModel::class.java)
            } catch (exception: JsonSyntaxException) {
                // malformed JSON: continue without a user model
            }
            view.setTailLights(TailLightFactory.buildTailLights(userModel), maxLines)
        }
    }

}
