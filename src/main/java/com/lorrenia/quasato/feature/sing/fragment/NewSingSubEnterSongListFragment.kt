package com.lorrenia.quasato.feature.sing.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.starmakerapp.R

/**
 * The entry page after the song pages of a song list card: dragging onto it opens the whole list
 * (NewSingSongListFragment starts LibraryRecommendSongAc), so it only shows where that leads.
 */
class NewSingSubEnterSongListFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setText(R.string.see_all)
        }
    }
}
