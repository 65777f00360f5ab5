/*
 * Holds one singing performance's scoring result, both as a JSON model mapped through field-name
 * annotations and as an Android Parcelable for passing between components. The parcel constructor
 * and writeToParcel must list fields in exactly the same order, because a Parcel is read back
 * sequentially and carries no field names. Per-sentence scores live in SparseArrays, which go
 * through SparseArrayJsonAdapter for JSON. calPrefectNum derives the count that perfectNum stores,
 * but nothing here calls it, so callers decide when perfectNum is refreshed.
 */
package com.lorrenia.quasato.shared.models

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import androidx.annotation.Keep
import com.lorrenia.quasato.audio.SMNoteInfo
import com.lorrenia.quasato.audio.parms.SMMultiAllScore
import com.lorrenia.quasato.audio.parms.SMMultiAllScoreInfo
import json.JsonAdapter
import json.SerializedName

@Keep
class RalviRaScoreModel : Parcelable {

    //是否有打分
    @SerializedName("isNeedScore")
    var isNeedScore: Boolean = false

    //得分
    @SerializedName("score") var score: Int = 0
    //音准等级
    @SerializedName("grade") var grade: Int = 0
    //用户声音唱了几句
    @SerializedName("userSentences") var userSentences: Int = 0
    //歌词有几句
    @SerializedName("lyricSentences") var lyricSentences: Int = 1
    //note信息
    @Transient var noteInfo: SMNoteInfo? = null
    /**
     * This field and noteInfo are JVM-transient, so serializers that skip transient fields leave
     * them out of JSON, while writeToParcel still writes both of them.
     */
    @Transient var noteLyricList: List<String>? = null
    //最大得分
    @SerializedName("maxScore") var maxScore: Int = 0
    //音准来源
    @SerializedName("scoreSrc") var scoreSrc: Int = 0
    //记录每一句的分数<index，score>
    @SerializedName("sentenceScore")
    @JsonAdapter(SparseArrayJsonAdapter::class)
    var sentenceScore: SparseArray<Int>? = null

    //记录每一句高、中、低的源分数
    @SerializedName("sentenceSrcScore")
    @JsonAdapter(SparseArrayJsonAdapter::class)
    var sentenceSrcScore: SparseArray<Int>? = null

    //sentenceScore中大于等于90的句子个数
    @SerializedName("perfect_num") var perfectNum: Int = 0
    //多人模式是否显示高低高音分
    @SerializedName("multiAllScore")
    var multiAllScore: SMMultiAllScore? = null

    //是否隐藏分数评级
    @SerializedName("hideScore") var hideScore: Boolean = false

    //AI音准等级
    @SerializedName("ai_grade") var aiGrade: Int = 0

    //AI音准分数
    @SerializedName("ai_score") var aiScore: Int = 0

    //AI五维分数
    @SerializedName("score_5d_ai")
    var score5dAi: Score5dBean? = null

    //记录每一句多人总分<index，score>
    @SerializedName("multiAllScoreInfo")
    var multiAllScoreInfo: SMMultiAllScoreInfo? = null

    constructor()

    /**
     * Counts sentences scoring 90 or more by scanning every value in sentenceScore and ignoring
     * the keys. For example, scores {0:95, 1:80, 2:90} give 2, because 95 and 90 qualify. A null
     * array yields 0.
     */
    fun calPrefectNum(): Int {
        var result = 0
        sentenceScore?.apply {
            for (index in 0 until this.size()) {
                this.keyAt(index)
                if (this.valueAt(index) >= 90) {
                    result++
                }
            }
        }
        return result
    }


    /**
     * Reads fields in the exact order writeToParcel writes them. Adding, removing or moving a
     * field on one side only shifts every later read. Booleans travel as one byte, and any nonzero
     * byte means true.
     */
    constructor(parcel: Parcel) : this() {
        isNeedScore = parcel.readByte() != 0.toByte()
        score = parcel.readInt()
        grade = parcel.readInt()
        userSentences = parcel.readInt()
        lyricSentences = parcel.readInt()
        noteInfo = parcel.readParcelable(SMNoteInfo::class.java.classLoader)
        // The safe cast leaves the field null, rather than throwing, when the list read back is
        // absent or not of the expected type.
        noteLyricList = parcel.readArrayList(String::class.java.classLoader) as? ArrayList<String>
        maxScore = parcel.readInt()
        scoreSrc = parcel.readInt()
        sentenceScore = parcel.readSparseArray<Int>(Int::class.java.classLoader) as? SparseArray<Int>
        sentenceSrcScore = parcel.readSparseArray<Int>(Int::class.java.classLoader) as? SparseArray<Int>
        perfectNum = parcel.readInt()
        multiAllScore = parcel.readParcelable(SMMultiAllScore::class.java.classLoader)
        hideScore = parcel.readByte() != 0.toByte()
        aiGrade = parcel.readInt()
        aiScore = parcel.readInt()
        score5dAi = parcel.readParcelable(SMMultiAllScore::class.java.classLoader)
        multiAllScoreInfo = parcel.readParcelable(SMMultiAllScoreInfo::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isNeedScore) 1 else 0)
        parcel.writeInt(score)
        parcel.writeInt(grade)
        parcel.writeInt(userSentences)
        parcel.writeInt(lyricSentences)
        parcel.writeParcelable(noteInfo, flags)
        parcel.writeList(noteLyricList)
        parcel.writeInt(maxScore)
        parcel.writeInt(scoreSrc)
        // The cast is needed because writeSparseArray takes a SparseArray of Object, and Kotlin
        // generics are invariant.
        parcel.writeSparseArray(sentenceScore as SparseArray<Any>?)
        parcel.writeSparseArray(sentenceSrcScore as SparseArray<Any>?)
        parcel.writeInt(perfectNum)
        parcel.writeParcelable(multiAllScore, flags)
        parcel.writeByte(if (hideScore) 1 else 0)
        parcel.writeInt(aiGrade)
        parcel.writeInt(aiScore)
        parcel.writeParcelable(score5dAi, flags)
        parcel.writeParcelable(multiAllScoreInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that the
     * Android Parcelable contract looks up.
     */
    companion object CREATOR : Parcelable.Creator<RalviRaScoreModel> {
        override fun createFromParcel(parcel: Parcel): RalviRaScoreModel {
            return RalviRaScoreModel(parcel)
        }

        override fun newArray(size: Int): Array<RalviRaScoreModel?> {
            return arrayOfNulls(size)
        }
    }

}
