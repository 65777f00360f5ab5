/*
 * When the guide link is tapped, opens the family page for the model's familyId, using the context
 * of the holder's item view at the moment of the click.
 */
package com.lorrenia.chatlib.chat.component.system

import android.view.View
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * description : 点击跳转家族页面
 */
class JoinGuideClickSpan(
    private val holder: ChatFamilyJoinGuideComponent.ViewHolder,
    private val model: ChatFamilyJoinGuideComponent.ChatFamilyJoinGuideModel
) : ChatFamilyJoinGuideComponent.JoinGuideLinkSpan() {

    override fun onClick(widget: View) {
        val context = holder.itemView.context
        DeepLinkRouter.openLink(context,CommunityRouter.familyPage(model.familyId))
    }

}
