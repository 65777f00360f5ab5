package shape

import android.graphics.drawable.GradientDrawable

/** A gradient bubble background (colours, orientation, corner radius, padding): Android's GradientDrawable. */
open class GradientBgDrawable : GradientDrawable()
