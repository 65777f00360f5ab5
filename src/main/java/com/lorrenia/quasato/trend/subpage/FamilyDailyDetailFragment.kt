/*
 * Lists a family's daily entries as a paged screen: FamilyDailyBinder draws each FamilyDailyBean,
 * and FamilyDailyPresenter loads them for the family id.
 */
package com.lorrenia.quasato.trend.subpage

import android.os.Bundle
import android.view.View
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.familyinterface.bean.FamilyDailyBean
import com.lorrenia.quasato.general.base.BasePageFragment
import app.trend.adapter.FamilyDailyBinder
import app.family2.FamilyDailyPresenter

class FamilyDailyDetailFragment : BasePageFragment<FamilyDailyBean, FamilyDailyView, FamilyDailyPresenter>() {
    private var familyId: String? = null

    override fun createAdapter(): LegoAdapter = LegoAdapter().apply {
        addComponent(FamilyDailyBinder())
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken from the host activity's intent extras, not from fragment arguments; it is null
        // when the activity, extras or key is missing. createPresenter passes it on.
        familyId = activity?.intent?.extras?.getString("familyId")
    }

    override fun createPresenter(): FamilyDailyPresenter {
        return FamilyDailyPresenter(familyId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the list's padding on all four sides.
        mRvList.setPadding(0,0,0,0);
    }
    companion object
}
