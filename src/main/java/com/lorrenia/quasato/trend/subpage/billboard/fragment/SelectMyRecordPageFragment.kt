/*
 * Shows the user's own recordings so one can be picked, and reports the pick to whoever listens on
 * the event bus. Taps from the delegate go to the view model, and its select-result LiveData
 * closes the parent dialog and posts a DismissEvent. When the list is empty, the empty view offers
 * a button that opens the sing tab instead.
 */
package com.lorrenia.quasato.trend.subpage.billboard.fragment

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.base.fragment.BasePageFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.trend.bean.TrendResponseItemModel
import com.lorrenia.quasato.trend.subpage.billboard.viewmodel.SelectMyRecordViewModel
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import event.DismissEvent
import eventbus.EventBus
import mironix.SelectMyRecordDelegate

class SelectMyRecordPageFragment : BasePageFragment<SelectMyRecordViewModel>(), SelectMyRecordDelegate.Listener {
    /**
     * Only asks the view model to select, and logs the click; the dialog closes later, when the
     * select-result LiveData emits.
     */
    override fun onRecordingClicked(recording: Recordings) {
        viewModel.selectRecording(recording)
        AnalyticsTracker.trackEvent("sing_singhomepage_activitybillboardrankbtn_click")
    }

    /**
     * Left empty: a selection is acted on only through the click path above.
     */
    override fun onRecordingSelected(recording: Recordings) {
    }

    override val viewModel: SelectMyRecordViewModel by viewModels()

    private val rankKey: String = "rank_my_record"

    private val pageSuffix: String = ""

    override fun initViews() {
        super.initViews()
        // Observers use viewLifecycleOwner so updates stop when the view is destroyed, even if the
        // fragment lives on.
        viewModel.getEntriesTextLiveData().observe(viewLifecycleOwner, Observer {
            updateEntriesText(it)
        })
        viewModel.getSelectResultLiveData().observe(viewLifecycleOwner, Observer {
            dismissWithResult(it)
        })
        // The empty-state button routes the user to record something, using the handler below.
        binding?.contentContainer?.setEmptyAction(ResourceUtils.getString(R.string.to_record)) {
            onRecordButtonClick(it)
        }
        binding?.contentContainer?.setEmptyViewMsg(getString(R.string.no_cover))
    }

    override fun bindAdapter(adapter: LegoAdapter) {
        adapter.register(SelectMyRecordDelegate(this))
    }

    /**
     * This silently does nothing unless the parent is a SelectMyRecordFragment whose description
     * view exists; the count is formatted into HTML text.
     */
    private fun updateEntriesText(count: String) {
        (parentFragment as? SelectMyRecordFragment)?.getTvMyRecordDesc2()?.text = ResourceUtils.fromHtml(ResourceUtils.getString(R.string.entries_will, count))
    }

    /**
     * A null result is ignored and the dialog stays open; otherwise the parent is removed through
     * its own manager, then the event carrying the item is posted.
     */
    private fun dismissWithResult(data: TrendResponseItemModel?) {
        if (data != null) {
            // commitAllowingStateLoss lets the removal go through even after the host state has
            // been saved.
            parentFragment?.parentFragmentManager?.beginTransaction()?.remove(parentFragment!!)?.commitAllowingStateLoss()
            EventBus.getDefault().post(DismissEvent(data))
        }
    }

    /**
     * The deep link opens first, and then the parent is removed from its fragment manager.
     */
    private fun onRecordButtonClick(v: View) {
        DeeplinkRouter.open(v.context, DeepLinks.buildTabUrl("sing"))
        parentFragment?.parentFragmentManager?.beginTransaction()?.remove(parentFragment!!)?.commitAllowingStateLoss()
    }

}
