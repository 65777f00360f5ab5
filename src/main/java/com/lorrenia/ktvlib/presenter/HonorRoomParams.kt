package com.lorrenia.ktvlib.presenter

import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import io.reactivex.Observable
import ktvapi.KtvApiClient

/** The star rooms' pages (PartyStarRoomFragment) of ranking [type] in [region] for room [roomId]. Written from the page's call. */
class HonorRoomParams(private val type: String, private val roomId: Long, private val region: String) : PageDataSource<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun loadPage(isFirst: Boolean, page: Int): Observable<PagedResponse<Any>> =
        KtvApiClient.get().getStarRooms(type, roomId, region, page).map {
            if (!it.isSuccess || it.data == null) throw Exception(it.errorMsg)
            it.data as PagedResponse<Any>
        }
}
