/*
 * Registers the avatar view with Hippy as DynamicAvatarView and handles the script call setAvatar.
 * Its map carries a userModel JSON string, which is parsed and passed to setAvatarWithBadge in one
 * call.
 */
package com.lorrenia.quasato.feature.hippy.views.avatar

import android.content.Context
import android.view.View
import com.google.gson.JsonSyntaxException
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.uimanager.HippyViewController
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.model.UserModel

@HippyController(name = "DynamicAvatarView")
class DynamicAvatarViewController : HippyViewController<DynamicAvatarView>() {

    override fun createViewImpl(context: Context): View {
        return DynamicAvatarView(context)
    }

    override fun dispatchFunction(view: DynamicAvatarView, functionName: String, params: MutableList<Any?>, promise: Promise) {
    }

    override fun dispatchFunction(view: DynamicAvatarView, functionName: String, params: MutableList<Any?>) {
        AppLogger
        super.dispatchFunction(view, functionName, params)
        // Only setAvatar is acted on, and only after the base controller has seen the call; a null
        // first parameter is ignored.
        when (functionName) {
            "setAvatar" -> {
                params[0]?.let {
                    applyAvatarInfo(view, it)
                }
            }
        }
    }

    private fun applyAvatarInfo(avatarView: DynamicAvatarView, info: Any?) {
        if (info !is Map<*, *>) return
        // Only a Boolean true turns on the animated badge; a missing entry or any other value,
        // such as the string "true", leaves it off.
        val isShowDynamicBadge = info["isShowDynamicBadge"] == true
        val userModel: BaseUserModel? = try {
            // A missing or non-string userModel returns from the whole method and leaves the view
            // unchanged, whereas malformed JSON falls through with a null model.
            val userModelStr = (info["userModel"] as? String) ?: return
            Gsons.get().fromJson(userModelStr, UserModel::class.java)
        } catch (e: JsonSyntaxException) {
            AppLogger
            null
        }
        // With a null model the view gets defaults: no avatar or honour icon, verified type 0, an
        // empty badge URL and badge type 0.
        avatarView.setAvatarWithBadge(
                avatarUrl = userModel?.avatar,
                verifiedType = userModel?.verifiedInfo?.verifiedType ?: 0,
                badgeUrl = userModel?.portraitPendantInfo?.url ?: "",
                badgeType = userModel?.portraitPendantInfo?.type ?: 0,
                badgeUrlWebp = if (isShowDynamicBadge) userModel?.portraitPendantInfo?.webpRes?.smallRes else "",
                honourIcon = userModel?.honourIcon
        )
    }
}
