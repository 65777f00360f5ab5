/*
 * Paged loader for the background-music recording list: the first page is requested by key through
 * a cache whose name joins cacheKey with an MD5 of the key, later pages request the given URL, and
 * mapper turns each page into list rows. lastUrl is the only state kept between calls, and it is
 * used to drop a repeated next-page URL.
 */
package talrivia

import api.ApiClientHolder as ApiFactory
import com.quasato.lorrenia.capturelib.talrivia.model.BgmRecordingRes
import com.lorrenia.quasato.general.base.PagedLoader
import com.lorrenia.quasato.general.base.PagedResponse
import io.reactivex.functions.Function
import mapper.BgmConvertMapper
import reactive.Observable2
import rxutil.RxSchedulers
import java.security.MessageDigest

/** [mapper] turns a page of recordings into the list's rows (the pickers' BgmSongAdapter rows unless given). */
class TalriViaLoader(
    private val key: String?,
    private val cacheKey: String?,
    private val mapper: Function<BgmRecordingRes, PagedResponse<Any>> = BgmConvertMapper()
) : PagedLoader<Any> {

    /**
     * With a null cacheKey the name ends in the text null.
     */
    private val cacheName = "pick_bgm_data_$cacheKey"
    private var lastUrl: String? = ""

    /**
     * MD5加密
     */
    private fun md5Hex(str: String?): String {
        // Each digest byte becomes two lowercase hex digits; any exception is logged and gives an
        // empty string.
        return try {
            val md: MessageDigest = MessageDigest.getInstance("MD5")
            md.update(str?.toByteArray())
            val b: ByteArray = md.digest()
            b.joinToString(separator = "") { byte ->
                String.format("%1$02x", byte)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable2<PagedResponse<Any>> {
        val obs = if (isFirst) {
            val cacheKey = "${cacheName}_${md5Hex(key)}"
            ApiFactory.get().getBgmRecording(key)
                    .compose(RxSchedulers.cache(cacheKey, BgmRecordingRes::class.java))
        } else {
            // A next-page URL equal to the previous one completes with no page and clears lastUrl,
            // so the same URL asked for a third time is requested again.
            if (lastUrl == url) {
                // 防止重复请求的问题
                lastUrl = null
                Observable2.empty()
            } else {
                lastUrl = url
                ApiFactory.get().getBgmRecording(url)
            }
        }
        return obs.map(mapper)
    }
}
