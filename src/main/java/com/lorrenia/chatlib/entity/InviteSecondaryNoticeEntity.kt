/*
 * A chat content entity of type "secondary_notice" that carries a notice's title, description,
 * authorize and agreement blocks, buttons, an rst block and sender and display fields. It converts
 * between three forms. The byte constructors parse an InviteSecondaryNoticeBody and copy its
 * fields out, and encode builds that message back. The c_2 annotations name the keyed fields. An
 * Android Parcel is written by writeToParcel and read by CREATOR.createFromParcel. Those last two
 * must keep the same field order and presence flags.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import annotation.EntityType
import com.google.protobuf.ByteString
import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.chatlib.proto.Agreement
import com.lorrenia.chatlib.proto.AuthorizeGold
import com.lorrenia.chatlib.proto.ButtonKey
import com.lorrenia.chatlib.proto.InviteSecondaryNoticeBody
import com.lorrenia.chatlib.proto.Rst
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import he.c_2
import kotlinx.parcelize.parcelableCreator

@EntityType("secondary_notice")
data class InviteSecondaryNoticeEntity(
        @c_2("title")
        var title: String? = null,
        @c_2("authorize")
        var authorize: InviteSecondaryAgentAuthorizeGold? = null,
        @c_2("description")
        var description: String? = null,
        @c_2("agreement")
        var agreement: InviteSecondaryAgentAgreement? = null,
        @c_2("buttons")
        var buttons: List<InviteSecondaryAgentButtonKey>? = null,
        @c_2("rst")
        var rst: InviteSecondaryAgentRst? = null,
        @c_2("sender_user_id")
        var senderUserId: String? = null,
        @c_2("rst_status")
        var rstStatus: Int? = null,
        @c_2("show_name")
        var showName: String? = null,
        @c_2("show_avatar")
        var showAvatar: String? = null
) : AbstractContentEntity() {

    /**
     * parseFrom throws InvalidProtocolBufferException on malformed input. Both byte constructors
     * then delegate to the proto constructor.
     */
    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteArray) : this(InviteSecondaryNoticeBody.parseFrom(bytes))

    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteString) : this(InviteSecondaryNoticeBody.parseFrom(bytes))

    /**
     * Protobuf getters return a default instance for an unset sub-message, so authorize,
     * agreement, buttons and rst are never null here. For example, an absent agreement yields an
     * agreement with default field values.
     */
    constructor(proto: InviteSecondaryNoticeBody) : this(
            proto.title,
            InviteSecondaryAgentAuthorizeGold(proto.authorize.title, proto.authorize.text, proto.authorize.icon),
            proto.description,
            InviteSecondaryAgentAgreement(proto.agreement.title, proto.agreement.url, proto.agreement.text),
            proto.buttonsList.map {
                InviteSecondaryAgentButtonKey(it.text, it.key, it.fontColor, it.agreementConfirm)
            },
            InviteSecondaryAgentRst(proto.rst.bgColorsList, proto.rst.fontColor, proto.rst.text),
            proto.senderUserId,
            proto.rstStatus,
            proto.showName,
            proto.showAvatar
    )

    /**
     * Each nested message is built first and then attached to the body. Entity fields that are
     * null fall back to defaults only where the code supplies one.
     */
    override fun encode(): ByteString {
        val authorize = AuthorizeGold.newBuilder()
                .setTitle(authorize?.title)
                .setText(authorize?.text)
                .setIcon(authorize?.icon)
                .build()
        val agreement = Agreement.newBuilder()
                .setTitle(agreement?.title)
                .setUrl(agreement?.url)
                .setText(agreement?.text)
                .build()
        // A null button list encodes as no buttons, and a null agreementConfirm encodes as false.
        val buttons = buttons?.map {
            ButtonKey.newBuilder()
                    .setText(it.text)
                    .setKey(it.key)
                    .setFontColor(it.fontColor)
                    .setAgreementConfirm(it.agreementConfirm ?: false)
                    .build()
        } ?: emptyList()
        val rst = Rst.newBuilder()
                .setText(rst?.text)
                .setFontColor(rst?.fontColor)
                .addAllBgColors(rst?.bgColors ?: emptyList())
                .build()

        // A null rstStatus is written as 0, so after parsing the bytes back it comes out as 0
        // rather than null.
        return InviteSecondaryNoticeBody.newBuilder()
                .setTitle(title)
                .setAuthorize(authorize)
                .setDescription(description)
                .setAgreement(agreement)
                .addAllButtons(buttons)
                .setRst(rst)
                .setSenderUserId(senderUserId)
                .setRstStatus(rstStatus ?: 0)
                .setShowName(showName)
                .setShowAvatar(showAvatar)
                .build()
                .toByteString()
    }

    override fun describeContents(): Int {
        return 0
    }

    // Each nullable object is preceded by a 0/1 presence flag.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)

        // createFromParcel reads one int before each of authorize, agreement, buttons, rst and
        // rstStatus, in exactly this sequence. Strings need no flag because writeString records
        // null itself.
        if (authorize == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            authorize?.writeToParcel(dest, flags)
        }

        dest.writeString(description)

        if (agreement == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            agreement?.writeToParcel(dest, flags)
        }

        if (buttons == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The count follows the flag so the reader can size its list. For example, two buttons
            // write 1, then 2, then each button's fields in turn.
            dest.writeInt(buttons?.size ?: 0)
            buttons?.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        if (rst == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            rst?.writeToParcel(dest, flags)
        }

        dest.writeString(senderUserId)

        // rstStatus is a boxed Int, so a flag keeps null distinct from 0 instead of relying on a
        // sentinel value.
        if (rstStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rstStatus!!)
        }

        dest.writeString(showName)
        dest.writeString(showAvatar)
    }

    companion object CREATOR : Parcelable.Creator<InviteSecondaryNoticeEntity> {
        /**
         * Kotlin evaluates arguments left to right, so the reads happen in the same order as
         * writeToParcel's writes. Each readInt() == 0 test consumes a presence flag before the
         * nested creator reads its fields.
         */
        override fun createFromParcel(parcel: Parcel): InviteSecondaryNoticeEntity {
            return InviteSecondaryNoticeEntity(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcelableCreator<InviteSecondaryAgentAuthorizeGold>().createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcelableCreator<InviteSecondaryAgentAgreement>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
                        InviteSecondaryAgentButtonKey.CREATOR.createFromParcel(parcel)
                    },
                    if (parcel.readInt() == 0) null else InviteSecondaryAgentRst.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<InviteSecondaryNoticeEntity?> {
            return arrayOfNulls(size)
        }
    }


}
