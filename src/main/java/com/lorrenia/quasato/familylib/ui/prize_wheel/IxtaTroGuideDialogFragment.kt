/*
 * Shows a full-screen guide dialog for the prize wheel and routes its go button: anonymous users
 * are sent to FamilyTaskActivity, and other users trigger the presenter's loadIxtaTro.
 * showWheelData is the IxtaTroView callback; it closes this guide and opens IxtaTroDialogFragment
 * with the given data. An impression event is tracked once on creation and a click event on each
 * go tap. Both events tag is_anonymous_user as 0 for anonymous users and 1 otherwise. Dismissal
 * notifies DisposableHub.
 */
package com.lorrenia.quasato.familylib.ui.prize_wheel

import analytics.AnalyticsTracker
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.familylib.FamilyTaskActivity
import com.lorrenia.quasato.familylib.R
import ei0.DisposableHub
import app.ixtatro.IxtaTroBasePresenter
import app.ixtatro.IxtaTroData
import app.ixtatro.IxtaTroPresenter
import app.ixtatro.IxtaTroView
import session.UserManager

class IxtaTroGuideDialogFragment : MVPDialogFragment<IxtaTroBasePresenter, IxtaTroView>(),
    IxtaTroView {

    private lateinit var flContainer: View
    private lateinit var llContent: View

    override fun showWheelData(data: IxtaTroData?) {
        // The guide is dismissed first, so it closes even when the activity is not an
        // AppCompatActivity and the early return then skips the wheel dialog.
        dismissAllowingStateLoss()
        val supportFragmentManager = (activity as? AppCompatActivity)?.supportFragmentManager ?: return
        IxtaTroDialogFragment().apply { this.setData(data) }.show(supportFragmentManager, IxtaTroDialogFragment::class.java.name)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        // Clearing translucent status, drawing bar backgrounds and using a transparent colour lets
        // the dialog content reach under the status bar; these window APIs need Lollipop or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = Color.TRANSPARENT
        }
        // Stretches the window over the whole screen, where a default dialog window would wrap its
        // content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, and onCreate runs before
        // onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, com.lorrenia.common.R.style.FullScreenDialog)

        AnalyticsTracker.getInstance()
            .trackOnce("daily_task", "intro_wheel_window", null, mapOf("is_anonymous_user" to if (UserManager.isAnonymousUser()) 0 else 1))
    }

    override fun createPresenter(): IxtaTroBasePresenter {
        return IxtaTroPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_prize_wheel_guide, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        DisposableHub.onDialogDismissed()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        flContainer = view.findViewById(R.id.fl_container)
        llContent = view.findViewById(R.id.ll_content)

        flContainer.setOnClickListener {
            //拦截点击事件回传，避免穿透
        }

        llContent.setOnClickListener {
            //拦截点击事件回传，避免穿透
        }

        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        dialog?.setOnDismissListener {
            DisposableHub.onDialogDismissed()
        }

        view.findViewById<View>(R.id.btn_go).setOnClickListener {
            AnalyticsTracker.getInstance()
                .trackEvent("daily_task", "window_to_wheel", null, mapOf("is_anonymous_user" to if (UserManager.isAnonymousUser()) 0 else 1))
            activity?.let {
                // Anonymous users skip the wheel data request: the guide closes and the task
                // activity opens with true.
                if (UserManager.isAnonymousUser()) {
                    dismissAllowingStateLoss()
                    FamilyTaskActivity.start(it, true)
                } else {
                    presenter.loadIxtaTro()
                }
            }
        }
    }
}
