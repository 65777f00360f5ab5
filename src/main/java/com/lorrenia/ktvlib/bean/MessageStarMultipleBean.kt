/*
 * Builds the rich text for a star-multiplier gift, usable as single-line content too. preload
 * calls getMessage, which fills a string-resource template with the sender name, gift icon,
 * marker-prefixed count, multiplier and star values, star icon and clickable recipient names.
 * GiftTextParser then parses it asynchronously. On success the marked values are highlighted,
 * their prefixes are stripped and the result goes into showMessage. Until that happens, or when
 * parsing fails, both content getters return empty text.
 */
package com.lorrenia.ktvlib.bean

import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.View
import com.lorrenia.live.R.drawable
import com.lorrenia.live.model.StarMultipleGiftBean
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.onlinelib.R.color
import com.lorrenia.quasato.shared.resource.R.string
import network.ApiSubscriber
import richtext.GiftTextParser
import span.UserClickableSpan

class MessageStarMultipleBean(val model: StarMultipleGiftBean) : MessageBaseBean() {

    override fun isSupportSingleLine(): Boolean {
        return true
    }

    override fun getRichContent(): CharSequence {
        return showMessage ?: ""
    }

    override fun getSingleContent(): CharSequence {
        return getRichContent()
    }

    /**
     * Set only after a successful parse that yields a SpannableStringBuilder; while null the
     * message reads as empty.
     */
    private var showMessage: CharSequence? = null

    /**
     * Joins one clickable tag per recipient with commas, e.g. users 5 "A" and 7 "B" give
     * <clickable type="5">A</clickable>,<clickable type="7">B</clickable>; a null list gives "".
     */
    private fun getPairUserNikeNameHtml(model: StarMultipleGiftBean): String {
        return model.toUser?.let { users ->
            val sb = StringBuilder()
            val lastUser = users.lastOrNull()
            users.forEach {
                sb.append("<clickable type=\"{uid}\">{nike_name}</clickable>".replace("{uid}", it.uid.toString()).replace("{nike_name}", it.nickName.toString()))
                if (it != lastUser) {
                    sb.append(",")
                }
            }
            sb.toString()
        } ?: ""
    }

    fun getMessage(msgBean: MessageBaseBean) {
        // Prefixed markers such as "times_3" let highlight find each value exactly; the prefixes
        // are removed after highlighting.
        val constStarTime = "times_" + model.starMultiple
        val constStarNumber = "gift_x" + model.giftCount
        val constStarValue = "star_x" + model.addStar
        // The sender's stage name is padded with spaces and sanitized; a null sanitize result
        // leaves the slot empty.
        val text = ResourceUtils.getString(string.NN)
            .replace("{send_user}",
                DeepLinkValidator.sanitize(" " + model.fromUser?.stageName + " ")?.toString() ?: ""
            )
            .replace("{gift_icon}", model.gift?.iconUrl ?: "")
            .replace("{gift_number}", constStarNumber)
            .replace("{star_times}", constStarTime)
            .replace("{star_value}", constStarValue)
            .replace("{star_icon}", "res/${drawable.V}")
            .replace("{user_list}", getPairUserNikeNameHtml(model))

        val globalReplaceMap = HashMap<String, Any>()
        // The parser receives the sender's UserInfo under the name "send".
        globalReplaceMap["send"] = UserInfo.parseFromUserModel(model.fromUser)
        GiftTextParser.parse(text, globalReplaceMap, object : GiftTextParser.ClickableSpanProvider {
            override fun getClickableSpan(userInfo: UserInfo?): ClickableSpan {
                // Each recipient span carries the room id of the message passed in, and after the
                // default click handling it sets the clicked view's tag to true.
                return object : UserClickableSpan(userInfo, roomId = msgBean.roomId) {
                    override fun onClick(widget: View) {
                        super.onClick(widget)
                        widget.setTag(true)
                    }
                }
            }
        }).subscribe(object : ApiSubscriber<CharSequence>() {
            override fun onSuccess(text: CharSequence) {
                (text as? SpannableStringBuilder)?.apply {
                    // Multiplier and gift count use color j, star value color i; highlighting must
                    // run before the stripping below, because it searches for the prefixed text.
                    NumberFormatUtils.highlight(this,
                            constStarTime,
                            color.j).let {
                        NumberFormatUtils.highlight(it, constStarNumber, color.j)
                    }.let {
                        NumberFormatUtils.highlight(it, constStarValue, color.i)
                    }.let {
                        // Strip the marker prefixes that were only used to locate the highlighted parts
                        val startTimeIndex = it.indexOf("times_")
                        if (startTimeIndex != -1) {
                            it.replace(startTimeIndex, startTimeIndex + "times_".length, "")
                        }
                        // Only the first match is stripped; giftCount 5 gives "gift_x5", which
                        // becomes "x5", and "star_x" values likewise keep their "x".
                        val giftNumIndex = it.indexOf("gift_")
                        if (giftNumIndex != -1) {
                            it.replace(giftNumIndex, giftNumIndex + "gift_".length, "")
                        }
                        val starValIndex = it.indexOf("star_")
                        if (starValIndex != -1) {
                            it.replace(starValIndex, starValIndex + "star_".length, "")
                        }

                        showMessage = it
                    }
                }

            }

            // Errors and finish are ignored, so a failed parse leaves the message empty.
            override fun onApiError(code: Int, message: String) {
            }

            override fun onNetError(tr: Throwable) {
            }

            override fun onFinish() {
            }
        })
    }

    override fun needPreload(): Boolean {
        return true
    }

    override fun preload() {
        super.preload()
        // Starts the asynchronous build; content is available only after the parser's success
        // callback.
        getMessage(this)
    }


}
