/*
 * Song entry that extends the general SongBean with a stage name, recording ids, recommendation
 * text, a rank list and teaching data. Parcelling chains to the superclass: writeToParcel writes
 * the parent fields first, and the Parcel constructor reads them first through super(source). Both
 * then handle the same seven fields of this class in one fixed order. songReason, connoisseur and
 * the @Transient flags are not part of that layout, so after a parcel round trip they hold their
 * default values.
 */
package com.lorrenia.quasato.sing.bean

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.ConnoisseurBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SongReason

class SongBean : com.lorrenia.quasato.general.bean.SongBean {

    /**
     * Expected values are the CHECKBOX_ constants in the companion.
     */
    @Transient
    var selectState: Int = CHECKBOX_NOT_SELECT  //select state should not be cached
    @ConfigKey("stage_name")
    @JvmField
    var stageName: String? = null

    @ConfigKey("recording_id")
    @JvmField
    var recordingId: String? = null

    @ConfigKey("recommend_desc")
    @JvmField
    var recommenDesc: String? = null

    @ConfigKey("rank_list")
    @JvmField
    var rankList: List<Recordings>? = null

    @ConfigKey("recommend_recording_id")
    @JvmField
    var recommendRecordingId: String? = null

    @ConfigKey("teach")
    @JvmField
    var teachRecording: Recordings? = null

    @ConfigKey("teach_desc")
    @JvmField
    var teachDesc: String? = null

    @ConfigKey("rcmd_reason")
    var songReason: SongReason? = null

    @ConfigKey("connoisseur")
    @JvmField
    var connoisseur: ConnoisseurBean? = null

    //下载数据本地标志
    @Transient
    var downloaded = false //是否下载

    @Transient
    var batchDeletePageModel = false

    companion object {
        const val CHECKBOX_NOT_SELECT = 0
        const val CHECKBOX_HAS_SELECT = 1

        @JvmField
        val CREATOR: Parcelable.Creator<SongBean> = object : Parcelable.Creator<SongBean> {
            override fun createFromParcel(source: Parcel): SongBean {
                return SongBean(source)
            }

            override fun newArray(size: Int): Array<SongBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor()

    constructor(source: Parcel) : super(source) {
        stageName = source.readString()
        recordingId = source.readString()
        recommenDesc = source.readString()
        // writeTypedList and createTypedArrayList pair up, so a null rankList comes back as null
        // rather than as an empty list.
        rankList = source.createTypedArrayList(Recordings.CREATOR)
        recommendRecordingId = source.readString()
        // Uses the Recordings class loader so the nested parcelable type can be resolved; the
        // result may be null.
        teachRecording = source.readParcelable(Recordings::class.java.classLoader)
        teachDesc = source.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(stageName)
        dest.writeString(recordingId)
        dest.writeString(recommenDesc)
        dest.writeTypedList(rankList)
        dest.writeString(recommendRecordingId)
        dest.writeParcelable(teachRecording, flags)
        dest.writeString(teachDesc)
    }

    override fun describeContents() = 0
}
