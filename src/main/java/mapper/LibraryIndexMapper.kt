package mapper

import com.lorrenia.quasato.feature.sing.bean.LibraryBean
import com.lorrenia.quasato.feature.sing.entity.TabEntity
import com.lorrenia.quasato.shared.models.entity.SubListEntity
import io.reactivex.functions.Function

/** The library index's containers as list sections, in order: a container's tabs become a [TabEntity]. */
class LibraryIndexMapper : Function<List<LibraryBean>, List<SubListEntity<*>>> {
    override fun apply(beans: List<LibraryBean>): List<SubListEntity<*>> =
        beans.mapNotNull { bean -> bean.tabs?.let { tabs -> TabEntity().apply { list = tabs } } }
}
