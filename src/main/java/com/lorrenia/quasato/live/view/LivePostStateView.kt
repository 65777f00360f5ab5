package com.lorrenia.quasato.live.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The post state strip at the top of the home's live tab (HomeLiveFragment's `vPost`). Written from the tab's one
 * call: it is given the owner whose view models it would read; no file says more of it, so it shows nothing of its own.
 */
class LivePostStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** The owner given by the page. */
    var viewModelStoreOwner: ViewModelStoreOwner? = null
        private set

    fun setViewModelStoreOwner(owner: ViewModelStoreOwner) {
        viewModelStoreOwner = owner
    }
}
