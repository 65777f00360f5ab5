/*
 * Feeds a horizontal RecyclerView of artist avatars that repeats the given users without end.
 * getItemCount reports Int.MAX_VALUE for a non-empty list, and onBindViewHolder maps each position
 * back into the list by modulo. It then fills the avatar, name and follower text, and marks only
 * the first position. Tapping an avatar routes to that user's deep link and then logs a click
 * under currentPageName.
 */
package app.feed

import analytics.AnalyticsTracker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.model.UserModel
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter

class ArtistAvatarAdapter(private val currentPageName: String, private val talentUsers: List<UserModel>) : RecyclerView.Adapter<ArtistAvatarAdapter.AvatarViewHolder>() {
    override fun onBindViewHolder(holder: AvatarViewHolder, i: Int) {
        // Modulo wraps the huge position range onto the list: with 3 users, position 7 binds
        // talentUsers[1]. Because getItemCount returns 0 for an empty list, this line is never
        // reached with a size of zero.
        val userModel = talentUsers[i % talentUsers.size]
        val view: BadgeAvatarView = holder.badgeAvatar
        view.setAvatarSize(ResourceUtils.dpToPx(70))
        view.bindAvatar(userModel.avatar, BaseUserModel.CREATOR.getVerifiedType(userModel), BaseUserModel.CREATOR.getPendantUrl(userModel), BaseUserModel.CREATOR.getPendantType(userModel), BaseUserModel.CREATOR.getPendantWebpUrl(userModel, false))
        val tvName = holder.tvName
        var str = userModel.name
        if (str == null) {
            str = ""
        }
        tvName.text = str
        // A zero count leaves the follower text untouched. Exactly one uses the singular string
        // with the raw number, and any other count is shortened by StringUtils.formatNumber first.
        if (userModel.followerCount != 0L) {
            val followerCount = userModel.followerCount
            if (followerCount == 1L) {
                val tvFollower = holder.tvFollower
                tvFollower.setText(ResourceUtils.getString(R.string.user_chart_item_follower_count_one, userModel.followerCount))
            } else {
                val tvFollower2 = holder.tvFollower
                tvFollower2.setText(ResourceUtils.getString(R.string.user_chart_item_follower_count_string_other, StringUtils.formatNumber(userModel.followerCount)))
            }
        }
        // 0 is View.VISIBLE and 8 is View.GONE. The marker is tied to raw position 0, so it shows
        // once and not again when the list wraps around to the first user.
        if (i == 0) {
            holder.viewNoOne.setVisibility(0)
        } else {
            holder.viewNoOne.setVisibility(8)
        }
        holder.llAvatar.setOnClickListener({ view2: View ->
            onAvatarClick(userModel, view2)
        })
    }

    private fun onAvatarClick(userModel: UserModel, view: View) {
        // The deep link opens before the click is logged.
        DeeplinkRouter.open(view.context, DeepLinks.buildUserUrl(userModel.userID))
        AnalyticsTracker.getInstance().logClick(currentPageName, "influencer_avatar", null, null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder {
        return AvatarViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_artist_avatar, parent, false))
    }

    // Endless carousel: positions wrap around the user list.
    override fun getItemCount(): Int {
        return if (talentUsers.isEmpty()) 0 else Int.MAX_VALUE
    }

    class AvatarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val badgeAvatar: BadgeAvatarView = itemView.findViewById(R.id.badge_avatar)
        val llAvatar: LinearLayout = itemView.findViewById(R.id.ll_avatar)
        val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        val tvFollower = itemView.findViewById<TextView>(R.id.tv_follower)
        val viewNoOne = itemView.findViewById<View>(R.id.view_no_one)
    }
}
