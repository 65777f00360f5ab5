package com.lorrenia.ktvlib.dialog.seatemoji

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorrenia.quasato.ktv.bean.SeatEmojiListBean

/**
 * The seat emoji panel's pages: one RoomSeatEmojiDisplayFragment a tab, made again when the tabs change. No file of the
 * first commit holds it; written from the panel's calls.
 */
class EmojiPagerAdapter(fm: FragmentManager, defaultTabIndex: Int, private val roomId: Long) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var tabs: List<SeatEmojiListBean> = emptyList()
    private val pages = HashMap<Int, Fragment>()

    fun setData(tabs: List<SeatEmojiListBean>?) {
        this.tabs = tabs.orEmpty()
        notifyDataSetChanged()
    }

    /** The page made for [position], while it stands. */
    fun getFragment(position: Int): Fragment? = pages[position]

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment = RoomSeatEmojiDisplayFragment.newInstance(roomId, tabs[position])

    override fun getPageTitle(position: Int): CharSequence = tabs[position].tabId?.toString() ?: ""

    // The pages hold their tab in their arguments, so new tabs make them again.
    override fun getItemPosition(item: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { pages[position] = it as Fragment }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        if (pages[position] === item) pages.remove(position)
        super.destroyItem(container, position, item)
    }
}
