package com.lorrenia.quasato.familyinterface.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * A family's live room in a trend item's list (TrendResponseItemModel.familyLiveBeans) and on the
 * family home's live list; Gson fills it. type 0 or 1 picks the avatar and name style, labelType
 * 1 or 2 the label icon.
 */
@Parcelize
class FamilyLiveBean(
    @c_2("room_id") var roomId: Long? = null,
    @c_2("url") var url: String? = null,
    @c_2("type") var type: Int? = null,
    @c_2("profile_image") var profileImage: String? = null,
    @c_2("label_type") var labelType: Int? = null
) : Parcelable
