/*
 * A frame layout base that keeps a fixed list of four seat-pair ids and turns each into a
 * SeatIntimacyRelation model held in modelList. reloadSeatRelations builds those models and must
 * run before updateRelations has anything to fill. updateRelations and resetRelations then refresh
 * each model in place and hand the same list to the subclass's setData.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation

abstract class BaseSeatRelationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    open val layoutId: Int = 0
    open val modelList: MutableList<Any> = mutableListOf()

    /**
     * Computed once on first access; every later call returns the same list instance.
     */
    private val seatRelationIdsSupplier: List<String> by lazy(SeatRelationIdsSupplier)

    fun hide() {
        visibility = View.GONE
    }

    fun getSeatRelationIdList(): List<String> {
        return seatRelationIdsSupplier
    }

    private object SeatRelationIdsSupplier : () -> List<String> {
        override fun invoke(): List<String> {
            return listOf("101-102", "103-104", "201-202", "203-204")
        }
    }


    open fun reloadSeatRelations() {
        // Clearing first means a repeated reload replaces the four models instead of appending
        // duplicates.
        this.modelList.clear()
        val list = getSeatRelationIdList().map { id ->
            SeatIntimacyRelation().apply {
                seatRelationId = id
            }
        }
        this.modelList.addAll(list)
        setData(modelList)
    }

    abstract fun setData(list: List<Any>)

    fun resetRelations() {
        this.modelList.mapNotNull {
            it as? SeatIntimacyRelation
        }.forEach {
            it.resetData(null)
        }
        setData(modelList)
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun updateRelations(relations: Map<String, SeatIntimacyRelation>?) {
        // A null or empty map clears every relation rather than leaving the models as they were.
        if (relations == null || relations.isEmpty()) {
            resetRelations()
        } else {

            val list = this.modelList.filterIsInstance<SeatIntimacyRelation>()
            list.forEach {
                // An id missing from the map passes null, which is the same reset that
                // resetRelations applies.
                it.resetData(relations[it.seatRelationId])
            }
            setData(modelList)
        }
    }
}
