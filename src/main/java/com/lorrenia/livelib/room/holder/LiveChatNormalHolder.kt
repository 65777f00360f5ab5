/*
 * Binds an ordinary live-room chat message into a LiveChatMessageContainer and its
 * ChatCommentTextView, and turns taps on that text into EventBus events. bindMessage first resets
 * the container's effect and margins. It then picks a bubble: an effect that is already loaded is
 * applied at once, one that is not loaded is preloaded through RxSchedulers.io() and applied
 * later, and a missing id or effect uses the style's default color and background. Next it
 * completes the sender's roles and profile image and stores a ChatCommentTagBean as the text
 * view's tag, which the companion click handlers read. Last it builds the nickname and content tag
 * spans and sets the text.
 */
package com.lorrenia.livelib.room.holder

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import ca0.AppConfig
import com.lorrenia.live.module.effect.BubbleEffectConverter
import com.lorrenia.live.module.effect.EffectManager
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveChatMsgStyleBean
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.applyMarginEnd
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setBottomMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setStartMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.view.ChatMessageContainer
import com.lorrenia.quasato.online.view.ChatCommentTouchListener as ChatTouchListener
import com.lorrenia.quasato.online.view.LiveChatMessageContainer
import com.lorrenia.quasato.online.view.comment.ChatCommentTextView
import com.lorrenia.quasato.online.view.comment.bean.ChatCommentTagBean
import com.lorrenia.quasato.onlinelib.R as OnlineR
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.BubbleEffectConfig
import com.lorrenia.quasato.user.model.EffectModel
import chatspan.ChatSpanHelper
import iq0.FollowManager
import atuser.AtUserModel as UserRoleHelper
import n71.Observable3
import io.reactivex.Observer as Observer3
import chattag.ChatCommentTagProvider
import chattag.ChatTagFilter
import r71.Disposable
import ra0.EventBus
import ra0.RxSchedulers
import databinding.ItemChatNormalBinding as ProCloudDescBinding
import tz.OpenProfileEvent
import tz.UserActionEvent
import event.UserSelectionEvent

class LiveChatNormalHolder(vBinding: ProCloudDescBinding) : BaseLiveChatHolder<ProCloudDescBinding>(vBinding) {

    companion object {
        /**
         * Preloads the model through EffectManager and returns the same instance, so it can serve
         * as the value emitted by Observable.fromCallable in bindMessage.
         */
        private fun prepareEffect(effectModel: EffectModel): EffectModel {
            EffectManager.preloadEffect(effectModel)
            return effectModel
        }

        /**
         * Acts only when nothing is selected in the text (both selection ends are -1), so a tap
         * that ends a text selection does nothing. When chat interaction is enabled and the
         * sender's uid, compared as a string, differs from the current user id, it posts
         * UserSelectionEvent with the message content stripped of UserTagSpan spans. In every
         * other case it posts OpenProfileEvent with the message uuid.
         */
        private fun dispatchSelectionClick(view: ChatCommentTextView, userInfo: UserInfo, holder: LiveChatNormalHolder, roomChatMsgBean: RoomChatMsgBean) {
            if (view.selectionStart == -1 && view.selectionEnd == -1) {
                if (AppConfig.isChatInteractionEnabled() && userInfo.uid.toString() != UserManager.getUserId()) {
                    EventBus.getDefault().post(UserSelectionEvent(userInfo, holder.extractSpanText(view.text, ChatCommentTextView.UserTagSpan::class.java, ChatSpanHelper.toSpanText(roomChatMsgBean.chatContent))))
                } else {
                    EventBus.getDefault().post(OpenProfileEvent(userInfo, roomChatMsgBean.uuid))
                }
            }
        }

        /**
         * Reads the ChatCommentTagBean that bindMessage stored as the view's tag; a view with any
         * other tag, or none, is ignored.
         */
        private fun dispatchNicknameClick(view: View) {
            val tag = view.tag
            if (tag is ChatCommentTagBean) {
                EventBus.getDefault().post(OpenProfileEvent(tag.userInfo, tag.uuid))
            }
        }

        /**
         * A long press on the nickname posts UserActionEvent for the user in the tag; any other
         * tag is ignored.
         */
        private fun dispatchNicknameLongClick(view: View) {
            val item = view.tag
            if (item is ChatCommentTagBean) {
                EventBus.getDefault().post(UserActionEvent(item.userInfo))
            }
        }

        /**
         * Makes the same choice as dispatchSelectionClick but takes the user, content and uuid
         * from the view's tag, and does not check the selection. The span text is null when the
         * view is not a TextView or has no text, and a null chatContent is matched as an empty
         * string.
         */
        private fun dispatchContentClick(holder: LiveChatNormalHolder, view: View) {
            val item2 = view.tag
            if (item2 is ChatCommentTagBean) {
                if (AppConfig.isChatInteractionEnabled() && item2.userInfo.uid.toString() != UserManager.getUserId()) {
                    val bus = EventBus.getDefault()
                    val spanText = (view as? TextView)?.run {
                        val sourceText = text ?: return@run null
                        val toSpanText = ChatSpanHelper.toSpanText(item2.chatContent ?: "")
                        holder.extractSpanText(sourceText, ChatCommentTextView.UserTagSpan::class.java, toSpanText)
                    }
                    bus.post(UserSelectionEvent(item2.userInfo, spanText))
                } else {
                    EventBus.getDefault().post(OpenProfileEvent(item2.userInfo, item2.uuid))
                }
            }
        }

        /**
         * A long press on the content posts UserActionEvent, the same event as a long press on the
         * nickname.
         */
        private fun dispatchContentLongClick(view: View) {
            val item2 = view.tag
            if (item2 is ChatCommentTagBean) {
                EventBus.getDefault().post(UserActionEvent(item2.userInfo))
            }
        }
    }

