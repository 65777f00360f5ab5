package com.lorrenia.ktvlib.feature.numberbomb

import android.view.View
import androidx.core.view.isVisible
import com.lorrenia.ktvlib.R

/** The number bomb's first screen (a new game, notify type 0): players join, and the room's master starts the game. */
class NumberBoomGameInitFragment : NumberBoomGameBaseFragment() {

    override val layoutId: Int
        get() = R.layout.number_boom_init

    override fun setupViews() {
        val root = view ?: return
        root.findViewById<View>(R.id.tv_join).setOnClickListener { viewModel.signUp() }
        root.findViewById<View>(R.id.tv_start).apply {
            isVisible = viewModel.isOwner()
            setOnClickListener { viewModel.beginGame() }
        }
    }
}
