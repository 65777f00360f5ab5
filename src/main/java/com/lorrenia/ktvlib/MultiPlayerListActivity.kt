/*
 * Hosts the multi-player list. It reads roomId from the launching intent's extras and places a
 * MultiPlayerListFragment, built with that id and the value 1, into fragment_container.
 */
package com.lorrenia.ktvlib

import android.os.Bundle
import com.lorrenia.ktvlib.fragment.MultiPlayerListFragment
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import fragments.FragmentCreator

class MultiPlayerListActivity : SMBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_player_list)
        // Missing extras or a missing key give room 0.
        val roomId = intent.extras?.getLong("roomId", 0L) ?: 0L
        val multiPlayerListFragment = FragmentCreator.newInstance(MultiPlayerListFragment::class.java, roomId, 1)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, multiPlayerListFragment)
            .commit()
    }
}
