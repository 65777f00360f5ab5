/*
 * Renders a shared-recording chat message. createContentViewHolder inflates the cell and installs
 * click listeners that read IDs from view tags. onBindContent writes those tags and fills the
 * avatar, cover, texts, invite button and icon from a RecordingModel. RecordingModel.update copies
 * fields from a ShareRecordingEntity in the missive and derives inviteText, and the formatted
 * description is cached on the model at bind time. Subclasses choose the model class and whether
 * the cell is the user's own.
 */
package com.lorrenia.chatlib.chat.component.recording

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.component.viewholder.ShareViewHolder
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.ShareRecordingEntity
import com.lorrenia.chatlib.utils.ChatUtils
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityInvalid
import com.lorrenia.quasato.core.toolkit.ext.isContextValid

abstract class ChatRecordingCellComponentBase<M : ChatRecordingCellComponentBase.RecordingModel> : BaseCellComponent<ShareViewHolder, M>() {

    override fun getContentBackGround(): Int? = com.lorrenia.quasato.shared.resource.R.color.L1

    /**
     * Listeners are attached once per holder and take their IDs from view tags rather than from a
     * captured model, so a recycled holder acts on whatever onBindContent last bound.
     */
    override fun createContentViewHolder(parent: ViewGroup): ShareViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.M0, parent, false)
        return ShareViewHolder(view).apply {
            bottomBtn2.setOnClickListener {
                // A missing or non-String tag makes the click do nothing; onBindContent clears
                // this tag whenever the invite button is hidden.
                val recordingId = it.tag as? String
                if (recordingId != null) {
                    val action = { ChatUtils.joinChorus(it.context, recordingId) }
                    // The shared interaction may consume the click; otherwise run the default action
                    if (!commonInteraction.interceptClick(it, model, action)) {
                        action()
                    }
                }
            }
            msgContainer6.setOnClickListener {
                val recordingId = it.tag as? String
                if (recordingId != null) {
                    val action = { ChatUtils.openRecordingDetail(it.context, recordingId) }
                    if (!commonInteraction.interceptClick(it, model, action)) {
                        action()
                    }
                }
            }
            // Avatar and nickname both carry ownerId as their tag and open the same profile
            // directly, without going through interceptClick.
            msgAvatar3.setOnClickListener {
                val userId = it.tag as? String
                if (userId != null) {
                    ChatUtils.openUserProfile(it.context, userId)
                }
            }
            msgNick3.setOnClickListener {
                val userId = it.tag as? String
                if (userId != null) {
                    ChatUtils.openUserProfile(it.context, userId)
                }
            }
            msgAvatar3.setBorder(R.color.b, 0.5f)
            // The side-dependent background is set at creation because isSelf belongs to the
            // component, not to the bound message; the own-side drawable is also tinted white.
            if (isSelf()) {
                msgContainer6.setBackgroundResource(R.drawable.O)
                msgContainer6.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
            } else {
                msgContainer6.setBackgroundResource(R.drawable.M)
            }
            tvCloseDuet3.visibility = View.GONE
        }
    }

    override fun onBindContent(holder: ShareViewHolder, model: M) {
        // Tags are written before the early returns below, so the click handlers keep working even
        // when the rest of the binding is skipped.
        holder.msgContainer6.tag = model.recordingId
        holder.msgAvatar3.tag = model.ownerId
        holder.msgNick3.tag = model.ownerId
        val context = holder.itemView.context ?: return
        // When isActivityInvalid reports true, binding stops here, so the avatar, cover and texts
        // keep whatever the holder showed before.
        if (context is Activity && context.isActivityInvalid()) return
        holder.msgAvatar3.setAvatar(model.ownerAvatar)
        // Glide is only started on a context that passes isContextValid; otherwise the null-safe
        // chain skips the cover load.
        val requestManager = if (context.isContextValid()) Glide.with(context) else null
        requestManager?.load(model.recordingCover)
            ?.transform(l_2(), RoundedCorners(DensityUtils.dpToPx(8f)))
            ?.m()
            ?.into(holder.msgCover2)

        holder.msgNick3.text = model.ownerName
        holder.msgTitle2.text = model.recordingName
        // An empty description is replaced by a formatted string built from senderName; both
        // branches make the view visible.
        if (TextUtils.isEmpty(model.recordingDesc)) {
            holder.msgDescription2.visibility = View.VISIBLE
            holder.msgDescription2.text = ResourceUtils.getFormattedString(
                com.lorrenia.quasato.shared.resource.R.string.M7,
                model.senderName
            )
        } else {
            holder.msgDescription2.visibility = View.VISIBLE
            // Without a cover image the description may take three lines instead of two.
            if (model.recordingCover.isNullOrEmpty()) {
                holder.msgDescription2.trimLines = 3
            } else {
                holder.msgDescription2.trimLines = 2
            }
            // The spannable is built once and cached on the model, so later binds of the same
            // message reuse it.
            if (model.formattedDesc == null) {
                model.formattedDesc = ChatUtils.buildDescription(holder.itemView.context, model.recordingDesc)
            }
            holder.msgDescription2.text = model.formattedDesc
        }
        // update sets inviteText to a non-empty string only when inviteChorus is true. Clearing
        // the tag stops a recycled, hidden button from joining an earlier recording.
        if (TextUtils.isEmpty(model.inviteText)) {
            holder.bottomBtn2.visibility = View.GONE
            holder.bottomBtn2.tag = null
        } else {
            holder.bottomBtn2.visibility = View.VISIBLE
            holder.bottomBtn2.text = model.inviteText
            holder.bottomBtn2.tag = model.recordingId ?: ""
        }

        // The explicit icon type wins over the inviteChorus flag; for example, type
        // "group_chorus_invited" with inviteChorus true still gets the first drawable.
        if (model.shareIconType == "group_chorus_invited") {
            holder.ivCenterIcon2.setImageResource(R.drawable.V)
        } else if (model.inviteChorus == true) {
            holder.ivCenterIcon2.setImageResource(com.lorrenia.photoalbum.R.drawable.b)
        } else {
            holder.ivCenterIcon2.setImageResource(com.lorrenia.quasato.shared.view.R.drawable.f2)
        }
    }

    open class RecordingModel : MessageModel() {

        var ownerId = ""
        var ownerAvatar = ""
        var ownerName = ""
        var ownerVerified = false
        var recordingCover: String? = ""
        var recordingName = ""
        var recordingDesc = ""
        var recordingId: String? = ""
        var inviteChorus: Boolean? = false
        var inviteText = ""
        var shareIconType = ""
        var formattedDesc: SpannableStringBuilder? = null
        var boundMessageId: Long = messageId

        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            val content = missive?.contentEntity
            // Any other content type leaves every field as it was after super.update has run.
            if (content is ShareRecordingEntity) {
                ownerId = content.ownerId.toString()
                ownerAvatar = content.ownerAvatar
                ownerName = content.ownerName
                ownerVerified = content.ownerIsVerified

                recordingCover = content.recordingCover
                recordingName = content.recordingName
                recordingDesc = content.recordingDesc
                recordingId = content.recordingId
                inviteChorus = content.inviteChorus
                // inviteText is derived from the flag here, so the string resource is resolved at
                // update time rather than at bind time.
                inviteText = if (content.inviteChorus) {
                    ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.M5)
                } else {
                    ""
                }
                shareIconType = content.shareFeaturesIconType
            }
        }
    }
}
