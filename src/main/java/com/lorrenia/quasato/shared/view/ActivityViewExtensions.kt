package com.lorrenia.quasato.shared.view

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** An icon set in a line of text, centred on the text's height (the stagger cards' duet label, the relation box's icons). */
class ActivityViewExtensions(drawable: Drawable) : ImageSpan(drawable, ALIGN_CENTER)
