/*
 * Shows a bottom sheet that lists tabs with choosable items, and reports the user's choices only
 * when they confirm. The caller sets tabs and a confirm listener, then calls showIfNotEmpty. When
 * the view is created, the adapter gets a JSON deep copy of the tabs, so edits touch only that
 * copy. Confirm swaps the copy into tabs and runs the listener, which can then call getChosenTabs.
 * Cancel just dismisses and leaves tabs as they were.
 */
package com.lorrenia.quasato.contentclassify.topic.game.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.contentclassify.topic.game.components.TabAdapter
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerTabConfig
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import app.binding.ItemChooseBottomBinding

class ItemChooseBottomDialog : DialogFragment() {
    private val adapter by lazy {
        LegoAdapter().apply {
            B(TabAdapter())
        }
    }
    private var confirmListener: Runnable? = null
    private var tabs: List<PlayerTabConfig.Tab>? = null
    private var selectedTabs: List<PlayerTabConfig.Tab>? = null
    private var binding: ItemChooseBottomBinding? = null

    /**
     * Only valid between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val requireBinding: ItemChooseBottomBinding get() = binding!!

    fun setTabs(tabs: List<PlayerTabConfig.Tab>?) {
        this.tabs = tabs
    }

    fun getTabs(): List<PlayerTabConfig.Tab>? {
        return tabs
    }

    fun setConfirmListener(confirmListener: Runnable?) {
        this.confirmListener = confirmListener
    }

    /**
     * For example, a tab with three items, one of them chosen, comes back holding only that item.
     * A tab with no chosen items is left out, and the new Tab objects leave the stored tabs
     * untouched.
     */
    fun getChosenTabs(): List<PlayerTabConfig.Tab> {
        return tabs.orEmpty().mapNotNull { tab ->
            val items = tab.items?.filter { item -> item.isChoose }
            if (!items.isEmptyOrNull()) {
                PlayerTabConfig.Tab(tab.tab, tab.key, items?.toMutableList())
            } else {
                null
            }
        }
    }

    /**
     * Returns false without showing anything when there are no tabs, so the caller can skip a
     * blank sheet.
     */
    fun showIfNotEmpty(manager: FragmentManager, tag: String?): Boolean {
        return if (tabs.isEmptyOrNull()) {
            false
        } else {
            super.show(manager, tag)
            true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ItemChooseBottomBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the views are not held after they are destroyed.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        applyBottomSheetLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireBinding.apply {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter

            tabs?.let {
                // The copy is rebuilt from the last confirmed tabs each time the view is created,
                // so reopening starts from the previous confirmed choices.
                selectedTabs = copyTabs()
                adapter.submitItems(selectedTabs)
            }
            confirmButton.setOnClickListener {
                dismiss()
                // Commits the edited copy; the listener runs after this so getChosenTabs sees the
                // new choices.
                tabs = selectedTabs
                confirmListener?.run()
            }
            cancelButton.setOnClickListener { dismiss() }
        }
    }

    private fun applyBottomSheetLayout() {
        val dialog = dialog ?: return
        val window = dialog.window
        val params = window?.attributes
        // Anchors the window to the bottom at full width, with height following the content.
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    // Deep copy through JSON so that choices made in the dialog only apply on confirm
    private fun copyTabs(): List<PlayerTabConfig.Tab>? {
        val list = tabs ?: return null
        val json = Gsons.instance().toJson(list)
        val listType = object : TypeToken<List<PlayerTabConfig.Tab>>() {
        }.type
        return Gsons.instance().fromJson(json, listType)
    }
}
