package com.lorrenia.quasato.feature.login.entrance.guide

import com.google.gson.annotations.SerializedName
import config.AppConfig

/**
 * The login page's guide experiment, as the server sends it down (setting login_guide_config):
 * a register tip above the buttons, their style, and the full-page panel's texts and icon. With no
 * setting, the page shows its normal style with no tip and no panel.
 */
object LoginGuideConfig {

    private class Config(
        @SerializedName("register_tip_guide") val registerTipGuide: Boolean = false,
        @SerializedName("style_guide") val styleGuide: Boolean = false,
        @SerializedName("show_register_tip") val showRegisterTip: Boolean = false,
        @SerializedName("gray_style") val grayStyle: Boolean = false,
        @SerializedName("full_exp_title") val fullExpTitle: String? = null,
        @SerializedName("full_exp_desc") val fullExpDesc: String? = null,
        @SerializedName("full_exp_icon_url") val fullExpIconUrl: String? = null,
        @SerializedName("recommended_channels") val recommendedChannels: List<String>? = null
    )

    private fun config(): Config? = AppConfig.AppSettings.getValue("login_guide_config", Config::class.java)

    @JvmStatic
    fun isRegisterTipGuide(): Boolean = config()?.registerTipGuide == true

    @JvmStatic
    fun isStyleGuide(): Boolean = config()?.styleGuide == true

    @JvmStatic
    fun showRegisterTip(): Boolean = config()?.showRegisterTip == true

    @JvmStatic
    fun isGrayStyle(): Boolean = config()?.grayStyle == true

    /** The full-page panel's title and description. */
    @JvmStatic
    fun getFullExpTexts(): Pair<String?, String?> = config().let { it?.fullExpTitle to it?.fullExpDesc }

    @JvmStatic
    fun getFullExpIconUrl(): String? = config()?.fullExpIconUrl

    /** The login channels that get the "recommended" tag when there is no last login. */
    fun recommendedChannels(): List<String> = config()?.recommendedChannels.orEmpty()
}
