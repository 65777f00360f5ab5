/*
 * Hall tab for viewing history, built through newInstance with the source and category id stored
 * in its arguments. It switches on the history style, uses the "live_hall_<cateId>" tag and loads
 * entries through LiveHallHistoryPresenter.
 */
package com.lorrenia.livelib.fragment

import android.os.Bundle
import com.lorrenia.livelib.presenter.LiveHallHistoryPresenter
import hall.LiveHallPresenter

class LiveHallHistoryCategoryFragment : LiveHallBaseFragment() {

    override fun getCategoryTag(): String {
        return "live_hall_${cateId}"
    }

    override fun createPresenter(categoryID: String): LiveHallPresenter {
        return LiveHallHistoryPresenter(categoryID, this, source)
    }

    override fun isHistoryStyle(): Boolean? {
        return true
    }

    companion object {
        fun newInstance(source: String, categoryID: Int): LiveHallBaseFragment {
            val fragment = LiveHallHistoryCategoryFragment()
            val bundle = Bundle()
            bundle.putString("SOURCE", source)
            bundle.putInt("CATEGORY_ID", categoryID)
            fragment.arguments = bundle
            return fragment
        }
    }
}
