/*
 * Turns a return-salute gift notice into rich text: a string template chosen by key gets its gift
 * count and icon URL filled in, is parsed asynchronously during preload, and the parsed result is
 * stored under preloadKey. getRichContent only reads that stored value, so it gives empty text
 * until preload's parse has finished.
 */
package com.lorrenia.ktvlib.bean

import com.lorrenia.live.model.EffectPlayModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.shared.resource.R
import richtext.GiftTextParser

class MessageChorusServerGiftReturnSaluteBean(
	var giftPlayModel: EffectPlayModel?,
	var key: String?
) : MessageBaseBean() {

	var hasLogged = false

	companion object {
		private const val KEY_GIFT_1 = "msg_auto_gift1"
		private const val KEY_GIFT_2 = "msg_auto_gift2"
	}

	override fun getRichContent(): CharSequence {
		// Yields empty text while nothing is stored yet, or when the stored value is not a
		// CharSequence.
		return getPreloadContent(preloadKey)?.let { it as? CharSequence } ?: ""
	}

	override fun needPreload(): Boolean {
		return true
	}

	override fun preload() {
		super.preload()
		try {
			GiftTextParser.parse(getContentString(), null, null)
				.subscribe({ putPreloadContent(preloadKey, it) }, { })
		} catch (e: Exception) {
		}
	}

	fun getContentString(): String {
		var string = when (key) {
			KEY_GIFT_1 -> {
				ResourceUtils.getString(R.string.TT)
			}
			KEY_GIFT_2 -> {
				ResourceUtils.getString(R.string.UT)
			}
			else -> {
				ResourceUtils.getString(R.string.TT)
			}
		}
		// With no model the count becomes 1 and the icon empty; for example, a count of 3 turns
		// "{gift_count}" into "3".
		return string.replace("{gift_count}", (giftPlayModel?.count ?: 1).toString())
			.replace("{gift_icon}", giftPlayModel?.gift?.iconUrl ?: "")

	}

	/**
	 * A constant, so every instance uses the same name when storing and reading its preload
	 * content.
	 */
	val preloadKey: String
		get() = "preload_key_server_gift_return_salute"
}
