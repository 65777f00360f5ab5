package graphics

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

/** Tints an icon one colour, keeping its shape (the icon's pixels take [color], with their alpha). */
class TintColorFilter(color: Int) : PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
