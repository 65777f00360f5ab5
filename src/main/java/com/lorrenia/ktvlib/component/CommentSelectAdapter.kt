/*
 * Binds rows that each show one comment with a checkbox for choosing it. onBindViewHolder first
 * resets the message views to plain defaults and fills in the name and avatar. It then runs
 * bindBubble, bindNameColor, bindTailLights and bindCheckBox in that order, and each can override
 * those defaults for the current user. Selection state lives in CommentItem.selected and reaches
 * the row through a view tag. The MessageSelectListener passed in decides whether a check is
 * allowed (canSelect) and is told of each accepted change (onSelectChanged).
 */
package com.lorrenia.ktvlib.component

import adapter.ViewHolderDelegate
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppHolder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorrenia.common.R.color
import com.lorrenia.common.R.string
import com.lorrenia.common.utils.ninepatch.NinePatchUtils
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.common.view.shimmer.LinearGradientTextView
import com.lorrenia.ktvlib.MessageSelectListener
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.bean.MessageCommentBean
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.comment.ReadMoreTextView
import com.lorrenia.quasato.general.view.InterceptableCheckBox
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.TailLightUtils
import com.lorrenia.quasato.onlinelib.R as OnlineR
import effect.EffectManager
import imageloader.ImageLoader

/**
 * 评论选择的列表
 *
 * @property selectListener MessageSelectListener
 *
 */
