/*
 * A delegate-based list page whose only row type is FavoriteAdapter; tapping a row passes the
 * row's firstStartTab to the optional FavoriteListener and then records a click event carrying the
 * row's preference.
 */
package dormevio

import analytics.AnalyticsTracker
import com.lorrenia.quasato.bean.ChooseFavoriteBean
import delegate.DelegateAdapter

class DormeVioPage(
    val chooseFavoriteCallback: FavoriteListener?
) : DelegateAdapter() {

    init {
        // Loading is turned on and pull-to-refresh off before the favorite delegate is registered.
        setLoadingEnabled(true)
        setRefreshEnabled(false)

        addDelegate(
            FavoriteAdapter(object : FavoriteAdapter.FavoriteClickListener {
                override fun onFavoriteSelected(bean: ChooseFavoriteBean?) {
                    // With a null listener the tab is dropped but the analytics event is still
                    // sent; a null bean gives a null tab and a null preference.
                    chooseFavoriteCallback?.onStartTabChosen(bean?.firstStartTab)
                    AnalyticsTracker.instance().track(
                        "guidepage_pic3",
                        "userchoicepage_click",
                        null,
                        mapOf("preference" to bean?.preference)
                    )
                }
            })
        )
    }

    interface FavoriteListener {
        /**
         * 返回用户选择的默认Tab
         */
        fun onStartTabChosen(tab: String?)
    }

}
