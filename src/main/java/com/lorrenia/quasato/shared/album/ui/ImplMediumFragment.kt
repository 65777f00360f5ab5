package com.lorrenia.quasato.shared.album.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.album.ui.base.BaseMediumFragment
import databinding.AlbumMediumGridBinding

/**
 * The album's media grid of one scene: the page that adds it (its parent page, else its activity) is an
 * [AlbumSpecProvider] and gives the scene's spec, unless a subclass gives its own ([createAdapter]). A medium given
 * under [mediumKey] is the one the grid scrolls to.
 */
open class ImplMediumFragment<T : ViewBinding> : BaseMediumFragment<T>() {

    override val fragmentConfig: AlbumSpec by lazy { createAdapter() }

    /** The media list. */
    val recyclerView: RecyclerView get() = rccSublist

    /** The media the list holds, in its order. */
    val mediumList: List<MediumBean> get() = items

    /** Where the page was opened from, for its events. */
    val pageSource: String get() = getSourceTrack()

    open fun createAdapter(): AlbumSpec {
        val provider = (parentFragment ?: activity) as AlbumSpecProvider
        return provider.createForScene(requireArguments().getString(KEY_SCENE).orEmpty())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        setReferenceBean(arguments?.getParcelable(mediumKey))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): T =
        AlbumMediumGridBinding.inflate(inflater, container, false) as T

    companion object {
        private const val KEY_SCENE = "scene"

        /** The argument that names the medium to scroll to. */
        const val mediumKey = "medium"

        fun newInstance(scene: String): ImplMediumFragment<AlbumMediumGridBinding> =
            ImplMediumFragment<AlbumMediumGridBinding>().apply { arguments = bundleOf(KEY_SCENE to scene) }
    }
}
