/*
 * Holds a welcome-guide chat content made of a target id, opening text, an optional list of guide
 * messages and closing text. It is built from StarLeoWelcomeMsg protobuf bytes, and encode builds
 * a StarLeoWelcomeMsg from the id and text fields. Between processes it travels as a Parcel, so
 * writeToParcel and StarLeoWelcomeMsgEntityCreator.createFromParcel must handle the fields in the
 * same order.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.protobuf.ByteString
import com.lorrenia.chatlib.proto.StarLeoWelcomeMsg
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import he.c_2
import contenttype.EntityType

@EntityType("ai_starleo_user_guide")
data class StarLeoWelcomeMsgEntity(
    @c_2("target_id") val targetId: Long = 0,
    @c_2("start_content") val startContent: String = "",
    @c_2("guide_msg")
    val guideMsg: List<GuideMessageEntity>? = null,
    @c_2("end_content") val endContent: String = "",
) : AbstractContentEntity() {
    /**
     * Copies each protobuf guide entry into a GuideMessageEntity field by field; a message with no
     * guide entries gives an empty list, not null.
     */
    constructor(proto:StarLeoWelcomeMsg) : this(proto.targetId,
        proto.startContent,
        proto.guideMsgList.map{ GuideMessageEntity(it.content,it.link,it.linkTitle,it.linkColor,it.image) },
        proto.endContent)
    /**
     * parseFrom throws InvalidProtocolBufferException on malformed bytes, so a bad payload fails
     * here rather than giving defaults.
     */
    constructor(bytes: ByteArray):this(StarLeoWelcomeMsg.parseFrom(bytes))
    constructor(bytes: ByteString):this(StarLeoWelcomeMsg.parseFrom(bytes))

    override fun describeContents(): Int {
        return 0
    }

    override fun encode(): ByteString {
        return StarLeoWelcomeMsg.newBuilder()
            .setTargetId(targetId)
            .setStartContent(startContent ?: "")
            .setEndContent(endContent)
            .build().toByteString()
    }

    /**
     * Writes targetId, startContent, the null flag with the list, then endContent;
     * createFromParcel reads in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(targetId)
        dest.writeString(startContent)
        // 0 marks a null list, otherwise 1 followed by the size and the items
        if (guideMsg == null){
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeInt(guideMsg.size)
            guideMsg.forEach{
                it.writeToParcel(dest,flags)
            }
        }
        dest.writeString(endContent)
    }

    class StarLeoWelcomeMsgEntityCreator : Parcelable.Creator<StarLeoWelcomeMsgEntity> {
        override fun createFromParcel(source: Parcel): StarLeoWelcomeMsgEntity {
            val targetId = source.readLong()
            // The non-null assertion holds because writeToParcel always writes a non-null String
            // at this position.
            val startContent = source.readString()!!
            val guideMsg = if (source.readInt() == 0 ){
                null
            }else {
                // Example: a list of two items was written as 1, 2, item, item, so this reads 2
                // and then parses two GuideMessageEntity records in sequence.
                val size = source.readInt()
                ArrayList<GuideMessageEntity>(size).apply {
                    repeat(size){
                        add(GuideMessageEntity.CREATOR.createFromParcel(source))
                    }
                }
            }
            val endContent = source.readString()!!
            return StarLeoWelcomeMsgEntity(targetId = targetId, startContent = startContent, guideMsg = guideMsg, endContent = endContent)
        }

        override fun newArray(size: Int): Array<StarLeoWelcomeMsgEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable lookup
         * finds the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StarLeoWelcomeMsgEntity> = StarLeoWelcomeMsgEntityCreator()
    }
}
