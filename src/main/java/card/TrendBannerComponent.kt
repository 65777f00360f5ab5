package card

import com.lorrenia.quasato.general.bean.BannerBean

/** The trend feed's banner card: the banner shown, one of its items shown, and an item tapped. */
class TrendBannerComponent {
    interface Listener {
        fun onBannerShow(type: String?, position: String?)

        fun onBannerItemShow(type: String?, position: String?, model: BannerBean)

        fun onBannerItemClick(type: String?, position: String?, model: BannerBean)
    }
}
