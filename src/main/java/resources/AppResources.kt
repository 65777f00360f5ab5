package resources

import android.content.Context
import android.content.res.Resources

/** The resources of the app's current configuration, taken again when the configuration changes. */
object AppResources {
    @JvmStatic
    var current: Resources? = null
        private set

    @JvmStatic
    fun refresh(context: Context) {
        current = context.resources
    }
}
