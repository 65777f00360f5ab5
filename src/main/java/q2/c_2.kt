package q2

import android.os.Bundle
import androidx.core.os.bundleOf

/** androidx.core's bundleOf under the short name its importers call (c_2.b(pairs)). */
object c_2 {
    @JvmStatic
    fun b(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
}
