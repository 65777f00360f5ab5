/*
 * Feeds a slide banner with AssemblyItem entries and picks a holder for each item from the
 * concrete class of the item's view. getItemViewType maps that view class to one of the TYPE_
 * constants, and onCreateHolder inflates the matching binding into its holder. bindItem works out
 * the type again for the position and casts the holder before binding. An unknown view class or a
 * missing item yields -1, which both onCreateHolder and bindItem handle like TYPE_COMMON, so such
 * items get a CommonHolder.
 */
package com.lorrenia.quasato.online.feature.assembly

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.online.feature.assembly.holder.CoinJarHolder
import com.lorrenia.quasato.online.feature.assembly.holder.CommonHolder
import com.lorrenia.quasato.online.feature.assembly.holder.LuckyBallHolder
import com.lorrenia.quasato.online.feature.assembly.holder.NumberBombHolder
import com.lorrenia.quasato.online.feature.assembly.holder.PartyTaskHolder
import com.lorrenia.quasato.online.feature.assembly.holder.RelationshipBoxHolder
import com.lorrenia.quasato.online.feature.assembly.holder.WorldBoxHolder
import com.lorrenia.quasato.online.feature.assembly.sildeshow.SlideBaseBannerAdapter
import com.lorrenia.quasato.online.feature.task.PendantRoomTaskView
import com.lorrenia.quasato.online.feature.worldbox.view.LuckyBallPendantView
import com.lorrenia.quasato.online.feature.worldbox.view.WorldBoxPendantView
import com.lorrenia.quasato.online.view.NumberBombPendantView
import databinding.CoinJarHolderBinding
import databinding.CommonHolderBinding
import databinding.LuckyBallHolderBinding
import databinding.NumberBombHolderBinding
import databinding.PartyTaskHolderBinding
import databinding.RelationshipBoxHolderBinding
import databinding.WorldBoxHolderBinding

class SlideBannerViewAdapter : SlideBaseBannerAdapter<AssemblyItem, RecyclerView.ViewHolder>() {

    /**
     * View type codes. Each code must mean the same holder in getItemViewType, bindItem and
     * onCreateHolder, and -1 is used for an unknown view.
     */
    companion object {
        const val TYPE_COMMON = 0
        const val TYPE_ROOM_TASK = 1
        const val TYPE_LUCKY_BALL = 2
        const val TYPE_WORLD_BOX = 3
        const val TYPE_COIN_JAR = 4
        const val TYPE_NUMBER_BOMB = 5
        const val TYPE_RELATIONSHIP_BOX = 6
    }

    override fun getItemViewType(position: Int): Int {
        // A null item from getItem gives -1 instead of throwing.
        val item = getItem(position) ?: return -1
        // The first matching is-check wins. If one of these view classes extended another, a
        // subclass listed after its parent would get the parent's type, so keep this order in mind
        // when adding cases.
        return when (item.view) {
            is LuckyBallPendantView -> TYPE_LUCKY_BALL
            is WorldBoxPendantView -> TYPE_WORLD_BOX
            is AssemblyCommonView -> TYPE_COMMON
            is PendantRoomTaskView -> TYPE_ROOM_TASK
            is AssemblyCoinJarView -> TYPE_COIN_JAR
            is NumberBombPendantView -> TYPE_NUMBER_BOMB
            is AssemblyRelationshipView -> TYPE_RELATIONSHIP_BOX
            else -> -1
        }
    }

    /**
     * Ignores the holder's own view type and looks the type up again from position. The as? casts
     * turn a holder and type mismatch into a silent skip rather than a ClassCastException.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, data: AssemblyItem, realPosition: Int, count: Int, position: Int) {
        when (getItemViewType(position)) {
            TYPE_COMMON -> {
                (holder as? CommonHolder)?.bind(data)
            }
            TYPE_ROOM_TASK -> {
                (holder as? PartyTaskHolder)?.bind(data)
            }
            TYPE_LUCKY_BALL -> {
                (holder as? LuckyBallHolder)?.bind(data)
            }
            TYPE_WORLD_BOX -> {
                (holder as? WorldBoxHolder)?.bind(data)
            }
            TYPE_COIN_JAR -> {
                (holder as? CoinJarHolder)?.bind(data)
            }
            TYPE_NUMBER_BOMB -> {
                (holder as? NumberBombHolder)?.bind(data)
            }
            TYPE_RELATIONSHIP_BOX -> {
                (holder as? RelationshipBoxHolder)?.bind(data)
            }
            else -> {
                (holder as? CommonHolder)?.bind(data)
            }
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // Each binding is inflated with attachToParent false, because RecyclerView attaches holder
        // views itself.
        val inflate = LayoutInflater.from(parent?.context)
        return when (viewType) {
            TYPE_ROOM_TASK -> PartyTaskHolder(PartyTaskHolderBinding.inflate(inflate, parent, false))
            TYPE_LUCKY_BALL -> LuckyBallHolder(LuckyBallHolderBinding.inflate(inflate, parent, false))
            TYPE_WORLD_BOX -> WorldBoxHolder(WorldBoxHolderBinding.inflate(inflate, parent, false))
            TYPE_COIN_JAR -> CoinJarHolder(CoinJarHolderBinding.inflate(inflate, parent, false))
            TYPE_NUMBER_BOMB -> NumberBombHolder(NumberBombHolderBinding.inflate(inflate, parent, false))
            TYPE_RELATIONSHIP_BOX -> RelationshipBoxHolder(RelationshipBoxHolderBinding.inflate(inflate, parent, false))
            else -> CommonHolder(CommonHolderBinding.inflate(inflate, parent, false))
        }
    }
}
