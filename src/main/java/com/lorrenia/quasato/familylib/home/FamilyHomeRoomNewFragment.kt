/*
 * Shows a bottom-anchored dialog that lists a family's rooms in a horizontal list. The companion
 * show function stores the family id in the arguments. initData sets up the list and asks the view
 * model to load the rooms. The load callbacks switch between three view states: loading, the room
 * list and the no-content view. A successful load picks a row model type by room count, and an
 * empty result still shows the list with a single empty-state row.
 */
package com.lorrenia.quasato.familylib.home

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.home.bean.FamilyHomeRoomNewResult
import com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewEmptyComponent
import com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewMultipleComponent
import com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewSingleComponent
import com.lorrenia.quasato.familylib.home.viewmodel.FamilyHomeRoomNewVM
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.FamilyHomeRoomNewBinding
import kotlinx.coroutines.launch

class FamilyHomeRoomNewFragment :
    MVVMBaseDialogFragment<FamilyHomeRoomNewBinding>() {

    private val viewModel: FamilyHomeRoomNewVM by viewModels()
    private val adapter: LegoAdapter = LegoAdapter()
    /**
     * Read lazily from the arguments and empty when missing, but show never opens the dialog
     * without a non-empty id.
     */
    private val familyId by lazy { arguments?.getString("familyId").orEmpty() }

    override fun initData() {
        super.initData()
        isCancelable = true
        context?.let {
            binding.familyRccRooms.layoutManager =
                LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
        }
        adapter.x(FamilyHomeRoomNewMultipleComponent())
        adapter.x(FamilyHomeRoomNewSingleComponent())
        adapter.x(FamilyHomeRoomNewEmptyComponent())
        binding.familyRccRooms.adapter = adapter

        // The callbacks wrap view work in lifecycleScope, which runs on the main dispatcher and
        // drops the work once the fragment is destroyed. A failure toasts the code and message,
        // then shows the no-content view instead of the list.
        viewModel.loadFamilyHomeRooms(
            familyId,
            loadStart = { showLoading() },
            loadSuccess = { result -> lifecycleScope.launch { renderRooms(result) } },
            loadFailure = { errorCode, errorMessage ->
                ToastUtils.show("$errorCode,$errorMessage")
                lifecycleScope.launch { showRoomListOrEmpty(isError = true) }
            }
        )
    }

    private fun renderRooms(bean: FamilyHomeRoomNewResult) {
        // Null data, null rooms and an empty rooms list all take the empty branch.
        if (bean.data?.rooms.isNullOrEmpty()) {
            showRoomListOrEmpty()
        } else {
            showRoomList()
            val list = bean.data?.rooms ?: emptyList()
            // When there is more than one room, every row uses the multiple-room model; otherwise
            // the single model is used, and a null roomId becomes an empty string. Example: three
            // rooms give three multiple models, and one room gives one single model.
            val roomList = if (list.size > 1) {
                list.map { roomBean ->
                    FamilyHomeRoomNewMultipleComponent.Model(
                        roomBean.roomId ?: "",
                        familyId,
                        roomBean
                    )
                }
            } else {
                list.map { roomBean ->
                    FamilyHomeRoomNewSingleComponent.Model(roomBean.roomId ?: "", familyId, roomBean)
                }
            }
            // Only the end padding changes: 12dp when there are at least two rows and 0 for one
            // row, while start, top and bottom keep their current values.
            binding.familyRccRooms.setPaddingRelative(
                binding.familyRccRooms.paddingStart,
                binding.familyRccRooms.paddingTop,
                if (roomList.size > 1) 12.dpToPx() else 0,
                binding.familyRccRooms.paddingBottom
            )
            adapter.q(
                roomList
            )
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged each time the view is created, tagged with the family id.
        AnalyticsTracker2.track(
            "social_familyhomepage_familyroomentrance_show",
            AnalyticsTracker2.EventBuilder().put("family_id", familyId)
        )
        binding.closeButton.setOnClickListener {
            // Allowing state loss lets the close button dismiss the dialog even after its state
            // has been saved.
            dismissAllowingStateLoss()
        }
    }

    /**
     * With isError the list hides and the no-content view shows. Without it the list stays visible
     * and gets one empty-state row, so a successful empty result never reaches the no-content
     * view.
     */
    private fun showRoomListOrEmpty(isError: Boolean = false) {
        binding.loadingView.visibility = View.GONE
        if (isError) {
            binding.familyRccRooms.visibility = View.GONE
            binding.noContentView.visibility = View.VISIBLE
        } else {
            binding.familyRccRooms.visibility = View.VISIBLE
            binding.noContentView.visibility = View.GONE
            adapter.q(listOf(FamilyHomeRoomNewEmptyComponent.Model("0", "sm://parties/create")))
        }
    }

    private fun showRoomList() {
        binding.loadingView.visibility = View.GONE
        binding.familyRccRooms.visibility = View.VISIBLE
        binding.noContentView.visibility = View.GONE
    }

    /**
     * Hides both the list and the no-content view until a load callback replaces this state.
     */
    private fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
        binding.familyRccRooms.visibility = View.GONE
        binding.noContentView.visibility = View.GONE
    }


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FamilyHomeRoomNewBinding {
        return FamilyHomeRoomNewBinding.inflate(layoutInflater)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window is anchored to the bottom, stretched to full width, animated with the bottom
        // dialog style and given a transparent background with no decor padding, so the layout
        // draws its own edges.
        dialog.let { d ->
            val window = d.window
            window?.decorView?.setPadding(0, 0, 0, 0)
            val wlp = window?.attributes
            wlp?.gravity = Gravity.BOTTOM
            wlp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            wlp?.windowAnimations = R.style.BottomDialogAnimation
            // The attributes are assigned back so the window applies the changed values.
            window?.attributes = wlp
            window?.setBackgroundDrawable(ColorDrawable(0))
        }
        return dialog
    }

    companion object {
        @SuppressLint("CheckResult")
        fun show(fragmentManager: FragmentManager, familyId: String?) {
            // A null or empty id opens nothing, which keeps familyId non-empty inside the dialog
            // and in the analytics event.
            if (familyId.isNullOrEmpty()) return
            FamilyHomeRoomNewFragment()
                .apply { arguments = bundleOf("familyId" to familyId) }
                .showDialogFragment(fragmentManager, FamilyHomeRoomNewFragment::class.java.name)
        }
    }
}
