/*
 * Builds and binds one login-channel button for a LegoComponent-driven list. getViewHolder
 * inflates the item and attaches a debounced click that reads the holder's current model and
 * reports its channel and adapter position to the listener. onBindData stores the model on the
 * holder and picks a tag: "last_login", "last_recommended" or none. A "last_recommended" tag can
 * switch the style from gray_bg to gray_bg_recommend. getItemStyle then merges the icon and label
 * from getIconAndName with a style-specific background, text color and sizes, and the result goes
 * to the button view's applyStyle.
 */
package com.lorrenia.quasato.feature.login.entrance.loginbtn

import android.view.LayoutInflater
import android.view.ViewGroup

import databinding.LayoutLoginButtonControlItemBinding

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.login.R.color
import com.lorrenia.quasato.feature.login.entrance.guide.LoginGuideConfig
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.user.R.drawable

/**
 * The component keeps no per-item state beyond the listener; everything that varies per row lives
 * in ViewHolder.model, which onBindData sets and the click handler reads.
 */
class LoginButtonTopComponent(val listener: LoginClickListener) : LegoComponent<LoginButtonTopComponent.ViewHolder, LoginButtonTopComponent.LoginButtonModel>() {

    // 根据渠道和按钮样式返回图标和文案
    private fun getIconAndName(channel: String, loginButtonStyle: String): Pair<Int, String> {
        // google, email and phone use one icon whatever the style; the other channels vary by
        // style, and any unlisted channel falls through to the phone icon with an empty label.
        when (channel) {
            "google" -> {
                val icon = drawable.ic_login_google
                val name = ResourceUtils.getString(string.login_with_channel, ResourceUtils.getString(string.login_channel_google))
                return Pair(icon, name)
            }
            "facebook" -> {
                // For facebook, write_bg and gray_bg share the _bg icon, gray_bg_recommend has its
                // own, and "normal" or any other string gets the normal icon.
                val icon = when (loginButtonStyle) {
                    "write_bg", "gray_bg" ->
                        drawable.ic_login_facebook_bg
                    "gray_bg_recommend" ->
                        drawable.ic_login_facebook_recommend
                    else ->
                        drawable.ic_login_facebook_normal
                }
                val name = ResourceUtils.getString(string.login_with_channel, ResourceUtils.getString(string.login_channel_facebook))
                return Pair(icon, name)
            }
            "vk" -> {
                // Only the exact string "normal" picks the normal vk icon; every other style,
                // unknown strings included, gets the _bg variant. line, kakao and huawei below
                // follow the same rule.
                val icon = when (loginButtonStyle) {
                    "normal" ->
                        drawable.ic_login_vk_normal
                    else ->
                        drawable.ic_login_vk_bg
                }
                val name = ResourceUtils.getString(string.login_with_channel, ResourceUtils.getString(string.login_channel_vk))
                return Pair(icon, name)
            }
            "line" -> {
                val icon = when (loginButtonStyle) {
                    "normal" ->
                        drawable.ic_login_line_normal
                    else ->
                        drawable.ic_login_line_bg
                }
                val name = ResourceUtils.getString(string.login_with_channel, ResourceUtils.getString(string.login_channel_line))
                return Pair(icon, name)
            }
            "twitter" -> {
                // twitter differs: gray_bg_recommend shares the normal icon with "normal", and
                // only the remaining styles get the _bg icon.
                val icon = when (loginButtonStyle) {
                    "normal", "gray_bg_recommend" ->
                        drawable.ic_login_twitter_normal
                    else ->
                        drawable.ic_login_twitter_bg
                }
                val name = ResourceUtils.getString(string.login_with_channel, ResourceUtils.getString(string.login_channel_twitter))
                return Pair(icon, name)
            }
            "email" -> {
                val icon = drawable.ic_login_email
                // email and phone use their own complete strings instead of filling the
                // login_with_channel template with a channel name.
                val name =  ResourceUtils.getString(string.login_with_email)
                return Pair(icon, name)
            }
            "phone" -> {
                val icon = drawable.ic_login_phone
                val name = ResourceUtils.getString(string.login_with_phone)
                return Pair(icon, name)
            }
            "kakao" -> {
                val icon = when (loginButtonStyle) {
                    "normal" ->
                        drawable.ic_login_kakao_normal
                    else ->
                        drawable.ic_login_kakao_bg
                }
                val name =ResourceUtils.getString(string.login_with_channel, ResourceUtils.getString(string.login_channel_kakao))
                return Pair(icon, name)
            }
            "huawei" -> {
                val icon = when (loginButtonStyle) {
                    "normal" ->
                        drawable.ic_login_huawei_normal
                    else ->
                        drawable.ic_login_huawei_bg
                }
                val name =ResourceUtils.getString(string.login_with_channel, ResourceUtils.getString(string.login_channel_huawei))
                return Pair(icon, name)
            }
            "tiktok" -> {
                // tiktok inverts the usual rule: only gray_bg_recommend gets a distinct icon, and
                // every other style uses the normal one.
                val icon = when (loginButtonStyle) {
                    "gray_bg_recommend" ->
                        drawable.ic_login_tiktok_recommend
                    else ->
                        drawable.ic_login_tiktok_normal
                }
                val name =ResourceUtils.getString(string.login_with_channel, ResourceUtils.getString(string.login_channel_tiktok))
                return Pair(icon, name)
            }
            else -> {
                // An unknown but non-empty channel still renders, with the phone icon and a blank
                // label, and its click still reaches the listener because the click handler only
                // checks that the channel is non-empty.
                val icon = drawable.ic_login_phone
                val name =""
                return Pair(icon, name)
            }
        }
    }

