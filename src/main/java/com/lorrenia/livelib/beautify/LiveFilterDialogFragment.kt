package com.lorrenia.livelib.beautify

import androidx.fragment.app.DialogFragment
import com.lorrenia.livelib.bean.LiveFilterBean

/**
 * The live's filter dialog, the host of the filter panels (`LiveFilterPanelFragment`), which it tells of the panels' changes.
 * Its page has no file: only what the panels name is written.
 */
abstract class LiveFilterDialogFragment : DialogFragment() {

    interface FilterListener {
        fun onFilterChanged(filter: LiveFilterBean, filterType: Int)

        fun onSubFilterChanged(parent: LiveFilterBean, filterType: Int, filter: LiveFilterBean)

        fun onFilterReset(filter: LiveFilterBean, filterType: Int, filterId: Int)
    }

    interface AdjustCallback {
        fun onAdjustableChanged(adjustable: Boolean)
    }
}
