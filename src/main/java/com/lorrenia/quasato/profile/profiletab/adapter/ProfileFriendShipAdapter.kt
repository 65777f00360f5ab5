/*
 * Shows a horizontal strip of overlapping friendship avatars for a profile, optionally followed by
 * a trailing item that opens the full friendship list. getItemCount and getItemViewType together
 * decide whether the last position is that trailing item. onCreateViewHolder wires the clicks once
 * per holder, and onBindViewHolder fills each avatar, relationship icon and ring background from a
 * ProfileFriendShipModel. Both click paths use the profile user's id, not the tapped friend's.
 */
package com.lorrenia.quasato.profile.profiletab.adapter

import com.lorrenia.quasato.friendship.FriendShipTracker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.safeGet
import com.lorrenia.quasato.feature.friendship.FriendShipActivity
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.user.model.ProfileFriendShipModel
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.starmakerapp.R
import router.CommunityRouter
import router.DeepLinkRouter
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.user.R as UserR

class ProfileFriendShipAdapter(private val datas: List<ProfileFriendShipModel>?, private val user: UserModel?, private var needBottom: Boolean) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    private val profileSource = "profile"
    private val otherProfileSource = "profile_other"
    private val bottomViewType = 1001
    /**
     * With needBottom, every entry is shown plus one trailing item, so 6 friends give 7 positions.
     * Without it the list is capped at four, so 6 friends give 4 and 2 give 2.
     */
    override fun getItemCount(): Int {
        if (needBottom) {
            return (datas?.size ?: 0) + 1
        }
        return if ((datas?.size ?: 0) > 4) 4 else (datas?.size ?: 0)
    }

    override fun getItemViewType(position: Int): Int {
        // The extra trailing item opens the full friendship list
        if (needBottom && position == datas?.size) {
            return bottomViewType
        }
        // This is reached for every friend position, and also for position 0 when datas is null,
        // since a null size never equals a position.
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val item = datas.safeGet(position)
            if (item != null) {
                holder.headContainer.setTag(GeneralR.id.J1, item)
                holder.itemView.visibility = View.VISIBLE
                // Every item after the first gets a -8dp start margin, which pulls it under its
                // left neighbour so the avatars overlap. Here -2 is WRAP_CONTENT for both
                // dimensions.
                val layoutParams = LinearLayout.LayoutParams(-2, -2)
                layoutParams.marginStart = DensityUtils.dp2px(-8.0f)
                if (position != 0) {
                    holder.llItemFriendship.layoutParams = layoutParams
                }
                // Glide is only started when the view's context passes isValidContext. Otherwise
                // the avatar request is skipped entirely.
                holder.userAvatar.context.takeIf { it.isValidContext() }?.run {
                    Glide.with(holder.userAvatar)
                }?.apply {
                    this.load(item.intimateUser?.avatar)?.placeholder(UserR.drawable.i1)?.dontAnimate()?.circleCrop()?.into(holder.userAvatar)
                }
                // A null or empty icon hides the badge. Otherwise the icon is loaded with the same
                // context check and circle crop as the avatar.
                if (item.relationshipIcon.isNullOrEmpty()) {
                    holder.friendShipIv.visibility = View.GONE
                } else {
                    holder.friendShipIv.visibility = View.VISIBLE
                    holder.friendShipIv.context.takeIf { it.isValidContext() }?.run {
                        Glide.with(holder.friendShipIv)
                    }?.apply {
                        this.load(item.relationshipIcon)?.placeholder(R.drawable.w2)?.dontAnimate()?.circleCrop()?.into(holder.friendShipIv)
                    }
                }
                // Relationship types 1 to 4 each pick a ring background for the avatar. Any other
                // value makes no background call.
                when (item.relationShip) {
                    1 -> holder.userAvatar.setBackgroundResource(GeneralR.drawable.n)
                    2 -> holder.userAvatar.setBackgroundResource(GeneralR.drawable.k)
                    3 -> holder.userAvatar.setBackgroundResource(GeneralR.drawable.l)
                    4 -> holder.userAvatar.setBackgroundResource(GeneralR.drawable.m)
                }

            } else {
                holder.itemView.visibility = View.GONE
            }
        } else if (holder is BottomViewHolder) {
            // The listener is set on each bind and only navigates when the profile user has an id,
            // routing a deep link to the friendship list URL.
            holder.itemView.setOnClickListener {
                user?.userID?.let {
                    DeepLinkRouter.route(holder.itemView.context, CommunityRouter.friendShipUrl(it))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        if (bottomViewType == viewType) {
            return BottomViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.C9, parent, false))
        }
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.B9, parent, false)).apply {
            // The container tap is wired once per created holder. It opens FriendShipActivity for
            // the profile user and then logs the entrance click with the same id. A null user or
            // id makes the tap do nothing.
            headContainer.setOnClickListener {
                user?.userID?.let {
                    FriendShipActivity.start(parent.context, it)
                    FriendShipTracker.logPersonEvent("social_personalpage_friendshipmainentrance_click", it)
                }
            }
        }
    }

    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val userAvatar by bindView<CircleImageView>(R.id.ke)
        val friendShipIv by bindView<ImageView>(R.id.je)
        val headContainer by bindView<RelativeLayout>(R.id.ie)
        val llItemFriendship by bindView<LinearLayout>(R.id.ho)
    }

    class BottomViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val llItemFriendship by bindView<LinearLayout>(R.id.ho)
    }
}
