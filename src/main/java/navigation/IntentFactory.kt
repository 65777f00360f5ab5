package navigation

import android.content.Context
import android.content.Intent

/** The pages GiftDicountDialog opens. */
object IntentFactory {

    @JvmStatic
    val reportHelper = ReportHelper()

    /** Opens the report page for what went wrong at [source]. */
    class ReportHelper {
        fun report(context: Context?, source: String) {
            context ?: return
            context.startActivity(
                Intent().setClassName(context, "com.lorrenia.quasato.reported.NewReportActivity")
                    .putExtra("source", source)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
