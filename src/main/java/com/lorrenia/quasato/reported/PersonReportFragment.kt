/*
 * Shows the first page of a person report: a header titled with the report-reason string, a back
 * arrow, and two rows. Tapping the reason row posts a ReasonRequestEvent, and the host activity
 * answers by stacking the reason list above this page. Tapping the policy row opens the configured
 * policy URL through the deeplink router.
 */
package com.lorrenia.quasato.reported

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import app.binding.ReportFragmentBinding
import bus.RxBus
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import config.AppConfig
import app.deeplink.DeeplinkRouter
import event.ReasonRequestEvent

class PersonReportFragment : BaseFragment<ReportFragmentBinding>(), View.OnClickListener {

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        binding.includeHead.findViewById<TextView>(R.id.title_tv).text = getString(R.string.report_reason)

        val rightBtn = binding.includeHead.findViewById<View>(R.id.search_iv)
        // The shared header's search icon has no use on this page, so it is hidden.
        rightBtn.visibility = View.GONE

        // Back goes through the host's onBackPressed, so the preview overlay and back stack are
        // handled the same way as the system back key. If the host is not a NewReportActivity, the
        // tap does nothing.
        binding.includeHead.findViewById<View>(R.id.back_iv).setOnClickListener {
            (activity as? NewReportActivity)?.onBackPressed()
        }

        binding.reasonItem.setOnClickListener(this)
        binding.policyItem.setOnClickListener(this)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ReportFragmentBinding {
        return ReportFragmentBinding.inflate(inflater, container, false)
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.reasonItem -> {
                RxBus.getDefault().post(ReasonRequestEvent())
            }
            binding.policyItem -> {
                val url = AppConfig.getPolicyUrl()
                DeeplinkRouter.open(activity, url)
            }
        }
    }

    companion object {
        /**
         * The report type is stored in the arguments bundle under report_type. Nothing in this
         * class reads it back.
         */
        fun newInstance(reportType: Int): PersonReportFragment {
            val fragment = PersonReportFragment()
            fragment.arguments = bundleOf(
                "report_type" to reportType
            )
            return fragment
        }
    }
}
