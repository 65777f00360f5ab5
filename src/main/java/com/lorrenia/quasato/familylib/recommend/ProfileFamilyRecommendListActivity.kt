/*
 * Hosts the recommended users' list. The activity has a toolbar whose navigation button goes back
 * and a single ProfileFamilyRecommendListFragment placed in flContainer. Any extras on the
 * launching intent are handed to the fragment as its arguments.
 */
package com.lorrenia.quasato.familylib.recommend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.shared.resource.R
import databinding.ProfileFamilyRecommendListBinding

class ProfileFamilyRecommendListActivity : BaseActivity<ProfileFamilyRecommendListBinding>() {

    override fun pageId(): String = "ProfileFamilyRecommendListActivity"

    override fun getLayout(): ProfileFamilyRecommendListBinding =
        ProfileFamilyRecommendListBinding.inflate(layoutInflater)

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            // Starts the page with no extras, so the fragment receives none either.
            context.startActivity(
                Intent(
                    context,
                    ProfileFamilyRecommendListActivity::class.java
                )
            )
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            onBackClick(it)
        }
        binding.toolbar.setTitle(getString(R.string.profile_family_recommend_title))
        // The fragment is only added on first creation; after recreation the fragment manager
        // restores the existing one, so skipping this avoids a second copy on top of it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .also {
                    it.add(binding.flContainer.id, ProfileFamilyRecommendListFragment().also {
                        // Hands the activity's intent extras, which may be null, to the fragment
                        // as its arguments.
                        it.arguments = intent?.extras
                    }, "ProfileFamilyRecommendListFragment")
                }
                .also {
                    it.commit()
                }

        }
    }
}
