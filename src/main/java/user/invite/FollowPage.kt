/*
 * Multi-type list adapter for the follow page. It registers components for follow-all, phone
 * contact entry, user follow states, load more, a NetworkUtils header and loading, and routes
 * their callbacks into one FollowPageListener. The first init block turns diffing on and animation
 * off before the second registers the components. Each relay reads listener when the event fires,
 * so the listener can be set or replaced after construction, and events are dropped while it is
 * null.
 */
package user.invite

import app.follow.ui.FollowAllAdapter
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.HeaderComponent as NetworkUtils
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.component.ContactItemComponent as PhoneComponent
import com.lorrenia.quasato.user.connect.bean.InsideUserModel
import multitype.ComponentAdapter

class FollowPage : ComponentAdapter() {

    @JvmField
    var listener: FollowPageListener? = null

    init {
        setDiffEnabled(true)
        setAnimationEnabled(false)
    }

    init {
        val phoneComponent = PhoneComponent().apply {
            listener = object : PhoneComponent.Listener {
                override fun onPhoneEntered(phone: String) {
                    // Inside apply, a bare listener would mean the component's own listener, so
                    // this@FollowPage is needed to reach the page's listener.
                    this@FollowPage.listener?.onPhoneClick(phone)
                }
            }
        }

        val followStates = FollowStates().apply {
            actionCallback = object : FollowStates.UserActionCallback {
                override fun onFollow(userID: String) {
                    this@FollowPage.listener?.onFollow(userID)
                }

                override fun onUnfollow(userID: String) {
                    this@FollowPage.listener?.onUnfollow(userID)
                }

            }
            userClickCallback = object : FollowStates.UserClickCallback {
                override fun onUserClick(model: InsideUserModel?) {
                    this@FollowPage.listener?.onUserClick(model)
                }

            }
        }

        val followAllAdapter = FollowAllAdapter().apply {
            // Follow-all taps are reported to the page listener as onInviteClick. There is no
            // separate follow-all event.
            listener = (object : FollowAllAdapter.OnFollowAllClickListener {
                override fun onFollowAll() {
                    this@FollowPage.listener?.onInviteClick()
                }

            })
        }

        val loadMoreAdapter = LoadMoreAdapter().apply {
            setListener(object : LoadMoreAdapter.LoadMoreListener {
                override fun onLoadMore() {
                    this@FollowPage.listener?.onMoreClick()
                }
            })
        }

        register(followAllAdapter)
        register(phoneComponent)
        register(followStates)
        register(loadMoreAdapter)
        register(NetworkUtils())
        register(LoadingAdapter())
    }


    interface FollowPageListener {

        fun onInviteClick()
        fun onFollow(userId: String)
        fun onUnfollow(userId: String)
        fun onMoreClick()
        fun onPhoneClick(phone: String)
        fun onUserClick(model: InsideUserModel?)
    }
}
