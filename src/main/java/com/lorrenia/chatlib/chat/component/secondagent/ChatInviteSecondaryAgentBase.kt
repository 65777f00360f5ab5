/*
 * Renders a chat cell for a secondary-agent invitation card and sends the user's button choice to
 * the server. onBindContent chooses the sender or receiver half of the message entity based on
 * isSelf. It fills the header, then passes that half to setData, which sets the gold, description,
 * agreement, button and result sections. A button tap may first show an agreement dialog, then
 * goes through onOptButton to optButton, which issues the chatInviteCard request. The agreement
 * checkbox state is kept on the model, so it survives rebinding of a reused holder.
 */
package com.lorrenia.chatlib.chat.component.secondagent

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.chatlib.bean.ChatInviteCardResult
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.InviteSecondaryAgentBody
import com.lorrenia.chatlib.entity.InviteSecondaryAgentButtonKey
import com.lorrenia.chatlib.entity.InviteSecondaryAgentEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import api.ApiClient
import image.ImageLoader
import richtext.LinkTextUtils
import router.DeepLinkRouter
import schedulers.RxSchedulers
import subscriber.ApiSubscriber
import viewbinding.ChatInviteSecondaryAgentBinding

/**
 * Subclasses fix the model type M, which must extend the nested model so getEntity, avatar,
 * userName and isChecked are available while binding.
 */
abstract class ChatInviteSecondaryAgentBase<M : ChatInviteSecondaryAgentBase.ChatInviteSecondaryAgentModel> : BaseCellComponent<ChatInviteSecondaryAgentBase.Holder, M>() {

    class Holder(val binding: ChatInviteSecondaryAgentBinding) : BaseCellComponent.BaseCellHolder(binding.root)

