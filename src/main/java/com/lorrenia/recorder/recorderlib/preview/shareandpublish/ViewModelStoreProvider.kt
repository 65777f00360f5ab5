/*
 * Returns the view model store of the lazily held owner, so the owner is created at the first
 * call.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    val owner: Lazy<ViewModelStoreOwner>
) : kotlin.jvm.functions.Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore =
        owner.value.viewModelStore
}
