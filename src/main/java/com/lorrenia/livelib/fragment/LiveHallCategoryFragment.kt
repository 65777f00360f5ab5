/*
 * Hall tab for one content category, built through newInstance with the source and category id
 * stored in its arguments. It supplies the "live_hall_<cateId>" tag, the "livehotpage" report page
 * and a LiveHallCategoryPresenter that receives enterSource.
 */
package com.lorrenia.livelib.fragment

import android.os.Bundle
import com.lorrenia.livelib.presenter.LiveHallCategoryPresenter
import hall.LiveHallPresenter

class LiveHallCategoryFragment : LiveHallBaseFragment() {

    override fun getCategoryTag(): String {
        return "live_hall_${cateId}"
    }

    override fun createPresenter(categoryID: String): LiveHallPresenter {
        return LiveHallCategoryPresenter(categoryID, this, enterSource)
    }

    override fun getReportPage(): String {
        return "livehotpage"
    }

    companion object {
        fun newInstance(source: String, categoryID: Int): LiveHallBaseFragment {
            val fragment = LiveHallCategoryFragment()
            val bundle = Bundle()
            bundle.putString("SOURCE", source)
            bundle.putInt("CATEGORY_ID", categoryID)
            fragment.arguments = bundle
            return fragment
        }
    }
}
