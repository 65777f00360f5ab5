/*
 * Hall tab in the global style, built through newInstance with the source and category id stored
 * in its arguments. It reports as "liveglobalpage", uses the "live_hall_<cateId>" tag and loads
 * data through LiveHallGlobalPresenter.
 */
package com.lorrenia.livelib.fragment

import android.os.Bundle
import com.lorrenia.livelib.presenter.LiveHallGlobalPresenter
import hall.LiveHallPresenter

class LiveHallGlobalFragment : LiveHallBaseFragment() {
    override fun getCategoryTag(): String {
        return "live_hall_${cateId}"
    }

    override fun isGlobalStyle(): Boolean {
        return true
    }

    override fun getReportPage(): String {
        return "liveglobalpage"
    }

    override fun createPresenter(categoryID: String): LiveHallPresenter {
        return LiveHallGlobalPresenter(categoryID, this, source)
    }

    companion object {
        fun newInstance(source: String, categoryID: Int): LiveHallBaseFragment {
            val fragment = LiveHallGlobalFragment()
            val bundle = Bundle()
            bundle.putString("SOURCE", source)
            bundle.putInt("CATEGORY_ID", categoryID)
            fragment.arguments = bundle
            return fragment
        }
    }
}
