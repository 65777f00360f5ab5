/*
 * AlbumSpec is a fixed set of options for an album picker, and instances come only from
 * AlbumSpecBuilder. The builder collects options inherited from MediaPickerSpec.Builder plus a few
 * album flags. build() fills in defaults for media types, selection visibility, adapters and model
 * transformers, and adds two medium filters after any the caller supplied. Most values go on to
 * MediaPickerSpec; the album flags stay here as properties.
 */
package com.lorrenia.quasato.shared.album.ui

import android.view.View
import com.lorrenia.quasato.shared.album.R
import com.lorrenia.quasato.shared.album.bean.BucketBean
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.album.ui.base.MediaPickerSpec
import com.lorrenia.quasato.shared.album.ui.component.AlbumItemAdapter
import com.lorrenia.quasato.shared.album.ui.component.BucketItemAdapter
import com.lorrenia.quasato.shared.album.ui.component.BucketItemDelegate
import com.lorrenia.quasato.shared.album.ui.component.MediumGridAdapter
import com.lorrenia.quasato.shared.album.ui.component.MediumItemAdapter
import com.lorrenia.quasato.shared.album.ui.component.MediumItemDelegate

/**
 * The val parameters are the album-only settings read by the album screens; every other parameter
 * is passed unchanged to MediaPickerSpec.
 */
