/*
 * Shows a team card with a circular avatar, an online dot, the owner's name, a timestamp, a prop,
 * a title and a join button. Tapping the card or the join button opens the team link unless status
 * is 2, which shows a timeout message instead. Tapping the avatar or the name opens the user's
 * profile. The same analytics event, tagged with the page and the item's layout position, is sent
 * on every bind and again after every tap.
 */
package com.lorrenia.quasato.contentclassify.topic.game.components

import adapter.ViewHolderDelegate
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.TeamCardBinding
import app.deeplink.DeeplinkRouter
import app.deeplink.DeepLinks
import session.UserManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.melodi.android.melodi.R
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerTeamCard
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.user.model.UserModel
import analytics.AnalyticsTracker
import imageloader.ImageLoader

class TeamCardAdapter(private val page: String) :
    ViewHolderDelegate<TeamCardAdapter.TeamCardHolder, PlayerTeamCard.TeamCard>() {

    override fun createViewHolder(parent: ViewGroup): TeamCardHolder {
        val binding = TeamCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TeamCardHolder(binding)
    }

    override fun onBindViewHolder(holder: TeamCardHolder, model: PlayerTeamCard.TeamCard) {
        holder.binding.run {
            ImageLoader.with(holder.binding.avatar).load(model.user?.avatar)
                .transform(CenterCrop(), CircleCrop()).into(holder.binding.avatar)
            // The signed-in user's own card always counts as status 1
            val hideOnlineDot = (model.user?.userID == UserManager.getCurrentUserId())
                    || ((model.user?.onLineStatus ?: 1) == 1)
            // The dot is visible only on another user's card whose status is known and not 1. For
            // example, status 0 shows it, while a null status defaults to 1 and hides it.
            onlineDot.visibility = if (hideOnlineDot) View.INVISIBLE else View.VISIBLE
            nameText.text = model.user?.name ?: ""
            // A separator character with a space on each side is appended after the name.
            nameText.append(" " + 0x00B7.toChar() + " ")
            // A null createdOn is passed to the formatter as 0.
            timeText.text = DateFormatter.format(model.createdOn?.toLong() ?: 0L)
            propText.text = model.prop ?: ""
            titleText.text = model.title ?: ""
            // layoutPosition is read when the tap happens, so the logged position matches where
            // the item sits at that moment.
            holder.itemView.setOnClickListener { openTeamLink(holder.itemView.context, model, holder.layoutPosition) }
            avatar.setOnClickListener { openUserProfile(holder.itemView.context, model.user, holder.layoutPosition) }
            nameText.setOnClickListener { openUserProfile(holder.itemView.context, model.user, holder.layoutPosition) }
            joinButton.setOnClickListener { openTeamLink(holder.itemView.context, model, holder.layoutPosition) }
            // The button is disabled only when status equals 2; a null status leaves it enabled.
            joinButton.isEnabled = model.status == null || model.status != 2
            // The event is sent on every bind, so an item scrolled back into view is counted
            // again. This call is synchronous, while trackShow uses the async variant.
            AnalyticsTracker.get().trackEvent(page, "Topic_CreateFleetCard_show", null, mapOf("pos" to holder.layoutPosition))
        }
    }

    fun trackShow(pos: Int) {
        AnalyticsTracker.get().trackEventAsync(page, "Topic_CreateFleetCard_show", null, mapOf("pos" to pos))
    }

    fun openTeamLink(context: Context, model: PlayerTeamCard.TeamCard, position: Int) {
        // The same status rule as the join button applies here. The card itself stays clickable
        // when status is 2, so this path shows the timeout message instead of opening the link.
        if (model.status == null || model.status != 2) {
            DeeplinkRouter.openUrl(context, model.link)
        } else {
            showShortRes(R.string.game_find_player_time_out)
        }
        // The event is sent whether or not the link was opened.
        trackShow(position)
    }

    fun openUserProfile(context: Context, model: UserModel?, position: Int) {
        // A null user passes a null id to the profile link, which is always built with source
        // "Discover".
        DeeplinkRouter.openUrl(context, DeepLinks.getProfileUrl(model?.userID, source = "Discover"))
        trackShow(position)
    }

    class TeamCardHolder(val binding: TeamCardBinding) : RecyclerView.ViewHolder(binding.root)
}
