/*
 * Builds the contacts step's list from invite, user-intro, sticky-separator and loading item
 * components. Invite and follow events from the items become calls on one optional
 * contactsListener. That listener is looked up when each event fires, so it may be set after
 * construction. Diffing is turned on and move detection is turned off.
 */
package com.lorrenia.quasato.user.guide

import com.lorrenia.quasato.shared.view.component.LoadingItemComponent
import com.lorrenia.quasato.shared.view.component.StickySepComponent
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import com.lorrenia.quasato.user.component.InviteFriendComponent
import com.lorrenia.quasato.user.component.UserIntroWithFollowComponent

class NuxGuideContactsAdapter : TraceLegoAdapter() {

    @JvmField
    var contactsListener: ContactsActionListener? = null

    init {
        setUseDiffUtil(true)
        setDetectMoves(false)

        val inviteFriendComponent = InviteFriendComponent()
        // Passes the phone number unchanged; nothing is sent while contactsListener is null.
        inviteFriendComponent.listener = object : InviteFriendComponent.OnInviteListener {
            override fun onInvite(phone: String) {
                contactsListener?.onPhoneInvited(phone)
            }

        }
        val writingGuideComponent = UserIntroWithFollowComponent()
        writingGuideComponent.onFollowListener = object : UserIntroWithFollowComponent.FollowListener {
            override fun onFollow(userID: String) {
                contactsListener?.onFollow(userID)
            }

            // Profile taps are dropped, because ContactsActionListener has no matching callback.
            override fun onEnterProfile(userID: String, rInfo: String?) {

            }
        }
        addComponent(inviteFriendComponent)
        addComponent(writingGuideComponent)
        addComponent(StickySepComponent())
        addComponent(LoadingItemComponent())
    }

    interface ContactsActionListener {
        fun onPhoneInvited(phone: String)
        fun onFollow(userId: String)
    }
}
