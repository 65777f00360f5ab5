/*
 * Top-level login-guide config read by Gson: a guide mode string plus optional nested display
 * settings, each null when its key is absent.
 */
package com.lorrenia.quasato.login

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LoginGuideModelBean(
    @SerializedName("user_login_register_guide") val userLoginRegisterGuide: String? = null,
    @SerializedName("exp_optimize") val expOptimize: LoginGuideExpOptimizeBean? = null
) {
    companion object {
        const val EXP_REGISTER = "reg_mode_a"
        const val EXP_OLD = "old_user_b"
        const val EXP_OPTIMIZE = "new_user_a"

    }
}
