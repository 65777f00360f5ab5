/*
 * Shows a system message card with agree and reject buttons, an optional authorization block and
 * an optional agreement line with a checkbox. getViewHolder attaches the click handlers once per
 * holder. The handlers read holder.model when they are tapped, and onBindData sets that field on
 * every bind, so taps act on whichever item is bound at the time. A tap reports status 1 (agree)
 * or 2 (reject) to the listener through onCardStatusChange, and taps are ignored once receiver.rst
 * is non-null. onBindData decides what is visible from which receiver fields are null, and uses
 * rstStatus to reduce an answered card to one dimmed button.
 */
package com.lorrenia.quasato.message.component.system

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.bean.MessageSecondaryAgentReceiverButtonBean
import com.lorrenia.quasato.message.model.system.SystemInviteSecondaryAgentModel
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.starmakerapp.databinding.ItemSystemInviteSecondaryAgentBinding
import datetime.DateFormatType
import datetime.DateFormatUtil
import imageloader.loadSmImage
import linktext.buildLinkText
import linktext.showAgreementDialog
import linktext.toLinkColor
import router.DeepLinkRouter

/**
 * 系统消息_邀请成为二级代理
 */
class SystemInviteSecondaryAgentComponent constructor(private val listener: MessageLegoAdapter.MessageListener?) : LegoComponent<SystemInviteSecondaryAgentComponent.ViewHolder, SystemInviteSecondaryAgentModel>() {


    /**
     * Click action for the agreement link built in onBindData; it hands the agreement url to the
     * deep-link router.
     */
    private fun optAgreement(context: Context, url: String?) {
        DeepLinkRouter.open(context, url)
    }

    /**
     * The view is shown only when the list has an entry whose key matches, and it takes its text
     * from the first such entry; a null or empty list hides it. Example: buttons with key "1" only
     * gives a visible tvAgree and a hidden tvReject.
     */
    private fun showButtonByType(
        textView: TextView,
        list: List<MessageSecondaryAgentReceiverButtonBean>?,
        key: String
    ) {
        if (list == null) textView.isVisible = false
        list?.run {
            textView.isVisible = any { it.key == key }
            textView.text = find { it.key == key }?.text
        }
    }

    /**
     * The handlers are set once here and read holder.model only at tap time, so a recycled holder
     * acts on the bean bound most recently.
     */
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val inflate = ResourceUtils.getLayoutInflater()
        val holder = ViewHolder(inflate, viewGroup)
        holder.binding.tvAgree.setOnDebouncedClick {
            // A non-null rst marks the card as already answered, so agree taps do nothing.
            if (holder.model?.bean?.receiver?.rst != null) return@setOnDebouncedClick
            holder.model?.bean?.run {
                // The agreement has to be confirmed first when it is shown and not yet checked
                if (holder.binding.llAgreement.isVisible && !holder.binding.agreementCheckbox.isSelected) {
                    // The dialog's confirm callback sends the same agree status 1. The return
                    // below stops the direct call from also firing.
                    showAgreementDialog(
                        holder.model?.bean?.receiver?.agreement?.text,
                        holder.model?.bean?.receiver?.agreement?.url
                    ) {
                        listener?.onCardStatusChange(
                            this.receiver?.senderUserId,
                            this.bizId,
                            1
                        )
                    }

                    return@setOnDebouncedClick
                }

                // Reached when the agreement is hidden or already checked, so agree is sent
                // straight away.
                listener?.onCardStatusChange(this.receiver?.senderUserId, this.bizId, 1)
            }
        }

        holder.binding.tvReject.setOnDebouncedClick {
            holder.model?.bean?.run {
                // Same guard as agree: an answered card ignores reject taps.
                if (this.receiver?.rst != null) return@setOnDebouncedClick
                listener?.onCardStatusChange(this.receiver?.senderUserId, this.bizId, 2)
            } ?: return@setOnDebouncedClick
        }
        return holder
    }

    override fun onBindData(viewHolder: ViewHolder, model: SystemInviteSecondaryAgentModel) {
        // Stored first because the click handlers read the model from the holder.
        viewHolder.model = model

        viewHolder.model?.bean?.run {
            receiver?.run {
                viewHolder.binding.tvTitle.text = title
                // A null description hides the line instead of showing it empty.
                viewHolder.binding.tvDes.isVisible = null != description
                viewHolder.binding.tvDes.text = description

                // Keys "1" and "2" pick the agree and reject labels from the server's button list.
                showButtonByType(viewHolder.binding.tvAgree, buttons, "1")
                showButtonByType(viewHolder.binding.tvReject, buttons, "2")

                // The authorization block is shown only when authorize is non-null.
                viewHolder.binding.clAuthorizeGold.isVisible = null != authorize
                viewHolder.binding.llAgreement.isVisible = null != agreement
                viewHolder.binding.tvAuthorizeGoldTitle.text = authorize?.title
                viewHolder.binding.ivAuthorizeGoldIcon.loadSmImage(authorize?.icon)
                viewHolder.binding.tvAuthorizeGoldText.text = authorize?.text

                viewHolder.binding.llAgreement.isVisible = null != agreement
                // The checkbox toggles its own isSelected flag, which the agree handler checks
                // before it shows the dialog.
                viewHolder.binding.agreementCheckbox.setOnClickListener {
                    it.isSelected = !it.isSelected
                }
                viewHolder.binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
                // The title and text are filled into the format resource, and the text part
                // becomes a link that opens agreement.url. A null text gives an empty link part.
                viewHolder.binding.tvAgreement.text =
                    buildLinkText(
                        String.format(
                            viewHolder.binding.tvAgreement.context.getString(R.string.secondary_agent_agreement_format),
                            agreement?.title,
                            agreement?.text
                        ),
                        agreement?.text ?: "",
                        "#1D9BF0".toLinkColor()
                    ) {
                        optAgreement(viewHolder.binding.tvAgreement.context, agreement?.url)
                    }
                // Alpha is reset because holders are reused, and an answered card bound earlier
                // leaves it at 0.6.
                viewHolder.binding.tvAgree.alpha = 1f
                viewHolder.binding.tvReject.alpha = 1f

                // Once answered, only the chosen button stays, dimmed and showing the result text
                when (rstStatus) {
                    // Any rstStatus other than 1 or 2 leaves the buttons as showButtonByType set
                    // them, at full alpha.
                    2 -> {
                        viewHolder.binding.tvReject.isVisible = true
                        viewHolder.binding.tvReject.alpha = 0.6f
                        viewHolder.binding.tvAgree.isVisible = false
                        viewHolder.binding.tvReject.text = rst?.text
                    }
                    1 -> {
                        viewHolder.binding.tvAgree.isVisible = true
                        viewHolder.binding.tvAgree.alpha = 0.6f
                        viewHolder.binding.tvReject.isVisible = false
                        viewHolder.binding.tvAgree.text = rst?.text
                    }
                }
            }
        }
        // The timestamp is multiplied by 1000 before formatting, e.g. 1,000 becomes 1,000,000.
        val time = model.timestamp * 1000
        viewHolder.binding.itemMessageTime.text = DateFormatUtil.formatDate(time, DateFormatType.MM_DD_HH_MM_EN.value)
        viewHolder.binding.itemMessageAvatar.loadSmImage(model.userAvatar)
    }

    /**
     * Holds the inflated binding and the model field that the click handlers read.
     */
    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) :
        BindingModelViewHolder<ItemSystemInviteSecondaryAgentBinding, SystemInviteSecondaryAgentModel>(
            inflater, container, ItemSystemInviteSecondaryAgentBinding::inflate
        )
}
