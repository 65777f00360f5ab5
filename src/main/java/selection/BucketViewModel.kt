package selection

import android.content.Context
import android.widget.Toast

/** Why an album item can't be picked (the album grid's check): its message is shown as a toast. */
class BucketViewModel(val message: String) {
    companion object {
        @JvmStatic
        fun handleCause(context: Context, cause: BucketViewModel?) {
            cause ?: return
            Toast.makeText(context, cause.message, Toast.LENGTH_SHORT).show()
        }
    }
}
