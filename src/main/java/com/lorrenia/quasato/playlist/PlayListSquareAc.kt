/*
 * Shows the playlist square: it sets its layout, closes on the back icon, hides the search icon
 * and uses the playlist string as its title. onStart and onStop report the screen to
 * PageVisibilityTracker, and getPageName identifies it as playlist_square.
 */
package com.lorrenia.quasato.playlist

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import pagetracking.PageVisibilityTracker

/**
 * 歌单广场
 */
class PlayListSquareAc : SMBaseActivity() {

    private val backIconView: ImageView by bindView(R.id.back_iv)
    private val titleView: TextView by bindView(R.id.title_tv)
    private val searchIconView: ImageView by bindView(R.id.search_iv)

    private fun onBackClicked(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_list_square)
        backIconView.setOnClickListener(this::onBackClicked)
        searchIconView.visibility = View.GONE

        titleView.text = ResourceUtils.getString(R.string.playlist)
    }

    /**
     * The tracker calls run after the superclass callbacks, so they cover the period when the
     * screen is visible.
     */
    override fun onStart() {
        super.onStart()
        PageVisibilityTracker.instance.onStart(this)
    }

    override fun onStop() {
        super.onStop()
        PageVisibilityTracker.instance.onStop(this)
    }

    override fun getPageName(): String = "playlist_square"

    companion object
}
