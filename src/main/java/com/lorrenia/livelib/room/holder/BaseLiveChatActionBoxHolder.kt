/*
 * Builds the shared pieces for chat action holders: fixed-size emoji image spans and a clickable
 * nickname span. The nickname span looks up user info by uid and nickname through FollowManager. A
 * name click hands a UserActionEvent to e_2.c().e, and a view click hands over a
 * ProfileClickEvent. If the lookup finds nothing, no event is sent.
 */
package com.lorrenia.livelib.room.holder

import android.text.TextPaint
import android.view.View
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.online.view.ClickableNameSpan
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import event.ProfileClickEvent
import event.UserActionEvent
import follow.FollowManager
import ra0.e_2
import androidx.viewbinding.ViewBinding as a_2

abstract class BaseLiveChatActionBoxHolder<T : a_2>(viewBinding: T) :
    BaseLiveChatHolder<T>(viewBinding) {

    /**
     * Sizes every image span to iconSize on both sides, so icons line up with one another whatever
     * the source image is.
     */
    fun buildImageSpan(renderTextView: TextView, url: Any): EmojiSpanDrawable {
        return EmojiSpanDrawable(renderTextView, url).apply {
            setSize(iconSize, iconSize)
        }
    }

    class NameClickSpan(
        private val uid: Long?,
        private val nickName: String?,
        private val nameColor: Int?
    ) : ClickableNameSpan(), View.OnClickListener {

        override fun onNameClick(view: View) {
            FollowManager.getInstance().findUserInfo(uid, nickName)?.let {
                e_2.c().e(UserActionEvent(it))
            }
        }

        override fun onClick(view: View) {
            FollowManager.getInstance().findUserInfo(uid, nickName)?.let { e_2.c().e(ProfileClickEvent(it)) }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // A null nameColor falls back to the shared resource color. Turning off the underline
            // keeps the name from being drawn as a plain link.
            ds.color = nameColor ?: ResourceUtils.getColor(R.color.b)
            ds.isUnderlineText = false
        }
    }


    companion object {
        /**
         * Computed once in the companion object and shared by every holder instance.
         */
        private val iconSize = 18.dp
    }
}
