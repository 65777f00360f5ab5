/*
 * Hall tab that lists content for one country, which it reads from a parcelable
 * LiveFeedCountryItem in its arguments. The country code goes to LiveHallCountryPresenter, and the
 * refresh container's normal, warming and empty backgrounds all get the same color resource.
 */
package com.lorrenia.livelib.fragment

import android.os.Bundle
import android.view.View
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveFeedCountryItem
import com.lorrenia.livelib.presenter.LiveHallCountryPresenter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import hall.LiveHallPresenter

class LiveHallCountryFragment : LiveHallBaseFragment() {
    override fun createPresenter(categoryID: String): LiveHallPresenter {
        // Falls back to an empty code when there are no arguments, no stored item or no country
        // code on it.
        val country = arguments?.getParcelable<LiveFeedCountryItem>("key_country_item")?.countryCode ?: ""
        return LiveHallCountryPresenter(categoryID, this, source, country)
    }

    override fun hasCustomBackground(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each call on pendingRefresh is null-safe, so the three background colors are applied
        // only if that container exists after super.onViewCreated.
        val backgroundColor = ResourceUtils.getColor(R.color.j)
        pendingRefresh?.setBackgroundColor(backgroundColor)
        pendingRefresh?.setWarmingBackground(backgroundColor)
        pendingRefresh?.setEmptyBackground(backgroundColor)
    }
    companion object {
        fun newInstance(source: String, categoryID: Int, countryItem: LiveFeedCountryItem): LiveHallBaseFragment {
            val fragment = LiveHallCountryFragment()
            val bundle = Bundle()
            bundle.putString("SOURCE", source)
            bundle.putParcelable("key_country_item", countryItem)
            bundle.putInt("CATEGORY_ID", categoryID)
            fragment.arguments = bundle
            return fragment
        }
    }
}
