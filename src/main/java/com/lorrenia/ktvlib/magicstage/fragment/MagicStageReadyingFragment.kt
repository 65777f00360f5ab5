/*
 * Inflates the MagicStageReadyingBinding layout and returns its root as the fragment's view, with
 * no further setup, listeners or state kept.
 */
package com.lorrenia.ktvlib.magicstage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import databinding.MagicStageReadyingBinding

class MagicStageReadyingFragment : PartyBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b = MagicStageReadyingBinding.inflate(inflater, container, false)
        return b.root
    }
}
