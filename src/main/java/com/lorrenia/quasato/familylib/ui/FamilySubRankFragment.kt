/*
 * Shows one ranking sub-page of a family. newInstance sets subPage and familyId directly as fields
 * rather than in arguments. subPage is handed to the presenter and to all three components, while
 * familyId goes only to the presenter. Pull-to-refresh is switched off, and onRefresh simply asks
 * for a fresh first page.
 */
package com.lorrenia.quasato.familylib.ui

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.component.RankAboutComponent
import com.lorrenia.quasato.familylib.component.FamilyContributorAdapter
import com.lorrenia.quasato.familylib.component.AlmeLinTopUserAdapter
import com.lorrenia.quasato.familylib.presenter.FamilyPagePresenter
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.general.base.PageView

class FamilySubRankFragment : BasePageFragment<Any, PageView, FamilyPagePresenter>(),
    PageView {

    private var subPage: String? = null
    private var familyId: String? = null


    companion object {

        fun newInstance(subPage: String?, familyId: String?) = FamilySubRankFragment().also {
            it.subPage = subPage
            it.familyId = familyId
        }
    }

    override val layoutId: Int
        get() = R.layout.E1

    override fun createAdapter() = LegoAdapter().also { adapter ->
        adapter.B(AlmeLinTopUserAdapter(subPage))
        adapter.B(FamilyContributorAdapter(subPage))
        adapter.B(RankAboutComponent(subPage))
    }

    override fun onRefresh() {
        // Requests data with true, the same flag the square list uses for a reload.
        requestData(true)
    }

    override fun createPresenter(): FamilyPagePresenter = FamilyPagePresenter(subPage, familyId)

    /**
     * Disables pull-to-refresh for this page.
     */
    override fun isRefreshEnabled(): Boolean = false
}
