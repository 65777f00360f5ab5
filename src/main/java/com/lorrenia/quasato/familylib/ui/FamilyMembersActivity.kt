/*
 * Hosts FamilyMembersFragment in the activity's content view.
 */
package com.lorrenia.quasato.familylib.ui

import android.os.Bundle
import com.lorrenia.quasato.core.mvp.base.BaseActivity

/** Takes the family members link (`sm://family/members/?id=...`) and shows [FamilyMembersFragment]. */
class FamilyMembersActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager brings back the old
        // fragment with its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, FamilyMembersFragment()).commit()
        }
    }
}
