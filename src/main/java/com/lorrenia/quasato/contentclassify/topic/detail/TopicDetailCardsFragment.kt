/*
 * Keeps the cards and topic id given to newInstance in plain fields and, when the view is made,
 * builds a horizontal RecyclerView whose adapter gets both.
 */
package com.lorrenia.quasato.contentclassify.topic.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.contentclassify.topic.detail.adapter.TopicDetailCardsAdapter
import com.lorrenia.quasato.contentclassify.topic.detail.model.TopicExtraCard

/** The topic page's event cards, side by side (TopicDetailCardsAdapter); a card opens its link. */
class TopicDetailCardsFragment : Fragment() {

    /**
     * Set only by newInstance and read in onCreateView, so they must be set before the fragment's
     * view is created.
     */
    private var cards: MutableList<TopicExtraCard>? = null
    private var topicId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The adapter takes the list and id as they stand when the view is built, handing on
            // null as null.
            adapter = TopicDetailCardsAdapter(cards, topicId)
        }

    companion object {
        /**
         * Stores the caller's list reference itself in the field.
         */
        fun newInstance(cards: MutableList<TopicExtraCard>, topicId: String?) = TopicDetailCardsFragment().apply {
            this.cards = cards
            this.topicId = topicId
        }
    }
}
