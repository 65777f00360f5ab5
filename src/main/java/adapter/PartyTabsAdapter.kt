package adapter

import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorrenia.ktvlib.feature.tab.HomePartyRecommendFragment
import com.lorrenia.livelib.fragment.LiveHallGlobalFragment
import com.lorrenia.quasato.feature.party.fragment.HomePartyH5Fragment
import com.lorrenia.quasato.feature.party.fragment.HomePartyTabSquareFragment
import com.lorrenia.quasato.online.bean.NewHomePartyTabConfig
import com.lorrenia.quasato.shared.view.InnerPagerWebView

/**
 * The party tab's pages, one per tab config: the recommend page for the recommend types, the live
 * hall for live, a web page for h5, the KTV square for the others. [defaultIndex] is the page the
 * tab lands on and [placeHolderSize] the height (dp) of the bar over the pages.
 */
class PartyTabsAdapter(
    private val fm: FragmentManager,
    val defaultIndex: Int,
    val placeHolderSize: Int,
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var tabConfigs: List<NewHomePartyTabConfig> = emptyList()
    private var listener: InnerPagerWebView.PagerScrollListener? = null

    /** The pager side of the web pages (h5 tabs). */
    fun setListener(listener: InnerPagerWebView.PagerScrollListener?) {
        this.listener = listener
    }

    fun setTabConfigs(configs: List<NewHomePartyTabConfig>) {
        tabConfigs = configs
        notifyDataSetChanged()
    }

    override fun getCount(): Int = tabConfigs.size

    override fun getPageTitle(position: Int): CharSequence? = tabConfigs.getOrNull(position)?.name

    override fun getItem(position: Int): Fragment {
        val config = tabConfigs[position]
        return when (config.type) {
            NewHomePartyTabConfig.TYPE_RECOMMEND, NewHomePartyTabConfig.TYPE_RECOMMEND_MIX ->
                HomePartyRecommendFragment.newInstance(config.type!!)
            NewHomePartyTabConfig.TYPE_LIVE -> LiveHallGlobalFragment.newInstance("partyhomepage", 0)
            NewHomePartyTabConfig.TYPE_H5 -> HomePartyH5Fragment.newInstance(
                config.webUrl, config.backgroundColor?.let { ArrayList(it) }, config.isDarkBackground(), listener
            )
            else -> HomePartyTabSquareFragment.create(config.type ?: NewHomePartyTabConfig.TYPE_KTV)
        }
    }

    /** Each page is kept by its type, so a page keeps its place when the configs change. */
    override fun getItemId(position: Int): Long = (tabConfigs.getOrNull(position)?.type ?: "").hashCode().toLong()

    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    /** The page made for [position] in [pager], if it was made. */
    fun getFragmentAt(pager: ViewPager, position: Int): Fragment? =
        fm.findFragmentByTag("android:switcher:" + pager.id + ":" + getItemId(position))

    fun getUnselectedColor(position: Int): Int = color(tabConfigs.getOrNull(position)?.color, Color.GRAY)

    fun getSelectedColor(position: Int): Int = color(tabConfigs.getOrNull(position)?.hitColor, Color.BLACK)

    fun getIndicatorColor(position: Int): Int = color(tabConfigs.getOrNull(position)?.indicatorColor, Color.BLACK)

    fun isDarkTab(position: Int): Boolean = tabConfigs.getOrNull(position)?.isDarkBackground() == true

    private fun color(value: String?, default: Int): Int =
        try {
            if (value.isNullOrEmpty()) default else Color.parseColor(value)
        } catch (e: IllegalArgumentException) {
            default
        }
}
