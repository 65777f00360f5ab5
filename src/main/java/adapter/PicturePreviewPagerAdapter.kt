/*
 * Keeps page fragments and their titles in two parallel lists that grow together, one entry each
 * per addFragment call.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The picture editor's pages: one page fragment a picture, added in order. */
class PicturePreviewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = mutableListOf<Fragment>()
    private val tags = mutableListOf<String>()

    /**
     * Adding to both lists before notifying keeps fragments and tags the same length, so
     * getPageTitle finds a tag for every page.
     */
    fun addFragment(fragment: Fragment, tag: String) {
        fragments.add(fragment)
        tags.add(tag)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = tags[position]
}
