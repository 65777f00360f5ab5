/*
 * Renders a family red-packet chat message. RedEnvelopeModel.update copies a
 * FamilyRedPacketMsgEntity from the missive. onBindContent then styles the bubble by coin type and
 * pending status, fills the counts and text, and reports a click event and a one-time show event
 * to analytics. Clicks are forwarded to an optional Interaction passed in through the subclass
 * constructor. isSelf decides which top corner of the bubble is sharp.
 */
package com.lorrenia.chatlib.chat.component.redenvelope

import android.view.LayoutInflater
import android.view.ViewGroup
import binding.RedEnvelopeBinding
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.FamilyRedPacketMsgEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.castOrNull
import com.lorrenia.quasato.core.toolkit.ext.toPx
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import imageloader.loadImage

/**
 * interaction may be null, in which case a click only records the analytics event.
 */
abstract class ChatRedEnvelopeBaseCellComponent<M : ChatRedEnvelopeBaseCellComponent.RedEnvelopeModel>(
    private val interaction: Interaction?
) :
    BaseCellComponent<ChatRedEnvelopeBaseCellComponent.Holder, M>() {

    override fun getContentBackGround(): Int = com.lorrenia.quasato.shared.resource.R.color.L1

    override fun createContentViewHolder(parent: ViewGroup): Holder {
        val binding = RedEnvelopeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindContent(holder: Holder, model: M) {
        // The listener is replaced on every bind, so it always captures the currently bound model.
        holder.binding.root.setOnClickListener {
            AnalyticsTracker2.track(
                "social_familychatboxpage_redpacketim_click",
                AnalyticsTracker2.EventBuilder()
                    .put("redpacket_id", model.packetId.toString())
                    .put("send_uid", model.senderId.toString())
            )
            interaction?.onClick(model)
        }

        // Own messages get the small 2 radius as the second argument and others as the first; the
        // remaining radii are 16, all converted by toPx.
        if (isSelf()) {
            holder.binding.root.setCornerRadii(16.toPx(), 2.toPx(), 16.toPx(), 16.toPx())
        } else {
            holder.binding.root.setCornerRadii(2.toPx(), 16.toPx(), 16.toPx(), 16.toPx())
        }

        // Four styles come from coin type and pending status: diamond (COIN_TYPE_DIAMOND, 2)
        // versus any other coin type, each with a pending and a settled drawable. The coin icon
        // placeholder depends only on coin type.
        if (model.coinType == RedEnvelopeModel.COIN_TYPE_DIAMOND) {
            if (model.isPending) {
                holder.binding.root.setBackgroundResource(R.drawable.t)
                holder.binding.iconMoney.loadImage(
                    model.coinImage,
                    com.lorrenia.quasato.ad.R.drawable.o
                )
                holder.binding.tvCoinTotal.setTextColor(0xff4d639b.toInt())
            } else {
                holder.binding.root.setBackgroundResource(R.drawable.u)
                holder.binding.iconMoney.loadImage(
                    model.coinImage,
                    com.lorrenia.quasato.ad.R.drawable.o
                )
                // The settled colour repeats the pending RGB with alpha 0x99 instead of 0xff,
                // which makes the total text partly transparent.
                holder.binding.tvCoinTotal.setTextColor(0x994d639b.toInt())
            }
        } else {
            if (model.isPending) {
                holder.binding.root.setBackgroundResource(R.drawable.r)
                holder.binding.iconMoney.loadImage(
                    model.coinImage,
                    com.lorrenia.quasato.ad.R.drawable.n
                )
                holder.binding.tvCoinTotal.setTextColor(0xff744000.toInt())
            } else {
                holder.binding.root.setBackgroundResource(R.drawable.s)
                holder.binding.iconMoney.loadImage(
                    model.coinImage,
                    com.lorrenia.quasato.ad.R.drawable.n
                )
                holder.binding.tvCoinTotal.setTextColor(0x99744000.toInt())
            }
        }

        // The bomb count uses the same alpha scheme, while the content text switches between two
        // shared colour resources.
        if (model.isPending) {
            holder.binding.tvBombNumber.setTextColor(0xffff3815.toInt())
            holder.binding.tvContent.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.M1))
        } else {
            holder.binding.tvBombNumber.setTextColor(0x99ff3815.toInt())
            holder.binding.tvContent.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.R1))
        }
        holder.binding.iconBomb.loadImage(model.bombImage, R.drawable.H0)

        holder.binding.tvCoinTotal.text = model.coinTotal.toString()
        holder.binding.tvBombNumber.text = model.bombNumber.toString()
        holder.binding.tvContent.text = model.content

        if (isSelf()) {
            holder.binding.root.setCornerRadii(16.toPx(), 2.toPx(), 16.toPx(), 16.toPx())
        } else {
            holder.binding.root.setCornerRadii(2.toPx(), 16.toPx(), 16.toPx(), 16.toPx())
        }

        // The flag lives on the model, so the show event fires once per model instance however
        // often the holder is rebound or recycled.
        if (!model.impressionLogged) {
            AnalyticsTracker2.track(
                "social_familychatboxpage_redpacketim_show",
                AnalyticsTracker2.EventBuilder()
                    .put("redpacket_id", model.packetId.toString())
                    .put("send_uid", model.senderId.toString())
            )
            model.impressionLogged = true
        }
    }

    class Holder(val binding: RedEnvelopeBinding) :
        BaseCellComponent.BaseCellHolder(binding.root)

    /**
     * Status, group, packet total and bomb type are private; only isPending exposes the status,
     * and the other three are stored but not read in this file.
     */
    open class RedEnvelopeModel : MessageModel() {

        var impressionLogged = false

        var packetId = 0L
        private var groupId: Long = 0L

        private var packetStatus: Int = 0

        var coinType: Int = 0
        var coinTotal: Long = 0L
        private var packetTotal: Long = 0L

        private var bombType: Int = 0
        var bombNumber: Int = 0

        var content: String = ""
        var deeplink: String = ""
        var bombImage: String = ""
        var coinImage: String = ""

        /**
         * Status 0 or 1 counts as pending and 2 or higher as settled. A freshly constructed model
         * has status 0, so it is pending until update sets the status.
         */
        val isPending: Boolean
            get() = packetStatus <= STATUS_SENDING

        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            // If castOrNull yields null, update returns after super.update and all packet fields
            // keep their earlier values.
            val content =
                missive?.content.castOrNull(FamilyRedPacketMsgEntity::class.java)
                    ?: return
            groupId = content.groupId
            packetId = content.packetId
            coinType = content.coinType
            coinTotal = content.coinTotal
            packetTotal = content.packetTotal
            bombType = content.bombType
            bombNumber = content.bombNumber
            this.content = content.content
            this.deeplink = content.deeplink
            this.bombImage = content.bombImage
            this.coinImage = content.coinImage
            packetStatus = content.status
        }

        companion object {
            /**
             * Highest status value still treated as pending.
             */
            const val STATUS_SENDING = 1

            const val COIN_TYPE_DIAMOND = 2
        }
    }

    /**
     * Implemented by the host to handle a tap; it receives the bound model after the click event
     * has been tracked.
     */
    interface Interaction {
        fun onClick(model: RedEnvelopeModel)
    }
}