    /**
     * Receives the result of the bubble background load started in applyBubbleEffect. On success
     * it applies the bubble's text color and shifts the container with a reduced start margin and
     * negative top and bottom margins. On failure it reverts the container to the style's default
     * bubble.
     */
    private class BubbleLoadListener(
        private val config: BubbleEffectConfig,
        private val container: LiveChatMessageContainer,
        private val holder: LiveChatNormalHolder,
        private val styleData: LiveChatMsgStyleBean.StyleData?
    ) : ChatMessageContainer.LoadListener {
        override fun onLoadSuccess() {
            // Starts from color F0; parseColorOrDefault also falls back to F0, and the catch keeps
            // F0 if parsing throws.
            var convertInt: Int = ResourceUtils.getColor(ResourceR.color.F0)
            try {
                convertInt = ColorUtils.parseColorOrDefault(config.textColor, ResourceUtils.getColor(ResourceR.color.F0))
            } catch (e: Exception) {
                // Keeps the default text color when the configured one can't be used.
            }
            val paddingHorizontal = ResourceUtils.getDimenPx(OnlineR.dimen.h)
            val paddingVertical = ResourceUtils.getDimenPx(R.dimen.e)
            // Both vertical margins are negated. For example, if dimen h were 8 px, a bubble with
            // isWitchAnimation would get -4 px on top and bottom and any other bubble -8 px.
            val topMargin: Int = -if (config.isWitchAnimation()) paddingHorizontal / 2 else paddingHorizontal
            val bottomMargin: Int = -if (config.isWitchAnimation()) paddingHorizontal / 2 else paddingHorizontal
            // The start margin becomes e minus h; with e at 10 px and h at 8 px that gives 2 px,
            // compared with the 10 px bindMessage sets for a message without a bubble.
            container.setStartMarginPx(paddingVertical - paddingHorizontal)
            container.setTopMarginPx(topMargin)
            container.setBottomMarginPx(bottomMargin)
            container.setTextColor(convertInt)
        }

        /**
         * Uses the style's default color and background when the bubble image fails to load.
         */
        override fun onLoadFailed() {
            holder.applyDefaultBubble(styleData)
        }
    }

