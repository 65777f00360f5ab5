/*
 * Wraps one LivePkPunishPropsComponent in a LegoAdapter and relays its prop selections to the
 * listener stored on the adapter.
 */
package com.lorrenia.livelib.room.pk.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.room.pk.component.LivePkPunishPropsComponent

class LivePkPunishPropsAdapter() : LegoAdapter() {

    private var listener: LivePkPunishPropsComponent.OnPropsClickListener? = null

    init {
        val component = LivePkPunishPropsComponent()
        // The bridge reads the adapter's listener field each time a prop is picked, so
        // setPropsListener works before or after construction, and a null listener drops the
        // click.
        component.listener = object : LivePkPunishPropsComponent.OnPropsClickListener {
            override fun onPropsSelected(id: Int, iconUrl: String?) {
                listener?.onPropsSelected(id, iconUrl)
            }
        }
        x(component)
    }

    fun getPropsListener(): LivePkPunishPropsComponent.OnPropsClickListener? {
        return listener
    }

    fun setPropsListener(listener: LivePkPunishPropsComponent.OnPropsClickListener?) {
        this.listener = listener
    }
}
