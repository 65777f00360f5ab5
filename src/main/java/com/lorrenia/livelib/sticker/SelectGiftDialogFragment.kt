/*
 * Shows a bottom-anchored gift picker dialog. It loads gifts through GiftViewModel, shows them in
 * a four-column grid and hands the tapped gift to a FamilyMomentPresenter before closing itself.
 * The caller supplies the presenter through newInstance, and the view model and adapter are
 * created lazily on first use. initData starts the load and initObserver pushes each emitted list
 * into the adapter. GiftNobleComponent and GiftComponent handle clicks the same way: they report
 * the model, then dismiss. Window size and look are set in onCreateDialog and again in onStart,
 * and the later call decides the final height.
 */
package com.lorrenia.livelib.sticker

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.component.GiftActivityComponent
import com.lorrenia.live.module.gift.component.GiftComponent
import com.lorrenia.live.module.gift.component.GiftNobleComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.component.LiveSelectGiftLIstComponent
import com.lorrenia.livelib.viewmodel.GiftViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.flipForRtl
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmpty
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import d20.FamilyMomentPresenter
import sz.SelectGiftBinding
import listener.GiftActionListener

class SelectGiftDialogFragment : MVVMBaseDialogFragment<SelectGiftBinding>() {

    private val viewModel by lazy {
        createViewModel()
    }

    private val adapter by lazy {
        createAdapter()
    }

    /**
     * Held only in memory rather than in the arguments Bundle, and cleared in onDestroy, so calls
     * through it after destruction do nothing.
     */
    private var listener: FamilyMomentPresenter? = null

    companion object Factory {
        /**
         * The arguments get an empty Bundle, and the presenter is assigned directly on the new
         * instance.
         */
        fun newInstance(listener: FamilyMomentPresenter) = SelectGiftDialogFragment().apply {
            arguments = Bundle()
            this@apply.listener = listener
        }
    }

    private fun createAdapter(): LegoAdapter {
        return LegoAdapter().apply {
            // LiveSelectGiftLIstComponent gets the no-op emptyAction as its callback, so its
            // action has no effect in this dialog.
            x(LiveSelectGiftLIstComponent(::emptyAction))
            x(GiftActivityComponent())
            x(GiftNobleComponent("LIVE", 1).apply {
                setListener(object : GiftActionListener {
                    // The qualified this reaches the fragment's presenter rather than a member of
                    // the component; dismissAllowingStateLoss avoids an exception if the click
                    // arrives after state has been saved.
                    override fun onGiftClick(model: GiftInfoModel, position: Int) {
                        this@SelectGiftDialogFragment.listener?.onGiftSelected(model)
                        dismissAllowingStateLoss()
                    }
                })
            })
            x(GiftComponent("LIVE", 1).apply {
                setListener(object : GiftActionListener {
                    override fun onGiftClick(model: GiftInfoModel, position: Int) {
                        this@SelectGiftDialogFragment.listener?.onGiftSelected(model)
                        dismissAllowingStateLoss()
                    }
                })
            })
        }
    }

    private fun emptyAction() {

    }

    private fun dismissFragment() {
        dismissAllowingStateLoss()
    }

    private fun updateGiftList(newList: ArrayList<*>) {
        // An empty list returns early, so the adapter keeps showing whatever it held before.
        if (newList.isNullOrEmpty()) return
        adapter.q(newList)
    }

    private fun createViewModel(): GiftViewModel {
        // Scoped to this fragment, so initData and initObserver work on the same instance through
        // the lazy property.
        return ViewModelProvider(this).get(GiftViewModel::class.java)
    }

    override fun initData() {
        super.initData()
        viewModel.loadGifts()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireBinding().apply {
            rvGift.layoutManager = GridLayoutManager(context, 4)
            rvGift.adapter = adapter
            ivBack.setOnDebouncedClick {
                dismissFragment()
            }
            ivBack.flipForRtl()
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Observing with viewLifecycleOwner stops updates once the dialog's view is destroyed.
        viewModel.giftsData().observe(viewLifecycleOwner) {
            updateGiftList(it)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SelectGiftBinding {
        return SelectGiftBinding.inflate(layoutInflater)
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // Set in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.SelectGiftDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Touching outside the window cancels the dialog; the window is pinned full width to the
        // bottom, with a slide animation and a transparent background so the layout's own
        // background shows.
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        if (window != null) {
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            window.attributes = params
            window.setWindowAnimations(R.style.BottomSlideAnimation)
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        return dialog
    }

    override fun onDestroy() {
        listener = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val lpWindow = window.attributes
            // Removes the dim behind the dialog; setLayout then replaces the WRAP_CONTENT height
            // from onCreateDialog with a fixed 470 dp.
            lpWindow.dimAmount = 0.0f
            window.attributes = lpWindow
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ResourceUtils.dp2px(470))
        }
    }
}
