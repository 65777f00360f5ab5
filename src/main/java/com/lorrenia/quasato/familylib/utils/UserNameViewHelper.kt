/*
 * Binds a user's name and tail lights into custom views. Noble users whose nobility is visible and
 * whose two name colours are both set get an animated gradient; all other users get a plain VIP or
 * default colour.
 */
package com.lorrenia.quasato.familylib.utils

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.annotation.ColorRes
import com.lorrenia.common.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.user.model.UserModel
import taillight.mapTailLights

fun LinearGradientTextView.bindUserName(
    userModel: UserModel?,
    @ColorRes defaultColor: Int = com.lorrenia.common.R.color.default_name_color
) {
    if (userModel == null) {
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        visibility = View.INVISIBLE
        return
    }
    visibility = View.VISIBLE
    text = userModel.stageName
    if (userModel.isNoble && userModel.isNobleVisiable && !TextUtils.isEmpty(userModel.userNameColorModel.baseColor) && !TextUtils.isEmpty(
            userModel.userNameColorModel.lightColor
        )
    ) {
        // Color.parseColor throws IllegalArgumentException for a non-empty string it cannot parse.
        baseColor = Color.parseColor(userModel.userNameColorModel.baseColor)
        lightColor = Color.parseColor(userModel.userNameColorModel.lightColor)
        hasColorAnimation = true
    } else {
        // Turning the animation off here stops a view that was bound earlier to a noble user from
        // keeping the old gradient.
        hasColorAnimation = false
        if (userModel.isVip) {
            setTextColor(ResourceUtils.getColor(R.color.vip_name_color))
        } else {
            setTextColor(ResourceUtils.getColor(defaultColor))
        }
    }
}

fun TailLightView.bindTailLights(userModel: UserModel?) {
    // A null user leaves the current tail lights unchanged.
    if (userModel == null) return
    setTailLights(userModel.mapTailLights(-5))
}
