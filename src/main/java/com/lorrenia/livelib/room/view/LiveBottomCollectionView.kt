/*
 * A FrameLayout showing a horizontal row of collection icons. showCollections sets the listener,
 * makes the view visible and gives the list to a single lazily built adapter. The item component
 * is given this view as its action listener, so taps come back through onCollectionClick and are
 * forwarded to mListener.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.bean.LiveDrawerCollectionEntity
import com.lorrenia.livelib.bean.LiveDrawerCollectionResp
import databinding.LiveBottomCollectionViewBinding

class LiveBottomCollectionView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
), LiveBottomCollectionComponent.CollectionActionListener {

    interface CollectionSelectListener {
        fun onCollectionClick(entity: LiveDrawerCollectionEntity)
    }

    var mListener: CollectionSelectListener? = null

    private val binding: LiveBottomCollectionViewBinding =
        LiveBottomCollectionViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Built on first use, with one LiveBottomCollectionComponent registered and this view as its
     * click listener.
     */
    private val collectionAdapter: LegoAdapter by lazy {
        return@lazy LegoAdapter().apply {
            x(LiveBottomCollectionComponent(this@LiveBottomCollectionView))
        }
    }

    override fun onCollectionClick(entity: LiveDrawerCollectionEntity) {
        mListener?.onCollectionClick(entity)
    }

    fun showCollections(data: LiveDrawerCollectionResp?, listener: CollectionSelectListener?) {
        // Null data, or a null or empty collection list, returns before anything changes, so
        // visibility and the previous listener stay as they were.
        data ?: return
        val collectionInfos = data.collectionInfos
        if(collectionInfos.isNullOrEmpty()){
            return //无合集信息，不展示此 view
        }
        // Replaced on each call that has data, so only the latest caller receives clicks.
        this.mListener = listener
        this.visibility = VISIBLE
        binding.rvCollections.apply {
            // A new horizontal layout manager is set on every call, while the same adapter
            // instance is reused.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = collectionAdapter
        }
        collectionAdapter.q(data.collectionInfos)
    }
}
