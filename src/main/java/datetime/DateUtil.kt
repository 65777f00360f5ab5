/*
 * Each call builds a new SimpleDateFormat in the device's default locale.
 */
package datetime

import java.text.SimpleDateFormat
import java.util.Locale

/** Date formats by pattern. */
object DateUtil {
    @JvmStatic
    fun getFormat(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
}
