package com.lorrenia.quasato.share.model

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.user.model.UserModel

/**
 * A family recommended to the user (a rank page's banner): the family, or none when only the reason is given, and the
 * reason, as HTML; a recording's family guide also names the recording's singer, whose family it may be.
 */
class ShareRecommendFamilyModel {
    @SerializedName("family") var family: FamilyInfoBean? = null
    @SerializedName("recommend_reason") var recommendReason: String? = null
    @SerializedName("start_recording_user") var startRecordingUser: UserModel? = null
}
