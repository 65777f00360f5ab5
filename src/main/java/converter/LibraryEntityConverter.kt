package converter

import com.lorrenia.quasato.feature.sing.bean.LibraryBean
import com.lorrenia.quasato.feature.sing.bean.TabBean
import com.lorrenia.quasato.feature.sing.entity.RecordEntity
import com.lorrenia.quasato.feature.sing.entity.SongEntity
import com.lorrenia.quasato.shared.models.entity.SubListEntity

/** Turns a sing library page from the server into the paged list its subpage shows. */
object LibraryEntityConverter {

    /** The page's songs, with the callback that loads the next page. */
    @JvmStatic
    fun toSongEntity(bean: LibraryBean): SongEntity = SongEntity().apply {
        callback = bean.callback
        list = bean.songs
    }

    /** The page's recordings, with the callback that loads the next page. */
    @JvmStatic
    fun toRecordEntity(bean: LibraryBean): RecordEntity = RecordEntity().apply {
        cursor = bean.callback
        list = bean.records
    }

    /** The page's tabs, as a list section. */
    @JvmStatic
    fun toSubListEntity(bean: LibraryBean): SubListEntity<TabBean> = SubListEntity<TabBean>().apply { list = bean.tabs }
}
