/*
 * Wraps a turntable status as a message bean whose display text is built ahead of time. Preloading
 * formats a localized string with the winner's highlighted nickname, the prize and a drawable
 * reference, then parses it into rich text with a clickable winner span. The finished text is
 * stored as preload content.
 */
package com.lorrenia.ktvlib.feature.turntable.bean

import android.text.style.ClickableSpan
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.highlight
import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.turntable.TurntableStatus
import com.lorrenia.quasato.onlinelib.R.drawable
import com.lorrenia.quasato.shared.resource.R.string
import richtext.GiftTextParser
import api.ApiSubscriber
import userlink.FragmentFactory

class MessageTurntableStatus(
    val turntableStatus: TurntableStatus
) : MessageBaseBean() {

    /**
     * Always reports that this message needs preloading.
     */
    override fun needPreload(): Boolean {
        return true
    }

    /**
     * The base preload runs first; the parsed text arrives later through the subscriber, so the
     * content stays absent until parsing succeeds.
     */
    override fun preload() {
        super.preload()
        turntableStatus.apply {
            val content = ResourceUtils.formatString(
                string.pK,
                " ${winner?.nickName} ".highlight(),
                " $prize",
                "res/${drawable.x0}"
            )
            GiftTextParser.parse(
                content,
                winner?.let { mapOf("user" to it) },
                object : GiftTextParser.ClickableSpanProvider {
                    override fun getClickableSpan(userInfo: UserInfo?): ClickableSpan? {
                        if (userInfo == null) return null
                        return FragmentFactory.createUserSpan(
                            userInfo = userInfo,
                            roomId = this@MessageTurntableStatus.roomId
                        )
                    }
                })
                .subscribe(object : ApiSubscriber<CharSequence>() {
                    override fun onApiError(code: Int, message: String) {

                    }

                    override fun onNetError(tr: Throwable) {
                    }

                    override fun onFinish() {
                    }

                    override fun onSuccess(model: CharSequence) {
                        // Only a successful parse stores content, and readers must use this exact
                        // key.
                        putPreloadContent("PRELOAD_KEY_CONTENT", model)
                    }

                })
        }


    }
}