    /**
     * Each call resets the effect and the start, top, bottom and end margins before anything else.
     * This stops the negative margins or the zero end margin set for an earlier bubble on this
     * container from carrying over to a message that has no bubble.
     */
    @SuppressLint("SetTextI18n")
    override fun bindMessage(data: RoomChatMsgBean) {
        val paddingVertical = ResourceUtils.getDimenPx(R.dimen.e)
        // A message without msgNotifyData is styled with style id 60.
        val styleData: LiveChatMsgStyleBean.StyleData? = getMsgStyle(
            data.msgNotifyData ?: BaseChatStyleMsg().apply {
                this.msgStyleId = 60
            }
        )
        // When neither the message nor FollowManager gives a UserInfo, the method returns before
        // touching the view, so the view keeps whatever it showed before.
        val userInfo = (data.userInfo ?: FollowManager.getInstance().getOrCreateUserInfo(data.fromUid, data.fromNickName)) ?: return
        binding.run {
            chatCommentView.clearEffect()
            chatCommentView.setStartMarginPx(paddingVertical)
            chatCommentView.setTopMarginPx(0)
            chatCommentView.setBottomMarginPx(0)
            chatCommentView.applyMarginEnd(ResourceUtils.getDimenPx(R.dimen.c))
            val commentTextView = chatCommentView.msgText as? ChatCommentTextView
            // An empty bubbleInfoId, or an id EffectManager does not know, gives the default
            // bubble. A loaded effect is converted and applied now. Any other effect is preloaded
            // first and applied in onNext.
            if (!TextUtils.isEmpty(data.bubbleInfoId)) {
                val findBubbleEffect = EffectManager.findBubbleEffect(data.bubbleInfoId)
                if (findBubbleEffect == null) {
                    applyDefaultBubble(styleData)
                } else if (findBubbleEffect.isResLoaded) {
                    applyBubbleEffect(data.bubbleInfoId, BubbleEffectConverter.toBubbleConfig(findBubbleEffect), styleData, chatCommentView)
                } else {
                    Observable3.fromCallable { prepareEffect(findBubbleEffect) }
                        .subscribeOn(RxSchedulers.io())
                        .subscribe(object : Observer3<EffectModel> {
                            override fun onComplete() {
                            }

                            override fun onError(e: Throwable) {
                            }

                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onNext(t: EffectModel) {
                                // By the time preloading finishes the item view may be detached,
                                // so the bubble is applied only while itemView has a parent, is
                                // attached to a window and has no layout pending.
                                if (isSameHolderAttached(this@LiveChatNormalHolder)) {
                                    applyBubbleEffect(data.bubbleInfoId, BubbleEffectConverter.toBubbleConfig(findBubbleEffect), styleData, chatCommentView)
                                }
                            }
                        })
                }
            } else {
                applyDefaultBubble(styleData)
            }
            // Roles from UserRoleHelper replace the message's roles only when the lookup is
            // non-empty. The profile image is filled from UserInfo.getUserProfileByUID only when
            // it is missing and that lookup returns a non-empty value.
            val profileByUID = UserRoleHelper.getRoles(userInfo.uid)
            userInfo.roles = if (profileByUID.isEmpty()) userInfo.roles else profileByUID
            if (TextUtils.isEmpty(userInfo.profile_image)) {
                val cDNURL = UserInfo.getUserProfileByUID(userInfo.uid)
                if (!TextUtils.isEmpty(cDNURL)) {
                    userInfo.profile_image = cDNURL
                }
            }
            // The nickname and content handlers read the user, content and uuid from this tag, so
            // it is replaced on every bind.
            commentTextView?.tag = ChatCommentTagBean(userInfo, data.chatContent, data.uuid)
            commentTextView?.setNickNameClick { view -> dispatchNicknameClick(view) }
            commentTextView?.setNickNameLongClick { view -> dispatchNicknameLongClick(view) }
            commentTextView?.setContentClick { view -> dispatchContentClick(this@LiveChatNormalHolder, view) }
            commentTextView?.setContentLongClick { view -> dispatchContentLongClick(view) }
            commentTextView?.setOnDebouncedClick {
                dispatchSelectionClick(
                    commentTextView,
                    userInfo,
                    this@LiveChatNormalHolder,
                    data
                )
            }
            commentTextView?.run {
                needNickNameSeparate = true
                setNickNameSize(getNickFontSize(styleData))
                applyNickNameColor(userInfo, styleData, this)
                setTextSize(getTextFontSize2(styleData))
                // These tag types are drawn beside the nickname. The same list is then passed as
                // excludeTypes for the content spans, so apart from the trial_prefix case below
                // each type appears on one side only.
                val types = mutableListOf(
                    "trial",
                    "live_identity",
                    "trial_prefix",
                    "vip_level",
                    "pro",
                    "noble",
                    "star_level",
                )
                setNickNameSpans(
                        ChatTagFilter.filterByIdCard(
                                ChatTagFilter.filterForView(
                                        ChatCommentTagProvider.buildTags("live_chat", userInfo, includeTypes = types),
                                        this
                                ),
                                userInfo.idCard
                        )
                )
                // When the custom room flag can't be shown, trial_prefix is taken off the
                // exclusion list, so buildTags may also return it among the content spans.
                if (!data.isCanShowCustomRoomFlag) {
                    types.remove("trial_prefix")
                }
                setContentSpans(
                        ChatTagFilter.filterForView(
                                ChatCommentTagProvider.buildTags("live_chat", userInfo, excludeTypes = types),
                                this
                        )
                )
                setOnTouchListener(ChatTouchListener())
                setNameAndContent(userInfo.nickName ?: "", ChatSpanHelper.toSpanText(data.chatContent), 15)
            }
        }
    }

