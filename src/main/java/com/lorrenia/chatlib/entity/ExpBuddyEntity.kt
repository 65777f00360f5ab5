/*
 * Represents a chat message content entity of type "partner": a partner card with optional style,
 * family and record sub-objects. It converts to and from a protobuf MessagePartner and an Android
 * Parcel. The proto constructor builds non-null style, family and record objects from the proto's
 * sub-messages. encode turns each null into an empty string, zero, false or an empty list. The
 * Parcel path writes a 0/1 presence flag before each nullable nested object, and createFromParcel
 * must read the fields in exactly the order writeToParcel writes them.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.protobuf.ByteString
import com.lorrenia.chatlib.proto.ChatFamily
import com.lorrenia.chatlib.proto.ChatPartnerRecord
import com.lorrenia.chatlib.proto.MessagePartner
import com.lorrenia.chatlib.proto.PartnerStyle
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import contenttype.EntityType
import he.c_2

@EntityType("partner")
data class ExpBuddyEntity(
    @c_2("id") val partnerId: String = "",
    @c_2("name") val partnerName: String = "",
    @c_2("avatar") val partnerAvatar: String = "",
    @c_2("style") val style: ExpBuddyStyle? = null,
    @c_2("imgs") val images: List<String>? = null,
    @c_2("audio_url") val audioUrl: String? = null,
    @c_2("content") val content: String? = null,
    @c_2("deeplink") val deeplink: String? = null,
    @c_2("audio_duration") val audioDuration: Float = .0f,
    @c_2("song_name") val songName: String? = null,
    @c_2("lyric") val lyric: String? = null,
    @c_2("parter_type") val parterType: Int,
    @c_2("family") val familyInfo: ExpBuddyFamily? = null,
    @c_2("source") val source: String? = null,
    @c_2("r_info") val rInfo: String? = null,
    @c_2("record") val record: ExpBuddyRecord? = null
) : AbstractContentEntity() {
    /**
     * Every nullable nested field gets a non-null value here, filled from the proto sub-message
     * even when it was unset. So a null style encoded and decoded again comes back as an
     * ExpBuddyStyle with id 0 and empty strings and lists, not as null.
     */
    constructor(proto: MessagePartner) :
            this(
                proto.id,
                proto.name,
                proto.avatar,
                ExpBuddyStyle(
                    proto.style.id,
                    proto.style.name,
                    proto.style.color,
                    proto.style.categoryBgColorList,
                    proto.style.icon,
                    proto.style.bgColorList
                ),
                proto.imgsList,
                proto.audioUrl,
                proto.content,
                proto.deeplink,
                proto.audioDuration,
                proto.songName,
                proto.lyric,
                proto.parterType,
                ExpBuddyFamily(proto.family.familyId, proto.family.familyName, proto.family.cover, proto.family.memberNum, proto.family.lvName),
                proto.source,
                proto.rInfo,
                ExpBuddyRecord(proto.record.recordingId, proto.record.mediaType, proto.record.coverImage, proto.record.title, proto.record.grade, proto.record.views, proto.record.joins, proto.record.isVideo, proto.record.isChorus)
            )
    /**
     * parseFrom throws InvalidProtocolBufferException on malformed bytes, so a bad payload fails
     * at construction rather than producing a partial entity.
     */
    constructor(bytes: ByteArray) :
            this(MessagePartner.parseFrom(bytes))

    constructor(bytes: ByteString) :
            this(MessagePartner.parseFrom(bytes))

    /**
     * Produces the wire form read back by the MessagePartner constructors. Protobuf setters reject
     * null, so every nullable property is defaulted with the elvis operator before it is set.
     */
    override fun encode(): ByteString {
        val partner = MessagePartner.newBuilder()
            .setId(partnerId)
            .setName(partnerName)
            .setAvatar(partnerAvatar)
            .setStyle(
                PartnerStyle.newBuilder()
                    .setId(style?.id ?: 0)
                    .setName(style?.name ?: "")
                    .setColor(style?.color ?: "")
                    .addAllCategoryBgColor(style?.categoryBgColor ?: emptyList())
                    .setIcon(style?.categoryIcon ?: "")
                    .addAllBgColor(style?.bgColor ?: emptyList())
            )
            .addAllImgs(images ?: emptyList())
            .setAudioUrl(audioUrl ?: "")
            .setContent(content ?: "")
            .setDeeplink(deeplink ?: "")
            .setAudioDuration(audioDuration)
            .setSongName(songName ?: "")
            .setLyric(lyric ?: "")
            .setParterType(parterType)
            .setFamily(
                ChatFamily.newBuilder()
                    .setFamilyId(familyInfo?.id ?: 0L)
                    .setFamilyName(familyInfo?.name ?: "")
                    .setCover(familyInfo?.coverUrl ?: "")
                    .setMemberNum(familyInfo?.memberNum ?: 0L)
                    .setLvName(familyInfo?.level ?: "")
            )
            .setSource(source ?: "")
            .setRInfo(rInfo ?: "")
            .setRecord(
                ChatPartnerRecord.newBuilder()
                    .setRecordingId(record?.recordingId ?: "")
                    .setMediaType(record?.mediaType ?: "")
                    .setCoverImage(record?.coverImage ?: "")
                    .setTitle(record?.title ?: "")
                    .setGrade(record?.grade ?: "")
                    .setViews(record?.views ?: 0L)
                    .setJoins(record?.joins ?: 0L)
                    .setIsVideo(record?.isVideo ?: false)
                    .setIsChorus(record?.isChorus ?: false)
            )
        // build() cannot fail here because every field has been given a non-null value.
        return partner.build().toByteString()
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int = 0

    /**
     * The field order here is a contract with ParcelCreator.createFromParcel. Inserting, removing
     * or reordering a write without the matching read shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(partnerId)
        dest.writeString(partnerName)
        dest.writeString(partnerAvatar)
        // A flag of 0 means absent and 1 means present, followed by the nested object's own
        // fields, because a Parcel has no null marker for these custom types.
        if (style == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            style.writeToParcel(dest, flags)
        }
        // writeStringList records a null list as length -1, which createStringArrayList reads back
        // as null, so a null images list survives the parcel round trip.
        dest.writeStringList(images)
        dest.writeString(audioUrl)
        dest.writeString(content)
        dest.writeString(deeplink)
        // audioDuration and parterType are non-null primitives, so they are written without a
        // presence flag.
        dest.writeFloat(audioDuration)
        dest.writeString(songName)
        dest.writeString(lyric)
        dest.writeInt(parterType)
        if (familyInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            familyInfo.writeToParcel(dest, flags)
        }
        dest.writeString(source)
        dest.writeString(rInfo)
        if (record == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            record.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExpBuddyEntity> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ExpBuddyEntity> {
        /**
         * The first three reads use !! because writeToParcel always writes non-null partnerId,
         * partnerName and partnerAvatar. Each readInt before a nested creator consumes the
         * presence flag written for style, familyInfo or record.
         */
        override fun createFromParcel(source: Parcel) =
            ExpBuddyEntity(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                if (source.readInt() == 0) null else ExpBuddyStyle.CREATOR.createFromParcel(source),
                source.createStringArrayList(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readFloat(),
                source.readString(),
                source.readString(),
                source.readInt(),
                if (source.readInt() == 0) null else ExpBuddyFamily.CREATOR.createFromParcel(source),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else ExpBuddyRecord.CREATOR.createFromParcel(source)
            )

        /**
         * Returns a typed array of the requested size with every slot null, for the framework to
         * fill when it unparcels arrays of this entity.
         */
        override fun newArray(size: Int): Array<ExpBuddyEntity?> = arrayOfNulls(size)
    }
}
