package guide

import android.app.AlertDialog
import android.content.Context
import com.lorrenia.quasato.shared.resource.R

/** Tells how to report a chat with a user: pick the messages in that chat and report them from there. */
object ReportGuideHelper {
    @JvmStatic
    fun show(context: Context) {
        AlertDialog.Builder(context)
            .setMessage(R.string.report_chat_guide)
            .setPositiveButton(R.string.txt_confirm, null)
            .show()
    }
}
