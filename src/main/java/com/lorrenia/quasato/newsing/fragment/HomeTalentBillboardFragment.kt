/*
 * Shows the trend billboard using its own layout and hides the tab row whenever the pager adapter
 * has no categories. newInstance passes the tab category in the arguments under "trend_tabs".
 */
package com.lorrenia.quasato.newsing.fragment

import android.os.Bundle
import android.view.View
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.trend.subpage.billboard.fragment.TrendBillboardFragment
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory

class HomeTalentBillboardFragment : TrendBillboardFragment() {
    private val tabLayout by bindView<View>(R.id.rl_tab_layout)

    override fun refreshTabs() {
        super.refreshTabs()
        // A null pager adapter, null categories or an empty category list all hide the tab row,
        // and after every refresh the row matches the current categories.
        tabLayout.visibility = if (getPagerAdapter()?.getCategories()?.isNotEmpty() == true) View.VISIBLE else View.GONE
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_talent_billboard

    companion object {
        fun newInstance(tabCategory: TrendTabCategory): HomeTalentBillboardFragment {
            val fragment = HomeTalentBillboardFragment()
            val arguments = Bundle()
            arguments.putParcelable("trend_tabs", tabCategory)
            fragment.arguments = arguments
            return fragment
        }
    }
}
