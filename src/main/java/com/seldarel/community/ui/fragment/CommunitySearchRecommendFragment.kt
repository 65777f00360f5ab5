/*
 * Inflates RecommendBinding as this fragment's view and adds no logic of its own; newInstance
 * takes no arguments and only calls the constructor.
 */
package com.seldarel.community.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import nk.RecommendBinding

class CommunitySearchRecommendFragment : BaseFragment<RecommendBinding>() {

    companion object{
        fun newInstance() = CommunitySearchRecommendFragment()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        RecommendBinding.inflate(inflater, container, false)
}
