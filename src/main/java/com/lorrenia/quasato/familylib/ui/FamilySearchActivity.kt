package com.lorrenia.quasato.familylib.ui

import android.os.Bundle
import com.lorrenia.quasato.core.mvp.base.BaseActivity

/**
 * Takes the family search link (`sm://family/search`) and shows [FamilySearchFragment]. No file of the
 * first commit holds the search's host or names its link: both are this build's.
 */
class FamilySearchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, FamilySearchFragment()).commit()
        }
    }
}
