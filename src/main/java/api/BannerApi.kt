package api

import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.general.bean.BannerBean
import io.reactivex.Observable

/** The banners of the app's pages, as lists. */
class BannerApi(private val service: ApiService) {

    /** The recharge pages' banners (channel 19, the one the recharge presenters ask for). */
    val rechargeBanner: Observable<List<BannerBean>>
        get() = service.getVipBanner(19).map { it.items ?: emptyList() }
}
