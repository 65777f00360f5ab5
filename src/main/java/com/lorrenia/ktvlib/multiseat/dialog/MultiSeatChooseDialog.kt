/*
 * Shows the seat modes from a config bean in a three-column grid, marks one as chosen, and on
 * confirm posts a SeatModeEvent on the EventBus if the choice differs from the configured default.
 * The config must be set through newInstance before the view is created, because onViewCreated
 * builds the recycler and then fills it from config. The choice is held in two places, each
 * SeatModeItem's isSelected flag and selectedModel, and selectSeatMode keeps them in step. The
 * back key, cancel and confirm all end with dismissAllowingStateLoss.
 */
package com.lorrenia.ktvlib.multiseat.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.multiseat.component.SeatModeChooseComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.SeatModeChooseConfigBean
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import bus.EventBus
import event.SeatModeEvent

class MultiSeatChooseDialog : BaseFullScreenDialogFragment() {

    /**
     * Created on first use, which is setupRecycler, so the component is registered before
     * populateSeatModes hands over any items.
     */
    private val adapter: LegoAdapter by lazy {
        LegoAdapter()
    }
    private lateinit var cancelView: TextView
    private lateinit var confirmView: TextView
    private lateinit var seatModeRecycler: RecyclerView
    /**
     * When this is null, populateSeatModes returns at once, the grid stays empty and confirm posts
     * nothing, since both compared values are null.
     */
    private var config: SeatModeChooseConfigBean? = null
    /**
     * Always one of the objects in seatModels, so flipping its isSelected flag changes the item
     * the grid holds.
     */
    private var selectedModel: SeatModeChooseComponent.SeatModeItem? = null
    private val seatModels = mutableListOf<SeatModeChooseComponent.SeatModeItem>()

    companion object Factory {
        // The bean goes straight into the field rather than into fragment arguments.
        fun newInstance(configBean: SeatModeChooseConfigBean?) = MultiSeatChooseDialog().apply {
            config = configBean
        }

        @JvmStatic
        private fun onKeyDismiss(dialog: MultiSeatChooseDialog, dialogInterface: DialogInterface?, key: Int, event: KeyEvent?): Boolean {
            // Only the back key is consumed; every other key returns false so the dialog handles
            // it as usual.
            return when (key) {
                KeyEvent.KEYCODE_BACK -> {
                    dialog.dismissAllowingStateLoss()
                    true
                }
                else -> false
            }
        }

        @JvmStatic
        private fun onCancelClick(dialog: MultiSeatChooseDialog) {
            dialog.dismissAllowingStateLoss()
        }

        @JvmStatic
        private fun onConfirmClick(dialog: MultiSeatChooseDialog) {
            // The dialog is dismissed first; the fields read below are still available on the
            // instance.
            dialog.dismissAllowingStateLoss()
            val currentDefault = dialog.config?.defaultNumberType
            val localSelect = dialog.selectedModel?.data?.numberType
            // only announce a mode that differs from the configured default
            if (currentDefault != localSelect) {
                dialog.selectedModel?.data?.numberType?.let { newMode ->
                    EventBus.getInstance().post(SeatModeEvent(newMode))
                }
            }
        }
    }

    private fun populateSeatModes() {
        val configBean = config ?: return
        // A null seatModeList adds nothing, leaving seatModels empty.
        seatModels.addAll(configBean.seatModeList?.map { SeatModeChooseComponent.SeatModeItem(it) }?.toMutableList() ?: mutableListOf())
        // With default 4 and items of types 2, 4 and 6, the second item is chosen; with default 8,
        // none match and the first item is chosen. An empty list leaves selectedModel null.
        var defaultChoose = seatModels.firstOrNull { it.data.numberType == configBean.defaultNumberType }
        if (defaultChoose == null) {
            defaultChoose = seatModels.firstOrNull()
        }
        defaultChoose?.isSelected = true
        selectedModel = defaultChoose
        // The list goes to the adapter only after the default item's isSelected flag is set.
        adapter.q(seatModels as List<Any>)
    }

    private fun setupRecycler() {
        adapter.x(SeatModeChooseComponent(object : SeatModeChooseComponent.ClickListener {
            override fun onClick(model: SeatModeChooseComponent.SeatModeItem) {
                selectSeatMode(model)
            }
        }))
        // Three seat modes per row.
        seatModeRecycler.layoutManager = GridLayoutManager(seatModeRecycler.context, 3)
        seatModeRecycler.adapter = adapter
        // With no item animator, selection changes are redrawn without change animations.
        seatModeRecycler.itemAnimator = null
    }

    /**
     * Matching is by numberType. If two items share a numberType, both end up selected and
     * selectedModel points at the last of them.
     */
    private fun selectSeatMode(bean: SeatModeChooseComponent.SeatModeItem?) {
        bean ?: return
        selectedModel?.isSelected = false
        adapter.w(selectedModel)
        seatModels.forEach {
            if (it.data.numberType == bean.data.numberType) {
                it.isSelected = true
                selectedModel = it
            } else {
                it.isSelected = false
            }
        }
        adapter.w(selectedModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The dialog cannot be cancelled by the system, so it is closed only by the back-key
        // listener and the two buttons.
        val dialogView = inflater.inflate(R.layout.E0, container, false)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener { dialogInterface, key, event ->
            onKeyDismiss(this, dialogInterface, key, event)
        }
        return dialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cancelView = view.findViewById(R.id.jx)
        confirmView = view.findViewById(R.id.lx)
        cancelView.setOnDebouncedClick {
            onCancelClick(this@MultiSeatChooseDialog)
        }
        confirmView.setOnDebouncedClick {
            onConfirmClick(this@MultiSeatChooseDialog)
        }
        seatModeRecycler = view.findViewById(R.id.yt)
        // The recycler gets its component before populateSeatModes hands over the items.
        setupRecycler()
        populateSeatModes()
    }
}
