/*
 * Renders a chat message that puts two players' game results side by side, each with an avatar, a
 * result image and a one-shot SVGA animation, plus one result sentence below. onBindData picks
 * which result goes left and which goes right, fills the avatars and images, and builds the
 * sentence with an inline icon and, in the win case, a clickable phrase. setAndPlaySvga then
 * decides per side whether to play the animation or show the result at once. The playing and
 * finished flags live on the model. Each SVGA view's tag holds the model it was last bound to, so
 * loaders and callbacks that arrive after a rebind can tell they are stale.
 */
package com.lorrenia.chatlib.chat.component.system

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import span.DrawableSpan

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.GameTruthResultEntity
import com.lorrenia.chatlib.entity.GameTruthResultRoleBean
import com.lorrenia.chatlib.utils.ChatUtils
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.LinkMovementHelper
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.avatar.AvatarView

import svga.SvgaManager
import svga.SvgaParseCallback

import image.ImageLoader

/**
 * interaction is optional; when it is null, taps on the clickable phrase do nothing.
 */
class GameTruthResultComponent(private val interaction: AnalyticsTracker? = null) :
    LegoComponent<GameTruthResultComponent.ViewHolder, GameTruthResultComponent.GameTruthResultModel>() {

    companion object {
        /**
         * Serves both as the drawable bounds origin and as the found threshold for indexOf, which
         * returns -1 when the text is absent.
         */
        private val SPAN_START = 0
        /**
         * These are getters, so dp2px runs on every access instead of being cached once.
         */
        private val IMG_WIDTH: Int get() = ResourceUtils.dp2px(16)
        private val IMG_HEIGHT: Int get() = ResourceUtils.dp2px(16)
        private val IMG_MARGIN: Int get() = ResourceUtils.dp2px(3)
        private val SVGA_PATH = "dice/chat_dice.svga"
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = ResourceUtils.getInflater().inflate(R.layout.B0, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: GameTruthResultModel) {
        // A null swapped counts as false, so the inviter goes on the left by default.
        val leftData = if (model.swapped == true) {
            model.inviteeResult
        } else {
            model.inviterResult
        }
        val rightData = if (model.swapped == true) {
            model.inviterResult
        } else {
            model.inviteeResult
        }
        holder.leftAvatar.setBorder(R.color.b, 0.5f)
        holder.leftAvatar.loadAnimatedAvatar(leftData?.roleAvatar)
        // The lambda captures this bind's leftData; a missing result or a null roleUid makes the
        // tap do nothing.
        holder.leftAvatar.setOnDebouncedClick {
            leftData?.roleUid?.let {
                ChatUtils.openUserProfile(holder.itemView.context, it.toString())
            }
        }
        holder.rightAvatar.setBorder(R.color.b, 0.5f)
        holder.rightAvatar.loadAnimatedAvatar(rightData?.roleAvatar)
        holder.rightAvatar.setOnDebouncedClick {
            rightData?.roleUid?.let {
                ChatUtils.openUserProfile(holder.itemView.context, it.toString())
            }
        }

        ImageLoader.loadImage(holder.leftResultImage, leftData?.roleResultImage)
        ImageLoader.loadImage(holder.rightResultImage, rightData?.roleResultImage)

        // Missing numbers count as 0 and ties count as a win because of >=, so left 3 and right 3
        // take the win branch, as do two missing results.
        val isWin = (rightData?.roleResultNum ?: 0) >= (leftData?.roleResultNum ?: 0)
        val playStr = ResourceUtils.getString(SharedR.string.Xa)
        var resultSpan: SpannedString
        // Only the win branch passes the next string as a tappable phrase; the loss branch passes
        // null, so no ClickableSpan is added.
        if (isWin) {
            val next = ResourceUtils.getString(SharedR.string.d5)
            val resultStr = ResourceUtils.formatString(SharedR.string.e5, playStr, next)
            resultSpan = getGameResultDesc(resultStr, playStr, ResourceUtils.getDrawable(R.drawable.h0), next)
        } else {
            val resultStr = ResourceUtils.formatString(SharedR.string.c5, playStr)
            resultSpan = getGameResultDesc(resultStr, playStr, ResourceUtils.getDrawable(R.drawable.g0), null)
        }
        holder.resultText.text = resultSpan
        // Without a link movement method the ClickableSpan in the text would never receive taps.
        holder.resultText.movementMethod = LinkMovementHelper.getInstance()

        // Runs after the text is set because it also drives resultText visibility.
        setAndPlaySvga(holder, model)
    }

    //region RESULT TEXT
    private fun getGameResultDesc(
        resultString: String,
        iconHolderString: String,
        iconDrawable: Drawable,
        questionsEntranceString: String?
    ): SpannedString {
        val builder = SpannableStringBuilder()
        builder.append(resultString)
        // indexOf takes the first match only, so the icon covers just the first occurrence of the
        // placeholder text.
        val iconPos = builder.indexOf(iconHolderString)
        if (iconPos >= SPAN_START) {
            iconDrawable.setBounds(SPAN_START, SPAN_START, IMG_WIDTH, IMG_HEIGHT)
            val span = DrawableSpan(iconDrawable, 2, IMG_MARGIN)
            // The span covers exactly the placeholder characters, from iconPos to iconPos plus the
            // placeholder length.
            builder.setSpan(span, iconPos, iconPos + iconHolderString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        if (!questionsEntranceString.isNullOrEmpty()) {
            // This searches the whole built string, so a match may also fall inside text before
            // the intended phrase.
            val questionsEntrancePos = builder.indexOf(questionsEntranceString)
            if (questionsEntrancePos >= SPAN_START) {
                builder.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            interaction?.onQuestionsEntranceClick()
                        }

                        // Overrides the default link look: no shadow, no underline, and a colour
                        // taken from resources.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.clearShadowLayer()
                            ds.color = ResourceUtils.getColor(SharedR.color.A1)
                            ds.isUnderlineText = false
                        }
                    },
                    questionsEntrancePos,
                    questionsEntrancePos + questionsEntranceString.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Returns an immutable copy, so later changes to builder cannot reach the TextView.
        return SpannedString(builder)
    }

    //endregion RESULT TEXT

    //region SVGA
    private class LeftSvgaLoader(
        svgaPath: String,
        private val holder: ViewHolder,
        private val model: GameTruthResultModel
    ) : SvgaParseCallback(svgaPath) {
        /**
         * If the tag no longer holds this model, the holder was rebound while loading; the stale
         * model is marked finished so its next bind shows the result at once.
         */
        override fun onParsed(videoItem: SVGAVideoEntity) {
            if (holder.leftSvga.tag != model) {
                model.leftFinished = true
                model.leftPlaying = false
                return
            }
            val drawable = SVGADrawable(videoItem)
            holder.leftSvga.setImageDrawable(drawable)
            // With clearsAfterStop false and a single loop, the animation runs once and its last
            // frame is not cleared when it stops.
            holder.leftSvga.clearsAfterStop = false
            holder.leftSvga.loops = 1
            // leftFinished can become true between the load request and this callback, for example
            // through setAndPlaySvga on a rebind. In that case the drawable is set but no callback
            // is attached.
            if (!model.leftFinished) {
                holder.leftSvga.A()
                holder.leftSvga.callback = LeftSvgaCallback(model, holder)
            }
        }
    }

    private class RightSvgaLoader(
        svgaPath: String,
        private val holder: ViewHolder,
        private val model: GameTruthResultModel
    ) : SvgaParseCallback(svgaPath) {
        override fun onParsed(videoItem: SVGAVideoEntity) {
            if (holder.rightSvga.tag != model) {
                model.rightFinished = true
                model.rightPlaying = false
                return
            }
            val drawable = SVGADrawable(videoItem)
            holder.rightSvga.setImageDrawable(drawable)
            holder.rightSvga.clearsAfterStop = false
            holder.rightSvga.loops = 1
            if (!model.rightFinished) {
                holder.rightSvga.A()
                holder.rightSvga.callback = RightSvgaCallback(model, holder)
            }
        }
    }

    private class LeftSvgaCallback(
        private val model: GameTruthResultModel,
        private val holder: ViewHolder
    ) : SVGACallback {
        /**
         * Only the left callback reveals resultText, so the sentence waits on the left animation
         * alone.
         */
        override fun onFinished() {
            model.leftFinished = true
            model.leftPlaying = false
            holder.leftSvga.visibility = View.GONE
            holder.leftResultImage.visibility = View.VISIBLE
            holder.resultText.visibility = View.VISIBLE
        }

        override fun onStep(frame: Int, percentage: Double) {
        }

        override fun onRepeat() {
        }

        override fun onPause() {
        }

    }

    private class RightSvgaCallback(
        private val model: GameTruthResultModel,
        private val holder: ViewHolder
    ) : SVGACallback {
        /**
         * Unlike the left side, this leaves resultText alone.
         */
        override fun onFinished() {
            model.rightFinished = true
            model.rightPlaying = false
            holder.rightSvga.visibility = View.GONE
            holder.rightResultImage.visibility = View.VISIBLE
        }

        override fun onStep(frame: Int, percentage: Double) {
        }

        override fun onRepeat() {
        }

        override fun onPause() {
        }

    }

    private fun playLeftSvga(holder: ViewHolder, model: GameTruthResultModel) {
        // An exception thrown by load is swallowed. The flags stay as setAndPlaySvga set them,
        // with playing true and finished false.
        try {
            SvgaManager.load(SVGA_PATH, LeftSvgaLoader(SVGA_PATH, holder, model))
        } catch (e: Exception) {
        }
    }

    private fun playRightSvga(holder: ViewHolder, model: GameTruthResultModel) {
        try {
            SvgaManager.load(SVGA_PATH, RightSvgaLoader(SVGA_PATH, holder, model))
        } catch (e: Exception) {
        }
    }

    private fun setAndPlaySvga(holder: ViewHolder, model: GameTruthResultModel) {
        // The block is skipped only when this model is already playing on this same view, so
        // rebinding the same message does not restart the animation. A model marked playing under
        // a different tag has lost its view, so it is treated as finished.
        if (!model.leftPlaying || holder.leftSvga.tag != model) {
            if (model.leftPlaying && holder.leftSvga.tag != model) {
                // 已经在播且tag不一致，立即显示结果图、文本
                model.leftFinished = true
            }
            holder.leftSvga.tag = model
            // With the model defaults (finished true) this branch runs and no animation plays; the
            // animation path needs leftFinished to be false.
            if (model.leftFinished) {
                // 直接显示结果图、文本
                holder.leftResultImage.visibility = View.VISIBLE
                holder.leftSvga.visibility = View.GONE
                holder.resultText.visibility = View.VISIBLE
            } else {
                holder.leftResultImage.visibility = View.GONE
                holder.leftSvga.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the text's layout space, so the row does not
                // change size when the text appears.
                holder.resultText.visibility = View.INVISIBLE
                // Set before loading so that a rebind during the load sees the side as playing.
                model.leftPlaying = true
                playLeftSvga(holder, model)
            }
        }
        // Same decision for the right side, which never changes resultText.
        if (!model.rightPlaying || holder.rightSvga.tag != model) {
            if (model.rightPlaying && holder.rightSvga.tag != model) {
                // 已经在播且tag不一致，立即显示结果图
                model.rightFinished = true
            }
            holder.rightSvga.tag = model
            if (model.rightFinished) {
                // 直接显示结果图
                holder.rightResultImage.visibility = View.VISIBLE
                holder.rightSvga.visibility = View.GONE
            } else {
                holder.rightResultImage.visibility = View.GONE
                holder.rightSvga.visibility = View.VISIBLE
                model.rightPlaying = true
                playRightSvga(holder, model)
            }
        }
    }

    //endregion SVGA

    class GameTruthResultModel : MessageModel() {
        /**
         * update does not set this flag; it keeps whatever value was assigned to it.
         */
        var swapped: Boolean? = null
        var inviterResult: GameTruthResultRoleBean? = null
        var inviteeResult: GameTruthResultRoleBean? = null

        // SVGA动画播放状态
        var leftPlaying = false
        /**
         * Both sides start as finished, so a fresh model shows its results without animation.
         */
        var leftFinished = true
        var rightPlaying = false
        var rightFinished = true

        override fun update(eventDetail: MissiveEntity?) {
            super.update(eventDetail)
            // A null event or content of another type leaves the earlier results in place.
            val data = eventDetail?.content as? GameTruthResultEntity
            if (data != null) {
                inviterResult = data.inviterResult
                inviteeResult = data.inviteeResult
            }
        }
    }

    /**
     * Looks up all seven child views once per holder, so binds reuse them without searching again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val leftAvatar: AvatarView = itemView.findViewById(R.id.y)
        val rightAvatar: AvatarView = itemView.findViewById(R.id.z)
        val resultText: TextView = itemView.findViewById(R.id.B3)
        val leftResultImage: ImageView = itemView.findViewById(R.id.I9)
        val rightResultImage: ImageView = itemView.findViewById(R.id.K9)
        val leftSvga: SVGAImageView = itemView.findViewById(R.id.J9)
        val rightSvga: SVGAImageView = itemView.findViewById(R.id.L9)
    }
}
