package com.lorrenia.quasato.shared.album.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding
import com.lorrenia.quasato.shared.album.ui.base.BaseMediumFragment
import databinding.AlbumMediumGridBinding

/**
 * The album's media grid of one scene: the page that adds it (its parent page, else its activity) is an
 * [AlbumSpecProvider] and gives the scene's spec.
 */
open class ImplMediumFragment<T : ViewBinding> : BaseMediumFragment<T>() {

    override val fragmentConfig: AlbumSpec by lazy {
        val provider = (parentFragment ?: activity) as AlbumSpecProvider
        provider.createForScene(requireArguments().getString(KEY_SCENE).orEmpty())
    }

    @Suppress("UNCHECKED_CAST")
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T =
        AlbumMediumGridBinding.inflate(inflater, container, false) as T

    companion object {
        private const val KEY_SCENE = "scene"

        fun newInstance(scene: String): ImplMediumFragment<AlbumMediumGridBinding> =
            ImplMediumFragment<AlbumMediumGridBinding>().apply { arguments = bundleOf(KEY_SCENE to scene) }
    }
}
