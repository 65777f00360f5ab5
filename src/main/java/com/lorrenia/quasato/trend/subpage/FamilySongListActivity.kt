/*
 * Hosts a single FamilySongListFragment under a toolbar. onCreate sets the layout, sends the
 * toolbar's navigation icon to back handling, posts CheckFlag(true) on RxBus, then adds a fragment
 * built from the "family_id" intent extra to the content container.
 */
package com.lorrenia.quasato.trend.subpage

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import bus.RxBus
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import app.core.state.CheckFlag

class FamilySongListActivity : SMBaseActivity() {

    val mToolbar: Toolbar by bindView(R.id.toolbar)

    @Suppress("UNUSED_PARAMETER")
    private fun onNavigationClick(view: View) {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_song_list)

        mToolbar.setNavigationOnClickListener { onNavigationClick(it) }
        mToolbar.title = getString(R.string.sing_tab_collab_charts)

        RxBus.getInstance().post(CheckFlag(true))

        val fragment = FamilySongListFragment.createWithFamilyId(
                intent.getStringExtra("family_id")
        )
        // commitAllowingStateLoss still applies the add if state was already saved, but the change
        // is not restored if the activity is recreated from that saved state.
        supportFragmentManager.beginTransaction()
                .add(R.id.content_container, fragment)
                .commitAllowingStateLoss()
    }
}
