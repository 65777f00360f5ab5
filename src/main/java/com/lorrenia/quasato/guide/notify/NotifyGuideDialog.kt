/*
 * Shows a dialog that asks the user to turn on push notifications, with title and description read
 * from a parcelable guide stored in the arguments under "data". The companion show builds the
 * dialog, keeps the caller's listener and displays it, and onViewReady then wires both buttons,
 * tracks and reports the show, and records the show time. The enable button dismisses and opens
 * notification settings, while the reject button submits feedback and then dismisses. Any
 * PushPermissionEvent on the event bus also dismisses the dialog, and teardown tells PopupManager
 * and the caller's listener.
 */
package com.lorrenia.quasato.guide.notify

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import bi0.PushPermissionEvent
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.DialogLauncher
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showImmediately
import com.lorrenia.quasato.mainpopup.SongCategoriesPresenterImpl
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.user.model.PopupDetailNotifyGuide
import l41.NotifyGuideBinding
import q71.a_2
import ra0.EventBus
import u31.PopupManager
import ca0.AppConfig

/**
 * @BelongPackage com.lorrenia.quasato.guide.notify
 * @Description    开启推送引导弹窗
 */
class NotifyGuideDialog : MVVMBaseDialogFragment<NotifyGuideBinding>() {
    /**
     * Read once on first access and then cached; if the guide is missing, the title and
     * description are set to null.
     */
    private val guideLazy by lazy { readGuideArgument() }
    private val viewModelLazy = viewModels<SongCategoriesPresenterImpl>()
    /**
     * Only show sets this, and it is not kept in the arguments, so a dialog the framework
     * recreates has no listener.
     */
    private var dismissListener: (() -> Unit)? = null

    private fun readGuideArgument(): PopupDetailNotifyGuide? {
        return arguments?.getParcelable("data")
    }

    private fun getGuide(): PopupDetailNotifyGuide? {
        return guideLazy
    }

    private val viewModel: SongCategoriesPresenterImpl by viewModelLazy

    /**
     * 监听通知权限改变事件
     */
    private fun observeDismissEvent() {
        // The subscription is handed to addDisposable rather than kept in a field here.
        addDisposable(EventBus.getInstance().toObservable(PushPermissionEvent::class.java)
            .observeOn(a_2.a()).subscribe {
                // Allowing state loss keeps the dismissal from throwing if the event arrives after
                // the fragment state has been saved.
                dismissAllowingStateLoss()
            })
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        observeDismissEvent()
        binding.tvEnable.setOnDebouncedClick {
            // Dismissing first means the popup is already gone when the user comes back from the
            // settings screen.
            dismissAllowingStateLoss()
            DialogLauncher.openNotificationSettings(context)
            AnalyticsTracker2.track("common_partyhomepage_notificationpopupenable_click")
        }
        binding.tvReject.setOnDebouncedClick {
            // Feedback is sent under the same "enable_notify" key that reportShow uses below.
            viewModel.submitFeedback("enable_notify", NotifyFeedbackBean(true))
            dismissAllowingStateLoss()
            AnalyticsTracker2.track("common_partyhomepage_notificationpopupreject_click")
        }
        binding.tvTitle.text = getGuide()?.title
        binding.tvDesc.text = getGuide()?.desc
        AnalyticsTracker2.track("common_partyhomepage_notificationpopup_show")
        // Stores the time in epoch milliseconds when the views are set up, not when the user acts.
        AppConfig.setNotifyGuideShowTime(System.currentTimeMillis())
        viewModel.reportShow("enable_notify")
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): NotifyGuideBinding {
        return NotifyGuideBinding.inflate(inflater, container, false)
    }

    override fun onDestroyView() {
        // Runs on every view teardown, whichever button or event caused the dismissal.
        PopupManager.onPopupClosed()
        dismissListener?.invoke()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        this.dismissListener?.invoke()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            )
            setBackgroundDrawableResource(android.R.color.transparent)
            val params = attributes
            // The window behind the dialog is dimmed by 0.3, where 0 means no dim and 1 means
            // fully dark.
            params?.dimAmount = .3f
            attributes = params
            // Width is the screen width minus 96dp; for example, a 1080px screen at 3x density
            // gives 1080 - 288 = 792px.
            setLayout(ScreenUtils.getScreenWidth() - ResourceUtils.dp2px(96), ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            bean: PopupDetailNotifyGuide?,
            dismissListener: (() -> Unit)?
        ): NotifyGuideDialog? {
            // A null bean shows nothing and returns null, so callers must handle a null result.
            if (bean == null)
                return null
            return NotifyGuideDialog()
                .apply {
                    arguments = bundleOf(
                        "data" to bean
                    )
                    this.dismissListener = dismissListener
                    showImmediately(fragmentManager, "NotifyGuideDialog")
                }
        }
    }
}
