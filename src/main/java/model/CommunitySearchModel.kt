package model

import com.seldarel.community.bean.CommunitySearchInfo

/** A row of the community search results: the keyword searched and the community found for it. */
open class CommunitySearchModel(val keyword: String, val info: CommunitySearchInfo) {
    fun info(): CommunitySearchInfo = info
}