    override fun createContentViewHolder(parent: ViewGroup): Holder {
        /**
         * Passing false leaves the inflated view unattached; the parent only supplies layout
         * parameters.
         */
        return Holder(ChatInviteSecondaryAgentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindContent(holder: Holder, model: M) {
        // If the message content was not an InviteSecondaryAgentEntity, nothing is bound and the
        // views keep whatever the previous bind set.
        val entity = model.getEntity() ?: return
        holder.binding.root.tag = model

        val isSelf = isSelf()
        // For the user's own message the sender half supplies the title and the body given to
        // setData; otherwise the receiver half does.
        holder.binding.tvNickname.text = if (isSelf) entity.sender?.title else entity.receiver?.title

        // For other people's messages, avatar and name come from the missive's user captured in
        // update, not from the entity.
        val avatar = if (isSelf) entity.sender?.avatar else model.avatar
        val username = if (isSelf) entity.sender?.userName else model.userName
        holder.binding.ivUser.run {
            ImageLoader.load(this, avatar)
        }
        holder.binding.tvUserName.run {
            text = username
        }
        setData(holder, if (isSelf) entity.sender else entity.receiver, model)
    }

    open class ChatInviteSecondaryAgentModel : MessageModel() {
        private var entity: InviteSecondaryAgentEntity? = null
        var userName: String? = null
            private set
        var avatar: String? = null
            private set

        /**
         * Agreement checkbox state lives here so a rebound cell shows the same choice.
         */
        var isChecked: Boolean = false

        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            // Content of any other type leaves entity null, which makes onBindContent skip
            // binding.
            entity = missive?.content as? InviteSecondaryAgentEntity
            val sender = missive?.user
            userName = sender?.title
            avatar = sender?.avatar
        }

        fun getEntity(): InviteSecondaryAgentEntity? {
            return entity
        }
    }

    /**
     * Every section's visibility is set on both branches, so nothing from a previously bound card
     * remains on a reused holder.
     */
    private fun setData(holder: Holder, data: InviteSecondaryAgentBody?, model: M) {
        val context = holder.binding.root.context
        val binding = holder.binding

        val buttons = data?.buttons

        // 授权金币
        val goldData = data?.authorizeGold
        // Only non-empty content makes this section visible; a title or icon alone does not.
        binding.clAuthorizeGold.visibleShow(goldData?.content.isNullOrEmpty().not())
        binding.tvAuthorizeGoldTitle.text = goldData?.title
        binding.ivAuthorizeGoldIcon.run {
            ImageLoader.load(
                this,
                goldData?.icon
            )
        }
        binding.tvAuthorizeGoldText.text = goldData?.content

        // 描述
        binding.tvDescription.visibleShow(data?.description.isNullOrEmpty().not()).let {
            binding.tvDescription.text = data?.description
        }
        // Restored from the model before the listener below starts writing back to it.
        binding.vCheck.isSelected = model.isChecked

        // 协议
        val agreement = data?.agreement
        // 显示或隐藏协议内容
        binding.llAgreement.visibleShow(agreement?.desc.isNullOrEmpty().not() && agreement?.linkText.isNullOrEmpty().not())
        // Each toggle writes straight to the model, so the choice persists across rebinds.
        binding.vCheck.setOnClickListener {
            it.isSelected = !it.isSelected
            model.isChecked = it.isSelected
        }
        // Without a link movement method the clickable span would not receive taps.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        // The format combines desc and linkText, and only the linkText part is clickable; tapping
        // it opens the agreement url through optAgreement.
        binding.tvAgreement.text =
            LinkTextUtils.buildClickableText(
                String.format(
                    context.getString(R.string.invite_agreement_format),
                    agreement?.desc,
                    agreement?.linkText
                ),
                agreement?.linkText ?: "",
                LinkTextUtils.parseColor("#1D9BF0")
            ) {
                optAgreement(context, data?.agreement?.url)
            }

        // A null list, an empty list or more than two buttons hides the whole button group.
        when (buttons?.size) {
            1 -> {
                // 单按钮展示
                binding.llButtonGroup.visibleShow(true)
                binding.tvBtn1.visibleShow(true)
                binding.tvBtn2.visibleShow(false)
                binding.vLine.visibleShow(false)

                val button = buttons.getOrNull(0)
                binding.tvBtn1.setTextColor(LinkTextUtils.parseColor(button?.textColor))
                binding.tvBtn1.setOnDebouncedClick {
                    // 当前展示协议内容
                    val needCheckAgreement =
                        binding.llAgreement.visibility == View.VISIBLE
                    // A missing or non-numeric key becomes 0 here, while the two-button path shows
                    // an error toast instead.
                    val buttonKey = button?.key?.toIntOrNull() ?: 0
                    // The dialog appears only when the agreement row is visible, the box is
                    // unchecked and the button needs agreement. For example, a button with
                    // needAgreement false proceeds even when the box is unchecked.
                    if (needCheckAgreement && !binding.vCheck.isSelected && button?.needAgreement == true) {
                        // 需要处理协议内容
                        LinkTextUtils.showAgreementDialog(data?.agreement?.linkText, data?.agreement?.url) {
                            onOptButton(buttonKey, model)
                        }
                    } else {
                        onOptButton(buttonKey, model)
                    }
                }
            }
            2 -> {
                // 双按钮展示
                binding.llButtonGroup.visibleShow(true)
                binding.tvBtn1.visibleShow(true)
                binding.vLine.visibleShow(true)
                binding.tvBtn2.visibleShow(true)

                val button1 = buttons.getOrNull(0)
                val button2 = buttons.getOrNull(1)
                // These keys stay nullable so onButtonClicked can reject an unparsable key.
                val buttonKey1 = button1?.key?.toIntOrNull()
                val buttonKey2 = button2?.key?.toIntOrNull()

                binding.tvBtn1.text = button1?.text
                binding.tvBtn2.text = button2?.text

                binding.tvBtn1.setTextColor(LinkTextUtils.parseColor(button1?.textColor))
                binding.tvBtn2.setTextColor(LinkTextUtils.parseColor(button2?.textColor))

                binding.tvBtn1.setOnDebouncedClick {
                    onButtonClicked(buttonKey1, binding, button1, data, model)
                }
                binding.tvBtn2.setOnDebouncedClick {
                    onButtonClicked(buttonKey2, binding, button2, data, model)
                }
            }
            else -> {
                // 不展示底部按钮
                binding.llButtonGroup.visibleShow(false)
            }
        }

        // Shown by default, then hidden again below if a result text is present.
        binding.vCheck.visibleShow(true)

        // 结果按钮
        val rst = data?.rst
        // A non-empty result text replaces both the buttons and the checkbox. This must run before
        // the divider check, which reads the visibilities left here.
        binding.tvSingleBtn.visibleShow(rst?.text.isNullOrEmpty().not()).run {
            if (rst?.text.isNullOrEmpty().not()) {
                binding.llButtonGroup.visibleShow(false)
                binding.vCheck.visibleShow(false)
                binding.tvSingleBtn.text = rst?.text
                binding.tvSingleBtn.setTextColor(LinkTextUtils.parseColor(rst?.textColor))
            }
        }
        // 水平分割
        binding.vDividerHorizontal.visibleShow(
            binding.llButtonGroup.visibility == View.VISIBLE || binding.tvSingleBtn.visibility == View.VISIBLE
        )
    }

    private fun onButtonClicked(
        buttonKey: Int?,
        binding: ChatInviteSecondaryAgentBinding,
        button: InviteSecondaryAgentButtonKey?,
        data: InviteSecondaryAgentBody?,
        model: M
    ) {
        // A null key comes from a missing or non-numeric key string; the request is not sent.
        if (buttonKey == null) {
            ToastUtils.show(ResourceUtils.getString(R.string.common_error))
            return
        }
        // 当前展示协议内容
        val needCheckAgreement =
            binding.llAgreement.visibility == View.VISIBLE
        // Same agreement gate as the single-button path; confirming the dialog continues with the
        // request.
        if (needCheckAgreement && !binding.vCheck.isSelected && button?.needAgreement == true) {
            // 需要处理协议内容
            LinkTextUtils.showAgreementDialog(data?.agreement?.linkText, data?.agreement?.url) {
                onOptButton(buttonKey, model)
            }
        } else {
            onOptButton(buttonKey, model)
        }
    }

    private fun optAgreement(context: Context, data: String?) {
        // The url is passed to the router as is, including null.
        DeepLinkRouter.open(
            context,
            data
        )
    }

    /**
     * The button key is sent as the status argument; if the entity is missing, bizId is sent as 0.
     */
    private fun onOptButton(inviteId: Int, model: M) {
        // The success callback does nothing, so the cell's views do not change after a successful
        // request.
        optButton(model.serverId, model.getEntity()?.bizId ?: 0, inviteId) {
        }
    }

    private fun optButton(serverId: Long, bizId: Long, status: Int, success: () -> Unit) {
        // Every failure path ends in a toast; onFinish does nothing.
        ApiClient.getApi().chatInviteCard(serverId, status, bizId).compose(RxSchedulers.ioMain()).subscribeWith(

            object : ApiSubscriber<ChatInviteCardResult>() {
                override fun onSuccess(model: ChatInviteCardResult) {
                    // A successful response can still carry an error message, which is shown
                    // before success runs.
                    if (model.error?.message.isNullOrEmpty().not()) {
                        ToastUtils.show(model.error?.message)
                    }
                    success()
                }

                override fun onApiError(code: Int, message: String) {
                    ToastUtils.show(message)
                }

                override fun onFinish() {
                }

                override fun onNetError(tr: Throwable) {
                    ToastUtils.show(ResourceUtils.getString(R.string.common_error))
                }
            }
        )
    }

    /**
     * Returns the receiver so calls can chain, as the description and result sections do with let
     * and run.
     */
    private fun View.visibleShow(show: Boolean): View {
        visibility = if (show) View.VISIBLE else View.GONE
        return this
    }

    private fun View.visibleTransform(data: List<String>?): View {
        visibility = if (data.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        return this
    }
}
