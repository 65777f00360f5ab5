/*
 * Rank list whose only difference from MultiVoiceLeoRankFragment is rank type 1.
 */
package com.lorrenia.ktvlib.fragment

class MultiVoiceLeoWinStreakFragment : MultiVoiceLeoRankFragment() {

    companion object {
        fun newInstance() = MultiVoiceLeoWinStreakFragment()
    }

    override fun getRankType(): Int {
        return 1
    }
}
