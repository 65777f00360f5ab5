/*
 * Shows the list of report reasons for one report type and turns a tap on a reason into a
 * SubmitEvent. The report type comes from the fragment arguments and is passed to the view model.
 * The view model's result is observed and then mapped, filtered and handed to a LegoAdapter that
 * has a ReportReasonAdapter registered on it. The status layout starts out loading and is switched
 * to content or a warning once a result arrives.
 */
package com.lorrenia.quasato.reported

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import listener.OnItemClickListener
import databinding.FragmentReportReasonBinding
import app.di.ReportReasonAdapter
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.network.model.ApiResults
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import event.SubmitEvent
import eventbus.EventBus

class ReportReasonFragment : BaseFragment<FragmentReportReasonBinding>(), OnItemClickListener {

    companion object {
        /**
         * The report type is stored under "report_type", the same key the lazy reportType reads
         * back.
         */
        fun newInstance(reportType: Int): ReportReasonFragment {
            return ReportReasonFragment().apply {
                arguments = bundleOf("report_type" to reportType)
            }
        }

        /**
         * This takes the fragment explicitly because it lives in the companion object. A success
         * with null data is not treated as content: it falls through to the network-error check,
         * and otherwise to the server message.
         */
        private fun handleReasonsResult(fragment: ReportReasonFragment, it: ApiResults<EntityReportReason>) {
            when {
                it.isSuccessful && it.data != null -> {
                    // keep only reasons that have an id and a non-empty text
                    it.data?.reasons?.filter { item -> item.reasonId != null && !item.reasonText.isNullOrEmpty() }?.map { item ->
                        ReportReasonAdapter.ReportReasonModel(
                                item.reasonId ?: 0,
                                item.reasonText ?: "",
                                item.reasonDesc ?: "",
                                item.configList)
                    }?.let { models -> fragment.adapter.u(models) }
                    // The content state is shown even when the reasons list is null and nothing
                    // was handed to the adapter.
                    fragment.restoreStatusBar().statusLayout.showContentState()
                }
                // A network error shows a fixed local string, while every other failure shows the
                // result's own message.
                it.isNetworkError -> {
                    fragment.restoreStatusBar().statusLayout.showWarningWithIcon(
                            ResourceUtils.getString(R.string.network_error)
                    )
                }
                else -> {
                    fragment.restoreStatusBar().statusLayout.showWarningMessage(
                            it.message
                    )
                }
            }
        }

        /**
         * This does nothing unless the host activity is a NewReportActivity.
         */
        private fun onBackClick(fragment: ReportReasonFragment, it: View) {
            (fragment.activity as? NewReportActivity)?.onBackPressed()
        }
    }

    private val adapter = LegoAdapter()
    /**
     * The provider is scoped to this fragment, so the view model is not shared with the host
     * activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(ReportViewModel::class.java)
    }
    /**
     * The type falls back to 1 both when there are no arguments and when the key is absent.
     */
    private val reportType by lazy {
        arguments?.getInt("report_type", 1) ?: 1
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentReportReasonBinding {
        return FragmentReportReasonBinding.inflate(inflater, container, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        this@ReportReasonFragment.restoreStatusBar().includeHead.findViewById<TextView>(com.melodi.android.melodi.R.id.title_tv).text = getString(com.melodi.android.melodi.R.string.report_reason)
        val it = this@ReportReasonFragment.restoreStatusBar().includeHead.findViewById<View>(com.melodi.android.melodi.R.id.search_iv)
        it.visibility = View.GONE
        this@ReportReasonFragment.restoreStatusBar().includeHead.findViewById<View>(com.melodi.android.melodi.R.id.back_iv).setOnClickListener { v -> ReportReasonFragment.onBackClick(this@ReportReasonFragment, v) }
        // This fragment is passed as the OnItemClickListener, so row taps reach onItemClick.
        adapter.B(ReportReasonAdapter(this))
        restoreStatusBar().recyclerView.layoutManager = LinearLayoutManager(context)
        restoreStatusBar().recyclerView.adapter = adapter
        // Loading stays visible until handleReasonsResult picks another state.
        restoreStatusBar().statusLayout.showLoadingIfHidden()
    }

    override fun initData() {
        super.initData()
        // Observing with viewLifecycleOwner ties the observer to the view, not the fragment, so it
        // stops when the view is destroyed.
        viewModel.getReportReasons(reportType).observe(viewLifecycleOwner) {
            handleReasonsResult(this, it)
        }
    }

    /**
     * Items that are not ReportReasonModel are ignored. The view and payloads are unused.
     */
    override fun onItemClick(view: View, item: Any?, vararg payloads: Any?) {
        (item as? ReportReasonAdapter.ReportReasonModel)?.let {
            EventBus.getInstance().post(
                    SubmitEvent(
                        it.reasonId,
                            it.reasonName,
                            it.reasonDesc,
                        it.configList
                    )
            )
        }
    }
}
