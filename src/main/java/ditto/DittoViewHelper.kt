package ditto

import androidx.viewpager.widget.ViewPager
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.quasato.lorrenia.capturelib.ditto.DittoBean
import dittocore.toInfo
import template.TemplateHelper

/** The ditto list's pager laid out as the group template list's: a row of 9:16 cards. */
object DittoViewHelper {

    /** The card's height: the pager's middle two thirds of the screen's width at 9:16. */
    @JvmStatic
    fun getContentHeight(): Int = ScreenUtils.getScreenWidth() * 2 / 3 * 16 / 9

    @JvmStatic
    fun setupPager(pager: ViewPager) {
        TemplateHelper.setupPager(pager)
    }

    /** A ditto as the feed's post of its video. */
    @JvmStatic
    fun toTweet(ditto: DittoBean): TweetBean = ditto.toInfo()
}
