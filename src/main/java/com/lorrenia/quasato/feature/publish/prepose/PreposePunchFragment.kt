package com.lorrenia.quasato.feature.publish.prepose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * The post composer's punch tab, as the composer's mode tabs make it: it holds what it is opened
 * with (the text template's id, where the post comes from, the topic). Its template menu and
 * editor have no file in the first commit and are not rebuilt: the page is plain.
 */
class PreposePunchFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object {
        fun newInstance(textTplId: Long, publishFrom: String?, topicId: String?): PreposePunchFragment =
            PreposePunchFragment().apply {
                arguments = bundleOf("text_tpl_id" to textTplId, "publish_from" to publishFrom, "topic_id" to topicId)
            }
    }
}
