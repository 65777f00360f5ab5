/*
 * Shows a ranking tab that reuses GiftMessagePresenter without a list holder. It changes only the
 * empty state and the list padding from the base tab. newInstance stores the log page and source
 * under "PAGE" and "SOURCE".
 */
package com.lorrenia.quasato.message.fragment

import android.os.Bundle
import android.view.View
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.message.presenter.GiftMessagePresenter
import app.messagecenter.SystemMessagePresenter

class MessageRankingFragment : MessageSumFragment() {
    /**
     * After the base empty state runs, the container shows only a warning with the no-rank-record
     * text.
     */
    override fun showEmptyState() {
        super.showEmptyState()
        contentContainer.setWarningMessage(ResourceUtils.getString(R.string.user_rank_no_rank_record))
        contentContainer.showWarningOnly()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With clipToPadding false, items scroll through the 10 dp top and 50 dp bottom padding
        // instead of being cut off at it.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, ResourceUtils.dp2px(10f), 0, ResourceUtils.dp2px(50f))
    }

    override fun createPresenter(): SystemMessagePresenter {
        return GiftMessagePresenter()
    }

    companion object {
        fun newInstance(logPage: String, logSource: String): MessageSumFragment {
            val fragment = MessageRankingFragment()
            val bundle = Bundle()
            bundle.putString("PAGE", logPage)
            bundle.putString("SOURCE", logSource)
            fragment.arguments = bundle
            return fragment
        }
    }
}
