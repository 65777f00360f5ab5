/*
 * Hosts FamilyReportFragment in the activity's content view.
 */
package com.lorrenia.quasato.familylib.ui

import android.os.Bundle
import com.lorrenia.quasato.core.mvp.base.BaseActivity

/** Takes the family report link (`sm://family_report?familyId=...`) and shows [FamilyReportFragment]. */
class FamilyReportActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager brings back the old
        // fragment with its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, FamilyReportFragment()).commit()
        }
    }
}
