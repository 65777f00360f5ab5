/*
 * Keeps the rooms from newInstance in a field and, when the view is made, builds a horizontal
 * RecyclerView. Its inline adapter inflates item_topic_detail_room for each room and lets
 * TopicDetailGroupPageHolder bind it.
 */
package com.lorrenia.quasato.contentclassify.topic.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.contentclassify.topic.detail.adapter.TopicDetailGroupPageHolder
import com.lorrenia.quasato.contentclassify.topic.detail.model.TopicExtraRoom
import com.melodi.android.melodi.R

/** The topic page's rooms, side by side (a TopicDetailGroupPageHolder card each); a card opens its room's link. */
class TopicDetailRoomFragment : Fragment() {

    /**
     * Empty until newInstance sets it, so a fragment made any other way shows no cards.
     */
    private var rooms: List<TopicExtraRoom> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = object : RecyclerView.Adapter<TopicDetailGroupPageHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    TopicDetailGroupPageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_topic_detail_room, parent, false))

                // position stays below rooms.size because getItemCount reports that size. The
                // field is read at bind time.
                override fun onBindViewHolder(holder: TopicDetailGroupPageHolder, position: Int) = holder.bind(rooms[position])

                override fun getItemCount() = rooms.size
            }
        }

    companion object {
        /**
         * Stores the caller's list reference. Later changes to that list are never signalled to
         * the adapter.
         */
        fun newInstance(rooms: List<TopicExtraRoom>) = TopicDetailRoomFragment().apply { this.rooms = rooms }
    }
}
