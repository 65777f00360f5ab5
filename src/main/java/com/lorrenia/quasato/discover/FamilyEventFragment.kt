/*
 * Family event page built on BasePageFragment, which gets from it a LegoAdapter with one trend
 * module, its own layout and a FamilyEventPresenterImpl presenter. When the view is created, it
 * records a page view under the class name. It also removes the padding from the base class's list
 * and sets the app background on it. The slide-to-bottom bar is made to post a
 * FamilyEventClickEvent on the app event bus.
 */
package com.lorrenia.quasato.discover

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import trend.TrendAdapter
import contract.FamilyEventPresenter
import contract.FamilyEventView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.general.base.BasePageFragment
import presenters.FamilyEventPresenterImpl
import bus.AppEventBus
import event.FamilyEventClickEvent
import analytics.AnalyticsTracker

class FamilyEventFragment : BasePageFragment<Any, FamilyEventView, FamilyEventPresenter>(), FamilyEventView {

    private val slideToBottom: LinearLayout by bindView(R.id.slide_to_bottom)

    /**
     * Serves both as the analytics page name and as the class name passed to TrendAdapter.
     */
    override fun className(): String {
        return "family_chat_event"
    }

    override fun createAdapter(): LegoAdapter {
        val adapter = LegoAdapter()
        val activity = activity
        val context = activity?.applicationContext
        val fragmentType = ""
        // The trend module is built only while the fragment is attached to an activity that has an
        // application context; otherwise null is passed to register.
        val trendModule = if (activity == null || context == null) null else TrendAdapter(context, fragmentType, className())
        adapter.register(trendModule)
        return adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_family_event, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.getInstance().trackPage(className(), null, null, null)
        slideToBottom.setOnClickListener(::onSlideToBottomClick)
        recyclerView.setPadding(0, 0, 0, 0)
        recyclerView.setBackgroundColorRes(R.color.app_bg)
    }

    override fun createPresenter(): FamilyEventPresenter {
        return FamilyEventPresenterImpl()
    }

    /**
     * The click has no local effect; it only posts the event for bus subscribers.
     */
    private fun onSlideToBottomClick(v: View?) {
        AppEventBus.getDefault().post(FamilyEventClickEvent())
    }

    companion object {
        fun newInstance(): FamilyEventFragment {
            return FamilyEventFragment()
        }
    }
}
