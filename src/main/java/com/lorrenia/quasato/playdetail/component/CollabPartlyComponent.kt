/*
 * Fills a list row with a recording's author, follow button, hashtag description, a stats line and
 * a join count, all taken from PartlyModel.recordings. getViewHolder inflates the row once. It
 * sends avatar and name clicks to onProfileClick and follow clicks to onFollowClick of the
 * PartlyInteraction passed in. These listeners capture no model, so they fire the same callbacks
 * for whatever recording the holder is bound to later. onBindData sets the views from the model on
 * each bind.
 */
package com.lorrenia.quasato.playdetail.component

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import format.NumberFormatter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isEmptyCollection
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.view.hashtag.HashTagView
import com.lorrenia.quasato.playdetail.view.FollowView
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R
import link.DeepLinkHelper
import com.lorrenia.quasato.shared.resource.R as SharedR

class CollabPartlyComponent(val interaction: PartlyInteraction) : LegoComponent<CollabPartlyComponent.ViewHolder, CollabPartlyComponent.PartlyModel>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: UserNameView by bindView(R.id.xI)
        val avatar: AvatarView by bindView(R.id.pf)
        val follow: FollowView by bindView(R.id.VP)
        val desc: HashTagView by bindView(R.id.BF)
        val likes: TextView by bindView(R.id.IH)
        val joins: TextView by bindView(R.id.sH)
    }

    /**
     * recordingId appears only in toString here; every value shown on screen comes from
     * recordings.
     */
    data class PartlyModel(
        val recordingId: String,
        val recordings: Recordings
    ) {
        override fun toString(): String = "Model(id=$recordingId, post=$recordings)"
    }

    interface PartlyInteraction {
        fun onProfileClick()
        fun onFollowClick()
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.a9, parent, false)
        return ViewHolder(view).apply {
            avatar.setOnClickListener {
                interaction.onProfileClick()
            }
            follow.setOnClickListener {
                interaction.onFollowClick()
            }
            name.setOnClickListener { interaction.onProfileClick() }
        }
    }

    override fun onBindData(holder: ViewHolder, model: PartlyModel) {
        // A chorus recording shows startRecordingUser instead of recordings.user, and its
        // setUserInfo call passes no pro flag or pro icon. If startRecordingUser is null, this
        // block leaves the name, avatar and badge unchanged.
        if (model.recordings.recording.isChorus) {
            model.recordings.startRecordingUser?.let { user ->
                holder.name.setUserInfo(user.stageName, user.userLevel, user.vipLevelTag(), user.vipLevelIcon)
                holder.avatar.loadAnimatedAvatar(user.avatar)
                // The badge is shown with the honourIcon only when a verifiedType exists;
                // otherwise it is hidden.
                user.verifiedInfo?.verifiedType?.let {
                    holder.avatar.showVerifiedBadge(it, user.honourIcon)
                } ?: holder.avatar.hideVerifiedBadge()
            }
        } else {
            holder.name.setUserInfo(model.recordings.user.stageName, model.recordings.user.userLevel, model.recordings.user.vipLevelTag(), model.recordings.user.vipLevelIcon, model.recordings.user.isProAndSwitch(), model.recordings.user.proIcon)
            holder.avatar.loadAnimatedAvatar(model.recordings.user.avatar)
            model.recordings.user.verifiedInfo?.verifiedType?.let {
                holder.avatar.showVerifiedBadge(it, model.recordings.user.honourIcon)
            } ?: holder.avatar.hideVerifiedBadge()
        }

        // The name color is picked in order: the VIP color first, then the pro color, then the
        // shared default. It is always read from recordings.user, even when the chorus branch
        // displayed startRecordingUser.
        if(model.recordings.user.isCanShowVipNameColor()){
            holder.name.setTextColor(model.recordings.user.vipNameColor())
        }else if(model.recordings.user.isCanShorProNameColor()){
            holder.name.setTextColor(model.recordings.user.proNameColor())
        }else{
            holder.name.setTextColor(ResourceUtils.getColor(SharedR.color.I1))
        }

        // For the current user the follow button is INVISIBLE rather than GONE, so it keeps its
        // space in the layout. For any other user the label comes from isFollowed and the two
        // shared strings.
        if (UserManager.isMe(model.recordings.user.userID)) {
            holder.follow.visibility = View.INVISIBLE
        } else {
            holder.follow.visibility = View.VISIBLE
            holder.follow.setFollowLabel(model.recordings.user.isFollowed,
                ResourceUtils.getString(SharedR.string.hl),
                ResourceUtils.getString(SharedR.string.pl)
            )
        }
        // The movement method is set on every bind, whether the description ends up visible or
        // not.
        holder.desc.movementMethod = DeepLinkHelper.getMovementMethod()
        // The description hides only when both the text and the categories are empty; either one
        // alone is enough to show it.
        if (TextUtils.isEmpty(model.recordings.recording.recordingDesc) && model.recordings.recording.categories.isEmptyCollection()) {
            holder.desc.visibility = View.GONE
        } else {
            holder.desc.visibility = View.VISIBLE
            holder.desc.setData(model.recordings.recording.recordingDesc, model.recordings.recording.categories)
        }

        // The stats line is built as grade·likes·shares·views. The grade and its separator appear
        // only when grade is non-empty, styled with R.color.o at size 12. For example, grade "A",
        // likes 1, shares 5 and views 0 give A, then DV with 1, then GV with 5, then FV with 0,
        // joined by dots.
        val stringBuilder = SpannableStringBuilder()
        if (!TextUtils.isEmpty(model.recordings.recording.grade)) {
            stringBuilder.append(NumberFormatter.styledText(model.recordings.recording.grade, ResourceUtils.getColor(R.color.o), 12)).append("·")
        }
        // A count of 0 or 1 uses the first string of each pair (DV, HV, FV), and a larger count
        // uses the second (CV, GV, EV). Each string receives the count through formatCount.
        if (model.recordings.recording.likes <= 1) {
            stringBuilder.append(ResourceUtils.getString(SharedR.string.DV, NumberFormatter.formatCount(model.recordings.recording.likes)))
        } else {
            stringBuilder.append(ResourceUtils.getString(SharedR.string.CV, NumberFormatter.formatCount(model.recordings.recording.likes)))
        }
        stringBuilder.append("·")
        // sharesChannel is the number shown in the second slot.
        if (model.recordings.recording.sharesChannel <= 1) {
            stringBuilder.append(ResourceUtils.getString(SharedR.string.HV, NumberFormatter.formatCount(model.recordings.recording.sharesChannel)))
        } else {
            stringBuilder.append(ResourceUtils.getString(SharedR.string.GV, NumberFormatter.formatCount(model.recordings.recording.sharesChannel)))
        }
        stringBuilder.append("·")
        if (model.recordings.recording.views <= 1) {
            stringBuilder.append(ResourceUtils.getString(SharedR.string.FV, NumberFormatter.formatCount(model.recordings.recording.views)))
        } else {
            stringBuilder.append(ResourceUtils.getString(SharedR.string.EV, NumberFormatter.formatCount(model.recordings.recording.views)))
        }
        // trim drops any leading or trailing whitespace from the built text before it is shown.
        holder.likes.text = stringBuilder.trim()

        // Chorus recordings take joinNum from collabGroupExtra; other recordings parse the joins
        // string. Null or unparsable values become 0, so joins "12" gives 12 and "abc" gives 0.
        val joinNum: Int = if (model.recordings.recording?.isChorus == true) {
            model.recordings.recording.collabGroupExtra?.joinNum ?: 0
        } else {
            model.recordings.recording?.joins?.toIntOrNull() ?: 0
        }
        // A positive count uses Tj0 with the number. Zero or a negative count uses Uj0 with a
        // literal 0, so a joinNum of -3 still shows as 0.
        if (joinNum > 0) {
            holder.joins.text = ResourceUtils.getString(SharedR.string.Tj0, joinNum)
        } else {
            holder.joins.text = ResourceUtils.getString(SharedR.string.Uj0, 0)
        }
    }
}
