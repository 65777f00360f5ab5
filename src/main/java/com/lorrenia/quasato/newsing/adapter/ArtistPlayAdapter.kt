/*
 * Shows users in a row that scrolls without end: getItemCount reports Int.MAX_VALUE and
 * onBindViewHolder maps each position back onto talentUsers by modulo, so the users repeat in
 * order. onCreateViewHolder inflates item_artist_play, and BaseViewHolder looks up its views once.
 * Each bind fills the avatar, name, follower count and marker, then routes a row click to
 * openUserPage.
 */
package com.lorrenia.quasato.newsing.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.starmakerapp.R
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * talentUsers must not be empty, because every bind divides by its size.
 */
class ArtistPlayAdapter(private val currentPageName : String ,private val talentUsers: List<UserModel>)
    : RecyclerView.Adapter<ArtistPlayAdapter.BaseViewHolder>() {

    /**
     * Passes a URL from CommunityRouter.userProfileUrl, built from the user's ID, to
     * DeepLinkRouter with the clicked view's context.
     */
    private fun openUserPage(model: UserModel, view: View) {
        view.context.let { context->
            DeepLinkRouter.open(context, CommunityRouter.userProfileUrl(model.userID))
        }
    }


    // 循环展示，position 对列表长度取模
    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Example: with 3 users, position 7 binds 7 % 3 = 1, the second user, and positions 0, 3
        // and 6 all bind the first user.
        val model = talentUsers[position% talentUsers.size]
        holder.avatarView.let { view ->
            view.setAvatarSize(ResourceUtils.dpToPx(70))
            BaseUserModel.CREATOR.let {
                view.applyAvatarData(
                    model.avatar,
                    it.getVerifiedType(model),
                    it.getPendantUrl(model),
                    it.getPendantType(model),
                    it.getPendantWebpUrl(model, false),
                    honourIcon = model.honourIcon
                )
            }

        }
        holder.nameView.let { view ->
            view.text = model.name ?: ""
        }
        // 设置粉丝数
        when (model.followerCount) {
            0 -> {
                //do nothing
            }
            // A count of exactly 1 uses the singular string with the raw count. Every other
            // nonzero value uses the plural string with the count passed through
            // NumberFormatUtils.
            1 -> {
                holder.followerView.text = ResourceUtils.getString(string.follower_count_single, model.followerCount)
            }
            else -> {
                holder.followerView.text = ResourceUtils.getString(string.follower_count_plural, NumberFormatUtils.formatNumber(model.followerCount))
            }
        }
        //只在第一个显示
        if (position == 0) {
            // Only adapter position 0 shows the marker, not the later positions that repeat the
            // first user.
            holder.firstMarker.visibility = View.VISIBLE
        } else {
            holder.firstMarker.visibility = View.GONE
        }
        //添加点击事件
        holder.itemLayout.setOnClickListener {
            //跳转
            openUserPage(model , it)
       }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_artist_play, parent, false))
    }

    class  BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView : BadgeAvatarView = itemView.findViewById(R.id.avatar_view)
        val itemLayout : LinearLayout= itemView.findViewById(R.id.item_layout)
        val nameView = itemView.findViewById<TextView>(R.id.name_view)
        val followerView = itemView.findViewById<TextView>(R.id.follower_view)
        val firstMarker = itemView.findViewById<View>(R.id.first_marker)
    }

}
