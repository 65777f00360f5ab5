/*
 * Adapter that hosts one MedalAllListCommonent for the given user and forwards its item clicks
 * through its own listener. That listener can be assigned after construction, because the
 * forwarder reads it at click time.
 */
package com.lorrenia.quasato.profile.medaledit.adapter

import com.quavarex.lego.LegoAdapter

class MedalAllListAdapter(private var userID: String?) : LegoAdapter() {

    private var medalComponent: MedalAllListCommonent? = null

    interface OnItemClickListener {
        fun onItemClick(holder: MedalAllListCommonent.ViewHolder, isAnimationStart: Boolean)
    }

    var onItemClickListener: OnItemClickListener? = null

    fun startItemShakeAnimation(start: Boolean) {
        medalComponent?.startItemShakeAnimation(start)
        // Rebinds every row so each one starts or clears its shake animation under the new flag.
        notifyDataSetChanged()
    }

    init {
        D(true)
        C(false)
        medalComponent = MedalAllListCommonent(userID)
        medalComponent?.onItemClickListener =
            object : MedalAllListCommonent.OnItemClickListener {
                override fun onItemClick(
                    holder: MedalAllListCommonent.ViewHolder,
                    isAnimationStart: Boolean
                ) {
                    onItemClickListener?.onItemClick(holder, isAnimationStart)
                }
            }
        x(medalComponent!!)
    }

}
