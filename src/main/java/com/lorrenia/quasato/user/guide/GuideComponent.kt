/*
 * Builds a refreshable list screen from four sub-components and relays phone-entry and
 * user-selection events from two of them to a single GuideListener. The relays read the listener
 * only when an event fires, so it can be set after construction.
 */
package com.lorrenia.quasato.user.guide

import adapter.BaseComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.HeaderComponent as NetworkUtils
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.component.ContactItemComponent as PhoneComponent

class GuideComponent : BaseComponent() {
    /**
     * Events are dropped while this is unset.
     */
    @JvmField
    var listener: GuideListener? = null

    init {
        isRefreshEnabled = true
        isLoadMoreEnabled = false

        val phoneComponent = PhoneComponent()
        phoneComponent.listener = object : PhoneComponent.Listener {
            override fun onPhoneEntered(code: String) {
                this@GuideComponent.listener?.onPhoneEntered(code)
            }
        }

        val followComponent = FollowStates()
        followComponent.listener = object : FollowStates.FollowListener {
            // Removals are not forwarded, so GuideListener only learns of selections.
            override fun onUserIdRemoved(id: String) {

            }

            override fun onUserIdSelected(id: String) {
                this@GuideComponent.listener?.onUserIdSelected(id)
            }

        }

        addComponent(phoneComponent)
        addComponent(followComponent)
        addComponent(NetworkUtils())
        addComponent(LoadingAdapter())
    }

    interface GuideListener {
        fun onPhoneEntered(phone: String)
        fun onUserIdSelected(userId: String)
    }
}
