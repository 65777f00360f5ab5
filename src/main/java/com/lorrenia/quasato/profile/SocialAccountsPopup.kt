/*
 * Shows a white, padded row under the anchor with one icon per linked account, in the order of
 * ReqBindMedia.SORT_CHANNEL; tapping an icon dismisses the popup and opens that account's deep
 * link.
 */
package com.lorrenia.quasato.profile

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familyinterface.bean.SocialMediaInfo
import com.lorrenia.quasato.profile.bean.ReqBindMedia

/** A popup under a profile's link button with one icon a linked account; a tap opens its page. */
object SocialAccountsPopup {
    @JvmStatic
    fun show(anchor: View, info: SocialMediaInfo?) {
        // No info or no account list shows nothing; an empty list still shows an empty padded row.
        val accounts = info?.boundAccounts ?: return
        val row = LinearLayout(anchor.context)
        val pad = ResourceUtils.dpToPx(8)
        row.setPadding(pad, pad, pad, pad)
        row.setBackgroundColor(0xFFFFFFFF.toInt())
        val popup = PopupWindow(row, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        for (channel in ReqBindMedia.SORT_CHANNEL) {
            // Channels without an account are skipped, and only the first account of a channel
            // gets an icon.
            val account = accounts.firstOrNull { it.channel == channel } ?: continue
            val icon = ImageView(anchor.context)
            icon.setImageResource(ReqBindMedia.getIconId(channel))
            icon.setPadding(pad, 0, pad, 0)
            icon.setOnClickListener {
                popup.dismiss()
                account.deepLink(it.context)
            }
            row.addView(icon)
        }
        popup.showAsDropDown(anchor)
    }
}
