/*
 * Renders one compact login button per channel name in the bottom horizontal list, where each
 * bound model is a plain channel string such as "google" or "phone". getViewHolder attaches one
 * debounced click handler per holder, and that handler reads whatever channel the holder was last
 * bound to. onBindData must therefore store the model first, then pick the icon and the
 * setAnchorage tag from the channel name and the last login type stored in AppConfig. A channel
 * name outside the listed cases leaves the button's icon and tag as they were from the holder's
 * previous bind.
 */
package com.lorrenia.quasato.feature.login.entrance.loginbtn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import config.AppConfig
import databinding.LayoutLoginButtonControlLittleItemBinding

class LoginButtonBottomComponent(
    val listener: LoginClickListener
) : LegoComponent<LoginButtonBottomComponent.ViewHolder, String>() {

    // Shows the given child and hides all others
    private fun LinearLayout.showOnlyChild(view: View) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (child == view) View.VISIBLE else View.GONE
        }
    }

    /**
     * The click handler is attached once per holder rather than per bind, so it reads `model` at
     * click time and reports the channel currently shown even after the holder is recycled.
     */
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val inflater = ResourceUtils.getLayoutInflater()
        return ViewHolder(inflater, viewGroup).apply {
            binding.root.setOnDebouncedClick {
                // Before the first bind the model is still null, and a click in that window is
                // dropped.
                val channel = model ?: return@setOnDebouncedClick
                // The reported index is the adapter position shifted by getLoginMethodCount(), so
                // bottom indices continue after that count; for example, the third bottom item
                // (position 2) with a count of 3 reports 5.
                listener.onLoginClick(channel, absoluteAdapterPosition + getLoginMethodCount())
            }
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: String) {
        // This must be set before the branches below, because the click handler created in
        // getViewHolder depends on it.
        viewHolder.model = model
        // Read once per bind, so a change to the stored last login type only appears on buttons
        // after they are rebound.
        val lastLoginType = AppConfig.getLastLoginType()
        when (model) {
            "facebook" -> {
                // Every branch calls setAnchorage, even with null, so a recycled holder never
                // keeps the previous channel's tag.
                viewHolder.binding.loginButton.setAnchorage(null)
                viewHolder.binding.loginButton.icon = ResourceUtils.getDrawable(R.drawable.ic_login_facebook)
            }

            "email" -> {
                // For email, "last_login" wins when the stored type matches this branch's code.
                // Otherwise "only_login" is shown unless AppConfig hides it, in which case the tag
                // is cleared.
                val anchorage = if (lastLoginType == 4) {
                    "last_login"
                } else {
                    if (AppConfig.isEmailOnlyLoginTagHidden()) null else "only_login"
                }
                viewHolder.binding.loginButton.setAnchorage(anchorage)
                viewHolder.binding.loginButton.icon = ResourceUtils.getDrawable(R.drawable.ic_login_email)
            }

            "huawei" -> {
                // These channels can only show "last_login", each matched against its own stored
                // type code; otherwise the tag is cleared.
                viewHolder.binding.loginButton.setAnchorage(if (lastLoginType == 11) "last_login" else null)
                viewHolder.binding.loginButton.icon = ResourceUtils.getDrawable(R.drawable.ic_login_huawei)
            }

            "kakao" -> {
                viewHolder.binding.loginButton.setAnchorage(if (lastLoginType == 8) "last_login" else null)
                viewHolder.binding.loginButton.icon = ResourceUtils.getDrawable(R.drawable.ic_login_kakao)
            }

            "twitter" -> {
                viewHolder.binding.loginButton.setAnchorage(if (lastLoginType == 10) "last_login" else null)
                viewHolder.binding.loginButton.icon = ResourceUtils.getDrawable(R.drawable.ic_login_twitter)
            }

            "tiktok" -> {
                viewHolder.binding.loginButton.setAnchorage(if (lastLoginType == 9) "last_login" else null)

                viewHolder.binding.loginButton.icon = ResourceUtils.getDrawable(R.drawable.ic_login_tiktok)
            }

            "phone" -> {
                // Phone follows the same priority as email, with its own type code and its own
                // hide flag.
                val anchorage = if (lastLoginType == 3) {
                    "last_login"
                } else {
                    if (AppConfig.isPhoneOnlyLoginTagHidden()) null else "only_login"
                }
                viewHolder.binding.loginButton.setAnchorage(anchorage)
                viewHolder.binding.loginButton.icon = ResourceUtils.getDrawable(R.drawable.ic_login_phone)
            }

            "google" -> {
                // Google, like Facebook, never shows a tag here, whatever the stored last login
                // type.
                viewHolder.binding.loginButton.setAnchorage(null)
                viewHolder.binding.loginButton.icon = ResourceUtils.getDrawable(R.drawable.ic_login_google)
            }

            "vk" -> {
                viewHolder.binding.loginButton.setAnchorage(if (lastLoginType == 7) "last_login" else null)
                viewHolder.binding.loginButton.icon = ResourceUtils.getDrawable(R.drawable.ic_login_vk)
            }

            "line" -> {
                viewHolder.binding.loginButton.setAnchorage(if (lastLoginType == 6) "last_login" else null)
                viewHolder.binding.loginButton.icon = ResourceUtils.getDrawable(R.drawable.ic_login_line)
            }
        }
    }

    /**
     * Binds the compact item layout through its generated inflate reference, and carries the
     * channel string as the holder's model.
     */
    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) :
        BindingModelViewHolder<LayoutLoginButtonControlLittleItemBinding, String>(
            inflater,
            container,
            LayoutLoginButtonControlLittleItemBinding::inflate
        )
}
