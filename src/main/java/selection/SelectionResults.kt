package selection

import android.net.Uri
import android.os.Bundle

/** The picked pictures a picker hands back in its result's extras: their paths and their content URIs. */
object SelectionResults {
    const val EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path"
    const val EXTRA_RESULT_SELECTION = "extra_result_selection"

    @JvmStatic
    fun obtainPathResult(extras: Bundle?): List<String> = extras?.getStringArrayList(EXTRA_RESULT_SELECTION_PATH).orEmpty()

    @JvmStatic
    @Suppress("DEPRECATION")
    fun obtainUriResult(extras: Bundle?): List<Uri> = extras?.getParcelableArrayList<Uri>(EXTRA_RESULT_SELECTION).orEmpty()
}
