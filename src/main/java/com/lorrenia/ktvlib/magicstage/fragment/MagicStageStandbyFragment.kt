/*
 * Shows the standby screen: it inflates StandbyBinding and returns its root, keeps no reference to
 * the binding, and adds no other behavior to PartyBaseFragment.
 */
package com.lorrenia.ktvlib.magicstage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import databinding.StandbyBinding

class MagicStageStandbyFragment : PartyBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return StandbyBinding.inflate(inflater, container, false)
            .root
    }

}