class CommentSelectAdapter(private val selectListener: MessageSelectListener) : ViewHolderDelegate<CommentSelectAdapter.CommentViewHolder, CommentSelectAdapter.CommentItem>() {

    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: ViewGroup by bindView(R.id.km)
        val civAvatar: BadgeAvatarView by bindView(R.id.M1)
        val tvName: LinearGradientTextView by bindView(R.id.Cq)
        val tvComment: ReadMoreTextView by bindView(R.id.jp)
        val tvGuardianComment: TextView by bindView(R.id.bq)
        val tailLightView: TailLightView by bindView(R.id.vo)
        val cbCheckBox: InterceptableCheckBox by bindView(R.id.X0)
    }

    /**
     * Mutable row model. onCheckChanged writes selected, and bindCheckBox reads it back, so a
     * recycled row shows the right check state.
     */
    class CommentItem {
        @JvmField
        var comment: MessageCommentBean? = null
        @JvmField
        var selected = false
    }

    companion object {
        private fun onCheckChanged(
            itemView: View,
            cbCheckBox: InterceptableCheckBox,
            selectListener: MessageSelectListener,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            (itemView.getTag(GeneralR.id.P0) as CommentItem?)?.let {
                it.selected = isChecked
                cbCheckBox.isChecked = isChecked
                selectListener.onSelectChanged(it)
            }
        }

    }

    /**
     * 设置头像气泡
     *
     * @param userInfo UserInfo?
     * @param holder CommentViewHolder
     */
    private fun bindBubble(userInfo: UserInfo?, holder: CommentViewHolder) {
        // True only when a user is known and the guardian manager lists their uid.
        val isUnlocked = userInfo != null && AppHolder.getGuardianManager().isGuardian(userInfo.uid.toString())

        // Three outcomes follow: no user, or neither guardian nor bubble id, gives the plain
        // comment view. A guardian gets the guardian view with the default background set in
        // onBindViewHolder. Any other user has their bubble effect looked up.
        if (userInfo == null || (!isUnlocked && TextUtils.isEmpty(userInfo.extraBean.bubbleInfoId))) {
            setBubbleVisibility(holder, false)
            return
        }

        if (isUnlocked) {
            setBubbleVisibility(holder, true)
            return
        }

        // Here bubbleInfoId is already known to be non-empty, since the check above returns
        // otherwise; the fallback only satisfies the type.
        val effectBean = EffectManager.getInstance().getBubbleEffect(userInfo.extraBean.bubbleInfoId ?: "")
        if (effectBean != null && !TextUtils.isEmpty(effectBean.img)) {
            // Until the image arrives both text views are hidden, since tvGuardianComment stays
            // GONE from onBindViewHolder; a failed load switches back to the plain view.
            holder.tvComment.visibility = View.GONE
            ImageLoader.with(App.INSTANCE)
                    .asBitmap()
                    .load(effectBean.img)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .B1()
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            setBubbleVisibility(holder, false)
                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // The bitmap becomes a nine-patch drawable so the bubble image can
                            // stretch around text of any length.
                            val tbNinePathDrawable: NinePatchDrawable = NinePatchUtils.createDrawable(App.INSTANCE, resource, null)
                            holder.tvGuardianComment.background = tbNinePathDrawable
                            holder.tvGuardianComment.visibility = View.VISIBLE

                            // Starts from a resource color and replaces it with effectBean.color
                            // only when that string parses; a string that fails to parse leaves
                            // the resource color.
                            var textColor = ResourceUtils.getColor(color.r)

                            try {
                                effectBean.color?.let {
                                    textColor = Color.parseColor(it)
                                }
                            } catch (e: Exception) {
                            }
                            holder.tvGuardianComment.setTextColor(textColor)
                        }
                    })
        } else {
            setBubbleVisibility(holder, false)
        }
    }

    /**
     * 设置用户名颜色
     *
     * @param userInfo UserInfo?
     * @param holder CommentViewHolder
     */
    private fun bindNameColor(userInfo: UserInfo?, holder: CommentViewHolder) {
        // Cleared first because holders are reused; it is turned on again only when a highlight
        // effect supplies both colors.
        holder.tvName.hasColorAnimation = false

        // For example, vipLevel 2 picks color.Y, while vipLevel 0 or a null user picks color.V.
        val normalColor = if (userInfo != null && userInfo.vipLevel > 0) {
            color.Y
        } else {
            color.V
        }

        holder.tvName.setTextColor(ResourceUtils.getColor(normalColor))
        // 设置用户名颜色
        // 动态判断值非null
        if (userInfo != null && !TextUtils.isEmpty(userInfo.extraBean.nameHighId)) {
            EffectManager.getInstance().getNameHighlightEffect(userInfo.extraBean.nameHighId)?.let {
                // Both strings must be non-empty; otherwise the static color set above stays and
                // no animation runs.
                if (!TextUtils.isEmpty(it.color) && !TextUtils.isEmpty(it.highlightColor)) {
                    val nameColor = Color.parseColor(it.color)
                    val hightColor = Color.parseColor(it.highlightColor)
                    holder.tvName.baseColor = nameColor
                    holder.tvName.lightColor = hightColor
                    holder.tvName.hasColorAnimation = true
                }
            }
        }
    }

    /**
     * 设置拖尾
     *
     * @param userInfo UserInfo?
     * @param holder CommentViewHolder
     */
    private fun bindTailLights(userInfo: UserInfo?, holder: CommentViewHolder) {
        // A null user clears the tail lights so a recycled row does not keep the previous user's.
        userInfo?.let {
            val tailLights = TailLightUtils.getTailLights(it)
            holder.tailLightView.setTailLights(tailLights)
        } ?: holder.tailLightView.setTailLights(null)

    }

    /**
     * Called once per holder from createViewHolder, since the answer depends only on the listener.
     * canCheck returns the listener's verdict and shows a short message resource when it is false.
     */
    private fun bindCheckLimit(cbCheckBox: InterceptableCheckBox, selectListener: MessageSelectListener) {
        cbCheckBox.setOnCheckLimitListener(object : InterceptableCheckBox.OnCheckLimitListener {
            override fun canCheck(isChecked: Boolean): Boolean {
                val accept = selectListener.canSelect(isChecked)
                if (!accept) {
                    showShortRes(string.j0)
                }
                return accept
            }
        })
    }

    /**
     * 绑定选择框和选择点击事件
     *
     * @param itemView View
     * @param cbCheckBox InterceptableCheckBox
     * @param commentItem CommentItem
     * @param selectMsgListener MessageSelectListener
     */
    private fun bindCheckBox(
        itemView: View,
        cbCheckBox: InterceptableCheckBox,
        commentItem: CommentItem,
        selectMsgListener: MessageSelectListener
    ) {
        // The tag lets onCheckChanged find the current item without a new closure over the model.
        itemView.setTag(GeneralR.id.P0, commentItem)
        // The old listener is removed before isChecked is restored, so restoring state does not
        // call onCheckChanged or report a change to the listener.
        cbCheckBox.setOnCheckedChangeListener(null)

        if (commentItem.selected) {
            itemView.alpha = 1f
            cbCheckBox.isChecked = true
        } else {
            cbCheckBox.isChecked = false
            // An unselected row is drawn at half alpha when canSelect(true) returns false, so rows
            // that cannot be added look disabled; selected rows always stay fully opaque.
            if (selectMsgListener.canSelect(true)) {
                itemView.alpha = 1f
            } else {
                itemView.alpha = 0.5f
            }
        }

        cbCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckChanged(itemView, cbCheckBox, selectMsgListener, buttonView, isChecked)
        }
    }

    /**
     * 设置头像气泡显示
     * 气泡消息使用 guardian view 显示
     * 非气泡消息使用 comment view 显示
     *
     * @param holder CommentViewHolder
     * @param visible Boolean true：使用气泡显示，false 使用普通消息显示
     */
    private fun setBubbleVisibility(holder: CommentViewHolder, visible: Boolean) {
        if (visible) {
            holder.tvComment.visibility = View.GONE
            holder.tvGuardianComment.visibility = View.VISIBLE
        } else {
            holder.tvComment.visibility = View.VISIBLE
            holder.tvGuardianComment.visibility = View.GONE
        }
    }

    override fun createViewHolder(parent: ViewGroup): CommentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.d3, parent, false)
        val holder = CommentViewHolder(view)
        // Done here rather than on bind because the limit listener does not depend on the item.
        bindCheckLimit(holder.cbCheckBox, selectListener)
        return holder
    }

    override fun onBindViewHolder(holder: CommentViewHolder, model: CommentItem) {
        val comment = model.comment
        val userBean = comment?.userBean

        // Both views get the same formatted text, so whichever one bindBubble leaves visible shows
        // the message.
        holder.tvComment.text = AvatarUtils.formatMessage(comment?.message)
        holder.tvGuardianComment.text = AvatarUtils.formatMessage(comment?.message)
        // These resets undo whatever bindBubble did for the holder's previous item; the guardian
        // path relies on this default background.
        holder.tvGuardianComment.setBackgroundResource(OnlineR.drawable.j)
        holder.tvGuardianComment.visibility = View.GONE

        holder.tvComment.setTextColor(ResourceUtils.getColor(color.V))
        holder.tvComment.setBackgroundResource(R.drawable.o0)

        // With a user bean the nickname and avatar come from it, and a missing verified type
        // becomes 0. Without one the sender name comes from the comment and the view tags are
        // cleared.
        if (userBean != null) {
            holder.tvName.text = userBean.nickName
            holder.civAvatar.loadAvatar(
                userBean.profile_image,
                userBean.extraBean.verifiedInfo?.verifiedType ?: 0,
                AvatarUtils.getAvatarPendant(userBean.extraBean),
                AvatarUtils.getAvatarPendantType(userBean.extraBean)
            )
        } else {
            holder.tvName.text = comment?.fromUserName
            holder.civAvatar.tag = null
            holder.tvName.tag = null
            holder.rootView.tag = null
        }

        bindBubble(userBean, holder)
        bindNameColor(userBean, holder)
        bindTailLights(userBean, holder)
        // Runs last, after all visual state is set, so the alpha chosen here is not overwritten.
        bindCheckBox(holder.itemView, holder.cbCheckBox, model, selectListener)
    }

}
