/*
 * Shows a full-screen download dialog for a named game and updates a progress bar from the view
 * model's download state until the download ends. show() puts the game name in the arguments and
 * keeps the completion listener in a field. onLazyLoad reads the name, starts loadGameInfo and
 * logs a page-show event. The observer routes Progress to updateProgress, Success to the listener
 * plus dismissal, and Failed to a toast, a failure event and dismissal. The close button, or
 * cancelling the dialog, also closes it.
 */
package com.lorrenia.quasato.feature.party.fragment.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import databinding.GameDownloadBinding
import app.AppInfo

class GameDownloadDialogFragment : MVVMBaseDialogFragment<GameDownloadBinding>() {
    companion object {
        fun show(manager: FragmentManager, gameName: String, onDownloaded: OnDownloadedListener?) {
            val fragment = GameDownloadDialogFragment()
            // The listener lives only in this instance's field, not in the arguments bundle.
            fragment.downloadListener = onDownloaded
            val bundle = Bundle()
            bundle.putString("extra_game_name", gameName)
            fragment.arguments = bundle
            fragment.showFragment(manager, "download_game_fragment")
        }
    }

    private var downloadListener: OnDownloadedListener? = null
    private val viewModel by viewModels<AtUserModel>()

    // 游戏名
    private var gameName = ""
    /**
     * With no name argument, gameName stays empty and loadGameInfo is not called.
     */
    private fun readArguments() {
        arguments?.getString("extra_game_name")?.let {
            gameName = it
            viewModel.loadGameInfo(gameName)
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Runs before tracking so the show event carries the game name.
        readArguments()
        AnalyticsTracker2.track(
            "voice_gamedownloadpage_page_show",
            AnalyticsTracker2.EventBuilder().put("game_name", gameName)
        )
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        binding.ivClose.setOnClickListener { this.dismissAllowingStateLoss() }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.downloadState.observe(viewLifecycleOwner) {
            when (it) {
                is AtUserModel.State.Success -> {
                    onDownloadSuccess()
                }
                is AtUserModel.State.Failed -> {
                    // errorType 0 selects the game-resource message; any other value selects the
                    // avatar-dependency message.
                    if (it.errorType == 0) {
                        showDownloadFailed("当前游戏资源下载失败")
                    } else {
                        showDownloadFailed("当前游戏依赖avatar资源下载失败")
                    }
                }
                is AtUserModel.State.Progress -> {
                    updateProgress(it.progress)
                }
            }
        }
    }

    private fun showDownloadFailed(tips: String?) {
        var desc = tips
        // With no network, the failure text is replaced by the network string whatever tips said.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            desc = ResourceUtils.getString(R.string.NL)
        }
        // An empty message returns early, skipping the toast, the failure event and the dismissal.
        if (desc.isNullOrEmpty()) {
            return
        }
        // Debug builds show the detailed text; other builds show one generic string.
        if (AppInfo.isDebug()) {
            ToastUtils.showToast(desc)
        } else {
            ToastUtils.showToast(R.string.cb)
        }
        AnalyticsTracker2.track(
            "voice_gamedownloadpage_downloadfail_show",
            AnalyticsTracker2.EventBuilder().put("game_name", gameName)
        )
        this.dismissAllowingStateLoss()
    }

    private fun updateProgress(progress: Float) {
        // Skips UI updates while the dialog is not visible.
        if (!isVisible) {
            return
        }
        // Example: progress 0.456 becomes 45. At 1.2 it becomes 120, which the bar caps at 100
        // while the text still shows 120.
        val int = (progress * 100).toInt()
        binding.progressBar.progress = minOf(int, 100)
        binding.tvProgress.text = ResourceUtils.getString(R.string.im, int)
    }

    private fun onDownloadSuccess() {
        // The listener is notified before dismissal; the success event is logged afterwards.
        downloadListener?.onDownloaded(gameName)
        dismissAllowingStateLoss()
        AnalyticsTracker2.track(
            "voice_gamedownloadpage_downloadsuccess_show",
            AnalyticsTracker2.EventBuilder().put("game_name", gameName)
        )
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): GameDownloadBinding {
        return GameDownloadBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.lorrenia.quasato.shared.view.R.style.f)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Transparent window background, 30% dim behind it, and full-screen layout so the
        // binding's own layout draws the dialog.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setDimAmount(0.3f)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setCancelable(true)
        return dialog
    }

    interface OnDownloadedListener {
        fun onDownloaded(gameName: String)
    }
}
