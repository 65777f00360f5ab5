package locator

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands out the one shared instance of a class (a room's view models and controllers), making it
 * on first use; a fragment's own view model comes from that fragment.
 */
object ServiceLocator {
    private val store = ViewModelStore()
    private val provider by lazy { ViewModelProvider(store, ViewModelProvider.NewInstanceFactory()) }
    private val instances = ConcurrentHashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : Any> get(type: Class<T>): T =
        if (ViewModel::class.java.isAssignableFrom(type)) provider.get(type as Class<ViewModel>) as T
        else instances.getOrPut(type) { type.getDeclaredConstructor().newInstance() } as T

    @JvmStatic
    fun <T : ViewModel> getSharedViewModel(type: Class<T>): T = provider.get(type)

    @JvmStatic
    @JvmOverloads
    fun <T : ViewModel> getViewModel(type: Class<T>, owner: Fragment? = null): T =
        if (owner != null) ViewModelProvider(owner).get(type) else provider.get(type)

    /** The view model of [owner] (made on first use). */
    @JvmStatic
    fun <T : ViewModel> getOrCreate(type: Class<T>, owner: Fragment): T = getViewModel(type, owner)
}
