/*
 * Shows a practice teaching list page whose adapter registers a tool component, a record component
 * and a no-record component, while the presenter supplies the items. showData checks each page:
 * when no further pages exist and no record model is present, it appends a no-record model,
 * disables pull-to-refresh and reports no records through hasRecordItems. onResume refreshes only
 * if the adapter already holds items.
 */
package com.lorrenia.quasato.feature.sing.practics

import android.os.Bundle
import android.view.View
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.feature.sing.practics.component.NoPracticeTeachRecordComponent
import com.lorrenia.quasato.feature.sing.practics.component.PracticeTeachRecordItemComponent as PracticeTeachRecordComponent
import com.lorrenia.quasato.feature.sing.practics.component.PracticeTeachToolComponent
import com.lorrenia.quasato.general.base.BasePageFragment
import contract.PracticeTeachContract
import presenter.PracticeTeachPresenter
import view.ProHelperListView

class PracticeTeachFragment : BasePageFragment<Any, ProHelperListView, PracticeTeachContract>(),
    ProHelperListView {
    override fun createAdapter(): LegoAdapter {
        val legoAdapter = LegoAdapter()
        legoAdapter.x(PracticeTeachToolComponent())
        legoAdapter.x(PracticeTeachRecordComponent())
        legoAdapter.x(NoPracticeTeachRecordComponent())
        return legoAdapter
    }

    /**
     * Starts true, is set on every showData call, and is what hasRecordItems returns.
     */
    private var hasRecords = true
    override fun createPresenter(): PracticeTeachPresenter {
        return PracticeTeachPresenter()
    }

    override fun onResume() {
        super.onResume()
        if (pageAdapter().itemCount > 0) onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turning clipping off lets item content draw into the list's padding.
        with(getRecyclerView()) {
            clipChildren = false
            clipToPadding = false
            setPadding(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 16.dpToPx())
        }
    }

    override fun showData(items: List<Any>, hasMore: Boolean) {
        // Without more pages and without any record, an empty-record item is appended
        if (hasMore || items.any { it is PracticeTeachRecordComponent.PracticeTeachRecordItemModel }) {
            hasRecords = true
            // Refresh stays on while records or more pages may exist.
            mLytRefresh.isEnabled = true
            super.showData(items, hasMore)
        } else {
            // For example, two non-record items with hasMore false are shown as three items, the
            // last being the no-record model.
            hasRecords = false
            mLytRefresh.isEnabled = false
            super.showData(
                items + NoPracticeTeachRecordComponent.NoPracticeRecordModel(),
                hasMore
            )
        }
    }

    override fun hasRecordItems(): Boolean {
        return hasRecords
    }
}
