package com.lorrenia.quasato.familyinterface.bean

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.annotations.SerializedName

/**
 * The social accounts a user linked to the profile (a body of the API; Gson reads it): one per
 * channel, how the profile shows them (0: one icon, else one icon each) and the link of the page
 * that edits the profile card to share.
 */
class SocialMediaInfo {
    @SerializedName("show_type")
    var showType: Int = 0

    @SerializedName("share_edit_link")
    var shareEditLink: String? = null

    @SerializedName("accounts")
    var boundAccounts: MutableList<BindAccount>? = null

    fun hasBind(): Boolean = !boundAccounts.isNullOrEmpty()

    fun isBind(channel: String?): Boolean = getBindChannel(channel) != null

    fun getBindChannel(channel: String?): BindAccount? = boundAccounts?.firstOrNull { it.channel == channel }

    /** The first account bound in the channels' given order. */
    fun getFirstBind(order: List<String>): BindAccount? = order.firstNotNullOfOrNull { getBindChannel(it) }

    fun addBind(channel: String, profile: String?) {
        removeBind(channel)
        (boundAccounts ?: mutableListOf<BindAccount>().also { boundAccounts = it }).add(BindAccount(channel, profile))
    }

    fun removeBind(channel: String?) {
        boundAccounts?.removeAll { it.channel == channel }
    }

    /** One linked account: its channel (youtube, facebook, ...) and the link of its page. */
    class BindAccount(
        @SerializedName("channel") val channel: String? = null,
        @SerializedName("profile") val profile: String? = null
    ) {
        /** Opens the account's page, in its app or the browser. */
        fun deepLink(context: Context) {
            val link = profile ?: return
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
        }
    }
}
