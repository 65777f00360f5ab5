package tagconfig

import android.graphics.drawable.Drawable

/** One drawable tag shown after a text: the drawable and the size of its view (layout params values). */
class TagConfig(val drawable: Drawable, val width: Int, val height: Int)
