/*
 * Shows the family chat event list as a page fragment: the base class is given a
 * FamilyEventPresenterImpl and an adapter holding one FamilyEventComponent, and this class
 * supplies the layout and view setup. The page name doubles as the curPage the component checks to
 * choose item.text for titles, and the slide-to-bottom button posts an analytics event on
 * EventDispatcher.
 */
package com.lorrenia.chatlib.chat.family

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import event.AnalyticsTracker

import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindFragmentView
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.general.base.BasePageFragment

import familyevent.FamilyEventPresenter
import familyevent.FamilyEventPresenterImpl
import familyevent.FamilyEventViewer

import bus.EventDispatcher

class FamilyEventFragment : BasePageFragment<Any, FamilyEventViewer, FamilyEventPresenter>(),
    FamilyEventViewer {

    override fun getPageName(): String {
        return "family_chat_event"
    }

    override fun initPresenter(): FamilyEventPresenter {
        return FamilyEventPresenterImpl()
    }

    private val slideToBottom: LinearLayout by bindFragmentView(R.id.Xa)

    /**
     * The component is created only when an activity is attached; its empty recordingId means taps
     * always take the source-page branch of its click routing.
     */
    override fun createAdapter(): LegoAdapter {
        val adapter = LegoAdapter()
        activity?.applicationContext?.let {
            adapter.x(FamilyEventComponent(it, "", getPageName()))
        }
        return adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.I1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        slideToBottom.setOnClickListener { v ->
            onSlideToBottomClick(v)
        }
        mRecyclerView.setPadding(0,0,0,0)
        mRecyclerView
            .setBackgroundColorRes(com.lorrenia.quasato.general.R.color.b)
    }

    /**
     * The clicked view is not used; each tap posts a fresh AnalyticsTracker.
     */
    private fun onSlideToBottomClick(v: View?) {
        val event = AnalyticsTracker()
        EventDispatcher.getInstance().post(event)
    }
    companion object{
        fun newInstance() = FamilyEventFragment()
    }
}
