/*
 * Holds a nearby recording entry as separate fields (the recording, its user, song, sharer,
 * inviter, contest, star, usher and rank data), and getRecordings copies them into one Recordings
 * object. Subclasses supply getContainerId, and the audio and video subclasses return an identity
 * hash string. Because getRecordings caches its result, all fields should be set before its first
 * call.
 */
package com.lorrenia.quasato.trend.bean

import com.lorrenia.quasato.general.bean.ContestBean
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.RecordingRankTagBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.user.model.UserModel

abstract class TrendNearByRecordingViewModel {
    @Transient
    private var mAssembleRecordings: Recordings? = null

    @JvmField
    var recording: RecordingBean? = null
    @JvmField
    var user: UserModel? = null
    @JvmField
    var song: SongBean? = null
    @JvmField
    var sharedByUserModel // shared by user
        : UserModel? = null
    @JvmField
    var invitedUserModel // invite user
        : UserModel? = null
    @JvmField
    var isClicked = false
    @JvmField
    var containerType: String? = null
    @JvmField
    var contest: ContestBean? = null
    @JvmField
    var starModel: Recordings.StarBean? = null
    @JvmField
    var usherModel: Recordings.UsherBean? = null
    @JvmField
    var singSongRank: Int = 0

    @JvmField
    var rankTagInfo: RecordingRankTagBean? = null
    /**
     * Starts as an empty list, so the value copied into Recordings is never null.
     */
    @JvmField
    var rankTags: List<RecordingRankTagBean> = ArrayList()

    fun getRecordings(): Recordings {
        // Builds the Recordings object only on the first call and returns that same object
        // afterwards, so field changes made after the first call do not reach it.
        if (mAssembleRecordings == null) {
            val recordings = Recordings()
            recordings.recording = recording
            recordings.user = user
            recordings.song = song
            recordings.shared_by = sharedByUserModel
            recordings.user_invite = invitedUserModel
            recordings.contest = contest
            recordings.star = starModel
            recordings.usher = usherModel
            recordings.singSongRank = singSongRank
            recordings.rankTags = rankTags
            recordings.rankTagInfo = rankTagInfo
            mAssembleRecordings = recordings
        }
        // The !! cannot fail: the field is private and is assigned above whenever it was null.
        return mAssembleRecordings!!
    }

    abstract fun getContainerId(): String
}
