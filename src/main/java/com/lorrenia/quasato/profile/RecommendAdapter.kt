/*
 * Lists recommended-user cards through a single RecommendCardComponent. The card's delete, avatar
 * and follow events are relayed to the adapter's replaceable listener. The listener is read when
 * each event fires, so it can be assigned after construction.
 */
package com.lorrenia.quasato.profile

import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter

class RecommendAdapter : TraceLegoAdapter() {
    init {
        // Diffing is on but move detection is off, so reordered items are treated as removals and
        // insertions rather than animated moves.
        setUseDiffUtil(true)
        setDetectMoves(false)
        this.addComponent(RecommendCardComponent().apply {
            mRecommendCardListener = (object : RecommendCardComponent.RecommendCardListener{
                override fun onDeleteClick(userId: String?) {
                    // A delete tap is reported as onCardClick; there is no separate delete
                    // callback.
                    listener?.onCardClick(userId)
                }

                override fun onAvatarClick(userId: String?) {
                    listener?.onAvatarClick(userId)
                }

                override fun onFollow(userId: String?) {
                    listener?.onFollow(userId)
                }

            })
        })
    }

    /**
     * When null, card events are silently dropped.
     */
    var listener: RecommendListener? = null

    interface RecommendListener{
        fun onCardClick(userId: String?)
        fun onAvatarClick(userId: String?)
        fun onFollow(userId: String?)
    }
}
