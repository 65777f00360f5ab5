/*
 * Renders one chorus-joined mention row. It binds the same avatar, name, cover, grade and
 * description as the invite row, and adds like, comment, share and gift counters and a gift area.
 * Navigation clicks open deep links directly. Like, comment and share actions go to the optional
 * ChorusJoinListener with chorusSm, and gift actions go to it with the whole model. The gift area
 * shows either a sent mark or a quick-send button, depending on isSendSilverCoin. Holders are
 * reused, so each bind sets every toggled view.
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
import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.message.model.me.ChorusJoinMessageModel
import com.lorrenia.quasato.message.model.me.ChorusMessageModel
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.shared.view.tag.MultiTagTextView
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.share.R as ShareR
import richtext.ColoredText
import chorus.ChorusJoinListener
import databinding.MentionJoinedItemBinding
import common.DeepLinkBuilder
import common.ImageLoader
import imageloader.ImageViewLoader
import router.DeepLinkRouter
import transform.RoundedCornerTransform

/**
 * When listener is null, every counter and gift click is ignored. Song and avatar clicks still
 * open their links through context.
 */
class MentionJoinedComponent(val context: Context, val listener: ChorusJoinListener? = null) :
    TraceLegoComponent<MentionJoinedComponent.ViewHolder, ChorusJoinMessageModel>() {
    class ViewHolder(binding: MentionJoinedItemBinding) : BindingViewHolder<MentionJoinedItemBinding>(binding)

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        return ViewHolder(MentionJoinedItemBinding.inflate(LayoutInflater.from(container.context), container, false))
    }

    override fun onBindData(holder: ViewHolder, data: ChorusJoinMessageModel) {
        ImageLoader.loadAvatar(holder.binding.itemMessageAvatar, data.userAvatar)

        holder.binding.userName.bindName(data)

        ImageLoader.loadImage(
            holder.binding.songCover,
            data.recordingCover,
            RoundedCornerTransform(context, 8f, if (ResourceUtils.isRtl()) RoundedCornerTransform.CornerSide.RIGHT else RoundedCornerTransform.CornerSide.LEFT)
        )

        holder.binding.songContainer.setOnDebouncedClick {
            DeepLinkRouter.open(context, DeepLinkBuilder.buildRecordingLink(data.recordingId))
        }

        holder.binding.itemMessageAvatar.setOnDebouncedClick {
            DeepLinkRouter.open(context, DeepLinkBuilder.buildProfileLink(data.user?.userId))
        }

        holder.binding.songName.text = data.songName

        // A non-empty grade gets a trailing space before the recommend piece, so grade "A" becomes
        // "A ". A null or empty grade adds nothing.
        val recordGradeText = if (data.recordGrade.isNullOrEmpty()) "" else data.recordGrade.toString() + " "
        holder.binding.recordInfo.setText(
            ColoredText(recordGradeText).apply { setTextColor(ResourceUtils.getColor(SharedR.color.record_grade_text)) },
            ColoredText(data.rCmdText ?: "").apply { setTextColor(ResourceUtils.getColor(SharedR.color.recommend_text)) }
        )

        // If building or parsing the content throws, the error is printed and desc keeps its
        // previous text.
        try {
            holder.binding.desc.text = ResourceUtils.fromHtml(data.buildMessageContent(holder.binding.desc.context))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        holder.binding.videoCollabTag.isVisible = data.isVideoCollabInvite()

        holder.binding.desc.setupTl()

        // Visibility is set in both branches so a reused holder does not keep an earlier row's
        // description.
        if (data.userDesc.isNullOrEmpty()) {
            holder.binding.userDesc.isVisible = false
        } else {
            holder.binding.userDesc.isVisible = true
            holder.binding.userDesc.text = data.userDesc
        }

        // The icon shows as liked only when chorusSm exists and reports it is liked. A missing
        // chorusSm shows the normal icon.
        holder.binding.ivLove.setImageResource(
            if (data.chorusSm?.isLiked() == true) {
                ShareR.drawable.ic_love_selected
            } else {
                ShareR.drawable.ic_love_normal
            }
        )
        // Each count falls back to "0" when formatCount returns null.
        holder.binding.tvLoveNum.text = NumberFormatUtils.formatCount(data.likeNum) ?: "0"
        holder.binding.tvCommentNum.text = NumberFormatUtils.formatCount(data.commentNum) ?: "0"
        holder.binding.tvShareNum.text = NumberFormatUtils.formatCount(data.shareNum) ?: "0"
        holder.binding.tvGiftNum.text = NumberFormatUtils.formatCount(data.giftNum) ?: "0"

        // The share, love and comment handlers pass the tapped view together with chorusSm, which
        // may be null.
        holder.binding.llShare.setOnDebouncedClick {
            listener?.onShareClick(holder.binding.llShare, data.chorusSm)
        }
        holder.binding.llLove.setOnDebouncedClick {
            // The liked state as of this bind is passed along, and it is false when chorusSm is
            // missing.
            listener?.onLoveClick(holder.binding.llLove, data.chorusSm?.isLiked() ?: false, data.chorusSm)
        }
        holder.binding.llComment.setOnDebouncedClick {
            listener?.onCommentClick(holder.binding.llComment, data.chorusSm)
        }
        holder.binding.llGift.setOnDebouncedClick {
            // Gift taps hand over the whole model, which also carries giftInfo and the sent flag.
            listener?.onGiftClick(data)
        }
        // Once a silver coin has been sent, only the sent mark shows. Otherwise the quick-send
        // button and gift icon show, filled from giftInfo. Both branches set all three views, so a
        // reused holder never shows both states.
        if (data.isSendSilverCoin) {
            holder.binding.ivHasSentGift.visibility = View.VISIBLE
            holder.binding.clQuickSendGift.visibility = View.GONE
            holder.binding.ivGiftIcon.visibility = View.GONE
        } else {
            holder.binding.ivHasSentGift.visibility = View.GONE
            holder.binding.clQuickSendGift.visibility = View.VISIBLE
            // The quick-send handler is set only in this branch. In the sent branch the button is
            // gone, so an old handler cannot be reached.
            holder.binding.clQuickSendGift.setOnDebouncedClick {
                listener?.onQuickSendGift(data)
            }
            holder.binding.ivGiftIcon.visibility = View.VISIBLE
            ImageViewLoader.load(holder.binding.ivGiftIcon, data.giftInfo?.giftIcon)
            holder.binding.tvGiftBtn.text = data.giftInfo?.btnText
            holder.binding.tvSilverCoinNum.text = data.giftInfo?.silverCoinNum.toString()
        }
    }

    override fun onViewVisible(holder: ViewHolder, model: ChorusJoinMessageModel) {
    }

    /**
     * Styles the name as bold text of size 15 in the user-name color, and a tap opens the sender's
     * profile. It accepts any ChorusMessageModel.
     */
    private fun MultiTagTextView.bindName(data: ChorusMessageModel) {
        with(this) {
            textSize = 15.0f
            setTextColor(ResourceUtils.getColor(R.color.user_name_text))
            setText(data.userName)
            setTypeFace(Typeface.DEFAULT_BOLD)
            // Clearing before the refresh stops tags from a previous row staying on this reused
            // view.
            clearTags()
            refreshTags()
            setOnDebouncedClick {
                // The context here is the name view's own context, not the component's.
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
