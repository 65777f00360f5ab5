/*
 * Configures PartySingleRowFragment for the visit history list. It supplies HistoryPresenter, an
 * empty empty-state message, and the history source type and name strings. newInstance stores the
 * share type and target name under the same argument keys FamilyKtvFragment uses, but here both
 * values must be given.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import contract.SingleRowPresenter
import com.lorrenia.ktvlib.presenter.HistoryPresenter

class HistoryFragment : PartySingleRowFragment() {

    /**
     * Only delegates to the base implementation, so history uses the inherited adapter setup
     * unchanged.
     */
    override fun initAdapter() {
        super.initAdapter()
    }

    override fun createPresenter(): SingleRowPresenter {
        return HistoryPresenter()
    }

    override fun getEmptyMessage(): String {
        return ""
    }

    override fun getSourceType(): String {
        return "familyroomvisitpage_history"
    }

    override fun getSourceName(): String {
        return "native_frequent-visits-history"
    }

    companion object Factory {
        /**
         * Unlike FamilyKtvFragment, there is no default share type; a null target name is still
         * accepted.
         */
        fun newInstance(shareType: Int, shareTargetName: String?): HistoryFragment {
            val fragment = HistoryFragment()
            val bundle = Bundle()
            bundle.putInt("share_type", shareType)
            bundle.putString("key_share_target_name", shareTargetName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
