/*
 * Loads the square's tabs through FamilySquarePresenter and shows each as a
 * FamilySquareSubFragment page in a ViewPager tied to a sliding tab strip. The presenter drives
 * the loading view, empty view and toasts through the FamilySquareView callbacks, and showSquare
 * builds a fresh pager adapter from the tab list it gets.
 */
package com.lorrenia.quasato.familylib.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.showToast
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilySquareBean
import com.lorrenia.quasato.familylib.presenter.FamilySquarePresenter
import family.FamilySquareView

/**
 * The family square, the family tab's page for a user in no family: the square's tabs from the
 * server, each a list of families ([FamilySquareSubFragment]).
 */
class FamilySquareFragment : MVPFragment<FamilySquarePresenter, FamilySquareView>(), FamilySquareView {

    companion object {
        private const val PAGE = "page"
        private const val SOURCE = "source"

        @JvmStatic
        fun newInstance(page: String, source: String?) = FamilySquareFragment().apply {
            arguments = Bundle().apply {
                putString(PAGE, page)
                putString(SOURCE, source)
            }
        }
    }

    private val page: String
        get() = arguments?.getString(PAGE).orEmpty()

    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var loadingView: View
    private lateinit var emptyView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.family_square, container, false)

    /**
     * The four views are found before the presenter is asked to load, so a callback it makes at
     * once never reads an unset lateinit field.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tabLayout = view.findViewById(R.id.family_square_tabs)
        viewPager = view.findViewById(R.id.family_square_pager)
        loadingView = view.findViewById(R.id.family_square_loading)
        emptyView = view.findViewById(R.id.family_square_empty)
        super.onViewCreated(view, savedInstanceState)
        presenter.loadSquare()
    }

    /**
     * Reads page from the arguments, so newInstance must have set them before the presenter is
     * made.
     */
    override fun createPresenter(): FamilySquarePresenter = FamilySquarePresenter(page)

    override fun showSquare(data: FamilySquareBean) {
        // A null tab list is treated as empty, giving a pager with no pages.
        val tabs = data.tabLists.orEmpty()
        emptyView.visibility = View.GONE
        val source = arguments?.getString(SOURCE)
        // Only the shown page is resumed; pages out of reach are destroyed, with their state kept
        // by the state pager adapter.
        viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = tabs.size

            override fun getItem(position: Int): Fragment =
                FamilySquareSubFragment.newInstance(tabs[position], null, page, source)

            override fun getPageTitle(position: Int): CharSequence? = tabs[position].name
        }
        tabLayout.setViewPager(viewPager)
    }

    override fun showEmpty() {
        // Only shows the empty view; the pager and loading view are left as they are.
        emptyView.visibility = View.VISIBLE
    }

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    override fun showToast(message: String) {
        message.showToast()
    }
}
