/*
 * Supplies a BasePageFragment with its layout, a LegoAdapter that has an honor event delegate and
 * an empty-state delegate registered, and a ListItemAdapter as its presenter.
 */
package com.lorrenia.quasato.party.fragment

import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.general.base.BasePageFragment
import honorcomponent.EmptyStateDelegate
import honorcomponent.HonorEventDelegate
import honorcontract.PartyHonorView
import app.model.list.ListItemAdapter

class PartyHonorEventFragment : BasePageFragment<Any, PartyHonorView, ListItemAdapter>(), PartyHonorView {

    override fun getLayoutId(): Int {
        return R.layout.fragment_party_honor_sub_page
    }

    override fun createAdapter(): LegoAdapter {
        return LegoAdapter().apply {
            // pageName comes from the base fragment and is handed to the delegate when the adapter
            // is built.
            register(HonorEventDelegate(pageName))
            register(EmptyStateDelegate())
        }
    }

    override fun createPresenter(): ListItemAdapter {
        return ListItemAdapter()
    }

    companion object {
        /**
         * Factory that builds an instance with no arguments.
         */
        fun create(): PartyHonorEventFragment {
            return PartyHonorEventFragment()
        }
    }
}
