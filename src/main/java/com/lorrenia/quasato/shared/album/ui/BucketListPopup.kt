/*
 * BucketListPopup shows album buckets in a BucketPopupWindow, supplying that base class with its
 * binding and two view models. It is built from a fragment, and both view models are resolved
 * lazily on first use. AlbumSelectViewModel is scoped to the activity, so it is shared with other
 * users of that activity's ViewModelProvider. AlbumSource is scoped to the fragment.
 */
package com.lorrenia.quasato.shared.album.ui

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.album.AlbumSelectViewModel
import com.lorrenia.quasato.shared.album.AlbumSource
import com.lorrenia.quasato.shared.album.R
import com.lorrenia.quasato.shared.album.ui.base.BucketPopupWindow
import databinding.BucketListBinding
import androidx.core.math.MathUtils

class BucketListPopup : BucketPopupWindow<BucketListBinding> {
    private lateinit var activity: AppCompatActivity
    private var fragment: Fragment? = null

    private val bucketViewModel by lazy {
        ViewModelProvider(activity).get(AlbumSelectViewModel::class.java)
    }

    private val albumViewModel: AlbumSource by lazy {
        // The fragment is set by the only public constructor, so the activity fallback is used
        // only when no fragment was assigned.
        val lifecycle = fragment ?: activity
        ViewModelProvider(lifecycle, lifecycle.defaultViewModelProviderFactory).get(AlbumSource::class.java)
    }

    /**
     * The fields are assigned only after the private constructor and super have finished. Because
     * activity is lateinit, the lazy view models must not be read before this body runs.
     */
    constructor(fragment: Fragment, albumSpec: AlbumSpec) : this(fragment.requireContext(), albumSpec) {
        this.fragment = fragment
        activity = fragment.requireActivity() as AppCompatActivity
    }

    private constructor(context: Context, albumSpec: AlbumSpec) : super(context, albumSpec, null, R.attr.bucketListPopupStyle, R.style.BucketListPopupStyle)

    override val albumSource: AlbumSource
        get() = albumViewModel

    override val selectViewModel: AlbumSelectViewModel
        get() = bucketViewModel

    /**
     * The height is recomputed on every reload: 80dp times the row count, kept within 2 to 5.
     * A null cursor counts as zero rows.
     */
    override fun reloadCursor(cursor: Cursor?) {
        super.reloadCursor(cursor)
        val count = cursor?.count ?: 0
        val fix = MathUtils.clamp(count, 2, 5)
        // For example, 7 rows clamp to 5 and give 400dp converted to pixels, while 0 or 1 rows
        // give 160dp.
        height = ResourceUtils.dpToPx(80) * fix
    }

    override fun createBinding(inflater: LayoutInflater): BucketListBinding {
        return BucketListBinding.inflate(inflater)
    }
}
