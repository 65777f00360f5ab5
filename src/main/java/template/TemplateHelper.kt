package template

import androidx.viewpager.widget.ViewPager
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils

/** The group template list's pager set up as a row of cards: the current one in the middle, its neighbours' edges beside it. */
object TemplateHelper {
    @JvmStatic
    fun setupPager(pager: ViewPager) {
        val side = ScreenUtils.getScreenWidth() / 6
        pager.clipToPadding = false
        pager.setPadding(side, 0, side, 0)
        pager.pageMargin = DensityUtils.dp2px(12f)
    }
}