    /**
     * The style string picks the background, text color and the itemHeight/iconSize pair: 40/40
     * for write_bg and the default branch, 48/44 for gray_bg and gray_bg_recommend. The channel
     * only matters inside the recommend and default branches. The icon and name are always taken
     * from getIconAndName unchanged.
     */
    private fun getItemStyle(channel: String, loginButtonStyle: String): LoginButtonStyleBean {
        val iconAndName = getIconAndName(channel, loginButtonStyle)
        val icon = iconAndName.first
        val name = iconAndName.second

        when(loginButtonStyle) {
            "write_bg"->{//白色背景
                return LoginButtonStyleBean(drawable.bg_login_button_white, ResourceUtils.getColor(color.login_button_text_style_bg),
                    dp(40), dp(40),icon, name)
            }
            "gray_bg" -> {//灰色背景
                return LoginButtonStyleBean(drawable.bg_login_button_gray, ResourceUtils.getColor(color.login_button_text_style_bg), dp(48), dp(44),
                    icon, name)
            }
            "gray_bg_recommend" -> {//推荐的登录方式
                // Only google, twitter, tiktok and facebook have recommended backgrounds. For
                // example, vk with gray_bg_recommend gets bg_login_button_gray, the style_bg text
                // color and 48/44, which is the gray_bg look, while its icon is still
                // ic_login_vk_bg from getIconAndName.
                return when (channel) {
                    "google",
                    "twitter",
                    "tiktok" -> {
                        LoginButtonStyleBean(drawable.bg_login_button_recommend, ResourceUtils.getColor(color.login_button_text_colored),
                            dp(48), dp(44),icon, name)
                    }
                    "facebook"   -> {
                        LoginButtonStyleBean(drawable.bg_login_button_recommend_facebook, ResourceUtils.getColor(color.login_button_text_colored),
                            dp(48), dp(44),icon, name)
                    }
                    else -> {
                        LoginButtonStyleBean(drawable.bg_login_button_gray, ResourceUtils.getColor(color.login_button_text_style_bg),
                            dp(48), dp(44),icon, name)
                    }
                }
            }
            else -> {//普通的按钮
                // This branch covers "normal" and any unrecognized style. google, email, phone and
                // unknown channels share the plain normal background with default text. The
                // branded channels get their own backgrounds with colored text, except kakao,
                // which keeps the default text color.
                return when (channel) {
                    "google" -> {
                        LoginButtonStyleBean(drawable.bg_login_button_normal, ResourceUtils.getColor(color.login_button_text_default),
                            dp(40), dp(40),icon, name)
                    }
                    "email",
                    "phone" -> {
                        LoginButtonStyleBean(drawable.bg_login_button_normal, ResourceUtils.getColor(color.login_button_text_default),
                            dp(40), dp(40),icon, name)
                    }
                    "huawei" -> {
                        LoginButtonStyleBean(drawable.bg_login_button_huawei, ResourceUtils.getColor(color.login_button_text_colored),
                            dp(40), dp(40),icon, name)
                    }
                    "kakao"  -> {
                        LoginButtonStyleBean(drawable.bg_login_button_kakao, ResourceUtils.getColor(color.login_button_text_default),
                            dp(40), dp(40),icon, name)
                    }
                    "line" -> {
                        LoginButtonStyleBean(drawable.bg_login_button_line,ResourceUtils.getColor(color.login_button_text_colored),
                            dp(40), dp(40),icon, name)
                    }
                    "facebook" -> {
                        LoginButtonStyleBean(drawable.bg_login_button_facebook,ResourceUtils.getColor(color.login_button_text_colored),
                            dp(40), dp(40),icon, name)
                    }
                    "twitter" -> {
                        LoginButtonStyleBean(drawable.bg_login_button_twitter,ResourceUtils.getColor(color.login_button_text_colored),
                            dp(40), dp(40),icon, name)
                    }
                    "tiktok" -> {
                        LoginButtonStyleBean(drawable.bg_login_button_tiktok,ResourceUtils.getColor(color.login_button_text_colored),
                            dp(40), dp(40),icon, name)
                    }
                    "vk" -> {
                        LoginButtonStyleBean(drawable.bg_login_button_vk,ResourceUtils.getColor(color.login_button_text_colored),
                            dp(40), dp(40),icon, name)
                    }
                    else -> {
                        LoginButtonStyleBean(drawable.bg_login_button_normal, ResourceUtils.getColor(color.login_button_text_default),
                            dp(40), dp(40),icon, name)
                    }
                }
            }
        }


    }



    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // The inflater comes from ResourceUtils, not from the parent ViewGroup's context.
        val vh = ViewHolder(ResourceUtils.getLayoutInflater(), viewGroup)
        // The click listener is attached once per created holder, not per bind. It reads vh.model
        // when tapped, so a recycled holder reports the item it currently shows.
        vh.binding.root.setOnDebouncedClick {
            val channel: String? = vh.model?.loginChannel
            // A holder with no model yet, or a model with the default empty channel, ignores taps.
            if (channel?.isNotEmpty() == true) {
                listener.onLoginClick(channel, vh.bindingAdapterPosition)
            }
        }
        return vh
    }

    override fun onBindData(viewHolder: ViewHolder, model: LoginButtonModel) {
        // The model is assigned before anything else so the click handler never sees a stale item
        // once binding starts.
        viewHolder.model = model
        // 是否显示推荐和上次登录标签
        val loginChannel = model.loginChannel
        // last_login takes priority over the recommended tag. The recommended tag needs
        // lastLoginChannel to be completely empty, not merely different. Example: lastLoginChannel
        // "google" with item "vk" and recommend allowed gives null, because a last login exists.
        val anchorage: String? =
            if (model.isCanShowLastAnchorage && model.lastLoginChannel == loginChannel) { //如果显示上次登录，就展示上次登录
                "last_login"
            } else if (model.isCanShowRecommendAnchorage && model.lastLoginChannel.isEmpty() && LoginGuideConfig.recommendedChannels().contains(loginChannel)) { //没有上次登录，且可以展示推荐登录
                "last_recommended"
            } else {
                null
            }

        //设置按钮内部上下margin
        model.buttonContentMarginVertical?.run {
            // A null margin skips this assignment, leaving whatever value the view already holds.
            viewHolder.binding.loginButton.itemContentMarginVertical = this
        }

        //设置标签
        viewHolder.binding.loginButton.setAnchorage(anchorage)
        var loginButtonStyle = model.loginButtonStyle
        // Only gray_bg is upgraded when the recommended tag shows; write_bg or normal keep their
        // style, so a recommended normal google button still gets bg_login_button_normal.
        if (anchorage == "last_recommended" && loginButtonStyle == "gray_bg") {
            loginButtonStyle = "gray_bg_recommend"
        }
        // applyStyle takes its arguments in a different order than the bean declares them: bg,
        // icon, textColor, textName, itemHeight, iconSize.
        getItemStyle(loginChannel, loginButtonStyle).run {
            viewHolder.binding.loginButton.applyStyle(this.bg, this.icon,
                this.textColor,
            this.textName,itemHeight,iconSize)
        }

    }

    /**
     * The binding comes from LayoutLoginButtonControlItemBinding::inflate; the base class also
     * carries the mutable model field used above.
     */
    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) :
            BindingModelViewHolder<LayoutLoginButtonControlItemBinding, LoginButtonModel>(inflater, container, LayoutLoginButtonControlItemBinding::inflate)


    /**
     * With all defaults, the item has an empty channel (not clickable), allows the last-login tag
     * but not the recommended one, and uses the "normal" style. Any style string other than the
     * handled ones is treated as normal by getItemStyle.
     */
    data class LoginButtonModel(val loginChannel: String = "",
                                val isCanShowRecommendAnchorage: Boolean = false,
                                val isCanShowLastAnchorage: Boolean = true,
                                val loginButtonStyle: String = "normal",
                                val lastLoginChannel: String = "",
                                val buttonContentMarginVertical:Int? = null //按钮内部上下margin
    ) {
        /**
         * The text starts with "Model(" instead of the class name; every constructor field is
         * listed.
         */
        override fun toString(): String =
            "Model(loginChannel=$loginChannel, isCanShowRecommendAnchorage=$isCanShowRecommendAnchorage, isCanShowLastAnchorage=$isCanShowLastAnchorage, loginButtonStyle=$loginButtonStyle, lastLoginChannel=$lastLoginChannel, buttonContentMarginVertical=$buttonContentMarginVertical)"
    }
}
