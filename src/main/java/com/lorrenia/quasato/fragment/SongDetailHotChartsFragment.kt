package com.lorrenia.quasato.fragment

import androidx.core.os.bundleOf

/** The song page's total (hot) chart tab: the daily tab's page on chart 1. */
class SongDetailHotChartsFragment : SongDetailDailyChartsFragment(1, "song_detail_hot_chart") {

    companion object {
        @JvmStatic
        fun newInstance(sourceType: Int): SongDetailHotChartsFragment = SongDetailHotChartsFragment().apply {
            arguments = bundleOf("source_type" to sourceType)
        }
    }
}