class AlbumSpec private constructor(
    mediaFileType: IntArray,
    includedMIMEs: Array<String>,
    excludedMIMEs: Array<String>,
    mixSelectable: Boolean,
    maxTotalCount: Int,
    maxImageCount: Int,
    maxVideoCount: Int,
    val permitSwipeRefresh: Boolean,
    val showImageSelection: Boolean,
    val showVideoSelection: Boolean,
    val mediumThemeResourceId: Int,
    val previewEnabled: Boolean,
    bucketComponentBuilder: () -> Array<AlbumItemAdapter<*, *>>,
    bucketModelTransformer: (BucketBean) -> BucketItemAdapter.BucketItem,
    afterBucketTransformed: ((MediaPickerSpec, List<AlbumItemAdapter.Item2>) -> Unit)?,
    onBucketClickIntercept: ((view: View, data: Any?, pl: Array<Any?>) -> Boolean)?,
    bucketDataFiltersArray: Array<(MediaPickerSpec, BucketBean, View, Int, List<BucketBean>) -> Boolean>,
    preBucketSelectingHook: ((MediaPickerSpec, BucketBean, View, Int, List<BucketBean>) -> Boolean)?,
    postBucketSelectedHook: ((MediaPickerSpec, BucketBean, View, Int, List<BucketBean>) -> Unit)?,
    mediumComponentBuilder: () -> Array<AlbumItemAdapter<*, *>>,
    mediumModelTransformer: (MediumBean) -> MediumItemAdapter.MediumItem,
    afterMediumTransformed: ((MediaPickerSpec, List<AlbumItemAdapter.Item2>) -> Unit)?,
    onMediumClickIntercept: ((view: View, data: Any?, pl: Array<Any?>) -> Boolean)?,
    mediumDataFiltersArray: Array<(MediaPickerSpec, MediumBean, View, Int, List<MediumBean>) -> Boolean>,
    preMediumSelectingHook: ((MediaPickerSpec, MediumBean, View, Int, List<MediumBean>) -> Boolean)?,
    postMediumSelectedHook: ((MediaPickerSpec, MediumBean, View, Int, List<MediumBean>) -> Unit)?
) : MediaPickerSpec(mediaFileType,
    includedMIMEs,
    excludedMIMEs,
    mixSelectable,
    maxTotalCount,
    maxImageCount,
    maxVideoCount,
    bucketComponentBuilder,
    bucketModelTransformer,
    afterBucketTransformed,
    onBucketClickIntercept,
    bucketDataFiltersArray,
    preBucketSelectingHook,
    postBucketSelectedHook,
    mediumComponentBuilder,
    mediumModelTransformer,
    afterMediumTransformed,
    onMediumClickIntercept,
    mediumDataFiltersArray,
    preMediumSelectingHook,
    postMediumSelectedHook) {

    class AlbumSpecBuilder : MediaPickerSpec.Builder<AlbumSpecBuilder>() {

        /**
         * Stays 0 unless setMediumThemeResourceId is called; build() passes it through without
         * checking it.
         */
        private var mediumThemeResourceId: Int = 0

        /**
         * When null, build() derives image selection visibility from the count limits; a non-null
         * value is used as given.
         */
        private var imageSelectionOverride: Boolean? = null

        /**
         * Same rule as imageSelectionOverride, applied to videos with maxVideoCount.
         */
        private var videoSelectionOverride: Boolean? = null

        private var permitSwipeRefresh: Boolean = true

        private var previewEnabled: Boolean = true

        fun setPreviewEnabled(enabled: Boolean) = apply { previewEnabled = enabled }

        fun setMediumThemeResourceId(resId: Int) = apply { mediumThemeResourceId = resId }

        fun setPermitSwipeRefresh(permit: Boolean) = apply { permitSwipeRefresh = permit }

        fun build(): AlbumSpec {
            // A null or empty media type array falls back to the default pair, so the spec always
            // carries at least one type.
            val mediaFileType = mediaTypes.takeUnless { it == null || it.isEmpty() }
                ?: intArrayOf(1, 3)
            // These locals read the builder's values once, and the same values feed both the
            // visibility rules and the constructor call.
            val mixSelectable = mixSelectable
            val maxTotalCount = maxTotalCount
            val maxImageCount = maxImageCount
            val maxVideoCount = maxVideoCount
            // The selector shows when more than one item can be picked under the active limit. For
            // example, mixSelectable true with maxTotalCount 1 gives false, while mixSelectable
            // false with maxImageCount 9 gives true.
            val showImageSelection = imageSelectionOverride ?: ((mixSelectable && maxTotalCount > 1) || (!mixSelectable && maxImageCount > 1))
            val showVideoSelection = videoSelectionOverride ?: ((mixSelectable && maxTotalCount > 1) || (!mixSelectable && maxVideoCount > 1))
            // Without a custom builder, buckets are shown with a single BucketItemDelegate.
            val bucketComponentBuilder = bucketComponentBuilder ?: {
                arrayOf<AlbumItemAdapter<*, *>>(BucketItemDelegate())
            }
            val bucketModelTransformer = bucketModelTransformer ?: {
                // The default model keeps the source bean in rawBucket, so it can still be reached
                // from the displayed item.
                BucketItemDelegate.BucketModel(it.id, it.coverUri, it.title, it.count, rawBucket = it)
            }
            // Two adapters are registered by default, matching the two model types the default
            // medium transformer produces.
            val mediumComponentBuilder = mediumComponentBuilder ?: {
                arrayOf<AlbumItemAdapter<*, *>>(MediumGridAdapter(), MediumItemDelegate())
            }
            val mediumModelTransformer = mediumModelTransformer ?: {
                when {
                    // Images become grid items and videos become MediumModel items that also carry
                    // the duration; each keeps its bean in rawMedium.
                    it.isImage -> MediumGridAdapter.MediumGridItem(it.id, it.uri, rawMedium = it)
                    it.isVideo -> MediumItemDelegate.MediumModel(it.id, it.uri, it.duration, rawMedium = it)
                    else -> TODO()
                }
            }
            // Copying into a new ArrayList leaves the builder's own list untouched when the extra
            // filters are appended.
            val filters = ArrayList(mediumDataFilters)
            // Returns false for events from the view with id mediumSelectView and true for any
            // other view.
            filters.add { _, _, view, _, _ -> view.id != R.id.mediumSelectView }
            filters.add(peekDefaultMediumFilter())
            // Bucket filters are passed as the caller set them, while medium filters get the two
            // extra entries.
            return AlbumSpec(mediaFileType,
                includedMimes.toTypedArray(),
                excludedMimes.toTypedArray(),
                mixSelectable,
                maxTotalCount,
                maxImageCount,
                maxVideoCount,
                permitSwipeRefresh,
                showImageSelection,
                showVideoSelection,
                mediumThemeResourceId,
                previewEnabled,
                bucketComponentBuilder,
                bucketModelTransformer,
                afterBucketTransformed,
                onBucketClickIntercept,
                bucketDataFilters.toTypedArray(),
                preBucketSelectingHook,
                postBucketSelectedHook,
                mediumComponentBuilder,
                mediumModelTransformer,
                afterMediumTransformed,
                onMediumClickIntercept,
                filters.toTypedArray(),
                preMediumSelectingHook,
                postMediumSelectedHook)
        }
    }
}
