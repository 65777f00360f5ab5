/*
 * Shows image media in a list built through AlbumSpec and acts on the item that is first fully
 * visible when the user confirms. Confirming checks the medium with MediumFilter and shows a toast
 * if it is rejected. Otherwise it logs a "preview" analytics event carrying the question id and
 * passes the medium to the activity-scoped PublishQandaViewModel. Back pops the fragment stack by
 * the name "QandaPreviewFragment", so the fragment has to be added under that back-stack name.
 */
package com.lorrenia.quasato.feature.publish.qanda

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.feature.publish.MediumFilter
import com.lorrenia.quasato.feature.publish.PublishConfig
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.qanda.viewmodel.PublishQandaViewModel
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.album.ui.AlbumSpec
import com.lorrenia.quasato.shared.album.ui.ImplMediumFragment
import format.SizeFormatter
import databinding.FragmentQandaPreviewBinding
import analytics.AnalyticsTracker
import com.lorrenia.quasato.feature.publish.qanda.component.QandaPreviewComponent

class QandaPreviewFragment : ImplMediumFragment<FragmentQandaPreviewBinding>() {
    /**
     * Being lazy, the spec is built once, on the first createAdapter call, and reused afterwards;
     * each medium is mapped to a QandaPreviewComponent.Model holding its id, uri and the bean
     * itself.
     */
    private val adapter by lazy {
        AlbumSpec
            .AlbumSpecBuilder()
            .setMediaTypes(1)
            .addMimeTypes(*PublishConfig.imageMimeTypes)
            .setPermitSwipeRefresh(false)
            .setMediumThemeResourceId(R.style.PublishAlbumTheme)
            .setMediumComponentBuilder { arrayOf(QandaPreviewComponent()) }
            .setMediumModelTransformer { QandaPreviewComponent.Model(it.id, it.uri, it) }
            .setOnMediumClickIntercept { _, _, _ -> true }
            .build()
    }

    /**
     * Scoped to the host activity, so this fragment shares the instance, and its qandaLive state,
     * with the activity and its other fragments.
     */
    private val viewModel: PublishQandaViewModel by activityViewModels()

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentQandaPreviewBinding =
        FragmentQandaPreviewBinding.inflate(inflater, container, false)

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        binding.backButton.setOnClickListener {
            // POP_BACK_STACK_INCLUSIVE also removes the entry with this name, not only the entries
            // above it.
            parentFragmentManager.popBackStack(
                "QandaPreviewFragment",
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
        binding.confirmButton.setOnClickListener {
            previewFirstVisibleItem()
        }
    }

    private fun previewFirstVisibleItem() {
        // A layout manager that is not a LinearLayoutManager makes confirm do nothing.
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // When no item is fully visible this is -1, so getOrNull gives null and the method
        // returns.
        val firstPosition = manager.findFirstCompletelyVisibleItemPosition()
        val medium = mediumList.getOrNull(firstPosition) ?: return
        // Size is checked before support, so a file that fails both checks gets the size message.
        if (MediumFilter.isTooLarge(medium)) {
            // Size limit shown to the user: 20 MB
            showShort(
                ResourceUtils.getString(
                    R.string.publish_medium_too_large,
                    SizeFormatter.formatSize(2.097152E7)
                )
            )
        } else if (MediumFilter.isUnsupported(medium)) {
            showShortRes(R.string.publish_medium_not_supported)
        } else {
            AnalyticsTracker.getInstance().trackEvent(
                getPageName(),
                "preview",
                pageSource,
                buildTrackParams()
            )
            viewModel.publishMedium(medium)
        }
    }

    /**
     * Extra pairs go after question_id, so an extra pair keyed "question_id" replaces it; the id
     * is null while qandaLive holds no value.
     */
    private fun buildTrackParams(vararg extraParams: Pair<String, Any?>): Map<String, Any?> {
        return mapOf(
            "question_id" to (viewModel.qandaLive.value?.id),
            *extraParams
        )
    }

    /**
     * Throws ClassCastException if the host activity is not a BaseActivity.
     */
    override fun getPageName(): String = (activity as BaseActivity<*>).getPageName()

    override fun createAdapter(): AlbumSpec = adapter

    companion object {
        fun newInstance(medium: MediumBean): QandaPreviewFragment =
            QandaPreviewFragment()
                .apply {
                    // bundleOf throws IllegalArgumentException if MediumBean is not a type a
                    // Bundle can store.
                    arguments = bundleOf(
                        mediumKey to medium
                    )
                }
    }
}
