package y20

import app.network2.ApiServiceHolder
import i20.PropItem
import io.reactivex.Observable

/** The capture props that the API offers, of one type. */
object PropsDownloadManager {
    /** The props of this type; force is whether to skip a cached answer (the API is always asked). */
    @JvmStatic
    fun loadProps(type: Int, force: Boolean): Observable<List<PropItem>> =
        ApiServiceHolder.getApiService().getProps(type.toLong(), null).map { list ->
            list.items.orEmpty().map { props ->
                PropItem().apply {
                    id = props.propsId
                    iconUrl = props.iconUrl
                }
            }
        }
}
