package familymodel

import api.ApiClientHolder
import com.lorrenia.quasato.familylib.component.AlbumListComponent
import com.lorrenia.quasato.familylib.component.FamilyAboutAdapter
import com.lorrenia.quasato.familylib.component.FamilyAlbumCreateAdapter
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import io.reactivex.Observable

/**
 * A family's albums, page by page, as the album list shows them: the first page opens with the
 * create entry (when the user may create an album) and the about entry, then each album.
 */
class FamilyDetailRequest(private val familyId: String?) : PageDataSource<Any> {
    override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<Any>> {
        val api = ApiClientHolder.get()
        val page = if (isFirst || url.isNullOrEmpty()) api.getFamilyAlbums(familyId) else api.getFamilyAlbumsNext(url)
        return page.map { bean ->
            val items = mutableListOf<Any>()
            if (isFirst) {
                if (bean.canCreate) items.add(FamilyAlbumCreateAdapter.CreateAlbumModel())
                bean.about?.let { items.add(FamilyAboutAdapter.FamilyAboutModel(it, bean.albumCount)) }
            }
            bean.albums.orEmpty().forEach { items.add(AlbumListComponent.AlbumModel(it)) }
            PagedResponse<Any>().apply {
                this.items = items
                callback = bean.callback
            }
        }
    }
}
