/*
 * Carries a list of images with an optional draft id, description, topics, folder path and source
 * across Android Parcel boundaries. Each class writes its fields in a fixed order, and its nested
 * CREATOR reads them back in that same order, so writeToParcel and createFromParcel must change
 * together. A nullable long and the nullable topic list are each preceded by an int flag, 0 for
 * null and 1 for present. Lists are written as a count followed by each item in turn.
 */
package com.lorrenia.quasato.familylib.publish

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class FamilyPublishSimpleImageModel(var images: List<ImageItem>, var tweetDraftId: Long? = null, var descInfo: String? = null, var topicModelList: List<TopicItem>? = null, var draftFolderPath: String? = null, var publishFrom: String? = null) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count tells createFromParcel how many ImageItem records to read; an empty list
        // writes just 0.
        dest.writeInt(images.size)
        images.forEach {
            it.writeToParcel(dest, flags)
        }
        // A 0 flag alone means no id, while 1 is followed by the long, so id 42 writes 1 then 42.
        if (tweetDraftId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(tweetDraftId!!)
        }
        dest.writeString(descInfo)

        // Null and empty differ here: null writes only 0, while an empty list writes 1 and then a
        // size of 0.
        if (topicModelList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(topicModelList!!.size)
            topicModelList!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(draftFolderPath)
        dest.writeString(publishFrom)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyPublishSimpleImageModel> = FamilyPublishSimpleImageModelParcelCreator()
    }

    class FamilyPublishSimpleImageModelParcelCreator : Parcelable.Creator<FamilyPublishSimpleImageModel> {
        override fun createFromParcel(parcel: Parcel): FamilyPublishSimpleImageModel {
            val size = parcel.readInt()
            val list = mutableListOf<ImageItem>()
            for (i in 0 until size) {
                list.add(ImageItem.CREATOR.createFromParcel(parcel))
            }
            // The flag is read first, and any nonzero value means a long follows.
            val draftId = if (parcel.readInt() == 0) null else parcel.readLong()
            val descInfo = parcel.readString()

            // Mirrors the topic flag, so the size is read only when the flag is nonzero.
            val topicList = if (parcel.readInt() == 0) null else {
                val topicSize = parcel.readInt()
                val topics = mutableListOf<TopicItem>()
                for (i in 0 until topicSize) {
                    topics.add(TopicItem.CREATOR.createFromParcel(parcel))
                }
                topics
            }

            val draftFolderPath = parcel.readString()
            val publishFrom = parcel.readString()

            return FamilyPublishSimpleImageModel(list, draftId, descInfo, topicList, draftFolderPath, publishFrom)
        }

        override fun newArray(size: Int): Array<FamilyPublishSimpleImageModel?> = arrayOfNulls(size)
    }

    @Keep
    data class ImageItem(var originPath: String? = null, var width: Int = -1, var height: Int = -1, var imageType: Int = 2) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(originPath)
            dest.writeInt(width)
            dest.writeInt(height)
            dest.writeInt(imageType)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ImageItem> = ImageItemParcelCreator()
        }

        class ImageItemParcelCreator : Parcelable.Creator<ImageItem> {
            /**
             * Arguments are evaluated left to right, which matches the write order of path, width,
             * height and type.
             */
            override fun createFromParcel(parcel: Parcel): ImageItem = ImageItem(parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt())
            override fun newArray(size: Int): Array<ImageItem?> = arrayOfNulls(size)
        }
    }

    @Keep
    data class TopicItem(val topicId: String?, val name: String?, val isOfficial: Boolean = false) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(topicId)
            dest.writeString(name)
            // The boolean travels as an int and is read back as true for any nonzero value.
            dest.writeInt(if (isOfficial) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TopicItem> = TopicItemParcelCreator()
        }

        class TopicItemParcelCreator : Parcelable.Creator<TopicItem> {
            override fun createFromParcel(parcel: Parcel): TopicItem = TopicItem(parcel.readString(), parcel.readString(), parcel.readInt() != 0)
            override fun newArray(size: Int): Array<TopicItem?> = arrayOfNulls(size)
        }

    }
}
