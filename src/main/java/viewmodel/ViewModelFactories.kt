package viewmodel

import androidx.lifecycle.ViewModelProvider

/** The factory the rank pages make their view models with: each by its no-argument constructor. */
object ViewModelFactories {
    @JvmStatic
    fun create(): ViewModelProvider.Factory = ViewModelProvider.NewInstanceFactory()

    @JvmStatic
    fun getInstance(): ViewModelProvider.Factory = create()
}
