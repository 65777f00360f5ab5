/*
 * Maps reward types 1 to 3 to drawable ids; any other value yields -1.
 */
package live.adapter

import com.lorrenia.livelib.R

fun Int.iconForType(): Int {
    return when (this) {
        1 -> R.drawable.p0
        2 -> R.drawable.o0
        3 -> R.drawable.q0
        else -> -1
    }
}
