package com.lorrenia.quasato.familylib

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorrenia.quasato.core.mvp.base.BaseActivity
import com.lorrenia.quasato.familylib.ui.FamilyTaskFragment

/**
 * The family task page (the family moments' "See all" through FamilyNavigator.openFamilyTasks, the prize wheel
 * guide's Go, the moment pages' task card): shows [FamilyTaskFragment], whose presenter reads this intent.
 * The moment pages named it familytask.MomentFamilyTaskActivity.
 */
class FamilyTaskActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, FamilyTaskFragment()).commit()
        }
    }

    companion object {
        /** Whether the page opens the prize wheel once its tasks show. */
        const val EXTRA_SHOW_WHEEL = "show_wheel"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, showWheel: Boolean = false) {
            context.startActivity(Intent(context, FamilyTaskActivity::class.java).putExtra(EXTRA_SHOW_WHEEL, showWheel))
        }
    }
}
