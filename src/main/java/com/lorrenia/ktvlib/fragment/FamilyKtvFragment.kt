/*
 * Configures PartySingleRowFragment for the family visits list. It supplies FamilyKtvPresenter, an
 * empty empty-state message, and the family source type and name strings. newInstance puts the
 * share type and the optional target name into the arguments under the same keys HistoryFragment
 * uses.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import contract.SingleRowPresenter
import com.lorrenia.ktvlib.presenter.FamilyKtvPresenter

class FamilyKtvFragment : PartySingleRowFragment() {

    override fun createPresenter(): SingleRowPresenter {
        return FamilyKtvPresenter()
    }

    override fun getEmptyMessage(): String {
        return ""
    }

    override fun getSourceType(): String {
        return "familyroomvisitpage_family"
    }

    override fun getSourceName(): String {
        return "native_frequent-visits-family"
    }

    companion object Factory {
        /**
         * shareType defaults to 1 and the target name to null, so the fragment can be created with
         * no arguments.
         */
        fun newInstance(shareType: Int = 1, shareTargetName: String? = null): FamilyKtvFragment {
            val fragment = FamilyKtvFragment()
            val bundle = Bundle()
            bundle.putInt("share_type", shareType)
            bundle.putString("key_share_target_name", shareTargetName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
