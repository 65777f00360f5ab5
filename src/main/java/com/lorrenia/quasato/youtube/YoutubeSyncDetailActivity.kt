/*
 * Shows the progress and outcome of a YouTube sync whose YoutubeSyncDetail arrives in the intent
 * extra "key_sync_youtube". onCreate hands the intent to the presenter, and onStart and onStop are
 * mirrored to onViewStarted and onViewStopped. The presenter then drives the view through
 * showSyncing, updateProgress, showSyncSuccess, showSyncFailed and showTip, which switch between
 * the progress/success panel and the failure panel. Both toolbar navigation and the system back
 * key go to presenter.onBackRequested, which may answer with showBackConfirmDialog or closePage.
 */
package com.lorrenia.quasato.youtube

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.RoundProgressBar
import com.lorrenia.quasato.youtube.model.YoutubeSyncDetail
import impl.YoutubeSyncDetailPresenter as YoutubeSyncPresenter
import contract.YoutubeSyncView
import impl.YoutubeSyncDetailPresenter

class YoutubeSyncDetailActivity : MVPActivity<YoutubeSyncPresenter, YoutubeSyncView>(),
        YoutubeSyncView {

    companion object Launcher {
        fun start(activity: Activity, youtubeSyncModel: YoutubeSyncDetail) {
            val intent = Intent(activity, YoutubeSyncDetailActivity::class.java).apply {
                putExtra("key_sync_youtube", youtubeSyncModel)
            }
            activity.startActivity(intent)
        }
    }

    private val progressViewLazy by lazy { LoadingView2(this) }
    private val lytTitle by bindView<Toolbar>(R.id.toolbar)
    private val rpbProgressSync by bindView<RoundProgressBar>(R.id.rpb_progress_sync)
    private val tvSyncDesc by bindView<TextView>(R.id.tv_sync_desc)
    private val llSyncSuccessAndIng by bindView<LinearLayout>(R.id.ll_sync_success_and_ing)
    private val llSyncFailed by bindView<LinearLayout>(R.id.ll_sync_failed)
    private val btnToSync by bindView<TextView>(R.id.btn_next)
    private val tvFailedReason by bindView<TextView>(R.id.tv_failed_reason)
    private val tvSyncDescSuccess by bindView<TextView>(R.id.tv_sync_desc_success)


    /**
     * Starts in the progress state, with the failure panel hidden, until the presenter reports.
     */
    private fun initViews() {
        llSyncSuccessAndIng.visibility = View.VISIBLE
        llSyncFailed.visibility = View.GONE
        lytTitle.setNavigationOnClickListener { onNavigationClicked(it) }
        btnToSync.setOnClickListener { onNextClicked(it) }
    }

    private fun onNavigationClicked(view: View) {
        presenter.onBackRequested()
    }

    /**
     * Does nothing when the presenter has no detail. Otherwise it opens the publish screen with
     * playlistId as a Long, or 0 when it is null, and closes this page.
     */
    private fun onNextClicked(view: View) {
        presenter.getSyncDetail()?.let {
            YoutubePublishActivity.launch(this, it.playlistId?.toLong() ?: 0L)
            closePage()
        }
    }

    override fun createPresenter(): YoutubeSyncDetailPresenter {
        return YoutubeSyncDetailPresenter()
    }


    /**
     * Resets the screen to the in-progress look: success text hidden, default ring colors, and the
     * bar set to the given progress without animation.
     */
    override fun showSyncing(progress: Int) {
        llSyncSuccessAndIng.visibility = View.VISIBLE
        tvSyncDescSuccess.visibility = View.GONE
        llSyncFailed.visibility = View.GONE
        applyDefaultProgressColors()
        rpbProgressSync.setProgress(progress)
    }

    /**
     * A null detail is ignored, and a null progress draws as 0; the animated setter is given false
     * as its second argument.
     */
    override fun updateProgress(detail: YoutubeSyncDetail?) {
        if (detail != null) {
            rpbProgressSync.setProgressAnimated(detail.progress?.toInt() ?: 0, false)
            tvSyncDescSuccess.visibility = View.GONE
        }
    }

    /**
     * Fills the bar to its max and swaps to the theme color for both the ring and the back color,
     * so a later showSyncing must reapply the default colors.
     */
    override fun showSyncSuccess(detail: YoutubeSyncDetail?) {
        llSyncSuccessAndIng.visibility = View.VISIBLE
        llSyncFailed.visibility = View.GONE
        tvSyncDescSuccess.visibility = View.VISIBLE
        applyThemeProgressColors()
        rpbProgressSync.setProgress(rpbProgressSync.max)
        tvSyncDesc.setText(R.string.youtube_synchronizing_success)
    }

    /**
     * When the detail or its reason is null, the generic unknown-error string is shown instead.
     */
    override fun showSyncFailed(detail: YoutubeSyncDetail?) {
        llSyncSuccessAndIng.visibility = View.GONE
        llSyncFailed.visibility = View.VISIBLE
        tvFailedReason.text = detail?.reason ?: ResourceUtils.getString(R.string.youtube_sync_error_unknown)
    }

    private fun applyDefaultProgressColors() {
        rpbProgressSync.setCircleColor(Color.parseColor("#1a000000"))
        rpbProgressSync.setBackColor(Color.TRANSPARENT)
    }

    private fun applyThemeProgressColors() {
        rpbProgressSync.setCircleColor(ResourceUtils.getColor(R.color.general_tab_selected_color))
        rpbProgressSync.setBackColor(ResourceUtils.getColor(R.color.general_tab_selected_color))
    }

    override fun closePage() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_sync_detail)
        initViews()
        presenter.handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewStarted()
    }

    override fun onStop() {
        super.onStop()
        presenter.onViewStopped()
    }

    override fun registerNotifier() {
    }

    /**
     * The dialog is built with setCancelable2(false). Confirm dismisses it and closes the page,
     * while cancel only dismisses it and leaves the sync screen open.
     */
    override fun showBackConfirmDialog() {
        val builder = SMAlertDialog.Builder(this).apply {
            setMessage(ResourceUtils.getString(R.string.youtube_sync_progress_back_tip)).setCancelable2(false)
            setPositiveButtonText(ResourceUtils.getString(R.string.txt_confirm), DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                closePage()
            })
            setNegativeButtonText(ResourceUtils.getString(R.string.Cancel), DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        }
        builder.create().show()
    }

    override fun showTip(tip: String) {
        tvSyncDesc.text = tip
    }

    /**
     * super is not called, so back never finishes the activity by itself; the presenter decides
     * whether to confirm or close.
     */
    override fun onBackPressed() {
        presenter.onBackRequested()
    }
}
