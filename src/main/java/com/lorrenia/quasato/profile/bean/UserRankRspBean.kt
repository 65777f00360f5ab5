package com.lorrenia.quasato.profile.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.share.model.ShareRecommendFamilyModel

/**
 * A page of a user's rank records (users/rank[/id]): the totals for the header, the ranked
 * recordings, the next page's url (callback, empty on the last page), the share card and a family
 * to recommend.
 */
class UserRankRspBean : BaseResponse() {
    @SerializedName("rank_records") var rankRecords: UserRankRecordsBean? = null
    @SerializedName("rank_recording_list") var rankRecordingList: List<Recordings>? = null
    @SerializedName("callback") var callback: String? = null
    @SerializedName("share_info") var shareInfo: RankShareInfo? = null
    @SerializedName("recommend_family") var recommendFamily: ShareRecommendFamilyModel? = null
}
