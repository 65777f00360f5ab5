/*
 * Holds a secondary-agent invitation (a biz id plus optional sender and receiver bodies) and
 * converts it between protobuf bytes, this entity and an Android Parcel. Decoding goes from bytes
 * to an InviteSecondaryAgent proto, then through toBody for each side, and encode walks the same
 * fields back into builders. The Parcel writer and the CREATOR reader share one fixed order: the
 * id, then a flag and body for the sender, then the same for the receiver.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.protobuf.ByteString
import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.chatlib.proto.Agreement
import com.lorrenia.chatlib.proto.AuthorizeGold
import com.lorrenia.chatlib.proto.Body
import com.lorrenia.chatlib.proto.ButtonKey
import com.lorrenia.chatlib.proto.InviteSecondaryAgent
import com.lorrenia.chatlib.proto.Rst
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import contenttype.EntityType
import he.c_2

@EntityType("secondary_agent")
data class InviteSecondaryAgentEntity(
    @field:c_2("biz_id")
    var bizId: Long,
    @field:c_2("sender")
    var sender: InviteSecondaryAgentBody? = null,
    @field:c_2("receiver")
    var receiver: InviteSecondaryAgentBody? = null) : AbstractContentEntity() {
    /**
     * Both sides pass through toBody, which never returns null, so an entity decoded from proto
     * always has a sender and a receiver. Null sides come only from the primary constructor or
     * from a Parcel flag of 0.
     */
    constructor(proto: InviteSecondaryAgent) : this(proto.bizId, proto.sender.toBody(), proto.receiver.toBody())

    /**
     * Malformed input throws InvalidProtocolBufferException instead of producing a partly filled
     * entity.
     */
    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteArray) : this(InviteSecondaryAgent.parseFrom(bytes))

    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteString) : this(InviteSecondaryAgent.parseFrom(bytes))

    /**
     * Returns 0 because the entity writes no file descriptors into the Parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * Both Body messages are always written, even when sender or receiver is null. A null side
     * yields a Body whose nested authorize, agreement and rst messages are built from empty
     * builders. Missing values get fallbacks: rstStatus becomes 0, agreementConfirm becomes false,
     * and buttons and bgColors become empty lists. For example, a sender with no buttons encodes
     * with zero ButtonKey entries.
     */
    override fun encode(): ByteString {
        return InviteSecondaryAgent.newBuilder()
                .setBizId2(bizId)
                .setSender2(Body.newBuilder()
                        .setTitle4(sender?.title)
                        .setAuthorize2(AuthorizeGold.newBuilder()
                                .setTitle3(sender?.authorize?.title)
                                .setText3(sender?.authorize?.text)
                                .setIcon2(sender?.authorize?.icon)
                                .build())
                        .setDescription2(sender?.description)
                        .setAgreement2(Agreement.newBuilder()
                                .setTitle2(sender?.agreement?.title)
                                .setUrl2(sender?.agreement?.url)
                                .setText2(sender?.agreement?.text)
                                .build())
                        .addAllButtons2(sender?.buttons?.map { ButtonKey.newBuilder().setText4(it.text).setKey2(it.key).setFontColor2(it.fontColor).setAgreementConfirm2(it.agreementConfirm ?: false).build() } ?: arrayListOf())
                        .setRst2(Rst.newBuilder().setText(sender?.rst?.text).setFontColor(sender?.rst?.fontColor).addAllBgColors(sender?.rst?.bgColors
                                ?: arrayListOf()).build())
                        .setSenderUserId2(sender?.senderUserId)
                        .setRstStatus2(sender?.rstStatus ?: 0)
                        .setShowName2(sender?.showName)
                        .setShowAvatar2(sender?.showAvatar)
                        .build())
                .setReceiver2(Body.newBuilder()
                        .setTitle4(receiver?.title)
                        .setAuthorize2(AuthorizeGold.newBuilder()
                                .setTitle3(receiver?.authorize?.title)
                                .setText3(receiver?.authorize?.text)
                                .setIcon2(receiver?.authorize?.icon)
                                .build())
                        .setDescription2(receiver?.description)
                        .setAgreement2(Agreement.newBuilder()
                                .setTitle2(receiver?.agreement?.title)
                                .setUrl2(receiver?.agreement?.url)
                                .setText2(receiver?.agreement?.text)
                                .build())
                        .addAllButtons2(receiver?.buttons?.map { ButtonKey.newBuilder().setText4(it.text).setKey2(it.key).setFontColor2(it.fontColor).setAgreementConfirm2(it.agreementConfirm ?: false).build() } ?: arrayListOf())
                        .setRst2(Rst.newBuilder().setText(receiver?.rst?.text).setFontColor(receiver?.rst?.fontColor).addAllBgColors(receiver?.rst?.bgColors
                                ?: arrayListOf()).build())
                        .setSenderUserId2(receiver?.senderUserId)
                        .setRstStatus2(receiver?.rstStatus ?: 0)
                        .setShowName2(receiver?.showName)
                        .setShowAvatar2(receiver?.showAvatar)
                        .build())
                .build()
                .toByteString()
    }

    // Each body is preceded by a flag: 0 when absent, 1 when present.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(bizId)
            if (sender == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The !! is needed because sender is a mutable var, so Kotlin cannot smart-cast it
                // after the null check.
                sender!!.writeToParcel(dest, flags)
            }
            if (receiver == null) {
                writeInt(0)
            } else {
                writeInt(1)
                receiver!!.writeToParcel(dest, flags)
            }
        }
    }

    companion object {

        // Maps a proto body to its entity form.
        private fun Body.toBody(): InviteSecondaryAgentBody {
            val title = this.title
            // The nested authorize, agreement and rst messages are read without any presence
            // check.
            val gold = InviteSecondaryAgentAuthorizeGold(this.authorize.title, this.authorize.text, this.authorize.icon)
            val description = this.description
            val agreement = InviteSecondaryAgentAgreement(this.agreement.title, this.agreement.url, this.agreement.text)
            // Buttons keep their proto order, one entity per ButtonKey.
            val buttons = this.buttonsList.map { InviteSecondaryAgentButtonKey(it.text, it.key, it.fontColor, it.agreementConfirm) }
            // The Rst arguments run bgColors, fontColor, text, which is the reverse of the order
            // encode sets them.
            val rst = InviteSecondaryAgentRst(this.rst.bgColorsList, this.rst.fontColor, this.rst.text)
            val rstStatus = this.rstStatus
            val senderUserId = this.senderUserId
            val showName = this.showName
            val showAvatar = this.showAvatar
            // The arguments are positional, so this order, with senderUserId before rstStatus,
            // must match the body's constructor.
            return InviteSecondaryAgentBody(title, gold, description, agreement, buttons, rst, senderUserId, rstStatus, showName, showAvatar)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<InviteSecondaryAgentEntity> {
            override fun createFromParcel(parcel: Parcel): InviteSecondaryAgentEntity {
                // Kotlin evaluates arguments left to right, so the reads run id, sender flag,
                // sender body, receiver flag, receiver body. This mirrors writeToParcel exactly,
                // and reordering either side would misread the Parcel.
                return InviteSecondaryAgentEntity(parcel.readLong(),
                        if (parcel.readInt() == 0) null else InviteSecondaryAgentBody.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else InviteSecondaryAgentBody.CREATOR.createFromParcel(parcel))
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<InviteSecondaryAgentEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
