/*
 * Bridges the intro card's follow callbacks to the nullable PymkInteraction. Profile entry becomes
 * a recommend click, and a follow becomes a follow event tagged with pymkSource. When the
 * interaction is null, both calls do nothing.
 */
package com.lorrenia.quasato.message.adapter

import com.lorrenia.quasato.message.adapter.MessageLegoAdapter.PymkInteraction
import com.lorrenia.quasato.user.component.UserIntroWithFollowComponent

class MessageLegoAdapterFollowListener(private val pymkInteraction: PymkInteraction?) : UserIntroWithFollowComponent.FollowListener {
    override fun onEnterProfile(userID: String, rInfo: String?) {
        pymkInteraction?.onPymkRecommendClick(userId = userID, rInfo = rInfo)
    }

    override fun onFollow(userID: String) {
        pymkInteraction?.apply {
            onFollowEvent(userID, pymkSource)
        }

    }
}
