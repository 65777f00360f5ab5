package com.lorrenia.quasato.share.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import json.JsonKey
import kotlinx.parcelize.Parcelize

/**
 * Families recommended to the singer after sharing a solo recording, with the users whose counts
 * give the reason ("name got num").
 */
@Keep
@Parcelize
data class ShareRecordRecommendFamilyModel(
    @JsonKey("families") var families: List<FamilyInfoBean?>? = null,
    @JsonKey("user_items") var userItems: List<UserItem>? = null,
    /** The order of the share page's cards: 0 share targets, 1 ad, 2 family/follow, 3 party, 4 live. */
    @JsonKey("card_config") var cardConfig: List<Int>? = null
) : Parcelable {

    @Keep
    @Parcelize
    data class UserItem(
        @JsonKey("username") var username: String? = null,
        @JsonKey("num") var num: Long? = null
    ) : Parcelable
}
