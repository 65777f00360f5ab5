package com.lorrenia.quasato.feature.publish.sing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * The post composer's sing tab, as the composer's mode tabs make it (opened with nothing). The song
 * choice it shows has no file in the first commit and is not rebuilt: the page is plain.
 */
class PublishChooseSingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object {
        fun newInstance(): PublishChooseSingFragment = PublishChooseSingFragment()
    }
}
