/*
 * Carries one AI voice result (target song URL, score, grade, status, schedule and a Score5dBean)
 * and lets it travel through an Android Parcel. writeToParcel and Creator.createFromParcel walk
 * the fields in one fixed order: the URL string, four flag-prefixed Ints, then the nested
 * Score5dBean. Adding or reordering a field means changing both sides together, or every later
 * value is read from the wrong slot.
 */
package com.lorrenia.baserecord.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.shared.models.Score5dBean
import he.c_2

class AiVoiceInfoBean(
        @c_2("target_song_url")
        val targetSongUrl: String?,
        @c_2("ai_score")
        val aiScore: Int?,
        @c_2("ai_grade")
        val aiGrade: Int?,
        @c_2("status")
        val status: Int?,
        @c_2("schedule")
        val schedule: Int?,
        @c_2("score5d")
        val score5d: Score5dBean?
) : Parcelable {

    /**
     * STATUS_IN_PROGRESS and STATUS_FINISH give names to the values 1 and 2 of status.
     */
    companion object {
        const val STATUS_IN_PROGRESS = 1
        const val STATUS_FINISH = 2

        @JvmField
        val CREATOR: Parcelable.Creator<AiVoiceInfoBean> = Creator()
    }

    class Creator : Parcelable.Creator<AiVoiceInfoBean> {
        // Each nullable Int is preceded by a presence flag (0 = null)
        override fun createFromParcel(parcel: Parcel): AiVoiceInfoBean {
            // Kotlin evaluates these arguments left to right, so the reads run in exactly the
            // order writeToParcel wrote them.
            return AiVoiceInfoBean(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readParcelable<Score5dBean>(AiVoiceInfoBean::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<AiVoiceInfoBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 marks that the written data holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.targetSongUrl)
        // For example, aiScore = null and aiGrade = 80 write 0, then 1 and 80. The reader takes
        // the first 0 as null and reads no value after it.
        if (this.aiScore == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.aiScore)
        }
        if (this.aiGrade == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.aiGrade)
        }
        if (this.status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.status)
        }
        if (this.schedule == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.schedule)
        }
        dest.writeParcelable(score5d, flags)
    }

}
