/*
 * Holds five singing-score dimensions plus a total, converts them to and from SMMultiAllScore, and
 * parcels them as six floats. writeToParcel and Creator.createFromParcel both use the order
 * intonation, rhythm, emotion, skill, match, total, and the two must stay in step.
 */
package com.lorrenia.quasato.shared.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.audio.parms.SMMultiAllScore
import json.JsonName

//分数五个维度 转化类
@Keep
class Score5dBean(@JsonName("intonation") val intonation: Float,
                  @JsonName("rhythm") val rhythm: Float,
                  @JsonName("emotion") val emotion: Float,
                  @JsonName("skill") val skill: Float,
                  @JsonName("match") val match: Float,
                  @JsonName("total") val total: Float) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Score5dBean> = Creator()

        //SMMultiAllScore和Score5dBean 互相转化
        fun transformMultiAllScore(score5dBean: Score5dBean?): SMMultiAllScore {
            val smMultiAllScore = SMMultiAllScore()
            // A null input leaves the new SMMultiAllScore with its own initial values. Otherwise
            // emotion maps to enthusiasmScore and match maps to rangeScore.
            score5dBean?.let {
                smMultiAllScore.intonationScore = it.intonation
                smMultiAllScore.rhythmScore = it.rhythm
                smMultiAllScore.enthusiasmScore = it.emotion
                smMultiAllScore.skillScore = it.skill
                smMultiAllScore.rangeScore = it.match
                smMultiAllScore.totalScore = it.total
            }
            return smMultiAllScore
        }

        fun transformScore5dBean(multiAllScore: SMMultiAllScore?): Score5dBean {
            // Uses the same field pairing in reverse. A null multiAllScore gives a bean with every
            // score set to 0f.
            return Score5dBean(multiAllScore?.intonationScore ?: 0f,
                    multiAllScore?.rhythmScore ?: 0f,
                    multiAllScore?.enthusiasmScore ?: 0f,
                    multiAllScore?.skillScore ?: 0f,
                    multiAllScore?.rangeScore ?: 0f,
                    multiAllScore?.totalScore ?: 0f)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(intonation)
        dest.writeFloat(rhythm)
        dest.writeFloat(emotion)
        dest.writeFloat(skill)
        dest.writeFloat(match)
        dest.writeFloat(total)
    }

    class Creator : Parcelable.Creator<Score5dBean> {
        /**
         * Reads the six floats by position, so they land in the constructor order in which they
         * were written.
         */
        override fun createFromParcel(parcel: Parcel): Score5dBean {
            return Score5dBean(
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat()
            )
        }

        /**
         * Gives the framework a null-filled array of length i.
         */
        override fun newArray(i: Int): Array<Score5dBean?> {
            return arrayOfNulls(i)
        }
    }

}
