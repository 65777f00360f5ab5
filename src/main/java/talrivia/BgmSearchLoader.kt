/*
 * Paged loader for background-music search: the first page searches by the key in args[0], later
 * pages fetch the given next URL, and both results pass through BgmConvertMapper.
 */
package talrivia

import api.ApiClientHolder as ApiFactory
import com.lorrenia.quasato.general.base.PagedLoader
import com.lorrenia.quasato.general.base.PagedResponse
import mapper.BgmConvertMapper
import reactive.Observable2

class BgmSearchLoader : PagedLoader<Any> {

    override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable2<PagedResponse<Any>> {
        val key = args.getOrNull(0)
        val response = if (isFirst) {
            ApiFactory.get().searchBgm(key as String)
        } else {
            ApiFactory.get().getBgmRecording(url)
        }
        return response.map(BgmConvertMapper())
    }
}
