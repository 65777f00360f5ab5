/*
 * Screen with a back button that finishes the host activity and a child container that initViews
 * fills with a TrendFamilyFragment for the family id from the arguments, created with false as its
 * second argument.
 */
package com.lorrenia.quasato.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.trend.subpage.TrendFamilyFragment
import com.lorrenia.starmakerapp.R
import databinding.TrendFamilySquareHomeBinding

class TrendFamilySquareHomeFragment : BaseFragment<TrendFamilySquareHomeBinding>() {

    /**
     * Read lazily from arguments on first use in initViews; null when no id was passed.
     */
    private val familyId: String? by lazy { readFamilyId() }

    private fun readFamilyId(): String? = arguments?.getString(KEY_FAMILY_ID)

    private fun onBackClick(view: View) {
        activity?.finish()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        binding.btnBack.setOnClickListener { onBackClick(it) }
        // replace swaps out whatever child is already in the container instead of stacking another
        // one; commit is asynchronous, so the child attaches after this method returns.
        childFragmentManager.beginTransaction().replace(
            R.id.R8,
            TrendFamilyFragment.create(familyId, false)
        ).commit()
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): TrendFamilySquareHomeBinding {
        return TrendFamilySquareHomeBinding.inflate(inflater, container, false)
    }

    companion object {

        /**
         * The id may be null and is stored in arguments as given.
         */
        fun create(familyId: String?): TrendFamilySquareHomeFragment = TrendFamilySquareHomeFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_FAMILY_ID, familyId)
            }
        }

        private const val KEY_FAMILY_ID = "familyId"
    }
}
