/*
 * Binds a comment row in a selectable message list: author name and avatar, name color, tail
 * light, selection icon, and whether the text appears in a plain view or in a skinned bubble view.
 * Every full bind first resets both text views, then initBubble may look up a bubble effect, load
 * its resources off the calling thread if needed, and request the bubble image with Glide into a
 * BubbleTarget, which calls back into showCommentView. Selection clicks report the toggled value
 * to the listener, and a SelectionPayload partial bind redraws only the selection icon.
 */
package com.lorrenia.ktvlib.component

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.bean.MessageCommentBean
import com.lorrenia.live.module.effect.EffectManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.comment.ReadMoreTextView
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.user.model.EffectModel
import com.lorrenia.quasato.shared.resource.R as ResR
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.onlinelib.R as OnlineR
import n71.o_2
import liveutil.TailLightMapper
import rxutil.RxSchedulers
import roomutil.FragmentFactory
import java.util.UUID

class MessageCommentComponent(private val actionListener: OnCommentActionListener) :
    LegoComponent<MessageCommentComponent.ViewHolder, MessageCommentComponent.CommentItem>() {
    /**
     * Row model; itemId defaults to a fresh random UUID, so each instance gets a distinct id
     * unless it is assigned.
     */
    class CommentItem {
        @JvmField
        var itemId: String = UUID.randomUUID().toString()
        @JvmField
        var selected: Boolean = false
        @JvmField
        var message: MessageCommentBean? = null
    }

    /**
     * Partial-update payload recognised by the payload onBindData overload, which redraws only the
     * selection icon from isSelected.
     */
    class SelectionPayload(private val selected: Boolean = false) {
        val isSelected get() = selected
    }

    interface OnCommentActionListener {
        fun onSelect(model: CommentItem, isSelect: Boolean)
    }

    /**
     * Both text views get the same parsed message, with roomId falling back to 0 when there is no
     * message bean. Backgrounds, colors and visibility are reset on every bind because holders are
     * recycled, so a previous row's bubble or color does not carry over.
     */
    override fun onBindData(holder: ViewHolder, model: CommentItem) {
        val commentItem = model.message
        val userInfo = commentItem?.run { userBean }
        val roomId = commentItem?.roomId ?: 0L
        holder.tvComment.text = FragmentFactory.parseMessage(commentItem?.message, roomId)
        holder.tvSkinComment.text = FragmentFactory.parseMessage(commentItem?.message, roomId)
        holder.tvSkinComment.setBackgroundResource(OnlineR.drawable.g)
        holder.tvSkinComment.visibility = View.GONE
        holder.tvComment.setTextColor(ResourceUtils.getColor(ResR.color.w1))
        holder.tvComment.setBackgroundResource(R.drawable.V0)
        if (userInfo != null) {
            holder.tvName.text = userInfo.nickName
            holder.civAvatar.applyAvatarData(
                userInfo.profile_image,
                userInfo.extraBean.verifiedInfo?.verifiedType ?: 0,
                FragmentFactory.getAvatarFrame(userInfo.extraBean),
                FragmentFactory.getAvatarBadge(userInfo.extraBean),
                honor = userInfo.extraBean.honourIcon
            )
        } else {
            // Without user info the name comes from the bean's fromUserName, and tags on the
            // avatar, name and root views are cleared so a recycled holder keeps none from an
            // earlier row.
            holder.tvName.text = commentItem?.fromUserName
            holder.civAvatar.tag = null
            holder.tvName.tag = null
            holder.rootView.tag = null
        }
        initBubble(userInfo, holder)
        initNameColor(userInfo, holder)
        initTailLight(userInfo, holder)
        renderSelectedStatus(holder, model.selected)
        // The click sends the inverse of model.selected; this component never writes selected
        // itself, so the icon changes only when the model is updated and the row is rebound.
        holder.ivSelect.setOnDebouncedClick {
            actionListener.onSelect(model, !model.selected)
        }
    }

    /**
     * The default is the VIP name color resource when the user allows it, otherwise w1. A gradient
     * animation is turned on only if the user has a nameHighId and the effect has both a text and
     * a highlight color; each is parsed with the default as fallback, and otherwise the animation
     * stays off from the reset at the top.
     */
    private fun initNameColor(user: UserInfo?, holder: ViewHolder) {
        holder.tvName.hasColorAnimation = false
        val defaultColor = ResourceUtils.getColor(
            when {
                user != null && user.isCanShowVipNameColor() -> user.vipNameColor()
                else -> ResR.color.w1
            }
        )
        holder.tvName.setTextColor(defaultColor)
        if (user != null && !TextUtils.isEmpty(user.extraBean.nameHighId)) {

            EffectManager.getNameHighlightEffect(user.extraBean.nameHighId)?.run {
                val textColor = effectConfig?.textColor
                val lightColor = effectConfig?.highlightColor
                if (!textColor.isNullOrEmpty() && !lightColor.isNullOrEmpty()) {
                    val baseColor = ColorUtils.parseColor(textColor, defaultColor)
                    val lightingColor = ColorUtils.parseColor(lightColor, defaultColor)
                    holder.tvName.baseColor = baseColor
                    holder.tvName.lightColor = lightingColor
                    holder.tvName.hasColorAnimation = true
                }
            }
        }
    }

    /**
     * A missing user binds null instead of skipping, so the tail light view is rebound on every
     * bind.
     */
    private fun initTailLight(user: UserInfo?, holder: ViewHolder) {
        user?.let {
            holder.tailLightView.bindTailLight(TailLightMapper.fromUser(it))
        } ?: holder.tailLightView.bindTailLight(null)

    }

    @SuppressLint("CheckResult")
    private fun initBubble(user: UserInfo?, holder: ViewHolder) {
        if (user == null) {
            showCommentView(holder, false)
            return
        }
        // The bubble is used only when bubbleInfoId is non-empty and EffectManager finds an effect
        // for it; every other path shows the plain view.
        if (!TextUtils.isEmpty(user.extraBean.bubbleInfoId)) {
            EffectManager.getBubbleEffect(user.extraBean.bubbleInfoId ?: "")?.let {
                if (!it.isResLoaded) {
                    // Load the bubble resources first; apply them only if the item is still on screen.
                    o_2.h0<EffectModel> {
                        EffectManager.loadEffectRes(it)
                        it
                    }.q(RxSchedulers.applySchedulers())
                        .O0 {
                            // The row may have scrolled away during the load, so the result is
                            // dropped when the item view has no parent, is not attached to a
                            // window, or is waiting for layout.
                            if (holder.itemView.parent == null || !holder.itemView.isAttachedToWindow || holder.itemView.isLayoutRequested) {
                                return@O0
                            }
                            loadBubbleEffect(it, holder)
                        }
                } else {
                    loadBubbleEffect(it, holder)
                }
            } ?: showCommentView(holder, false)
        } else {
            showCommentView(holder, false)
        }
    }

    /**
     * An effect without an image falls back to the plain view. Otherwise the plain view is hidden
     * before the request, and the skinned view stays hidden from the bind reset until BubbleTarget
     * sets its background and shows it, or reverts on its other callback. Glide is used only when
     * the view's context passes isValidContext.
     */
    private fun loadBubbleEffect(effectModel: EffectModel, holder: ViewHolder) {
        if (TextUtils.isEmpty(effectModel.img)) {
            showCommentView(holder, false)
        } else {
            holder.tvComment.visibility = View.GONE
            val view = holder.tvSkinComment
            val requestManager = if (view.context.isValidContext()) Glide.with(view) else null
            requestManager?.asBitmap()
                ?.load(effectModel.img)
                ?.format(DecodeFormat.PREFER_ARGB_8888)
                ?.k()
                ?.into(BubbleTarget(holder, effectModel, this))
        }
    }

    /**
     * True shows the skinned view and hides the plain one, false does the reverse, so after each
     * call exactly one of the two is visible.
     */
    internal fun showCommentView(holder: ViewHolder, showGuardian: Boolean) {
        if (showGuardian) {
            holder.tvComment.visibility = View.GONE
            holder.tvSkinComment.visibility = View.VISIBLE
        } else {
            holder.tvComment.visibility = View.VISIBLE
            holder.tvSkinComment.visibility = View.GONE
        }
    }

    /**
     * Only the first payload is examined: a SelectionPayload updates just the selection icon, any
     * other payload type does nothing, and a null or empty list goes to the superclass for a full
     * bind.
     */
    override fun onBindData(
        viewHolder: ViewHolder,
        model: CommentItem,
        payloads: List<Any>?
    ) {
        // A null list counts as size 0, so the !! below is reached only for a non-null, non-empty
        // list.
        if (payloads?.size ?: 0 > 0) {
            when (val payload = payloads!![0]) {
                is SelectionPayload -> {
                    renderSelectedStatus(viewHolder, payload.isSelected)
                }
            }
        } else {
            super.onBindData(viewHolder, model, payloads)
        }
    }

    fun renderSelectedStatus(holder: ViewHolder, isSelected: Boolean) {
        // Drawable D marks a selected row and E an unselected one; both bind paths call this.
        holder.ivSelect.setImageResource(if (isSelected) ViewR.drawable.D else ViewR.drawable.E)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // Inflated without attaching, so the parent list supplies the layout params.
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.H4, viewGroup, false)
        )
    }

    /**
     * Each view is resolved through the bindView delegate against ids in the H4 layout inflated by
     * getViewHolder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: ViewGroup by bindView(R.id.Os)
        val civAvatar: BadgeAvatarView by bindView(R.id.s2)
        val tvName: LinearGradientTextView by bindView(R.id.Oz)
        val tvComment: ReadMoreTextView by bindView(R.id.Kx)
        val tvSkinComment: TextView by bindView(R.id.fC)
        val tailLightView: TailLightView by bindView(R.id.dw)
        val ivSelect: ImageView by bindView(R.id.Ee)
    }
}
