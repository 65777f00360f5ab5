package checkindialog

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.live.dailycheck.TormeFenManager
import app.tormefen.DailyCheckViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.melodi.android.melodi.R
import viewmodel.ViewModelFactories

/**
 * The live hall's daily check-in dialog, opened from [source]: it says whether the user has checked in today (the
 * check-in state kept by [TormeFenManager], loaded again from the server as it shows) and checks in by its button.
 */
class MomentsHeaderCountViewHolder(private val activity: FragmentActivity, source: String) {
    private val viewModel = ViewModelProvider(activity.viewModelStore, ViewModelFactories.getInstance())[DailyCheckViewModel::class.java]
    private var dialog: SMAlertDialog? = null

    init {
        // A check-in the server took closes the dialog.
        viewModel.checkInState.observe(activity) { state -> if (state.first == DailyCheckViewModel.STATE_SUC) dialog?.dismiss() }
    }

    fun show() {
        if (dialog?.isShowing == true) return
        val builder = SMAlertDialog.Builder(activity)
            .setMessage(message())
            .setPositiveButton(ResourceUtils.getString(R.string.check_in))
            .setPositiveListener { _, _ -> if (!TormeFenManager.getInstance().isCheckedInToday()) viewModel.checkIn() }
        dialog = builder.show()
        refresh()
    }

    /** Loads the check-in state again. */
    fun refresh() {
        viewModel.loadConfig()
    }

    private fun message(): String =
        ResourceUtils.getString(if (TormeFenManager.getInstance().isCheckedInToday()) R.string.check_in_done else R.string.check_in)
}
