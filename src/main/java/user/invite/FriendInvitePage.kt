/*
 * Multi-type list adapter for inviting friends. It has the same structure as FollowPage, but
 * InviteFriendAdapter rows take the place of the phone entry component. Toggle, follow, unfollow,
 * user click, follow-all and load-more events all go to a single FriendInvitePageListener, read
 * when each event fires. While that listener is null, events are dropped. Diffing is enabled and
 * animation disabled in the first init block, before the second registers the components.
 */
package user.invite

import app.follow.ui.FollowAllAdapter
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.HeaderComponent as NetworkUtils
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.connect.bean.InsideUserModel
import multitype.ComponentAdapter

class FriendInvitePage : ComponentAdapter() {

    @JvmField
    var listener: FriendInvitePageListener? = null

    init {
        setDiffEnabled(true)
        setAnimationEnabled(false)
    }

    init {
        val inviteFriendAdapter = InviteFriendAdapter().apply {
            listener = object : InviteFriendAdapter.InviteToggleListener {
                override fun onToggle(checked: Boolean, model: InviteFriendAdapter.FriendModel) {
                    // The model is passed on unchanged. InviteFriendAdapter binds its checkbox
                    // from model.invited, so that field decides what the row shows the next time
                    // it is bound.
                    this@FriendInvitePage.listener?.onFriendToggled(checked, model)
                }
            }
        }

        val followStates = FollowStates().apply {
            actionCallback = object : FollowStates.UserActionCallback {
                override fun onFollow(userID: String) {
                    this@FriendInvitePage.listener?.onFollow(userID)
                }

                override fun onUnfollow(userID: String) {
                    this@FriendInvitePage.listener?.onUnfollow(userID)
                }
            }
            userClickCallback = object : FollowStates.UserClickCallback {
                override fun onUserClick(model: InsideUserModel?) {
                    this@FriendInvitePage.listener?.onUserClick(model)
                }
            }
        }

        val followAllAdapter = FollowAllAdapter().apply {
            listener = (object : FollowAllAdapter.OnFollowAllClickListener {
                // A follow-all tap is reported as onInviteClick.
                override fun onFollowAll() {
                    this@FriendInvitePage.listener?.onInviteClick()
                }
            })
        }

        val loadMoreAdapter = LoadMoreAdapter().apply {
            setListener(object : LoadMoreAdapter.LoadMoreListener {
                override fun onLoadMore() {
                    this@FriendInvitePage.listener?.onMoreClick()
                }
            })
        }

        register(followAllAdapter)
        register(inviteFriendAdapter)
        register(followStates)
        register(loadMoreAdapter)
        register(NetworkUtils())
        register(LoadingAdapter())
    }


    interface FriendInvitePageListener {
        fun onInviteClick()
        fun onFriendToggled(checked: Boolean, model: InviteFriendAdapter.FriendModel)
        fun onFollow(userId: String)
        fun onUnfollow(userId: String)
        fun onMoreClick()
        fun onUserClick(model: InsideUserModel?)
    }

}
