package repository

import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import io.reactivex.Observable
import ktvapi.KtvApiClient

/** The honour rooms' pages (PartyHonorRoomFragment): each day's top rooms, from the party API. Written from the page's call. */
class LobbyPartyListRepository : PageDataSource<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun loadPage(isFirst: Boolean, page: Int): Observable<PagedResponse<Any>> =
        KtvApiClient.get().getHonorRooms(page).map {
            if (!it.isSuccess || it.data == null) throw Exception(it.errorMsg)
            it.data as PagedResponse<Any>
        }
}
