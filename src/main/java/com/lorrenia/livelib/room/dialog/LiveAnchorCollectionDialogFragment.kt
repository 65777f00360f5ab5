/*
 * Shows a collection of anchor drawer tabs in a dialog pinned to the bottom of the screen. The
 * caller calls setCollectionEntity and setEntryListener before the dialog builds its view.
 * initView gives the RecyclerView a vertical layout manager and the lazily created adapter, and
 * initData sets the title, caps the list height, and hands the tabs to the adapter. onEntryClick
 * passes taps on to the external listener. onStart stretches the window to full width, pins it to
 * the bottom, turns off dimming and makes its background transparent.
 */
package com.lorrenia.livelib.room.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.bean.LiveDrawerCollectionEntity
import com.lorrenia.livelib.bean.LiveDrawerItemBean
import com.lorrenia.livelib.room.component.LiveAnchorDrawerInnerComponent
import com.lorrenia.livelib.room.component.LiveDrawerEntryComponent
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import databinding.LiveAnchorCollectionBinding
import kotlin.math.roundToInt

class LiveAnchorCollectionDialogFragment : MVVMBaseDialogFragment<LiveAnchorCollectionBinding>(),
    LiveDrawerEntryComponent.ItemInteraction {

    /**
     * While this is null, onEntryClick drops every tap.
     */
    private var entryListener: LiveDrawerEntryComponent.ItemInteraction? = null
    /**
     * If this is still null when initData runs, the title and list are left as they were inflated
     * and no tabs are loaded.
     */
    private var collectionEntity: LiveDrawerCollectionEntity? = null
    private val adapter: LegoAdapter by lazy { createAdapter(this) }

    companion object {
        fun newInstance(): LiveAnchorCollectionDialogFragment = LiveAnchorCollectionDialogFragment()

        private fun createAdapter(fragment: LiveAnchorCollectionDialogFragment): LegoAdapter = LegoAdapter()
            .apply {
                x(LiveAnchorDrawerInnerComponent(fragment))
            }
    }

    override fun initData() {
        // The early return means no entity gives no title update, no sizing and no tabs.
        val entity = collectionEntity ?: return
        with(requireBinding()) {
            title.apply {
                // The title is hidden when the collection name is null or empty.
                isVisible = !collectionEntity?.collectionName.isNullOrEmpty()
                text = collectionEntity?.collectionName
            }

            // This is true only when the collection name is empty and the first tab has no title,
            // which includes having no tabs at all.
            var withTopMargin = collectionEntity?.collectionName.isNullOrEmpty() && collectionEntity?.collectionTabs?.firstOrNull()?.title.isNullOrEmpty()
            rv.apply {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    // The list is capped at 65% of the screen height, minus 44dp when a title is
                    // shown. For example, a 2000px screen gives 1300.0, and if 44dp is 132px the
                    // cap becomes 1168.
                    matchConstraintMaxHeight = (ScreenUtils.getScreenHeight() * 0.65).let {
                        if (!collectionEntity?.collectionName.isNullOrEmpty()) it - 44.dp2px() else it
                    }.roundToInt()
                    // The list gets a 16dp top margin only when neither a collection title nor a
                    // first-tab title sits above it.
                    topMargin = if (withTopMargin) 16.dp2px() else 0
                }.let { layoutParams = it }
            }

            adapter.q(entity.collectionTabs)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        with(requireBinding()) {
            rv.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                // The qualified this is needed because, inside rv.apply, a bare `adapter` would
                // refer to the RecyclerView's own adapter property.
                adapter = this@LiveAnchorCollectionDialogFragment.adapter
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LiveAnchorCollectionBinding = LiveAnchorCollectionBinding.inflate(inflater, container, false)

    fun setCollectionEntity(entity: LiveDrawerCollectionEntity?) {
        collectionEntity = entity
    }

    fun setEntryListener(listener: LiveDrawerEntryComponent.ItemInteraction?) {
        entryListener = listener
    }

    override fun onEntryClick(entity: LiveDrawerItemBean) {
        entryListener?.onEntryClick(entity)
    }

    /**
     * These calls make both the back key and an outside touch close the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        // The window attributes are edited, assigned back, and then repeated through setLayout and
        // a transparent background. The whole chain is skipped when either the dialog or its
        // window is null.
        dialog?.window?.attributes?.apply {
            dimAmount = 0f
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }?.also { dialog?.window?.attributes = it }?.also {
            dialog?.window?.setLayout(it.width, it.height)
        }?.also { dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent) }
    }
}
