/*
 * Fills one chorus message row: avatar, name, recording cover, song name, grade line, HTML
 * description and the optional user and task texts. bind is the single entry point and reassigns
 * every click listener, so each handler captures the current model; its isFromInvite flag decides
 * whether card, profile and join clicks also log analytics with a click_area. Components call bind
 * first and then adjust the public join and icon views themselves.
 */
package com.lorrenia.quasato.message.component

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.model.me.ChorusMessageModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.simplerichtextviewlib.RichTxtView
import com.lorrenia.quasato.shared.view.tag.MultiTagTextView
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import richtext.ColoredText
import common.DeepLinkBuilder
import common.ImageLoader
import router.DeepLinkRouter
import transform.RoundedCornerTransform

class ChorusMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val avatar: CircleImageView by bindView(R.id.te)
    private val name: MultiTagTextView by bindView(R.id.DP)
    private val desc: TextView by bindView(R.id.S5)
    private val cover: ImageView by bindView(R.id.Cz)
    private val songName: TextView by bindView(R.id.Kz)
    private val grade: RichTxtView by bindView(R.id.db)
    private val songContainer: View by bindView(R.id.Bz)
    private val ivCollabVideo: ImageView by bindView(R.id.ag)
    private val textUserDesc : TextView by bindView(R.id.hC)
    private val textChorusTaskDesc: TextView by bindView(R.id.JB)
    /**
     * Public so components can show or hide the join button after bind, which never changes its
     * visibility.
     */
    val join: View by bindView(R.id.S1)
    val icon: ImageView by bindView(R.id.Kb)

    /**
     * The name is restyled and its tags cleared on every bind, so tags from a previously bound row
     * do not remain; tapping the name opens the user's profile.
     */
    private fun bindName(data: ChorusMessageModel) {
        name.let {
            it.setTextSize(15f)
            it.setTextColor(ResourceUtils.getColorValue(R.color.e))
            it.setText(data.user?.userName)
            it.setTypeFace(Typeface.DEFAULT_BOLD)
            it.clearTags()
            it.refreshTags()
            it.setOnDebouncedClick {
                DeepLinkRouter.open(itemView.context, DeepLinkBuilder.buildProfileLink(data.user?.userId))
            }
        }
    }

    /**
     * Forces desc to the layout direction instead of letting the text's own characters decide it.
     */
    private fun applyTextDirection() {
        if (true == ResourceUtils.isRtl()) {
            desc.textDirection = View.TEXT_DIRECTION_RTL
        }
        if (false == ResourceUtils.isRtl()) {
            desc.textDirection = View.TEXT_DIRECTION_LTR
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(data: ChorusMessageModel, listener: MessageLegoAdapter.MessageListener?, isFromInvite: Boolean = false) {
        ImageLoader.loadAvatar(avatar, data.userAvatar)
        bindName(data)
        // The cover gets an 8f radius only on the side where reading starts: left in LTR, right in
        // RTL.
        ImageLoader.loadImage(cover, data.recordingCover,
            RoundedCornerTransform(itemView.context, 8f,
                if (ResourceUtils.isRtl()) RoundedCornerTransform.CornerSide.RIGHT
                else RoundedCornerTransform.CornerSide.LEFT))
        songContainer.setOnDebouncedClick {
            DeepLinkRouter.open(itemView.context, DeepLinkBuilder.buildRecordingLink(data.recordingId))
            if (isFromInvite) AnalyticsTracker2.logClick("social_messagenoticepage_systeminvite_click", AnalyticsTracker2.EventBuilder()
                    .put("click_area", "card"))
        }
        avatar.setOnDebouncedClick {
            DeepLinkRouter.open(itemView.context, DeepLinkBuilder.buildProfileLink(data.user?.userId))
            if (isFromInvite) AnalyticsTracker2.logClick("social_messagenoticepage_systeminvite_click", AnalyticsTracker2.EventBuilder()
                    .put("click_area", "profile"))
        }
        join.setOnDebouncedClick {
            // The listener receives the fixed code 37 and the recording id; with no listener the
            // tap only logs analytics when isFromInvite is set.
            listener?.onMessageItemClick(37, data.recordingId)
            if (isFromInvite) AnalyticsTracker2.logClick("social_messagenoticepage_systeminvite_click", AnalyticsTracker2.EventBuilder()
                    .put("click_area", "join"))
        }
        songName.text = data.songName
        // Example: grade "A" and rCmdText "Great" show as "A Great" in two colours; an empty grade
        // drops the trailing space so the line starts with the recommendation text.
        grade.setText(
            ColoredText((if (data.recordGrade.isNullOrEmpty()) "" else "${data.recordGrade} "))
                .apply { setColor(ResourceUtils.getColorValue(SharedR.color.A1)) },
            ColoredText((data.rCmdText ?: "")).apply { setColor(ResourceUtils.getColorValue(SharedR.color.E)) }
        )
        // If building or parsing the description throws, the trace is printed and desc keeps its
        // previous text.
        try {
            desc.text = ResourceUtils.fromHtml(data.buildMessageContent(itemView.context).toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ivCollabVideo.visibility = if (data.isVideoCollabInvite) View.VISIBLE else View.GONE
        applyTextDirection()
        // Both optional texts set visibility in each branch, so a recycled row never shows another
        // row's text.
        if (!data.userDesc.isNullOrEmpty()) {
            textUserDesc.visibility = View.VISIBLE
            textUserDesc.text = data.userDesc
        } else {
            textUserDesc.visibility = View.GONE
        }
        if (!data.chorusTaskDesc.isNullOrEmpty()) {
            textChorusTaskDesc.visibility = View.VISIBLE
            textChorusTaskDesc.text = data.chorusTaskDesc
        } else {
            textChorusTaskDesc.visibility = View.GONE
        }
    }
}
