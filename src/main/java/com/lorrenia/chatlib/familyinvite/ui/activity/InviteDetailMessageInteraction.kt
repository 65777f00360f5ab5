/*
 * Implements CommonInteraction with empty touch and click handlers, so message rows on the invite
 * detail screen ignore all input. The page name, source tag and page source are all empty strings.
 */
package com.lorrenia.chatlib.familyinvite.ui.activity

import android.graphics.Point
import android.view.View
import com.lorrenia.chatlib.chat.component.base.CommonInteraction
import com.lorrenia.chatlib.chat.model.MessageModel

class InviteDetailMessageInteraction : CommonInteraction {
    override fun onMessageTouchUp(view: View, model: MessageModel, fingerDownPoint: Point) {
    }

    override fun onMessageTouchDown(view: View, model: MessageModel, fingerDownPoint: Point) {
    }

    override fun onMessageClick(model: MessageModel) {

    }

    override fun getPageName(): String {
        return ""
    }

    override fun getSourceTag(): String {
        return ""
    }

    override fun getPageSource(): String {
        return ""
    }
}
