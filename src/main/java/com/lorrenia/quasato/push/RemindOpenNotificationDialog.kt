/*
 * Shows a full-screen activity styled as a dialog that asks the user to turn on notifications. The
 * text, image and button labels come from a parcelable bean passed in the launch intent, together
 * with a scene name used for analytics. Any view whose content is empty is hidden. Every exit goes
 * through finish, which tells the popup manager the popup is closed and plays the fade.
 */
package com.lorrenia.quasato.push

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.RemindOpenNotificationDialogContentBean
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import databinding.DialogRemindOpenNotificationBinding
import image.ImageLoader
import permission.NotificationPermissionHelper
import popup.PopupManager as DisposableHub

class RemindOpenNotificationDialog : BaseActivity<DialogRemindOpenNotificationBinding>(), View.OnClickListener {
    companion object Launcher {
        fun launch(context: Context, scene: String, bean: RemindOpenNotificationDialogContentBean) {
            val intent = Intent(context, RemindOpenNotificationDialog::class.java)
            intent.putExtra("content_scene", scene)
            intent.putExtra("content_config", bean)
            // Starting an activity from a non-activity context needs a new task; the fade
            // transition is applied only when an activity started it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    }

    /**
     * Both extras are read lazily from the launch intent, so they are null if the activity was not
     * started through launch.
     */
    private val sceneName by lazy {
        intent?.getStringExtra("content_scene")
    }

    private val contentBean by lazy {
        intent?.getParcelableExtra<RemindOpenNotificationDialogContentBean>("content_config")
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val bean = contentBean
        // Without a bean there is nothing to show, so the activity closes at once.
        if (bean != null) {
            binding.tvNotificationTitle.text = bean.notifyTitle
            binding.tvNotificationContent.text = bean.notifyText
            binding.tvTitle.text = bean.title
            binding.tvText.text = bean.subTitle
            binding.tvNegative.text = bean.negativeButtonText
            binding.tvPositive.text = bean.positiveButtonText
            ImageLoader.with(this)
                .load(bean.mediaUrl)
                .into(binding.tvNotificationCover)

            binding.tvNotificationTitle.visibility = if (bean.notifyTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.tvNotificationContent.visibility = if (bean.notifyText.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.tvNotificationCover.visibility = if (bean.mediaUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.tvTitle.visibility = if (bean.title.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.tvText.visibility = if (bean.subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.tvPositive.visibility = if (bean.positiveButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.tvNegative.visibility = if (bean.negativeButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The spacer beside the positive button is shown or hidden together with the negative
            // button, so a lone positive button has no gap.
            binding.spacePositiveRight.visibility = if (bean.negativeButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE

            binding.viewBackground.setOnClickListener(this)
            binding.tvNegative.setOnClickListener(this)
            binding.tvPositive.setOnClickListener(this)
            // Marks the popup manager busy; finish reports the popup closed.
            DisposableHub.updateIdleState(false)
            AnalyticsTracker.getInstance().logShow(getCurrentPageName(), null, page, buildTrackParams())
        } else {
            finish()
        }
    }

    private fun buildTrackParams() = mapOf(
        "scene" to sceneName,
        "type" to contentBean?.type
    )

    override fun getCurrentPageName(): String {
        return "notification_pop"
    }

    override fun createBinding() = DialogRemindOpenNotificationBinding.inflate(layoutInflater)

    // 不使用基类的默认处理
    override fun applyWindowStyle() {}

    /**
     * Overridden so that the background tap, both buttons and any other close all notify the popup
     * manager and use the fade exit.
     */
    override fun finish() {
        DisposableHub.onPopupClosed()
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.viewBackground -> {
                AnalyticsTracker.getInstance().logClick(getCurrentPageName(), "close_background", page, buildTrackParams())
                finish()
            }
            binding.tvNegative -> {
                AnalyticsTracker.getInstance().logClick(getCurrentPageName(), "button_no_thanks", page, buildTrackParams())
                finish()
            }
            // The click is logged as "button_notify_me" when the negative button is visible and as
            // "button_open_notification" when it is hidden.
            binding.tvPositive -> {
                AnalyticsTracker.getInstance().logClick(
                    getCurrentPageName(),
                    if (binding.tvNegative.isVisible) "button_notify_me" else "button_open_notification",
                    page,
                    buildTrackParams()
                )
                NotificationPermissionHelper.openSettings(this)
                finish()
            }
        }
    }
}
