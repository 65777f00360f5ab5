/*
 * Shows a closable five-column grid of background image URLs in a dialog and reports which one the
 * user picks. The static create method packs the URL list and the starting index into the fragment
 * arguments, attaches the listener and shows the dialog. The arguments are read lazily when the
 * views are built, and each item becomes a model flagged as selected when its position matches the
 * starting index. A tap on an item first goes to the outside listener and then moves the selection
 * flag to the tapped item. The listener is dropped in onDetach, so any later tap reaches no one.
 */
package com.lorrenia.quasato.familylib.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.SystemUiUtils
import com.lorrenia.quasato.core.toolkit.ext.applyImmersiveStyle
import com.lorrenia.quasato.core.toolkit.ext.isEmptyCollection
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.component.FamilyNewcomerBgDialogComponent
import databinding.DialogFamilyNewcomerBgListBinding
import widget.AppDialog

class FamilyNewcomerBgListDialogFragment : BaseDialogFragment() {
    private var binding: DialogFamilyNewcomerBgListBinding? = null
    /**
     * Set from outside by create rather than kept in the arguments, so it is not restored with
     * them, and onDetach clears it.
     */
    private var selectedListener: OnBgSelectedListener? = null
    private val bgList: ArrayList<String> by lazy {
        // Falls back to an empty list when there are no arguments, which leaves the grid with no
        // items.
        arguments?.getStringArrayList(KEY_BG_LIST) ?: ArrayList()
    }
    private val selectedIndex: Int by lazy {
        // Is 0 when the arguments are missing, and getInt also gives 0 when the key is absent. An
        // index outside the list simply marks no item as selected.
        arguments?.getInt(KEY_SELECTED_INDEX) ?: 0
    }
    private val adapter: LegoAdapter by lazy {
        createAdapter()
    }

    fun isCancelableOnBackPress(): Boolean {
        return true
    }

    fun setSelectedListener(listener: OnBgSelectedListener?) {
        selectedListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.b
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AppDialog(requireContext(), theme)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        configureDialog()
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return DialogFamilyNewcomerBgListBinding.inflate(inflater, container, false)
            .also {
                binding = it
            }
            .root
    }

    override fun onDetach() {
        super.onDetach()
        selectedListener = null
    }

    override fun onStart() {
        super.onStart()
        adjustDialogWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        setupViews()
    }

    private fun setupViews() {
        // Uses a vertical grid of five columns, so ten URLs fill two rows.
        binding?.bgListRecycler?.layoutManager = GridLayoutManager(
            context,
            5,
            GridLayoutManager.VERTICAL,
            false
        )
        adapter.apply {
            A(true)
            C(false)
            x(
                FamilyNewcomerBgDialogComponent(
                    object : FamilyNewcomerBgDialogComponent.BgSelectedListener {
                        override fun onSelected(index: Int, url: String?) {
                            // A null URL from the component is passed on as an empty string, so
                            // the listener's url is never null.
                            notifySelected(index, url ?: "")
                        }
                    }
                )
            )
            q(
                bgList.mapIndexed { index, imageUrl ->
                    FamilyNewcomerBgDialogComponent.Model(
                        index,
                        imageUrl,
                        index == selectedIndex
                    )
                }
            )
        }
        binding?.bgListRecycler?.adapter = adapter
    }

    private fun bindClickListeners() {
        binding?.bgListClose?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun adjustDialogWindow() {
        // Returns without changes in landscape or when getNavigationMode is not 0. The immersive
        // style is applied only in portrait with navigation mode 0.
        val window = dialog?.window ?: return
        if (ScreenUtils.isLandscape(
                context
            ) || SystemUiUtils.getNavigationMode()
            != 0
        ) return
        window.applyImmersiveStyle()
    }

    private fun configureDialog() {
        dialog?.let { initDialog(it) }
    }

    private fun notifySelected(index: Int, url: String) {
        // The listener is told before the grid updates. Every model is then rewritten, so exactly
        // the tapped position carries the flag and the full list is redrawn.
        selectedListener?.onBgSelected(index, url)
        adapter.u()?.forEachIndexed { itemIndex, any ->
            val model = any as? FamilyNewcomerBgDialogComponent.Model
                ?: return@forEachIndexed
            model.bgSelected = (index == itemIndex)
        }
        adapter.notifyDataSetChanged()
    }

    private fun createAdapter(): LegoAdapter {
        return LegoAdapter()
    }

    companion object {
        private const val KEY_BG_LIST = "key_bg_list"

        private const val KEY_SELECTED_INDEX = "key_selected_index"

        fun create(
            fm: FragmentManager?,
            bgUrlList: List<String>?,
            defaultSelectedIndex: Int,
            selectedListener: OnBgSelectedListener?
        ): FamilyNewcomerBgListDialogFragment? {
            // Returns null without showing anything when there is no FragmentManager or the URL
            // list is null or empty, so callers must handle a null result.
            if (fm == null) {
                return null
            }

            if (bgUrlList.isEmptyCollection()) {
                return null
            }

            val dialog = FamilyNewcomerBgListDialogFragment().apply {
                arguments = Bundle().apply {
                    // Copies the list into an ArrayList because Bundle stores string lists in that
                    // type.
                    putStringArrayList(KEY_BG_LIST, ArrayList(bgUrlList))
                    putInt(KEY_SELECTED_INDEX, defaultSelectedIndex)
                }
            }
            dialog.setSelectedListener(selectedListener)
            dialog.safeShow(
                fm,
                FamilyNewcomerBgListDialogFragment::class.java.simpleName
            )
            return dialog
        }
    }

    interface OnBgSelectedListener {
        fun onBgSelected(index: Int, url: String)
    }
}
