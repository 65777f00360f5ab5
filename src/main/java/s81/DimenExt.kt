package s81

import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** This many dp in pixels, keeping the fraction (for drawing paths). */
fun Float.dpToPx(): Float = ResourceUtils.dpToPxFloat(this)
