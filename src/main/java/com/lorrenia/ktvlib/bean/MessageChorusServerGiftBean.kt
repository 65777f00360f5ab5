/*
 * Chorus gift chat message whose rich text is prepared ahead of time. preload parses the filled
 * template and stores the result under a fixed key, and getRichContent reads that key back, giving
 * empty text until then.
 */
package com.lorrenia.ktvlib.bean

import com.lorrenia.live.model.EffectPlayModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.shared.resource.R
import richtext.GiftTextParser

class MessageChorusServerGiftBean(
    var giftPlayModel: EffectPlayModel?,
) : MessageBaseBean() {
    val contentString: String
        get() {
            // Fills the placeholders with the gift count (1 when the model or count is null), a
            // res/ path holding the drawable's id, and the gift icon URL or empty text.
            return ResourceUtils.getString(R.string.ST)
                .replace("{gift_count}", "${giftPlayModel?.count ?: 1}")
                .replace(
                    "{notify_icon}",
                    "res/${com.lorrenia.ktvlib.R.drawable.n5}"
                )
                .replace("{gift_icon}", giftPlayModel?.gift?.iconUrl ?: "")
        }

    fun getPreloadKey(): String = "chorus_server_gift"

    override fun getRichContent(): CharSequence =
        getPreloadContent(getPreloadKey()) as? CharSequence ?: ""

    override fun needPreload(): Boolean = true

    override fun preload() {
        super.preload()
        // Both asynchronous errors and exceptions thrown while subscribing are discarded, so a
        // failed parse leaves the preload content unset.
        try {
            GiftTextParser.parse(contentString, null, null)
                .subscribe(
                    {
                        putPreloadContent(getPreloadKey(), it)
                    },
                    {
                        // ignore
                    }
                )
        } catch (ignore: Exception) {
            // ignore
        }
    }
}
