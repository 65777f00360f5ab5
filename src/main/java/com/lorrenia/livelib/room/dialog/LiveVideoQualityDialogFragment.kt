/*
 * Shows a bottom-sheet dialog that lists the video qualities passed in through the fragment
 * arguments and reports the one the user taps. newInstance packs the list and the current value
 * into arguments, onCreate reads them back, and onViewCreated sets up a RecyclerView whose item
 * callback forwards the picked quality to listener and then dismisses. populateQualities turns
 * each quality value into a VideoQualityItem labelled from a string array and marks the current
 * one as selected.
 */
package com.lorrenia.livelib.room.dialog

import android.app.Dialog
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import live.adapter.VideoQualityDelegate

class LiveVideoQualityDialogFragment : BaseDialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(qualities: IntArray?, curQuality: Int): LiveVideoQualityDialogFragment {
            // A null qualities array is stored as it is; populateQualities later replaces it with
            // a single default entry.
            val args = Bundle().apply {
                putIntArray("quality_list", qualities)
                putInt("cur_quality", curQuality)
            }
            return LiveVideoQualityDialogFragment().apply { arguments = args }
        }
    }

    fun interface QualitySelectListener {
        fun onQualitySelected(quality: Int)
    }

    /**
     * Set by the caller after creation and not stored in arguments, so a fragment recreated by the
     * system starts without a listener; cleared in onDestroy.
     */
    var listener: QualitySelectListener? = null

    private val adapter: LegoAdapter by lazy { LegoAdapter() }
    private var qualityList: IntArray? = null
    /**
     * 4 acts as a marker here: populateQualities treats it like a missing list and falls back to
     * quality 0.
     */
    private var curQuality: Int = 4
    private lateinit var recyclerView: RecyclerView

    private fun populateQualities() {
        // Fall back to a single default quality
        if (curQuality == 4 || qualityList == null) {
            curQuality = 0
            qualityList = intArrayOf(0)
        }
        val qualityNames = ResourceUtils.getStringArray(R.array.live_video_quality_texts)
        // Each quality value is used directly as an index into qualityNames, so every value must
        // lie within that string array; for example list [0, 2] with current 2 yields two items,
        // the second one selected.
        val items = (qualityList ?: intArrayOf()).map {
            VideoQualityDelegate.VideoQualityItem(it, qualityNames[it], it == curQuality)
        }
        adapter.u(items)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The theme passed here is the one set by setStyle in onCreate, which runs before
        // onCreateDialog; context!! throws if the fragment is not attached.
        val dialog = com.google.android.material.bottomsheet.BottomSheetDialog(context!!, theme)
        if (!ScreenUtils2.shouldKeepStatusBar(context)) {
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) //添加全屏
        }
        dialog.setCanceledOnTouchOutside(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }

        // The attributes are changed and then assigned back so the window picks up the bottom
        // slide animation.
        val attributes = dialog.window?.attributes
        attributes?.windowAnimations = com.lorrenia.livelib.R.style.dialog_bottom_animation
        attributes?.let { dialog.window?.attributes = it }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog_bottom_theme)
        qualityList = arguments?.getIntArray("quality_list")
        // getInt returns 0 for a missing key, and the elvis covers absent arguments, so curQuality
        // becomes 0 in both cases rather than the field default 4.
        curQuality = arguments?.getInt("cur_quality") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_live_video_quality, container)
    }

    override fun onDestroy() {
        listener = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.rv_video_quality)

        adapter.B(VideoQualityDelegate(QualitySelectListener { quality ->
            listener?.onQualitySelected(quality)
            // Dismissal allows state loss so that a tap arriving after the host has saved its
            // state does not throw.
            dismissAllowingStateLoss()
        }))
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(10f)))
        recyclerView.adapter = adapter
        // Called last, once the layout manager, spacing and adapter are attached to the list.
        populateQualities()
    }

    inner class SpaceItemDecoration(
        private val space: Int,
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Only the top offset is set, so every row, including the first, gets 10dp of space
            // above it and none below.
            outRect.top = space
        }
    }
}
