/*
 * Wraps one optional TopicModel, kept private, as an attachment and moves it through a Parcel.
 */
package com.lorrenia.quasato.quarorix.composer.topic

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.quarorix.composer.base.ComposerAttachment

class TopicAttachment(private val topic: TopicModel?) : ComposerAttachment() {

    constructor(parcel: Parcel) : this(
        parcel.readParcelable(TopicModel::class.java.classLoader)
    )

    override fun getAttachmentType(): Int = 9

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable records the topic's class before its contents, or a null marker for a
        // null topic, and the Parcel constructor reads it back with TopicModel's class loader.
        parcel.writeParcelable(topic, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TopicAttachment> {
        override fun createFromParcel(parcel: Parcel): TopicAttachment {
            return TopicAttachment(parcel)
        }

        override fun newArray(size: Int): Array<TopicAttachment?> {
            return arrayOfNulls(size)
        }
    }

}
