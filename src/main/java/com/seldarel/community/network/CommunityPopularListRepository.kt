/*
 * Paged popular-community list: the base class builds the GET request, and this class only names
 * the response type.
 */
package com.seldarel.community.network

import com.lorrenia.quasato.share.model.CommunityPopularListRsp

class CommunityPopularListRepository(
    url: String
) : CommunityBaseLoadMoreRepository<CommunityPopularListRsp>(url) {
    override val rspClass: Class<CommunityPopularListRsp> = CommunityPopularListRsp::class.java
}
