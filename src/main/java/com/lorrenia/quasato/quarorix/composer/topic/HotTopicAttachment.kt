/*
 * Carries a list of TopicModel entries as an attachment and moves it through a Parcel as a typed
 * list.
 */
package com.lorrenia.quasato.quarorix.composer.topic

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.quarorix.composer.base.ComposerAttachment

class HotTopicAttachment : ComposerAttachment {

    var topics: List<TopicModel>? = null

    constructor() : super()

    override fun getAttachmentType(): Int = 10

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeTypedList writes a count followed by each element without its class name, or -1 for
        // a null list, so the reader must supply TopicModel's creator; createTypedArrayList turns
        // -1 back into null.
        dest.writeTypedList(topics)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HotTopicAttachment> {
        override fun createFromParcel(parcel: Parcel): HotTopicAttachment {
            return HotTopicAttachment(parcel)
        }

        override fun newArray(size: Int): Array<HotTopicAttachment?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        topics = parcel.createTypedArrayList(kotlinx.parcelize.parcelableCreator<TopicModel>())
    }
}
