/*
 * A FrameLayout built in code holds the fragment, and start() builds the intent that opens the
 * page with the family id as an extra.
 */
package com.lorrenia.quasato.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.subpage.FamilyDailyDetailFragment

/** The family's daily reports page: it shows FamilyDailyDetailFragment for the family in its "familyId" extra. */
class FamilyDailyDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container needs this id so that replace() below can find it and the fragment manager
        // can restore into it.
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, FamilyDailyDetailFragment())
                .commit()
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, familyId: String?) {
            activity.startActivity(Intent(activity, FamilyDailyDetailActivity::class.java).putExtra("familyId", familyId))
        }
    }
}