    /**
     * When the user's name-highlight effect has both a textColor and a highlightColor, the
     * nickname animates through text, highlight and text colors, and each value that can't be
     * parsed falls back to the style's nick color. Otherwise a fixed nick color is set, and the
     * animation colors are cleared so an animation from an earlier bind does not remain.
     */
    private fun applyNickNameColor(
        userInfo: UserInfo,
        styleData: LiveChatMsgStyleBean.StyleData?,
        commentTextView: ChatCommentTextView
    ) {
        val effect = EffectManager.findEffectById(userInfo.extraBean.nameHighId)
        val nickColor = getNickColor(styleData, userInfo)
        if (effect != null && !TextUtils.isEmpty(effect.effectConfig?.textColor) && !TextUtils.isEmpty(effect.effectConfig?.highlightColor)) {
            val textColor = ColorUtils.parseColorOrDefault(effect.effectConfig?.textColor, nickColor)
            val highlightColor = ColorUtils.parseColorOrDefault(effect.effectConfig?.highlightColor, nickColor)
            commentTextView.nickNameAnimColor = intArrayOf(textColor, highlightColor, textColor)
            return
        }
        commentTextView.setNickNameColor(getNickColor(styleData, userInfo))
        commentTextView.nickNameAnimColor = null
    }

    /**
     * Guards bubble application that happens after an asynchronous preload.
     */
    private fun isSameHolderAttached(holder: LiveChatNormalHolder): Boolean {
        return holder.itemView.parent != null && holder.itemView.isAttachedToWindow && !holder.itemView.isLayoutRequested
    }

    /**
     * A config without a bubble background falls back to the default bubble. Otherwise the end
     * margin is zeroed, and the listener is registered before loadBubbleBackground so that it
     * receives that load's success or failure.
     */
    private fun applyBubbleEffect(
        bubbleInfoId: String,
        bubbleConfig: BubbleEffectConfig,
        styleData: LiveChatMsgStyleBean.StyleData?,
        chatCommentView: LiveChatMessageContainer
    ) {
        if (TextUtils.isEmpty(bubbleConfig.getBubbleBackground())) {
            applyDefaultBubble(styleData)
        } else {
            chatCommentView.applyMarginEnd(dpToPx(0))
            chatCommentView.setLoadListener(BubbleLoadListener(
                bubbleConfig,
                chatCommentView,
                this,
                styleData
            ))
            chatCommentView.loadBubbleBackground(bubbleInfoId, bubbleConfig)
        }
    }

    /**
     * Uses the style's text color, with white when the style gives none, together with the style's
     * background drawable.
     */
    private fun applyDefaultBubble(styleData: LiveChatMsgStyleBean.StyleData?) {
        binding.chatCommentView.run {
            setTextColor(getTextColor2(styleData, Color.WHITE))
            setBackground(getBackgroundDrawable(styleData))
        }
    }

    // Returns the part of sourceText matching target, with spans of the given type removed.
    private fun <T> extractSpanText(sourceText: CharSequence, type: Class<T>, target: CharSequence): CharSequence {
        val startIndex = sourceText.indexOf(target.toString())
        // Spans are removed from this copy, so sourceText keeps its own spans.
        val spannable = SpannableStringBuilder(sourceText)
        spannable.getSpans(0, spannable.length, type).forEach {
            spannable.removeSpan(it)
        }
        return spannable.subSequence(startIndex, startIndex + target.length)
    }
}
