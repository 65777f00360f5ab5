package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.playmanager.ui.PlayManagerListFragment
import com.lorrenia.quasato.playmanager.ui.model.PlayListManagerTabModel
import com.melodi.android.melodi.R

/** The play manager's pages: one list page for each tab (the playing playlist and the recordings). */
class PlayListPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {

    private var tabModels: List<PlayListManagerTabModel> = emptyList()

    fun setTabModels(models: List<PlayListManagerTabModel>) {
        tabModels = models
        notifyDataSetChanged()
    }

    /** The page of the tab with this key, or 0 when there is none. */
    fun getPosition(key: String): Int = tabModels.indexOfFirst { it.getKey() == key }.coerceAtLeast(0)

    override fun getCount(): Int = tabModels.size

    override fun getItem(position: Int): Fragment = PlayManagerListFragment.newInstance(tabModels[position])

    override fun getPageTitle(position: Int): CharSequence? = tabModels[position].getTitle()

    companion object {
        /** The play manager's tabs: the recordings played, then the playlist. */
        @JvmStatic
        fun getTabModels(): ArrayList<PlayListManagerTabModel> = arrayListOf(
            PlayListManagerTabModel("playlist_recording", ResourceUtils.getString(R.string.play_manager_tab_recording)),
            PlayListManagerTabModel("playlist_list", ResourceUtils.getString(R.string.play_manager_tab_playlist)),
        )
    }
}
