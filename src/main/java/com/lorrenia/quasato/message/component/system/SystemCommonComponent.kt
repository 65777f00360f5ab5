/*
 * Binds one system-message row and picks what its right-hand slot shows from the model's
 * styleType: a link button, a recording cover, a follow button, a join button, or nothing.
 * onBindData sets the row's tags, background, divider and time, then calls switchToStyleType, and
 * fires its show analytics once per model through the logShow flag. Row, avatar and button clicks
 * end in the adapter's MessageListener, mostly through onUrlClick with a "system_info" source
 * appended. On the follow path the target user id is stored on the item view, so the async
 * FollowCallback can check that the holder still shows that user before it changes the button.
 */
package com.lorrenia.quasato.message.component.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import chat.group.AlbumNavigator as ColorUtils
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageSystemHolder
import com.lorrenia.quasato.message.model.system.SystemCommonModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as ResR
import dateformat.DateFormatType
import dateformat.DateFormatUtil
import network.ApiSubscriber
import router.DeepLinkBuilder
import deeplink.DeeplinkBuilder as ButtonKeyOrBuilder

/**
 * 系统消息种类繁多, 有普通, 录音, 关注, 加入等按钮，具体见styletype
 */
class SystemCommonComponent(listener: MessageLegoAdapter.MessageListener?) :
    BaseComponent<MessageSystemHolder, SystemCommonModel>() {

    /**
     * Button states passed to switchRightBtnState; STATE_FOLLOWING is the only one that disables
     * the button.
     */
    val STATE_FOLLOW = 1
    val STATE_FOLLOWING = 2
    val STATE_JOIN = 3
    val STATE_CUSTOM = 4
    /**
     * Receives every URL, follow request and click forwarded by this component and its nested
     * listeners; when it is null, those clicks only reach analytics or do nothing.
     */
    private var mListener: MessageLegoAdapter.MessageListener? = listener

    /**
     * Logs a click only for the two coin-seller recommendation bizCodes; the receiver id is built
     * from the targetId query parameter of cDeeplink, falling back to actionUrl, which is the same
     * URL choice as getBaseJumpUrl.
     */
    private fun logClick(model: SystemCommonModel?) {
        model?.run {
            if (bizCode == "live_CoinSellerRecommend" || bizCode == "live_CoinSellerRecommendV2") {
                AnalyticsTracker.logEvent(
                    "social_messagechatpage_agent_activity_news_click",
                    AnalyticsTracker.EventBuilder()
                        .putString("send_uid", UserManager.getCurrentUserId())
                        .putString(
                            "receive_uid",
                            ColorUtils.buildConversationId(
                                ChatTargetType.SINGLE,
                                UrlParamUtils.getQueryParameter(cDeeplink ?: actionUrl, "targetId")
                            ).toString()
                        )
                        .putString("source", "System_agent_rec")
                        .putBoolean("if_secondary", UserManager.userIsSecondary())
                )
            }
        }
    }

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        // The tag is set in onBindData; any non-String tag, including null, means no URL is
        // opened.
        if (v.tag is String) {
            mListener?.onUrlClick(v.tag as String)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        (v.tag as? SystemCommonModel).let { model ->
            ButtonKeyOrBuilder.appendSource(
                model?.let { model?.cDeeplink ?: model?.actionUrl },
                "system_info"
            )?.let {
                // The URL is cDeeplink, else actionUrl, with source "system_info" appended; only a
                // non-null result from appendSource is opened.
                mListener?.onUrlClick(it)
            }
            // Runs even when no URL was opened, and does nothing when the tag was not a
            // SystemCommonModel.
            logClick(model)
        }
    }

    /**
     * Logs a game-position show event with the whole jump URL as game_name; a null or empty URL
     * logs nothing.
     */
    private fun onShowLogger(jumpUrl: String?) {
        jumpUrl?.takeIf { !it.isNullOrEmpty() }?.let {
            AnalyticsTracker.logEvent("common_game_position_show", AnalyticsTracker.EventBuilder().apply {
                putString("source_page", "Sys_Msg")
                putString("game_name", jumpUrl)
            })
        }
    }

    /**
     * Follow style: an already-followed model gets a disabled "following" button with its click
     * listener cleared, and any other value, including null, gets a "follow" button wired to a
     * FollowClickListener for this holder and model.
     */
    private fun showFollow(holder: MessageSystemHolder, model: SystemCommonModel) {
        holder.rightContainer.visibility = View.VISIBLE
        holder.rightCover.visibility = View.GONE
        holder.rightBtn.visibility = View.VISIBLE
        switchRightBtnState(holder.rightBtn, if (model.isFollowed == true) STATE_FOLLOWING else STATE_FOLLOW)
        this.let {
            when (model.isFollowed) {
                true -> {
                    holder.rightBtn.setOnClickListener(null)
                }
                else ->
                    holder.rightBtn
                        .listener = (
                            FollowClickListener(
                                model,
                                holder,
                                this
                            )
                        )
            }
        }
    }

    /**
     * Join style always shows an enabled "join" button, and a click opens actionUrl with no source
     * appended.
     */
    private fun showJoin(holder: MessageSystemHolder, model: SystemCommonModel) {
        holder.rightContainer.visibility = View.VISIBLE
        holder.rightCover.visibility = View.GONE
        holder.rightBtn.visibility = View.VISIBLE
        holder.rightBtn.listener = (JoinClickListener(model, this))
        switchRightBtnState(holder.rightBtn, STATE_JOIN)
    }

    /**
     * Custom button style needs both actionUrl and buttonValue, or the whole right slot is hidden;
     * the button shows buttonValue, and a click logs first, then opens actionUrl with source
     * "system_info".
     */
    private fun showNormal(holder: MessageSystemHolder, b: SystemCommonModel) {
        when {
            b.actionUrl.isNullOrEmpty() || b.buttonValue.isNullOrEmpty() -> {
                holder.rightContainer.visibility = View.GONE
            }
            else -> {
                holder.rightContainer.visibility = View.VISIBLE
                holder.rightCover.visibility = View.GONE
                holder.rightBtn.visibility = View.VISIBLE
                holder.rightBtn.text = b.buttonValue
                holder.rightBtn.listener = (object : QuasaToButton.ClickListener {
                    override fun onClick(view: View) {
                        logClick(b)
                        ButtonKeyOrBuilder.appendSource(b.actionUrl, "system_info")
                            ?.let { mListener?.onUrlClick(it) }
                    }
                })
                // STATE_CUSTOM only enables the button and sets no text, so the buttonValue text
                // set above stays.
                switchRightBtnState(holder.rightBtn, STATE_CUSTOM)
            }
        }
    }

    /**
     * Recording style hides the button and shows the cover image instead; tapping the cover opens
     * the model's recordingId.
     */
    private fun showRecording(holder: MessageSystemHolder, model: SystemCommonModel) {
        holder.rightContainer.visibility = View.VISIBLE
        holder.rightBtn.visibility = View.GONE
        holder.rightBtn.setOnClickListener(null)
        holder.rightCover.visibility = View.VISIBLE
        holder.itemView.context?.let { ctx ->
            when {
                // Glide is used only when the context passes isContextValid; otherwise no cover
                // image is loaded into the view.
                isContextValid(ctx) -> Glide.with(ctx)
                else -> null
            }
        }?.load(model.recordingCover)
            ?.into(holder.rightCover)
        holder.rightCover.setOnClickListener {
            DeepLinkBuilder.openRecording(holder.context, model.recordingId)
        }
    }

    /**
     * The accent style is reset on every bind because a holder may come back with a different
     * styleType; an unknown styleType hides the right slot.
     */
    private fun switchToStyleType(holder: MessageSystemHolder, model: SystemCommonModel) {
        holder.rightBtn.setStyle(QuasaToButton.ButtonStyle.getAccentStyle())
        when (model.styleType) {
            1 -> showNormal(holder, model)
            2 -> showRecording(holder, model)
            3 -> showFollow(holder, model)
            4 -> showJoin(holder, model)
            else -> {
                holder.rightContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Sets clickability, enabled flag and text for the given state, and an unknown state leaves
     * the button unchanged. The layout params must be FrameLayout.LayoutParams or the cast throws,
     * and assigning them back requests a new layout pass.
     */
    fun switchRightBtnState(btn: QuasaToButton, state: Int) {
        val params: FrameLayout.LayoutParams = btn.layoutParams as FrameLayout.LayoutParams
        when (state) {
            STATE_FOLLOW -> {
                btn.setClickAble(true)
                btn.isEnabled = true
                btn.text = ResourceUtils.getString(ResR.string.follow)
            }
            STATE_FOLLOWING -> {
                btn.setClickAble(false)
                btn.isEnabled = false
                btn.text = ResourceUtils.getString(ResR.string.following)
            }
            STATE_JOIN -> {
                btn.setClickAble(true)
                btn.isEnabled = true
                btn.text = ResourceUtils.getString(ResR.string.join)
            }
            STATE_CUSTOM -> {
                btn.setClickAble(true)
                btn.isEnabled = true
            }
        }
        btn.layoutParams = params
    }

    /**
     * Starts a follow of model.followUserId through the listener's onFollowRequest and hands it a
     * FollowCallback that updates this row.
     */
    private class FollowClickListener constructor(
        val model: SystemCommonModel,
        val holder: MessageSystemHolder,
        val component: SystemCommonComponent
    ) : QuasaToButton.ClickListener {
        override fun onClick(view: View) {
            var userId = UserManager.getCurrentUserId()
            userId = model?.followUserId
            // Records which user this holder is following, so the callback can tell if the holder
            // was rebound to another row before the response came back.
            holder.itemView.setTag(R.id.tag_follow_user_id, userId)
            holder.let {
                component.mListener?.onFollowRequest(
                    "social_notificationsystemcommon_follow_click",
                    model.type, userId, (FollowCallback(userId, it, component, model))
                )
            }
        }

        private class FollowCallback constructor(
            val followUserId: String?,
            val holder: MessageSystemHolder,
            val component: SystemCommonComponent,
            val model: SystemCommonModel
        ) : ApiSubscriber<FollowResponseBean>() {
            override fun onSuccess(entity: FollowResponseBean) {
                // holder可能已被复用, 仅在仍显示同一用户时更新按钮
                if (followUserId == holder.itemView.getTag(R.id.tag_follow_user_id)) {
                    component.switchRightBtnState(holder.rightBtn, component.STATE_FOLLOWING)
                    holder.rightBtn.setOnClickListener(null)
                }
                // The model is marked followed even when the holder has moved on, so a later bind
                // of this model shows "following".
                model?.apply { isFollowed = true }
            }

            override fun onFinish() {
            }

            /**
             * On either error a toast is shown and the button stays in the follow state, so the
             * user can tap again.
             */
            override fun onApiError(code: Int, message: String) {
                ToastUtils.show(message)
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.show(ResourceUtils.getString(ResR.string.network_error))
            }
        }
    }

    /**
     * Opens actionUrl as it is; nothing happens when it is null or no listener is set.
     */
    private class JoinClickListener constructor(
        private val model: SystemCommonModel,
        private val component: SystemCommonComponent
    ) : QuasaToButton.ClickListener {
        override fun onClick(view: View) {
            model.actionUrl?.let { component.mListener?.onUrlClick(it) }
        }
    }

    /**
     * Prefers cDeeplink over actionUrl; onBindData also passes this URL to the show log.
     */
    override fun getBaseJumpUrl(model: SystemCommonModel?): String? {
        return model?.cDeeplink ?: model?.actionUrl
    }

    /**
     * Inflated with a null parent, so layout params from the XML root are not applied at inflate
     * time.
     */
    override fun onCreateViewHolder(parent: ViewGroup): MessageSystemHolder {
        val convertView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_message_system_common, null, false)
        return MessageSystemHolder(convertView)
    }

    override fun onBindData(holder: MessageSystemHolder, model: SystemCommonModel) {
        super.onBindData(holder, model)
        // The whole model is stored as the item-view tag, and onItemClicked reads it back.
        holder.itemView.setTag(model)
        //头像跳转
        holder.avatar.setTag(
            ButtonKeyOrBuilder.appendSource(
                model.actionUrl,
                "system_info"
            )
        )
        when (model.isRead) {
            true -> holder.itemView.setBackgroundResource(R.drawable.bg_message_read)
            else -> holder.itemView.setBackgroundResource(R.drawable.bg_message_unread)
        }
        when (model.isShowSpaceLine) {
            true -> holder.leftDriver.visibility = View.VISIBLE
            else -> holder.leftDriver.visibility = View.GONE
        }
        // updateTime is taken as seconds and multiplied by 1000 for the formatter, so 60 becomes
        // 60000 ms; a null updateTime is passed on as null.
        holder.timeStamp.text =
            DateFormatUtil.format(
                model.updateTime.let { it?.times(1000) },
                DateFormatType.MM_DD_HH_MM_EN.value
            )
        switchToStyleType(holder, model)
        // logShow is stored on the model, so binding the same model again, for example after
        // scrolling, does not log the show events a second time.
        if (!model.logShow) {
            model.logShow = true
            onShowLogger(getBaseJumpUrl(model))
            if (model.bizCode == "live_CoinSellerRecommend" || model.bizCode == "live_CoinSellerRecommendV2") {
                AnalyticsTracker.logEvent(
                    "social_messagechatpage_agent_activity_news_show",
                    AnalyticsTracker.EventBuilder()
                        .putString("send_uid", UserManager.getCurrentUserId())
                        .putString(
                            "receive_uid",
                            ColorUtils.buildConversationId(
                                ChatTargetType.SINGLE,
                                UrlParamUtils.getQueryParameter(model.cDeeplink ?: model.actionUrl, "targetId")
                            ).toString()
                        )
                        .putString("source", "System_agent_rec")
                        .putBoolean("if_secondary", UserManager.userIsSecondary())
                )
            }
        }
    }
}
