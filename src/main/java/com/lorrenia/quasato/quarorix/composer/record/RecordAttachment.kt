/*
 * Holds an audio recording picked for a post, as mutable string fields plus an optional
 * PublishRecordBean, and moves it through a Parcel. The no-arg constructor leaves every field null
 * for the caller to fill. The Parcel constructor starts from it and reads the fields back in the
 * exact order writeToParcel writes them.
 */
package com.lorrenia.quasato.quarorix.composer.record

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.PublishRecordBean
import com.lorrenia.quasato.quarorix.composer.base.ComposerAttachment

class RecordAttachment : ComposerAttachment {

    var audioId: String? = null
    var audioUrl: String? = null
    var audioName: String? = null
    var audioCover: String? = null
    var audioPath: String? = null
    var audioLyric: String? = null
    var publishRecord: PublishRecordBean? = null

    constructor() : super()

    override fun getAttachmentType(): Int = 6

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(audioId)
        parcel.writeString(audioUrl)
        parcel.writeString(audioName)
        parcel.writeString(audioCover)
        parcel.writeString(audioPath)
        parcel.writeString(audioLyric)
        // writeParcelable records the bean's class along with its contents, or a null marker; the
        // constructor reads it as the seventh value using PublishRecordBean's class loader.
        parcel.writeParcelable(publishRecord, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RecordAttachment> {
        override fun createFromParcel(parcel: Parcel): RecordAttachment {
            return RecordAttachment(parcel)
        }

        override fun newArray(size: Int): Array<RecordAttachment?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        audioId = parcel.readString()
        audioUrl = parcel.readString()
        audioName = parcel.readString()
        audioCover = parcel.readString()
        audioPath = parcel.readString()
        audioLyric = parcel.readString()
        publishRecord = parcel.readParcelable(PublishRecordBean::class.java.classLoader)
    }
}
