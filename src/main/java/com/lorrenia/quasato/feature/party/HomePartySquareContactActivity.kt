/*
 * Shows a toolbar with a title and a back action, and hosts a HomePartySquareContactFragment in
 * container R.id.E. The fragment is built from the "social_type" string extra of the launching
 * intent.
 */
package com.lorrenia.quasato.feature.party

import android.os.Bundle
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.party.fragment.HomePartySquareContactFragment
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.ActivityHomePartySquareContactBinding

class HomePartySquareContactActivity : SMBaseActivity() {

    private val binding by lazy { ActivityHomePartySquareContactBinding.inflate(layoutInflater) }
    private var socialType: String? = null
    private var fragment: HomePartySquareContactFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.toolbar.let { toolbar ->
            toolbar.title = ResourceUtils.getString(SharedR.string.Cd0)
            toolbar.setNavigationOnClickListener { finish() }
        }
        setupFragment()
    }

    private fun setupFragment() {
        // Null when the extra is absent, and passed to the fragment as null.
        socialType = intent.getStringExtra("social_type")
        // Creates the fragment only once per activity instance, and replace swaps out any fragment
        // already in the container.
        if (fragment == null) {
            fragment = HomePartySquareContactFragment.newInstance(socialType)
        }
        fragment?.let {
            supportFragmentManager.beginTransaction().replace(R.id.E, it).commit()
        }
    }
}
