/*
 * Abstract holder for the parts of a recording shown in the trend feed: the recording, song,
 * related users, contest, star and usher data, rank data and player list. The recordings property
 * assembles these into one Recordings object on first access and caches it, so the fields should
 * be filled before anything reads recordings. Subclasses must supply containerId.
 */
package com.lorrenia.quasato.general.bean.tweet

import com.lorrenia.quasato.general.bean.ContestBean
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.RecordingRankTagBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.user.model.UserModel

abstract class TrendRecordingViewModel {
    @JvmField
    var recording: RecordingBean? = null

    @JvmField
    var song: SongBean? = null

    @JvmField
    var sharedByUserModel: UserModel? = null

    @JvmField
    var invitedUserModel: UserModel? = null

    @JvmField
    var user: UserModel? = null

    @JvmField
    var playerList: List<Int>? = null

    @JvmField
    var contest: ContestBean? = null

    @JvmField
    var starModel: Recordings.StarBean? = null

    @JvmField
    var usherModel: Recordings.UsherBean? = null

    @JvmField
    var isShared: Boolean = false

    @JvmField
    var isShowed: Boolean = false

    @JvmField
    var userShared: TrendUserShared? = null

    @JvmField
    var containerType: String? = null

    @JvmField
    var singSongRank: Int = 0

    /**
     * Marked transient so that serializers honoring the flag skip this cache.
     */
    @Transient
    private var mAssembleRecordings: Recordings? = null
    val recordings: Recordings
        get() {
            // Built only once. If user is reassigned after the first read, the cached Recordings
            // still holds the old user, because later field assignments are not copied in.
            if (mAssembleRecordings == null) {
                // Copies references, not contents, so changes made inside the recording or user
                // objects themselves are still seen through the cache.
                mAssembleRecordings = Recordings().apply {
                    this.recording = this@TrendRecordingViewModel.recording
                    this.user = this@TrendRecordingViewModel.user
                    this.song = this@TrendRecordingViewModel.song
                    this.shared_by = this@TrendRecordingViewModel.sharedByUserModel
                    this.user_invite = this@TrendRecordingViewModel.invitedUserModel
                    this.contest = this@TrendRecordingViewModel.contest
                    this.star = this@TrendRecordingViewModel.starModel
                    this.usher = this@TrendRecordingViewModel.usherModel
                    this.singSongRank = this@TrendRecordingViewModel.singSongRank
                    this.rankTags = this@TrendRecordingViewModel.rankTags
                    this.rankTagInfo = this@TrendRecordingViewModel.rankTagInfo
                    this.playerList = this@TrendRecordingViewModel.playerList
                }
            }
            // Cannot be null here, because the branch above assigns it whenever it was empty.
            return mAssembleRecordings!!
        }

    //榜单标签描述
    @JvmField
    var rankTags : List<RecordingRankTagBean> = mutableListOf()

    //榜单标签详情
    @JvmField
    var rankTagInfo : RecordingRankTagBean? = null

    abstract val containerId: String?

}
