/*
 * Shows the family ranking on a full screen with a back button. start launches it only for a
 * non-empty family id, which it passes in the "id" extra. initView then hosts
 * FamilyHomeRankFragment for that id in fragment_container.
 */
package com.lorrenia.quasato.familylib.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.ui.FamilyHomeRankFragment
import databinding.FamilyHomeRankBinding

class FamilyHomeRankActivity : BaseActivity<FamilyHomeRankBinding>() {

    companion object {
        fun start(context: Context, familyId: String?) {
            if (familyId.isNullOrEmpty()) {
                return
            }
            val intent = Intent(context, FamilyHomeRankActivity::class.java)
            intent.putExtra("id", familyId)
            context.startActivity(intent)
        }
    }

    override fun getLayout(): FamilyHomeRankBinding =
        FamilyHomeRankBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val familyId = intent.getStringExtra("id")
        // Reads back the "id" extra that start set. The id is null if the activity was launched
        // some other way without that extra.
        val fragment = FamilyHomeRankFragment.newInstance(familyId)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
        getViewBinding().imbBack.setOnDebouncedClick { closeActivity() }
    }

    private fun closeActivity() {
        finish()
    }

    override fun pageId(): String = "family_main_ranking"
}
