/*
 * Supplies a ViewPager with one BelvoVelSubPageFragment per tab bean, built from that bean's url
 * and key and sharing the single interaction listener. setTabs replaces the whole list and
 * triggers a refresh. Because getItemPosition always returns POSITION_NONE, each refresh discards
 * every existing page and rebuilds it from the new list.
 */
package app.belvovel

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.lorrenia.recorder.recorderlib.belvovel.bean.BelvoVelTabBean
import com.lorrenia.recorder.recorderlib.belvovel.ui.BelvoVelSubPageFragment
import com.lorrenia.quasato.core.view.TabPagerAdapter
import java.util.concurrent.CopyOnWriteArrayList
import belvovel.BelvoVelInteractionListener

class BelvoVelPagerAdapter(
    fm: FragmentManager,
    firstItem: Int,
    private val interactionListener: BelvoVelInteractionListener?
) : TabPagerAdapter(fm, 1, firstItem) {

    private var tabs: CopyOnWriteArrayList<BelvoVelTabBean>? = null

    /**
     * Falls back to "recommend" only when the list or the bean's key is null; a position outside
     * the list still throws IndexOutOfBoundsException from get.
     */
    fun getTabKey(position: Int): String {
        return tabs?.get(position)?.key ?: "recommend"
    }

    fun setTabs(tabs: CopyOnWriteArrayList<BelvoVelTabBean>?) {
        this.tabs = tabs
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return tabs?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        return BelvoVelSubPageFragment.create(
            tabs?.get(position)?.url,
            tabs?.get(position)?.key,
            interactionListener
        )
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabs?.get(position)?.name ?: ""
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The cast throws ClassCastException if the superclass hands back any other object than a
        // BelvoVelSubPageFragment.
        return super.instantiateItem(container, position) as BelvoVelSubPageFragment
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged recreate every page, so tabs passed to setTabs
     * replace the cached fragments instead of being ignored.
     */
    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
