/*
 * Carries a new-user invitation card with text, image, tag and title-colour fields that map one to
 * one onto the InviteNewUserCard protobuf. It is built from protobuf bytes or the parsed message,
 * and encode turns it back into bytes. As a Parcelable it writes its eight fields in declaration
 * order, and TakeNewEntityCreator reads them back positionally in that same order, so adding or
 * moving a field means changing both.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.protobuf.ByteString
import com.lorrenia.chatlib.proto.InviteNewUserCard
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import he.c_2
import contenttype.EntityType

@EntityType("welcome_user")
data class TakeNewEntity(
    @c_2("content")
    val content: String = "",
    @c_2("icon")
    val icon: String = "",
    @c_2("image")
    val image: String = "",
    @c_2("sub_content")
    val subContent: String = "",
    @c_2("tags")
    val tags: List<String>? = null,
    @c_2("title")
    val title: String = "",
    @c_2("title_color")
    val titleColor: String = "",
    @c_2("title_bg_colors")
    val titleBgColors: List<String>? = null
) : AbstractContentEntity() {
    /**
     * The repeated protobuf fields tags and titleBgColors arrive as lists that are empty when
     * absent, so entities built this way hold empty lists, not null.
     */
    constructor(proto: InviteNewUserCard) : this(
        proto.content,
        proto.icon,
        proto.image,
        proto.subContent,
        proto.tagsList,
        proto.title,
        proto.titleColor,
        proto.titleBgColorsList
    )

    /**
     * A malformed payload makes parseFrom throw InvalidProtocolBufferException instead of
     * producing a default card.
     */
    constructor(bytes: ByteArray) : this(InviteNewUserCard.parseFrom(bytes))
    constructor(bytes: ByteString) : this(InviteNewUserCard.parseFrom(bytes))

    override fun describeContents(): Int {
        return 0
    }

    override fun encode(): ByteString {
        return InviteNewUserCard.newBuilder()
            .setContent(content)
            .setIcon(icon)
            .setImage(image)
            .setSubContent(subContent)
            .addAllTags(tags)
            .setTitle(title)
            .setTitleColor(titleColor)
            .addAllTitleBgColors(titleBgColors)
            .build().toByteString()
    }


    /**
     * writeStringList records a null list as length -1, so a null tags or titleBgColors comes back
     * as null from createStringArrayList.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(icon)
        dest.writeString(image)
        dest.writeString(subContent)
        dest.writeStringList(tags)
        dest.writeString(title)
        dest.writeString(titleColor)
        dest.writeStringList(titleBgColors)
    }

    class TakeNewEntityCreator : Parcelable.Creator<TakeNewEntity> {
        override fun createFromParcel(source: Parcel): TakeNewEntity {
            // The arguments are positional and match the write order: content, icon, image,
            // subContent, tags, title, titleColor, titleBgColors.
            return TakeNewEntity(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.createStringArrayList(),
                source.readString()!!,
                source.readString()!!,
                source.createStringArrayList(),
            )
        }

        override fun newArray(size: Int): Array<TakeNewEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field so Android can find it when it unparcels a
         * TakeNewEntity.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TakeNewEntity> = TakeNewEntityCreator()
    }
}
