package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.base.PagedResponse

/** The data of a party users response: a page of a party room's users with their tasks (the new and rich users' pages), and the page's notice or rule. */
class PartyUserListBean : PagedResponse<PartyUserBean>() {
    @SerializedName("notice")
    var notice: String? = null
}
