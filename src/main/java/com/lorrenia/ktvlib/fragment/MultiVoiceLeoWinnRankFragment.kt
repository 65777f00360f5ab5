/*
 * Rank list whose only difference from MultiVoiceLeoRankFragment is rank type 0.
 */
package com.lorrenia.ktvlib.fragment

class MultiVoiceLeoWinnRankFragment : MultiVoiceLeoRankFragment() {

    companion object {
        fun newInstance() = MultiVoiceLeoWinnRankFragment()
    }

    override fun getRankType(): Int {
        return 0
    }
}
