/*
 * Renders one live-room chat comment as a selectable RecyclerView row for LegoComponent. The
 * component inflates the row and binds a CommentItem's RoomChatMsgBean into a ChatCommentTextView:
 * nickname colour, prefix and suffix tags, hashtag/at spans and the background. It reports taps on
 * the select icon to the ActionListener and does not change the item itself. SelectPayload partial
 * binds redraw only the icon. Bubble backgrounds come from EffectManager: unloaded resources are
 * preloaded on the io scheduler before Glide draws the bubble, and the style's default colour and
 * background are used when no bubble applies.
 */
package com.lorrenia.livelib.commentreport

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import atuser.AtUserModel
import chattag.ChatCommentTagProvider
import chattag.ChatTagFilter
import chattag.NinePatchTarget
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.live.module.effect.EffectManager
import com.lorrenia.livelib.bean.LiveChatMsgStyleBean
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.livelib.room.holder.BaseLiveChatHolder
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.view.comment.ChatCommentTextView
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.view.R.drawable
import com.lorrenia.quasato.user.model.EffectModel
import databinding.HistoryGiftAnimView
import follow.FollowManager
import hashtag.HashAtTagSpanner
import java.util.UUID
import load.DecodeFormat
import observable.Observable3
import schedulers.RxSchedulers

/**
 * actionListener is the only channel out of the component; it receives every select-icon tap.
 */
