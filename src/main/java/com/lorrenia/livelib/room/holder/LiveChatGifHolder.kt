/*
 * Binds a public chat row for a GIF message: the sender's nickname and tags, the GIF scaled into a
 * 64dp box, a watermark, and an optional bubble background with corner animations and a light
 * sweep. bindMessage calls setupBubble first, and that always calls resetLight before any bubble
 * is chosen. When bubble effect resources are not yet loaded, they are loaded on the io scheduler
 * and the bubble is applied afterwards through NinePatchBubbleTarget, which calls back into the
 * holder for corners and sweep. The sweep color is kept in animLight's tag so it can be restarted
 * when the row is attached to the window again. Long presses and nickname taps post events on
 * EventBus.
 */
package com.lorrenia.livelib.room.holder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.lorrenia.live.module.effect.EffectManager
import com.lorrenia.live.module.effect.EffectResources
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveChatMsgStyleBean
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.applyMarginEnd
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setBottomMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setStartMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.onlinelib.R as OnlineLibR
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.view.comment.ChatCommentTextView
import com.lorrenia.quasato.online.view.comment.bean.ChatCommentTagBean
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.BubbleAnimation
import com.lorrenia.quasato.user.model.BubbleEffectConfig
import com.lorrenia.quasato.user.model.EffectModel
import follow.FollowManager
import atuser.AtUserModel as UserRoleHelper
import androidx.core.graphics.ColorUtils as SvgaCallback
import reactive.Observable3
import io.reactivex.Observer as Observer3
import chattag.BubbleImageTarget
import chattag.ChatCommentTagProvider
import chattag.ChatTagFilter
import disposable.Disposable
import common.EventBus
import common.RxSchedulers
import databinding.ItemChatGifBinding as ChatGifBinding
import event.OpenProfileEvent
import event.SendGifEvent
import event.UserActionEvent

/**
 * 公聊区赠送gif
 */
