/*
 * Renders the "best match" user row in friend search results. getViewHolder inflates the row
 * binding and gives the component's listener to a VH, and onBindData passes each BestUserModel to
 * VH.bindModel. The VH keeps the last bound SearchUser in a field, and its debounced follow and
 * row handlers read that field when tapped. Binding fills the tips, the name with the search key
 * highlighted, the noble image, the avatar, the sid and the follow button from the user nested
 * inside the SearchBest.
 */
package com.lorrenia.quasato.component

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.SearchBest
import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.shared.view.R
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.user.UserManager
import callback.SearchUserCallback
import databinding.ItemSearchFriendBestUserBinding

/**
 * The nullable listener is handed unchanged to every VH this component creates; when it is null,
 * follow and row taps do nothing.
 */
class SearchFriendBestUserComponent(val listener: SearchUserCallback?) :
    LegoComponent<SearchFriendBestUserComponent.VH, SearchFriendBestUserComponent.BestUserModel>() {
    override fun getViewHolder(container: ViewGroup): VH {
        val binding =
            ItemSearchFriendBestUserBinding.inflate(LayoutInflater.from(container.context), container, false)
        return VH(binding, listener)
    }

    override fun onBindData(viewHolder: VH, model: BestUserModel) {
        viewHolder.bindModel(model)
    }


    /**
     * Click handlers are registered once in init, because the views are reused across binds; they
     * read searchUser at tap time, so they act on whatever user was bound most recently.
     */
    class VH(private val bind: ItemSearchFriendBestUserBinding, private val listener: SearchUserCallback?) :
        RecyclerView.ViewHolder(bind.root) {
        init {
            bind.followBtn.setOnDebouncedClick {
                onFollowClicked()
            }
            bind.root.setOnDebouncedClick {
                onItemClicked()
            }
        }

        /**
         * Assigned only when bindModel gets past both null checks; until then a tap reports null
         * to the listener.
         */
        private var searchUser: SearchUser? = null

        private fun onFollowClicked() {
            listener?.onFollowClick(searchUser)
        }

        private fun onItemClicked() {
            listener?.onUserClick(searchUser)
        }


        fun bindModel(model: BestUserModel) {
            // Returns before touching any view if the SearchBest or its user is null.
            val bestUser = model.bestUser ?: return
            val user = bestUser.user ?: return

            searchUser = user

            with(bind) {
                // tips is parsed as HTML, so any markup in it is rendered as styled text.
                tvTips.text = Html.fromHtml(bestUser.tips)
                // Marks occurrences of the search key inside the user's name with the highlight
                // colour.
                userName.setName(
                    NumberFormatUtils.highlightKeyword(
                        user.name,
                        model.searchKey,
                        R.color.search_key_highlight,
                        false
                    )
                )
                // The noble image is passed only when isNoble and isNobleVisiable are both true;
                // otherwise null is passed.
                userName.setNobleUserImg(
                    if (user.isNoble && user.isNobleVisiable)
                        user.nobleUserModel?.nobleImage
                    else null
                )

                avatar.loadAnimatedAvatar(user.profileImage)
                avatar.showVerifiedBadge(user.verifiedInfoModel?.verifiedType, user.honourIcon)
                // Chooses the RTL or LTR format string, and fills either one with the raw sid
                // string.
                if (ResourceUtils.isRtl()) {
                    tvSid.text = String.format(ResourceUtils.getString(ResourceR.string.sid_format_rtl), user.sid)
                } else {
                    tvSid.text = String.format(ResourceUtils.getString(ResourceR.string.sid_format), user.sid)
                }
                // The sid line shows only when sid parses as a positive number; null, non-numeric
                // text or "0" all yield 0 and hide it, while "123" shows.
                tvSid.isVisible = (user.sid?.toLongOrNull() ?: 0) > 0

                // A null isFollow counts as not followed.
                val isFollowSearchUser = user.isFollow ?: false
                // Hidden when the row belongs to the signed-in user.
                followBtn.isVisible =
                    UserManager.isCurrentUser(user.id).not()
                // An already-followed user gets a disabled button, so onFollowClick only fires for
                // users who are not yet followed.
                followBtn.isEnabled = !isFollowSearchUser
                followBtn.setFollowState(false, isFollowSearchUser)
                tvSignature.text = user.signature
            }
        }

    }

    /**
     * bestUser may be null; bindModel then leaves the row as it was.
     */
    class BestUserModel(val bestUser: SearchBest?, val searchKey: String)
}