class LiveMessageCommentComponent(
    private val actionListener: ActionListener
) : LegoComponent<LiveMessageCommentComponent.ViewHolder, LiveMessageCommentComponent.CommentItem>() {

    /**
     * isSelect is the requested new state, the negation of model.selected at tap time; nothing
     * here writes model.selected.
     */
    interface ActionListener {
        fun onSelectChanged(model: CommentItem, isSelect: Boolean)
    }

    /**
     * uuid is random per instance, so two items wrapping the same chat message still get different
     * uuids.
     */
    class CommentItem {
        @JvmField
        var uuid: String = UUID.randomUUID().toString()
        @JvmField
        var chatMsg: RoomChatMsgBean? = null
        @JvmField
        var selected: Boolean = false
    }

    /**
     * Partial-bind payload carrying just the new checked state for the select icon.
     */
    class SelectPayload(val selected: Boolean = false)

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = HistoryGiftAnimView.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    /**
     * Full bind without payloads; all drawing lives in ViewHolder.bind.
     */
    override fun onBindData(viewHolder: ViewHolder, model: CommentItem) {
        viewHolder.bind(model)
    }

    override fun onBindData(viewHolder: ViewHolder, model: CommentItem, payloads: List<Any>?) {
        // a payload only refreshes the selection icon
        if (payloads != null && payloads.isNotEmpty()) {
            // Only the first payload is inspected; if it is not a SelectPayload the row is left as
            // it is.
            val payload = payloads[0] as? SelectPayload
            if (payload != null) {
                viewHolder.updateSelectIcon(payload.selected)
            }
        } else {
            super.onBindData(viewHolder, model, payloads)
        }

    }

    /**
     * Inner so the click handler can reach the component's actionListener.
     */
    inner class ViewHolder(private val binding: HistoryGiftAnimView) : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: CommentItem) {
            model.chatMsg?.let { chatMsg ->
                var msg = chatMsg.msgNotifyData
                if (msg == null) {
                    // fall back to the default chat message style
                    msg = BaseChatStyleMsg().apply {
                        msgStyleId = 60
                    }
                }
                val styleData = BaseLiveChatHolder.getMsgStyle(msg)
                // The user comes from the message first, then from FollowManager by uid and
                // nickname; if both are null the row is not rebound at all.
                val userInfo = chatMsg.userInfo ?: FollowManager.getInstance().findUserInfo(chatMsg.fromUid, chatMsg.fromNickName) ?: return
                // A bubble is tried only when extraBean exists, bubbleInfoId is non-empty and
                // EffectManager knows that id; every other path applies the default style.
                userInfo.extraBean?.let {
                    if (!TextUtils.isEmpty(chatMsg.bubbleInfoId)) {
                        EffectManager.findBubbleEffect(chatMsg.bubbleInfoId)?.let { effectModel ->
                            if (!effectModel.isResLoaded) {
                                // load the effect resources first, then apply the bubble if the view is still shown
                                Observable3.fromCallable { prepareEffect(effectModel) }
                                    .subscribeOn(RxSchedulers.io())
                                    .subscribe {
                                        // The holder is passed along so onEffectLoaded can check
                                        // whether this row is still on screen when loading
                                        // finishes.
                                        onEffectLoaded(this, binding, styleData, effectModel)
                                    }
                            } else {
                                loadBubbleImage(effectModel, binding.chatCommentView, styleData)
                            }
                        } ?: applyDefaultStyle(styleData)
                    } else {
                        applyDefaultStyle(styleData)
                    }
                } ?: applyDefaultStyle(styleData)
                // Roles are refreshed on every bind and written back into the shared UserInfo
                // object.
                userInfo.roles = AtUserModel.getRolesByUid(userInfo.uid)
                // The stored profile image is only replaced when the uid lookup returns a
                // non-empty value.
                if (TextUtils.isEmpty(userInfo.profile_image)) {
                    val image = UserInfo.getUserProfileByUID(userInfo.uid)
                    if (!TextUtils.isEmpty(image)) {
                        userInfo.profile_image = image
                    }
                }
                binding.chatCommentView.needNickNameSeparate = true
                binding.chatCommentView.nickNameSize = BaseLiveChatHolder.getNickFontSize(styleData)
                setNickNameStyle(userInfo, styleData, binding.chatCommentView)
                // Tags of these five types go before the nickname. The suffix call excludes the
                // same list, so each tag appears on only one side.
                val prefixTypes = listOf("trial", "live_identity", "vip_level", "noble", "star_level")
                binding.chatCommentView.setTextSize(BaseLiveChatHolder.getTextFontSize2(styleData))
                binding.chatCommentView.setPrefixTags(
                    ChatTagFilter.filter(
                        ChatCommentTagProvider.buildTags(
                            "live_chat",
                            userInfo,
                            includeTypes = prefixTypes
                        ), binding.chatCommentView
                    )
                )
                // Suffix tags pass one more filter against the user's idCard after the general
                // filter.
                binding.chatCommentView.setSuffixTags(
                    ChatTagFilter.filterByIdCard(
                        ChatTagFilter.filter(
                            ChatCommentTagProvider.buildTags("live_chat", userInfo, excludeTypes = prefixTypes),
                            binding.chatCommentView
                        ), userInfo.idCard
                    )
                )
                val nickname = userInfo.nickName
                // Converts hashtag and at markers in the raw content into spans before display.
                val chat = HashAtTagSpanner.replaceHashAtTagToSpanText(chatMsg.chatContent)
                binding.chatCommentView.setNickNameAndContent(nickname, chat)
                updateSelectIcon(model.selected)
                // The listener is reset on each bind, so it always captures the item currently
                // bound to this holder.
                binding.ivSelect.setOnDebouncedClick {
                    actionListener.onSelectChanged(model, !model.selected)
                }
            }
        }

        fun updateSelectIcon(selected: Boolean) {
            binding.ivSelect.setImageResource(if (selected) drawable.ic_comment_checked else drawable.ic_comment_unchecked)
        }

        /**
         * Runs on the io scheduler; returning the model gives fromCallable a value to emit.
         */
        private fun prepareEffect(model: EffectModel): EffectModel {
            EffectManager.preloadEffect(model)
            return model
        }

        private fun onEffectLoaded(holder: ViewHolder, binding: HistoryGiftAnimView, styleData: LiveChatMsgStyleBean.StyleData, effectModel: EffectModel) {
            // The bubble is drawn only if the row still has a parent, is attached and has no
            // pending layout; otherwise nothing is applied, not even the default style.
            if (holder.itemView.parent != null && holder.itemView.isAttachedToWindow && !holder.itemView.isLayoutRequested) {
                loadBubbleImage(effectModel, binding.chatCommentView, styleData)
            }
        }


        /**
         * When the name effect has both a text and a highlight colour, the nickname animates
         * through [text, highlight, text]. Each unparsable colour falls back to the style's nick
         * colour, so a bad highlight gives [text, styleColor, text].
         */
        private fun setNickNameStyle(userInfo: UserInfo, styleData: LiveChatMsgStyleBean.StyleData, commentTextView: ChatCommentTextView) {
            val effectModel = userInfo.extraBean?.let { EffectManager.findEffect(it.nameHighId) }
            val color = BaseLiveChatHolder.getNickColor(styleData, userInfo)
            if (effectModel != null && !TextUtils.isEmpty(effectModel.effectConfig?.textColor) && !TextUtils.isEmpty(effectModel.effectConfig?.highlightColor)) {
                val c1 = ColorUtils.parseColor(effectModel.effectConfig?.textColor, color)
                val c2 = ColorUtils.parseColor(effectModel.effectConfig?.highlightColor, color)
                commentTextView.nickNameAnimColor = intArrayOf(c1, c2, c1)
            } else {
                commentTextView.nickNameColor = BaseLiveChatHolder.getNickColor(styleData, userInfo)
                // Clearing the animated colours stops a recycled row from keeping the previous
                // user's gradient.
                commentTextView.nickNameAnimColor = null
            }
        }

        /**
         * Without an image URL nothing is loaded. Glide is used only while the view's context is
         * alive, and the image is decoded as ARGB_8888 into a NinePatchTarget.
         */
        private fun loadBubbleImage(effectModel: EffectModel, chatCommentView: ChatCommentTextView, styleData: LiveChatMsgStyleBean.StyleData) {
            if (!TextUtils.isEmpty(effectModel.img)) {
                val glide = if (isContextAlive(chatCommentView.context)) Glide.with(chatCommentView) else null
                glide?.asBitmap()
                    ?.load(effectModel.img)
                    ?.format(DecodeFormat.PREFER_ARGB_8888)
                    ?.k()
                    ?.into(object : NinePatchTarget(itemView.context, chatCommentView) {
                        override fun onNinePatchReady(resource: Drawable) {
                            super.onNinePatchReady(resource)
                            // The text colour is the effect's textColor, or the chat_bubble_text
                            // resource when it is missing or unparsable; if parsing throws, the
                            // resource colour already assigned is kept.
                            var defaultColor = ResourceUtils.getColor(color.chat_bubble_text)
                            defaultColor = try {
                                ColorUtils.parseColor(effectModel.effectConfig?.textColor, ResourceUtils.getColor(color.chat_bubble_text))
                            } catch (e: Exception) {
                                defaultColor
                            }
                            chatCommentView.setTextColor(defaultColor)
                        }

                        // A failed image load reverts the row to the style's default text colour
                        // and background.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            applyDefaultStyle(styleData)
                        }
                    })
            }
        }

        private fun applyDefaultStyle(styleData: LiveChatMsgStyleBean.StyleData) {
            // White is the text colour used when the style supplies none.
            binding.chatCommentView.setTextColor(BaseLiveChatHolder.getTextColor2(styleData, Color.WHITE))
            binding.chatCommentView.setBackground(BaseLiveChatHolder.getBackgroundDrawable(styleData))
        }

    }
}