class LiveChatGifHolder(vBinding: ChatGifBinding) :
    BaseLiveChatHolder<ChatGifBinding>(vBinding), View.OnLongClickListener {

    /** 根据保存的颜色状态恢复逻辑 */
    private fun restoreLightFromTag() {
        // The tag holds the color string written by showLightAnimation and cleared by resetLight,
        // so a non-empty tag means a sweep was running for the current binding.
        val savedColor = binding.animLight.tag as? String
        if (!savedColor.isNullOrEmpty()) {
            showLightAnimation(savedColor)
        }
    }

    /**
     * Reads a RoomChatMsgBean from the pressed view's tag and posts only when both the bean and
     * its userInfo exist; it returns true in every case, so the long press is always consumed.
     */
    override fun onLongClick(v: View): Boolean {
        val data = v.tag as? RoomChatMsgBean
        data?.userInfo?.let {
            EventBus.getDefault().post(UserActionEvent(it))
        }
        return true
    }

    @SuppressLint("SetTextI18n")
    override fun bindMessage(data: RoomChatMsgBean) {
        // With no msgNotifyData, a new style message with msgStyleId 60 is used, so getMsgStyle
        // always receives a non-null input.
        val baseChatStyleMsg = data.msgNotifyData ?: BaseChatStyleMsg().apply {
            msgStyleId = 60
        }

        val msgStyle = getMsgStyle(baseChatStyleMsg)
        // Runs before the early return below, so the bubble is reset and applied even when no
        // sender can be found.
        setupBubble(data, msgStyle)
        // 消息中无用户信息时按uid和昵称查找
        val userInfo = data.userInfo ?: FollowManager.instance().findUser(data.fromUid, data.fromNickName) ?: return
        // Roles from UserRoleHelper take priority; the user's own roles are used only when that
        // list is empty, and the result is written back so the tag building below sees it.
        var roles = UserRoleHelper.getRoles(userInfo.uid)
        roles = roles.ifEmpty { userInfo.roles }
        userInfo.roles = roles;
        // A missing avatar is filled from the uid lookup only when that lookup returns a non-empty
        // value.
        if (TextUtils.isEmpty(userInfo.profile_image)) {
            val profileByUID = UserInfo.getUserProfileByUID(userInfo.uid)
            if (!TextUtils.isEmpty(profileByUID)) {
                userInfo.profile_image = profileByUID
            }
        }
        // 设置tag数据
        binding.tvTitle.tag = ChatCommentTagBean(userInfo, data.chatContent, data.uuid)
        // 设置点击监听
        binding.tvTitle.setNickNameClick { v ->
            val bean = v.tag as? ChatCommentTagBean
            bean?.let {
                EventBus.getDefault()
                    .post(OpenProfileEvent(it.userInfo, uuid = it.uuid))
            }
        }

        // Both selection ends are -1 only when the text has no selection or cursor, so a tap made
        // while selecting text does not open the profile.
        binding.tvTitle.setOnDebouncedClick {
            if (binding.tvTitle.selectionStart == -1 && binding.tvTitle.selectionEnd == -1) {
                EventBus.getDefault()
                    .post(OpenProfileEvent(userInfo, uuid = data.uuid))
            }
        }
        binding.tvTitle.needNickNameSeparate = true
        binding.tvTitle.setNickNameSize(getNickFontSize(msgStyle))
        applyNickNameColor(userInfo, msgStyle, binding.tvTitle)
        binding.tvTitle.setTextSize(getTextFontSize2(msgStyle))

        // These types become the normal tags; the second build excludes the same list, so each tag
        // type lands in only one of the two groups.
        val displaySlot = listOf("trial", "live_identity", "vip_level", "pro", "noble", "star_level")
        val tagResult = ChatCommentTagProvider.buildTags(
            "live_chat",
            userInfo,
            includeTypes = displaySlot
        )
        val normalTags = ChatTagFilter.applyTo(tagResult, binding.tvTitle)
        binding.tvTitle.setTags(normalTags)
        // Every tag type outside displaySlot is passed through ChatTagFilter for this view and
        // then filtered by the user's idCard before being set as id card tags.
        val idCardTagResult = ChatTagFilter.filterByIdCard(
            ChatTagFilter.applyTo(
                ChatCommentTagProvider.buildTags(
                    "live_chat",
                    userInfo,
                    excludeTypes = displaySlot
                ),
                binding.tvTitle
            ),
            userInfo.idCard
        )

        binding.tvTitle.setIdCardTags(idCardTagResult)

        binding.tvTitle.setNickName(userInfo.nickName, "", 15)
        // Loads the GIF url from gifInfo into ivMsg; when the view's context is not alive the
        // request manager is null and the load is skipped.
        val avatarUrl = data.gifInfo?.chatGifBean?.url
        val gifRequestManager = if (binding.ivMsg != null && binding.ivMsg.context.isContextAlive) {
            Glide.with(binding.ivMsg)
        } else {
            null
        }
        gifRequestManager?.load(avatarUrl)
            ?.into(binding.ivMsg)

        val waterMarkUrl = data.gifInfo?.watermarkUrl
        val waterMarkRequestManager =
            if (binding.ivWatermark != null && binding.ivWatermark.context.isContextAlive) {
                Glide.with(binding.ivWatermark)
            } else {
                null
            }
        waterMarkRequestManager?.load(waterMarkUrl)?.into(binding.ivWatermark)

        val params = binding.ivMsg.layoutParams
        // Each dimension is cast to Number and truncated to Int; a missing list, or one without
        // exactly two entries, gives a 64dp square.
        val size = data.gifInfo?.chatGifBean?.dims?.map { (it as Number).toInt() }
        if (size == null || size.size != 2) {
            params.width = 64.dp()
            params.height = 64.dp()
        } else {
            // The longer side gets 64dp and the other side is scaled in proportion; for dims
            // 90x160 the width is 64dp*90/160 = 36dp and the height 64dp. Multiplying before
            // dividing keeps integer precision.
            if (size[0] < size[1]) {
                params.width = 64.dp() * size[0] / size[1]
                params.height = 64.dp()
            } else {
                params.height = 64.dp() * size[1] / size[0]
                params.width = 64.dp()
            }
        }
        binding.ivMsg.layoutParams = params
        // A long press on the GIF hands its tenorId to sendGifEvent and consumes the event.
        binding.ivMsg.setOnLongClickListener {
            val id = data.gifInfo?.chatGifBean?.tenorId
            sendGifEvent(userInfo, id)
            true
        }
    }

    /**
     * 设置泡泡信息
     */
    private fun setupBubble(data: RoomChatMsgBean, style: LiveChatMsgStyleBean.StyleData?) {
        // Margins are reset on every bind because loadBubbleBackground changes the start and end
        // margins for bubble rows, and a recycled row would otherwise keep them.
        val startMargin = ResourceUtils.getDimenPx(R.dimen.e)
        binding.chatGifRoot.setStartMarginPx(startMargin)
        binding.chatGifRoot.setTopMarginPx(0)
        binding.chatGifRoot.setBottomMarginPx(0)
        binding.chatGifRoot.applyMarginEnd(ResourceUtils.getDimenPx(R.dimen.c))
        // Clearing the sweep and its tag here means restoreLightFromTag cannot restart a color
        // left over from an earlier message.
        resetLight()
        // 添加监听器来处理重绑定
        binding.chatGifRoot.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // Restarts the sweep when the row returns to the window, for example after scrolling
            // back into view.
            override fun onViewAttachedToWindow(v: View) {
                // view重新附加到window时恢复状态
                restoreLightFromTag()
            }

            override fun onViewDetachedFromWindow(v: View) {

            }
        })
        // No bubble id, or an id with no known effect, gives the style's default background; a
        // loaded effect is applied at once; an unloaded one is prepared in the background.
        if (TextUtils.isEmpty(data.bubbleInfoId)) {
            setDefaultBackground(style)
        } else {
            val effectModel = EffectManager.findBubbleEffect(data.bubbleInfoId)
            if (effectModel == null) {
                setDefaultBackground(style)
            } else {
                if (effectModel.isResLoaded) {
                    // 资源已准备好，直接处理
                    val bubbleConfig = EffectResources.toBubbleConfig(effectModel)
                    loadBubbleBackground(bubbleConfig, data, style)
                } else {
                    // 资源未准备好，后台准备资源
                    Observable3.fromCallable { prepareEffect(effectModel) }
                        .subscribeOn(RxSchedulers.io())
                        .subscribe(object : Observer3<EffectModel> {
                            override fun onNext(t: EffectModel) {
                                // The bubble is applied only if the item view still has a parent,
                                // is attached and has no pending layout request when loading
                                // finishes.
                                if (isItemViewReady(this@LiveChatGifHolder)) {
                                    val bubbleConfig = EffectResources.toBubbleConfig(effectModel)
                                    loadBubbleBackground(bubbleConfig, data, style)
                                }
                            }

                            override fun onError(e: Throwable) {

                            }

                            override fun onComplete() {

                            }

                            override fun onSubscribe(d: Disposable) {

                            }
                        })
                }
            }
        }
    }

    private fun isItemViewReady(holder: LiveChatGifHolder): Boolean {
        // All three conditions must hold; a detached row, or one waiting for layout, is reported
        // as not ready.
        return holder.itemView.parent != null &&
                holder.itemView.isAttachedToWindow &&
                !holder.itemView.isLayoutRequested
    }

    /** 准备特效资源 */
    private fun prepareEffect(effect: EffectModel): EffectModel {
        // Returns its argument so the stream emits the model it was given.
        EffectManager.loadEffect(effect)
        return effect
    }

    /**
     * 加载泡泡气泡背景
     */
    private fun loadBubbleBackground(
        bubbleEffectConfig: BubbleEffectConfig,
        data: RoomChatMsgBean,
        style: LiveChatMsgStyleBean.StyleData?
    ) {
        // An empty bubble background falls back to the default background and returns before any
        // margin is changed.
        if (TextUtils.isEmpty(bubbleEffectConfig.getBubbleBackground())) {
            setDefaultBackground(style)
            return
        }
        // Bubble rows drop the end margin and move the start margin inward by OnlineLibR.dimen.h,
        // so the bubble image has room at its edges.
        binding.chatGifRoot.applyMarginEnd(0.dp())
        val startMargin = ResourceUtils.getDimenPx(R.dimen.e) -
                ResourceUtils.getDimenPx(OnlineLibR.dimen.h)
        binding.chatGifRoot.setStartMarginPx(startMargin)

        // An animated background wins when set, with its url built from the bubble id; otherwise
        // the static background url is used.
        val backgroundUrl: String? =
            if (!bubbleEffectConfig.bubbleAnimBackground.isNullOrEmpty()) EffectResources.getAnimBackgroundUrl(
                data.bubbleInfoId,
                bubbleEffectConfig.bubbleAnimBackground
            ) else
                bubbleEffectConfig.staticBackground
        val context = binding.rlBubble.context
        val requestManager = if (context != null && context.isContextAlive) {
            Glide.with(context)
        } else {
            null
        }
        // The background is decoded as a bitmap and handed to NinePatchBubbleTarget, which draws
        // it into rlBubble and then sets up corners and sweep.
        requestManager?.asBitmap()?.load(backgroundUrl)?.into(
            NinePatchBubbleTarget(
                bubbleEffectConfig,
                this@LiveChatGifHolder,
                data,
                binding.rlBubble.context,
                binding.rlBubble
            )
        )
    }

    /**
     * 默认背景
     */
    private fun setDefaultBackground(style: LiveChatMsgStyleBean.StyleData?) {
        binding.rlBubble.background = getBackgroundDrawable(style)
    }

    /**
     * Glide target that, after BubbleImageTarget has handled the loaded background, shows corner
     * animations and the light sweep on the holder when the config asks for them.
     */
    class NinePatchBubbleTarget(
        private val config: BubbleEffectConfig?,
        private val holder: LiveChatGifHolder,
        private val bean: RoomChatMsgBean,
        context: Context,
        layout: RelativeLayout
    ) :
        BubbleImageTarget(context, layout) {
        override fun onResourceReady(resource: Drawable) {
            // The super call runs first, so corners and sweep are set up only after the background
            // is in place.
            super.onResourceReady(resource)
            // Without animation config the corners are hidden, so corners from an earlier bubble
            // do not remain.
            if (config != null && config.isWitchAnimation()) {
                holder.loadCornerAnimations(
                    bean.bubbleInfoId, config.bubbleAnimation
                )
            } else {
                holder.setCornersVisible(false)
            }
            // The sweep runs only when isScanning is true; otherwise animLight is hidden, though
            // its tag is left as it was.
            if (config?.isScanning == true) {
                holder.showLightAnimation(config.scanningColor)
            } else {
                holder.binding.animLight.setGone();
            }
        }
    }

    /**
     * 应用昵称颜色到 TextView
     */
    private fun applyNickNameColor(
        user: UserInfo,
        style: LiveChatMsgStyleBean.StyleData?,
        textView: ChatCommentTextView
    ) {
        // A gradient nickname is used only when the effect found for nameHighId has both textColor
        // and highlightColor; each one falls back to the style's nick color if parsing fails.
        val nameHighIdEffect = EffectManager.findEffect(user.extraBean.nameHighId)
        val defaultColor = getNickColor(style, user)

        if (nameHighIdEffect != null &&
            !nameHighIdEffect.effectConfig?.textColor.isNullOrEmpty() &&
            !nameHighIdEffect.effectConfig?.highlightColor.isNullOrEmpty()
        ) {
            // 有特效配置，使用渐变色
            val textColor = ColorUtils.parseColor(
                nameHighIdEffect.effectConfig?.textColor,
                defaultColor
            )
            val highlightColor = ColorUtils.parseColor(
                nameHighIdEffect.effectConfig?.highlightColor,
                defaultColor
            )
            // The text color is repeated at both ends, giving a highlight band in the middle of
            // the gradient.
            textView.nickNameAnimColor =
                intArrayOf(textColor, highlightColor, textColor)
        } else {
            // 无特效配置，使用默认颜色
            textView.setNickNameColor(getNickColor(style, user))
            // Clearing the animated colors stops a recycled row from keeping the previous sender's
            // gradient.
            textView.nickNameAnimColor = null
        }
    }

    /**
     * 展示扫光效果
     * @param ringColor 颜色
     */
    private fun showLightAnimation(ringColor: String?) {
        binding.animLight.setVisible()
        binding.animLight.setRadius(10.dp())
        // A null color becomes white; if the string cannot be parsed, GeneralR.color.Q is used
        // instead.
        val color = ringColor ?: "#FFFFFF"
        // 扫光颜色叠加透明度
        val bg = SvgaCallback.setAlphaComponent(
            ColorUtils.parseColor(
                color,
                ResourceUtils.getColor(GeneralR.color.Q)
            ), 102
        )
        // Alpha 102 out of 255, about 40 percent opacity, is applied to the parsed color before
        // the sweep starts.
        binding.animLight.startLighting(bg)
        // The unmodified color string is stored so restoreLightFromTag can restart the same sweep.
        binding.animLight.tag = color
    }

    private fun setCornersVisible(isShow: Boolean) {
        // All four corner views are shown or hidden together.
        binding.ivBottomLeft.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.ivTopLeft.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.ivTopRight.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.ivBottomRight.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 加载四角动画图片
     * @param privilegeId 特效id
     * @param animation 气泡四角配置信息
     */
    fun loadCornerAnimations(privilegeId: String?, animation: BubbleAnimation?) {
        // A null animation hides the corners; a non-null one shows all four views even if some of
        // their urls are missing.
        if (null == animation) {
            setCornersVisible(false)
            return
        } else {
            setCornersVisible(true)
        }
        // Each corner url present in the config is appended to the effect's directory as
        // "baseUrl/url" and loaded into its corner view only when that view's context is alive.
        val baseUrl = EffectResources.getEffectDir(privilegeId)
        animation.topLeftAnim?.let { url ->
            val fullUrl = "$baseUrl/$url"
            val requestManager = if (binding.ivTopLeft != null && binding.ivTopLeft.context.isContextAlive) {
                Glide.with(binding.ivTopLeft)
            } else {
                null
            }
            requestManager?.load(fullUrl)?.into(binding.ivTopLeft)
        }

        animation.bottomRightAnim?.let { url ->
            val fullUrl = "$baseUrl/$url"
            val requestManager = if (binding.ivBottomRight != null && binding.ivBottomRight.context.isContextAlive) {
                Glide.with(binding.ivBottomRight)
            } else {
                null
            }
            requestManager?.load(fullUrl)
                ?.into(binding.ivBottomRight)
        }

        animation.topRightAnim?.let { url ->
            val fullUrl = "$baseUrl/$url"
            val requestManager = if (binding.ivTopRight != null && binding.ivTopRight.context.isContextAlive) {
                Glide.with(binding.ivTopRight)
            } else {
                null
            }
            requestManager?.load(fullUrl)
                ?.into(binding.ivTopRight)
        }

        animation.bottomLeftAnim?.let { url ->
            val fullUrl = "$baseUrl/$url"
            val requestManager = if (binding.ivBottomRight != null && binding.ivBottomRight.context.isContextAlive) {
                Glide.with(binding.ivBottomRight)
            } else {
                null
            }
            requestManager?.load(fullUrl)
                ?.into(binding.ivBottomLeft)
        }
    }

    /** 重置特效 */
    private fun resetLight() {
        // Hides the corners, stops and hides the sweep, and clears the tag, so the view no longer
        // holds any sweep state.
        setCornersVisible(false)
        binding.animLight.stopAnimation()
        binding.animLight.setGone()
        binding.animLight.tag = null
    }

    private fun sendGifEvent(userInfo: UserInfo?, tenorId: String?) {
        if (UserManager.isLogin()) {
            return
        }
        val nickName = userInfo?.nickName
        // An event is posted only for a user with a non-empty nickname and a non-zero uid, and
        // only with a non-empty tenor id.
        if (userInfo == null || nickName.isNullOrEmpty() || userInfo.uid == 0L || tenorId.isNullOrEmpty()) {
            return
        }
        EventBus.getDefault().post(
            SendGifEvent(
                userInfo,
                tenorId
            )
        )
    }
}
