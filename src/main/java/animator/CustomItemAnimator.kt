package animator

import androidx.recyclerview.widget.DefaultItemAnimator

/** The lists' item animator: adds, removes and moves animate; a changed item is redrawn in place, without a cross-fade. */
open class CustomItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
