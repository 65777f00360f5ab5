package transformation

import android.content.Context

/**
 * Glide-transformations' blur under the name these importers use, with the forms that also take a
 * context (the library's blur needs none): radius and down-sampling, 25 and 1 by default.
 */
class BlurTransformation @JvmOverloads constructor(radius: Int = 25, sampling: Int = 1) :
    jp.wasabeef.glide.transformations.BlurTransformation(radius, sampling) {

    @JvmOverloads
    constructor(context: Context?, radius: Int = 25, sampling: Int = 1) : this(radius, sampling)
}
