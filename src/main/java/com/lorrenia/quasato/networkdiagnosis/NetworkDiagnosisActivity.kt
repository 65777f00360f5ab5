/*
 * Screen that runs a network diagnosis through NetworkDiagnosisViewModel and mirrors its integer
 * status in the UI. Host loading starts at data init. Observers of status, suffix and result then
 * drive the animation, the status line, the single action button and the re-detect button. The
 * action button starts detection in status 1, stops it in status 2, and otherwise shares the
 * result text. The screen is kept on from resume until stop.
 */
package com.lorrenia.quasato.networkdiagnosis

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.networkdiagnosis.vm.NetworkDiagnosisViewModel
import com.lorrenia.quasato.share.ShareHelper
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.starmakerapp.R as AppR
import databinding.ActivityNetworkDiagnosisBinding

// Diagnosis status: 1 = not started, 2 = detecting, 3 = finished
class NetworkDiagnosisActivity : BaseActivity<ActivityNetworkDiagnosisBinding>() {
    override fun pageId(): String = ""
    override fun getCurrentPageName(): String = "network_diagnosis"

    private val viewModel: NetworkDiagnosisViewModel by viewModels()

    override fun getLayout(): ActivityNetworkDiagnosisBinding =
        ActivityNetworkDiagnosisBinding.inflate(layoutInflater)

    override fun initData() {
        super.initData()
        // Hosts are requested at data init, so they are asked for before the user can press start.
        viewModel.loadHosts()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.tvBtn.setOnClickListener { handleActionClick() }
        binding.tvBtnRedetection.setOnClickListener { redetect() }
    }

    override fun initViewModel() {
        super.initViewModel()
        // Every status change rewrites the status line with a null suffix, so a suffix from the
        // previous state is dropped until suffix emits again.
        viewModel.status.observe(this) {
            binding.lottieNetworkDiagnosis.visibility =
                if (it == 2) View.VISIBLE else View.GONE
            updateStatusText(it!!, null)
            updateStatusButton(it)
        }
        // Null suffixes are ignored. A non-null suffix is always drawn as detecting text (status
        // 2), whatever the current status is.
        viewModel.suffix.observe(this) {
            it?.also {
                updateStatusText(2, it)
            }
        }
        viewModel.result.observe(this) {
            // The re-detect button is shown only when a non-empty result exists, which stays true
            // after sharing.
            binding.tvBtnRedetection.visibility = if (!it.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun handleActionClick() {
        // The branch follows the view model's current status rather than the last observed value.
        // Every status other than 1 and 2, not only 3, falls to sharing.
        when (viewModel.currentStatus()) {
            1 -> { viewModel.startDetection() }
            2 -> { viewModel.stopDetection() }
            else -> {
                // With no result, the click does nothing. The share title is an empty string and
                // the body is the whole result.
                viewModel.result.value?.also { result ->
                    ShareHelper.shareText(this, "", result)
                }
            }
        }
    }

    private fun redetect() {
        viewModel.restartDetection()
    }

    private fun updateStatusButton(status: Int) {
        @DrawableRes val drawableBg: Int
        @ColorRes val colorText: Int
        // Each branch assigns both vals, which satisfies definite assignment. An unknown status
        // gives blank text with the default styling.
        val btnText = when (status) {
            2 -> {
                drawableBg = AppR.drawable.bg_network_diagnosis_btn_detecting
                colorText = R.color.network_diagnosis_btn_text_detecting
                ResourceUtils.getString(R.string.network_diagnosis_btn_detecting)
            }
            1 -> {
                drawableBg = AppR.drawable.bg_network_diagnosis_btn
                colorText = R.color.network_diagnosis_btn_text
                ResourceUtils.getString(R.string.network_diagnosis_btn_start)
            }
            3 -> {
                drawableBg = AppR.drawable.bg_network_diagnosis_btn
                colorText = R.color.network_diagnosis_btn_text
                ResourceUtils.getString(R.string.network_diagnosis_btn_share)
            }
            else -> {
                drawableBg = AppR.drawable.bg_network_diagnosis_btn
                colorText = R.color.network_diagnosis_btn_text
                ""
            }
        }
        binding.tvBtn.text = btnText
        binding.tvBtn.setTextColor(ResourceUtils.getColor(colorText))
        binding.tvBtn.background = ResourceUtils.getDrawable(drawableBg)
        // The button is hidden while detecting, so in status 2 only the animation and the status
        // line are visible.
        binding.tvBtn.visibility = if (status == 2) View.GONE else View.VISIBLE
    }

    private fun updateStatusText(status: Int, suffix: String?) {
        val text = when (status) {
            // A null suffix fills the format argument with "...". For example, before the first
            // suffix arrives the line reads as detecting followed by "...".
            2 -> ResourceUtils.getString(R.string.network_diagnosis_status_detecting, suffix ?: "...")
            1 -> ResourceUtils.getString(R.string.network_diagnosis_status_idle)
            3 -> ResourceUtils.getString(R.string.network_diagnosis_status_done)
            else -> ""
        }
        binding.tvStatus.text = text
    }

    override fun onResume() {
        super.onResume()
        // The flag is set on each resume so that a long diagnosis is not cut short by the screen
        // sleeping.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        // The flag is cleared before calling super, so it does not persist once the screen is no
        // longer visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onStop()
    }
}
