package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrenia.ktvlib.R

/**
 * The room's family activity bar (the KTV and multi-seat pages add it): while the room holds a family party (its
 * extras' family activity), it says so; otherwise it shows nothing. No file of the first commit holds it.
 */
class KtvFamilyActivityFragment : PartyBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { setText(R.string.ktv_family_activity_party) }

    override fun onResume() {
        super.onResume()
        view?.visibility = if (roomManager.getFamilyActivity()?.isParty() == true) View.VISIBLE else View.GONE
    }
}
