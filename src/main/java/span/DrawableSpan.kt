package span

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image in text, aligned by [verticalAlignment] (ImageSpan's ALIGN_BOTTOM, ALIGN_BASELINE or
 * ALIGN_CENTER: 2, the form the callers use).
 */
class DrawableSpan(drawable: Drawable, verticalAlignment: Int) : ImageSpan(drawable, verticalAlignment)
