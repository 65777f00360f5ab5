package textstyle

import android.graphics.Typeface

/** How a text's links (its hashtags) are drawn: their colour, colour while pressed, and typeface. */
class LinkStyle(val color: Int, val pressedColor: Int, val typeface: Typeface?)
