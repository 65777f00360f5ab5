package com.lorrenia.quasato.contentclassify.topic.detail

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory

/**
 * The topic page's tabs: a [TopicDetailSubFragment] for each of the topic's categories, laid out in
 * the topic's page style. [getFragment] gives the page made for a tab while it is instantiated.
 */
class TopicPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var categories: MutableList<TrendTabCategory>? = null
    private var pageStyle: Int? = null
    private val fragments = HashMap<Int, Fragment>()

    fun setPageStyle(pageStyle: Int?) {
        this.pageStyle = pageStyle
    }

    fun setCategories(categories: MutableList<TrendTabCategory>?) {
        this.categories = categories
        notifyDataSetChanged()
    }

    fun getFragment(position: Int): Fragment? = fragments[position]

    /** Each of the topic's tabs offers the publish button. */
    fun shouldShowFloatButton(position: Int): Boolean = position in 0 until count

    override fun getCount(): Int = categories?.size ?: 0

    override fun getItem(position: Int): Fragment = TopicDetailSubFragment.newInstance(categories?.get(position), pageStyle)

    override fun getPageTitle(position: Int): CharSequence? = categories?.getOrNull(position)?.let { it.title ?: it.name }

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { fragments[position] = it as Fragment }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, obj)
    }
}
