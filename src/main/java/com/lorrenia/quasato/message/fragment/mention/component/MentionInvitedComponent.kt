/*
 * Renders one chorus-invite mention row in a recycler list. getViewHolder inflates the item
 * binding, and onBindData fills it from a ChorusInviteMessageModel and sets up its clicks. Song,
 * avatar and name clicks open deep links directly, while the join button is handed to the optional
 * ChorusInviteListener. Holders are reused, so each bind sets every optional view to shown or
 * hidden and replaces every click handler, and no state from an earlier row is left behind.
 */
package com.lorrenia.quasato.message.fragment.mention.component

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.message.model.me.ChorusInviteMessageModel
import com.lorrenia.quasato.message.model.me.ChorusMessageModel
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.shared.view.tag.MultiTagTextView
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import richtext.ColoredText
import chorus.ChorusInviteListener
import databinding.MentionInvitedItemBinding
import common.DeepLinkBuilder
import common.ImageLoader
import router.DeepLinkRouter
import transform.RoundedCornerTransform

/**
 * context is used for the cover transform and for opening deep links. When listener is null,
 * tapping join does nothing.
 */
class MentionInvitedComponent(val context: Context, val listener: ChorusInviteListener? = null) :
    TraceLegoComponent<MentionInvitedComponent.ViewHolder, ChorusInviteMessageModel>() {
    class ViewHolder(binding: MentionInvitedItemBinding) : BindingViewHolder<MentionInvitedItemBinding>(binding)

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        return ViewHolder(MentionInvitedItemBinding.inflate(LayoutInflater.from(container.context), container, false))
    }

    override fun onBindData(holder: ViewHolder, data: ChorusInviteMessageModel) {
        ImageLoader.loadAvatar(holder.binding.itemMessageAvatar, data.userAvatar)

        holder.binding.userName.bindName(data)

        // The cover gets rounded corners of 8 on one side only: the right side when the layout is
        // right-to-left, and the left side otherwise.
        ImageLoader.loadImage(
            holder.binding.songCover,
            data.recordingCover,
            RoundedCornerTransform(context, 8f, if (ResourceUtils.isRtl()) RoundedCornerTransform.CornerSide.RIGHT else RoundedCornerTransform.CornerSide.LEFT)
        )

        // Each bind replaces the click handlers, so a reused holder always acts on this row's data
        // and not on the row it showed before.
        holder.binding.songContainer.setOnDebouncedClick {
            DeepLinkRouter.open(context, DeepLinkBuilder.buildRecordingLink(data.recordingId))
        }

        holder.binding.itemMessageAvatar.setOnDebouncedClick {
            DeepLinkRouter.open(context, DeepLinkBuilder.buildProfileLink(data.user?.userId))
        }

        // The join request goes only to the listener, with the fixed first argument and this row's
        // recording id.
        holder.binding.btnJoin.setOnDebouncedClick {
            listener?.onJoinClick(36, data.recordingId)
        }

        holder.binding.songName.text = data.songName

        // A non-empty grade gets a trailing space to separate it from the recommend piece, so
        // grade "A" becomes "A ". A null or empty grade adds nothing, so no stray space appears.
        val recordGradeText = if (data.recordGrade.isNullOrEmpty()) "" else data.recordGrade.toString() + " "
        holder.binding.recordInfo.setText(
            ColoredText(recordGradeText).apply { setTextColor(ResourceUtils.getColor(SharedR.color.record_grade_text)) },
            ColoredText(data.rCmdText ?: "").apply { setTextColor(ResourceUtils.getColor(SharedR.color.recommend_text)) }
        )

        // If building the message content or parsing its HTML throws, the error is only printed
        // and desc keeps the text it already had.
        try {
            holder.binding.desc.text = ResourceUtils.fromHtml(data.buildMessageContent(holder.binding.desc.context))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        holder.binding.videoCollabTag.isVisible = data.isVideoCollabInvite()

        holder.binding.desc.setupTl()

        // Both branches set visibility, so a reused holder that showed a description is hidden
        // again when this row has none. The task description below follows the same pattern.
        if (data.userDesc.isNullOrEmpty()) {
            holder.binding.userDesc.isVisible = false
        } else {
            holder.binding.userDesc.isVisible = true
            holder.binding.userDesc.text = data.userDesc
        }

        if (data.chorusTaskDesc.isNullOrEmpty()) {
            holder.binding.chorusTaskDesc.isVisible = false
        } else {
            holder.binding.chorusTaskDesc.isVisible = true
            holder.binding.chorusTaskDesc.text = data.chorusTaskDesc
        }

        // Message type 40 picks the alternate invite icon, and every other type uses the default
        // one.
        if (data.msgType == 40) {
            holder.binding.typeIcon.setImageResource(R.drawable.ic_chorus_invite_alt)
        } else {
            holder.binding.typeIcon.setImageResource(R.drawable.ic_chorus_invite)
        }
    }

    override fun onViewVisible(holder: ViewHolder, data: ChorusInviteMessageModel) {
    }

    /**
     * Styles the name as bold text of size 15 in the user-name color and makes a tap open the
     * sender's profile. The parameter is the base ChorusMessageModel, so any chorus message model
     * can be passed.
     */
    private fun MultiTagTextView.bindName(data: ChorusMessageModel) {
        with(this) {
            textSize = 15.0f
            setTextColor(ResourceUtils.getColor(R.color.user_name_text))
            setText(data.userName)
            setTypeFace(Typeface.DEFAULT_BOLD)
            // Tags are cleared before the refresh so that none carry over from the previous row
            // bound to this view.
            clearTags()
            refreshTags()
            setOnDebouncedClick {
                // The context here resolves to the name view's own context, not the component's.
                context?.let { context ->
                    DeepLinkRouter.navigate(context, DeepLinkBuilder.buildProfileLink(data.user?.userId))
                }
            }
        }
    }

    // Aligns the text with the current layout direction
    private fun TextView.setupTl() {
        if (ResourceUtils.isRtl()) {
            textDirection = View.TEXT_DIRECTION_RTL
        }
        if (!ResourceUtils.isRtl()) {
            textDirection = View.TEXT_DIRECTION_LTR
        }
    }
}
