package uiutils

import android.content.Context
import android.util.TypedValue

/** dp to pixels by this context's display metrics. */
fun Context.dpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
