// Stands in for androidx.fragment's FragmentViewModelLazy helper as the code names it (h0_2.a):
// the owner that a `viewModels(ownerProducer = ...)` lazy yields. The served androidx.fragment
// holds no class under this name.
package androidx.fragment.app

import androidx.lifecycle.ViewModelStoreOwner

object h0_2 {
    @JvmStatic
    fun a(owner: Lazy<ViewModelStoreOwner>): ViewModelStoreOwner = owner.value
}
