package favoritetab

import com.lorrenia.quasato.bean.ChooseFavoriteBean
import com.melodi.android.melodi.R

/**
 * The choices the full-screen guide offers on its last page: each names the home tab the app opens
 * on first. The tab keys are guessed: no file of the first commit lists them.
 */
object FavoriteTabs {
    fun defaultTabs(): List<ChooseFavoriteBean> = listOf(
        ChooseFavoriteBean(R.string.guide_favorite_sing, R.drawable.guide_favorite_sing, "sing", "sing"),
        ChooseFavoriteBean(R.string.guide_favorite_party, R.drawable.guide_favorite_party, "party", "party"),
        ChooseFavoriteBean(R.string.guide_favorite_live, R.drawable.guide_favorite_live, "live", "live"),
        ChooseFavoriteBean(R.string.guide_favorite_moment, R.drawable.guide_favorite_moment, "moment", "moment")
    )
}
